package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lannedor.transport.minsk.R;

/**
 * A view binding for the {@code fragment_favorites.xml} layout file.
 */
public final class FragmentFavoritesBinding implements ViewBinding {

  @NonNull
  private final ViewPager rootView;

  /** The {@link ViewPager} view, bound to {@code R.id.favorite_pager}. */
  @NonNull
  public final ViewPager favoritePager;

  private FragmentFavoritesBinding(@NonNull ViewPager rootView,
                                   @NonNull ViewPager favoritePager) {
    this.rootView = rootView;
    this.favoritePager = favoritePager;
  }

  @NonNull
  @Override
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link FragmentFavoritesBinding}.
   */
  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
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
   * @return An instance of {@link FragmentFavoritesBinding}.
   */
  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so this explicit check is the only null guard.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the favorite_pager ID, so rootView and favoritePager are the same ViewPager
    // instance.
    return new FragmentFavoritesBinding((ViewPager) rootView, (ViewPager) rootView);
  }
}
