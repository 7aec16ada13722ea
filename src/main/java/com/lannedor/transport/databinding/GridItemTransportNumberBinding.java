/*
 * Holds the single text view of a grid cell, rooted at a LinearLayout. inflate builds the layout
 * and hands the root to bind, which finds the text view by id and fails with its resource name if
 * it is absent, so a returned binding never holds a null view.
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

public final class GridItemTransportNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTransportNumber;

  private GridItemTransportNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtTransportNumber) {
    this.rootView = rootView;
    this.txtTransportNumber = txtTransportNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemTransportNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemTransportNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.grid_item_transport_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemTransportNumberBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always means txt_transport_number is missing, and the message
    // names that id.
    missingId: {
      id = R.id.txt_transport_number;
      TextView txtTransportNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtTransportNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new GridItemTransportNumberBinding((LinearLayout) rootView, txtTransportNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
