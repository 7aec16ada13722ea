package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

/**
 * A view binding for the {@code drawer_list_item.xml} layout file.
 */
public final class DrawerListItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /** The {@link ImageView} view, bound to {@code R.id.drawer_item_icon}. */
  @NonNull
  public final ImageView drawerItemIcon;

  /** The {@link TextView} view, bound to {@code android.R.id.text1}. */
  @NonNull
  public final TextView text1;

  private DrawerListItemBinding(@NonNull LinearLayout rootView,
                                @NonNull ImageView drawerItemIcon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.drawerItemIcon = drawerItemIcon;
    this.text1 = text1;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListItemBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link DrawerListItemBinding}.
   */
  @NonNull
  public static DrawerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.drawer_list_item, parent, false);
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
   * @return An instance of {@link DrawerListItemBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static DrawerListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception names the first missing view.
    missingId: {
      id = R.id.drawer_item_icon;
      ImageView drawerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemIcon == null) {
        break missingId;
      }

      // This ID comes from the platform's android.R, not the app's R, so the layout must use the
      // @android:id/text1 ID.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new DrawerListItemBinding((LinearLayout) rootView, drawerItemIcon, text1);
    }
    // getResourceName resolves framework IDs as well, so a missing text1 is reported under the
    // android package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
