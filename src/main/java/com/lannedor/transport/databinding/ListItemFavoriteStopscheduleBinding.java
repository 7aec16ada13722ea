/*
 * Binds the three text views of a favorite stop-schedule list item, under a RelativeLayout root:
 * route name, route number and stop name. inflate creates the layout and passes it to bind, which
 * looks the three up in that order and throws on the first one missing, so every returned binding
 * has all three set.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

public final class ListItemFavoriteStopscheduleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtFavoriteRouteName;

  @NonNull
  public final TextView txtFavoriteRouteNumber;

  @NonNull
  public final TextView txtFavoriteStopName;

  private ListItemFavoriteStopscheduleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView txtFavoriteRouteName, @NonNull TextView txtFavoriteRouteNumber,
      @NonNull TextView txtFavoriteStopName) {
    this.rootView = rootView;
    this.txtFavoriteRouteName = txtFavoriteRouteName;
    this.txtFavoriteRouteNumber = txtFavoriteRouteNumber;
    this.txtFavoriteStopName = txtFavoriteStopName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFavoriteStopscheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFavoriteStopscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    // With it false, parent only shapes the layout params.
    View root = inflater.inflate(R.layout.list_item_favorite_stopschedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFavoriteStopscheduleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first. For example, with route name and number present but stop
    // name absent, id ends as txt_favorite_stop_name, and that name goes into the exception.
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

      id = R.id.txt_favorite_stop_name;
      TextView txtFavoriteStopName = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteStopName == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException at this
      // cast.
      return new ListItemFavoriteStopscheduleBinding((RelativeLayout) rootView,
          txtFavoriteRouteName, txtFavoriteRouteNumber, txtFavoriteStopName);
    }
    // Reached only by a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
