package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lannedor.transport.minsk.R;

/**
 * A view binding for the {@code fragment_stop.xml} layout file.
 */
public final class FragmentStopBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  /** The {@link AppBarLayout} view, bound to {@code R.id.appbar}. */
  @NonNull
  public final AppBarLayout appbar;

  /** The {@link BannerBinding} binding, bound to {@code R.id.banner}. */
  @NonNull
  public final BannerBinding banner;

  /** The {@link CoordinatorLayout} view, bound to {@code R.id.coordinator}. */
  @NonNull
  public final CoordinatorLayout coordinator;

  /** The {@link ViewPager} view, bound to {@code R.id.stop_pager}. */
  @NonNull
  public final ViewPager stopPager;

  /** The {@link TabLayout} view, bound to {@code R.id.tabs}. */
  @NonNull
  public final TabLayout tabs;

  /** The {@link ToolbarBinding} binding, bound to {@code R.id.toolbar}. */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentStopBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
                              @NonNull BannerBinding banner, @NonNull CoordinatorLayout coordinator,
                              @NonNull ViewPager stopPager, @NonNull TabLayout tabs,
                              @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.banner = banner;
    this.coordinator = coordinator;
    this.stopPager = stopPager;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link FragmentStopBinding}.
   */
  @NonNull
  public static FragmentStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.fragment_stop, parent, false);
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
   * @return An instance of {@link FragmentStopBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static FragmentStopBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception names the first missing view in the order
    // appbar, banner, stop_pager, tabs, toolbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.banner;
      // banner is an included layout, so it is found as a plain View and then wrapped in its own
      // binding.
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // BannerBinding.bind runs its own checks on the included layout's children and can throw
      // before the later lookups run.
      BannerBinding bindingBanner = BannerBinding.bind(banner);

      // The coordinator ID is on the root itself, so the root is cast instead of searched for.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.stop_pager;
      ViewPager stopPager = ViewBindings.findChildViewById(rootView, id);
      if (stopPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // As with banner, the toolbar include is bound through its own binding class, which
      // validates its own children.
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // rootView and coordinator refer to the same CoordinatorLayout.
      return new FragmentStopBinding((CoordinatorLayout) rootView, appbar, bindingBanner,
          coordinator, stopPager, tabs, bindingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
