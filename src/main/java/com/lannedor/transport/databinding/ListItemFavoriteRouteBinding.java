/*
 * Gives typed access to the name and number text views of a favorite-route list item rooted at a
 * LinearLayout. Both inflate overloads pass the new root into bind. bind checks the name first,
 * then the number, and builds the binding only when both exist; otherwise it throws with the first
 * missing id.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

public final class ListItemFavoriteRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtFavoriteRouteName;

  @NonNull
  public final TextView txtFavoriteRouteNumber;

  private ListItemFavoriteRouteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtFavoriteRouteName, @NonNull TextView txtFavoriteRouteNumber) {
    this.rootView = rootView;
    this.txtFavoriteRouteName = txtFavoriteRouteName;
    this.txtFavoriteRouteNumber = txtFavoriteRouteNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFavoriteRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFavoriteRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params, and the view is added in the next step. That
    // step needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_favorite_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFavoriteRouteBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported. If both views are missing, the message
    // names txt_favorite_route_name, because its check breaks first.
    missingId: {
      id = R.id.txt_favorite_route_name;
      TextView txtFavoriteRouteName = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteRouteName == null) {
        break missingId;
      }

      id = R.id.txt_favorite_route_number;
      TextView txtFavoriteRouteNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteRouteNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ListItemFavoriteRouteBinding((LinearLayout) rootView, txtFavoriteRouteName,
          txtFavoriteRouteNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
