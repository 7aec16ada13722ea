/*
 * Binds the activity_stop_list layout, whose FrameLayout root doubles as fragmentStopList, so both
 * fields point at one view and bind makes no id lookups.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannedor.transport.minsk.R;

public final class ActivityStopListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentStopList;

  private ActivityStopListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentStopList) {
    this.rootView = rootView;
    this.fragmentStopList = fragmentStopList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view as the return value; attaching is done below.
    View root = inflater.inflate(R.layout.activity_stop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopListBinding bind(@NonNull View rootView) {
    // Despite the @NonNull annotation, a null argument is checked and rejected with a
    // NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    FrameLayout fragmentStopList = (FrameLayout) rootView;

    return new ActivityStopListBinding((FrameLayout) rootView, fragmentStopList);
  }
}
