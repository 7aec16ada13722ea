/*
 * Wraps the waiting2 layout, a LinearLayout root holding a circular progress bar view and a
 * TextView, exposing them as final fields. Both inflate overloads route through bind, which
 * resolves the children in order and raises a NullPointerException naming the first missing id.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class Waiting2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final CircularProgressBar progressbarCircular;

  @NonNull
  public final TextView text;

  private Waiting2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout loading,
      @NonNull CircularProgressBar progressbarCircular, @NonNull TextView text) {
    this.rootView = rootView;
    this.loading = loading;
    this.progressbarCircular = progressbarCircular;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Waiting2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Waiting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the view is attached afterwards by addView,
    // so passing true with a null parent throws.
    View root = inflater.inflate(R.layout.waiting2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Waiting2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root doubles as the loading field, so it must be a LinearLayout.
      LinearLayout loading = (LinearLayout) rootView;

      // id is assigned before each lookup so that, after a break, the message can name the view
      // that was not found.
      id = R.id.progressbar_circular;
      CircularProgressBar progressbarCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressbarCircular == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new Waiting2Binding((LinearLayout) rootView, loading, progressbarCircular, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
