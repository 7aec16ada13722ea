/*
 * Binds the stop-name and time text views of one row in a route's all-stop schedule, rooted at a
 * LinearLayout. inflate creates the layout and passes it to bind, which requires both children and
 * throws otherwise, so a returned binding always holds both views.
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

public final class RouteAllstopScheduleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtStopName;

  @NonNull
  public final TextView txtTime;

  private RouteAllstopScheduleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtStopName, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.txtStopName = txtStopName;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteAllstopScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteAllstopScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional addView below does. That call requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.route_allstop_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteAllstopScheduleItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds exactly the id that came back null.
    int id;
    // The stop name is looked up before the time. A missing view yields a message such as "Missing
    // required view with ID: com.lannedor.transport:id/txt_time".
    missingId: {
      id = R.id.txt_stop_name;
      TextView txtStopName = ViewBindings.findChildViewById(rootView, id);
      if (txtStopName == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new RouteAllstopScheduleItemBinding((LinearLayout) rootView, txtStopName, txtTime);
    }
    // getResourceName turns the numeric id into its package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
