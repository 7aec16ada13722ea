/*
 * Binds the banner_large layout, whose root is an AdView, and exposes that view both as the root
 * and as banner. inflate builds the view and calls bind, which only checks for null and casts,
 * with no child searches.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.lannedor.transport.R;

public final class BannerLargeBinding implements ViewBinding {
  @NonNull
  private final AdView rootView;

  @NonNull
  public final AdView banner;

  private BannerLargeBinding(@NonNull AdView rootView, @NonNull AdView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public AdView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the AdView as the returned view. If attachToParent is true, parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.banner_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLargeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root of banner_large is not an AdView.
    AdView banner = (AdView) rootView;

    return new BannerLargeBinding((AdView) rootView, banner);
  }
}
