/*
 * Binds the banner_admob layout, whose root is a Google Mobile Ads AdView, and exposes that view
 * as both the root and banner. inflate builds the view and hands it to bind, which rejects null
 * and casts without searching for children.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.lannedor.transport.minsk.R;

public final class BannerAdmobBinding implements ViewBinding {
  @NonNull
  private final AdView rootView;

  @NonNull
  public final AdView banner;

  private BannerAdmobBinding(@NonNull AdView rootView, @NonNull AdView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public AdView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdmobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_admob, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdmobBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not an AdView.
    AdView banner = (AdView) rootView;

    return new BannerAdmobBinding((AdView) rootView, banner);
  }
}
