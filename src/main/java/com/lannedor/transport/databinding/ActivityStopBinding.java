/*
 * Binds the activity_stop layout, whose root is itself the FrameLayout exposed as fragmentStop, so
 * no child lookups are made. Both inflate methods end in bind, which only checks for null and
 * casts.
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

public final class ActivityStopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentStop;

  private ActivityStopBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentStop) {
    this.rootView = rootView;
    this.fragmentStop = fragmentStop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated FrameLayout rather than parent. The
    // view is added to parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view passed in is not a FrameLayout.
    FrameLayout fragmentStop = (FrameLayout) rootView;

    return new ActivityStopBinding((FrameLayout) rootView, fragmentStop);
  }
}
