package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.R;

/**
 * A view binding for the {@code custom_title_route.xml} layout file.
 */
public final class CustomTitleRouteBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /** The {@link TextView} view, bound to {@code R.id.textView}. */
  @NonNull
  public final TextView textView;

  private CustomTitleRouteBinding(@NonNull RelativeLayout rootView,
                                  @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitleRouteBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link CustomTitleRouteBinding}.
   */
  @NonNull
  public static CustomTitleRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.custom_title_route, parent, false);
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
   * @return An instance of {@link CustomTitleRouteBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static CustomTitleRouteBinding bind(@NonNull View rootView) {
    // There is only one required child, so it is checked inline instead of with a labelled block.
    int id = R.id.textView;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      // The resource name gives a readable message, such as the package-qualified name of the ID,
      // in place of a bare integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a RelativeLayout; any other root type throws
    // ClassCastException.
    return new CustomTitleRouteBinding((RelativeLayout) rootView, textView);
  }
}
