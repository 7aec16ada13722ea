package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.R;

/**
 * A view binding for the {@code dialog_help_us.xml} layout file.
 */
public final class DialogHelpUsBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  /** The {@link TextView} view, bound to {@code R.id.dialog_help_us_txt}. */
  @NonNull
  public final TextView dialogHelpUsTxt;

  /** The {@link ImageView} view, bound to {@code R.id.imageView1}. */
  @NonNull
  public final ImageView imageView1;

  private DialogHelpUsBinding(@NonNull ScrollView rootView, @NonNull TextView dialogHelpUsTxt,
                              @NonNull ImageView imageView1) {
    this.rootView = rootView;
    this.dialogHelpUsTxt = dialogHelpUsTxt;
    this.imageView1 = imageView1;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified {@link LayoutInflater}.
   * If {@code parent} is non-null and {@code attachToParent} is {@code true},
   * the inflated hierarchy will be attached to the {@code parent}.
   *
   * @param inflater   The layout inflater used to inflate the XML resources.
   * @param parent     An optional view whose LayoutParams will be used to create the
   *                   inflated hierarchy's root.
   * @param attachToParent If {@code true} and {@code parent} is non-null,
   *                       the inflated hierarchy will be attached to it.
   *
   * @return An instance of {@link DialogHelpUsBinding}.
   */
  @NonNull
  public static DialogHelpUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.dialog_help_us, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@link View} to its view binding class.
   *
   * @param rootView The root view of the {@link View} to bind to its view binding.
   * @return An instance of {@link DialogHelpUsBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static DialogHelpUsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception names the first missing view in lookup
    // order.
    missingId: {
      id = R.id.dialog_help_us_txt;
      TextView dialogHelpUsTxt = ViewBindings.findChildViewById(rootView, id);
      if (dialogHelpUsTxt == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView.
      return new DialogHelpUsBinding((ScrollView) rootView, dialogHelpUsTxt, imageView1);
    }
    // Reached only by a break, when one of the two child views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
