package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

/**
 * A view binding for the {@code fragment_stop_list.xml} layout file.
 */
public final class FragmentStopListBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /** The {@link BannerBinding} binding, bound to {@code R.id.banner}. */
  @NonNull
  public final BannerBinding banner;

  /** The {@link ListView} view, bound to {@code android.R.id.list}. */
  @NonNull
  public final ListView list;

  private FragmentStopListBinding(@NonNull RelativeLayout rootView, @NonNull BannerBinding banner,
                                  @NonNull ListView list) {
    this.rootView = rootView;
    this.banner = banner;
    this.list = list;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopListBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link FragmentStopListBinding}.
   */
  @NonNull
  public static FragmentStopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.fragment_stop_list, parent, false);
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
   * @return An instance of {@link FragmentStopListBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static FragmentStopListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      // banner is an included layout, found as a plain View and then bound through BannerBinding.
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // Any failure inside BannerBinding.bind throws from there, before the list is looked up.
      BannerBinding bindingBanner = BannerBinding.bind(banner);

      // This is the platform's android.R.id.list, not an app ID, so the layout must use
      // @android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new FragmentStopListBinding((RelativeLayout) rootView, bindingBanner, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
