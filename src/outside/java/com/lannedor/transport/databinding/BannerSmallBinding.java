/*
 * Binds the banner_small layout, a single AdView that serves as both the root and the banner
 * field; the class mirrors BannerLargeBinding except for the layout it inflates. bind rejects null
 * and casts, with no lookups by id.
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

public final class BannerSmallBinding implements ViewBinding {
  @NonNull
  private final AdView rootView;

  @NonNull
  public final AdView banner;

  private BannerSmallBinding(@NonNull AdView rootView, @NonNull AdView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public AdView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the AdView, not parent, is returned for bind.
    View root = inflater.inflate(R.layout.banner_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerSmallBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AdView fails here with ClassCastException.
    AdView banner = (AdView) rootView;

    return new BannerSmallBinding((AdView) rootView, banner);
  }
}
