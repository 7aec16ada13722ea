/*
 * Binds the name and number text views of a transport-number list item rooted at a LinearLayout.
 * The inflate overloads create the layout and call bind, which finds the name first and the number
 * second. It throws with the resource name of the first missing view, so a binding is built only
 * when both are present.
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

public final class ListItemTransportNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTransportName;

  @NonNull
  public final TextView txtTransportNumber;

  private ListItemTransportNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtTransportName, @NonNull TextView txtTransportNumber) {
    this.rootView = rootView;
    this.txtTransportName = txtTransportName;
    this.txtTransportNumber = txtTransportNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTransportNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent, so the root is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTransportNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView dereferences it.
    View root = inflater.inflate(R.layout.list_item_transport_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTransportNumberBinding bind(@NonNull View rootView) {
    int id;
    // For example, if txt_transport_name is found but txt_transport_number is not, id already
    // holds the number's id when the break runs, so the message names it.
    missingId: {
      id = R.id.txt_transport_name;
      TextView txtTransportName = ViewBindings.findChildViewById(rootView, id);
      if (txtTransportName == null) {
        break missingId;
      }

      id = R.id.txt_transport_number;
      TextView txtTransportNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtTransportNumber == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ListItemTransportNumberBinding((LinearLayout) rootView, txtTransportName,
          txtTransportNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
