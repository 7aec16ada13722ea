package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannedor.transport.minsk.R;

/**
 * A view binding for the {@code fragment_interstitial.xml} layout file.
 */
public final class FragmentInterstitialBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout has no child IDs to bind, so the root view is the whole binding.
   */
  private FragmentInterstitialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link FragmentInterstitialBinding}.
   */
  @NonNull
  public static FragmentInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.fragment_interstitial, parent, false);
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
   * @return An instance of {@link FragmentInterstitialBinding}.
   */
  @NonNull
  public static FragmentInterstitialBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new FragmentInterstitialBinding((LinearLayout) rootView);
  }
}
