/*
 * Binds the icon image and title text of a stop list item rooted at a RelativeLayout. Both inflate
 * overloads feed the new root to bind, which needs both children. If either is missing, bind
 * throws a NullPointerException naming it, so callers get either a complete binding or an
 * exception.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

public final class ListItemStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgStopIcon;

  @NonNull
  public final TextView txtStopTitle;

  private ListItemStopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgStopIcon,
      @NonNull TextView txtStopTitle) {
    this.rootView = rootView;
    this.imgStopIcon = imgStopIcon;
    this.txtStopTitle = txtStopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to parent happens below, not in the inflater, so the view is never attached twice.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStopBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which is read after a break to build the message.
    int id;
    // The icon is looked up before the title. Whichever is first missing is named, for example
    // com.lannedor.transport:id/img_stop_icon.
    missingId: {
      id = R.id.img_stop_icon;
      ImageView imgStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgStopIcon == null) {
        break missingId;
      }

      id = R.id.txt_stop_title;
      TextView txtStopTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtStopTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ListItemStopBinding((RelativeLayout) rootView, imgStopIcon, txtStopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
