/*
 * Wraps a layout whose whole content is one TextView. bind does no lookup: it casts the root and
 * keeps it both as rootView and as txtMinutes, so getRoot and txtMinutes return the same view.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannedor.transport.R;

public final class TextviewMinuteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txtMinutes;

  private TextviewMinuteBinding(@NonNull TextView rootView, @NonNull TextView txtMinutes) {
    this.rootView = rootView;
    this.txtMinutes = txtMinutes;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewMinuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewMinuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null unless attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.textview_minute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewMinuteBinding bind(@NonNull View rootView) {
    // Guards against null explicitly, since nothing else in bind would reject a null root before
    // the cast and the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    TextView txtMinutes = (TextView) rootView;

    return new TextviewMinuteBinding((TextView) rootView, txtMinutes);
  }
}
