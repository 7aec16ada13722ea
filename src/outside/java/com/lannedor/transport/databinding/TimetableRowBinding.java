/*
 * Binds one timetable row, a TableRow holding an hour text view and a minutes text view. Both
 * inflate overloads end in bind, which finds the hour first and the minutes second. It throws on
 * the first missing one, so a returned binding always has both.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.R;

public final class TimetableRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView txtHour;

  @NonNull
  public final TextView txtMinutes;

  private TimetableRowBinding(@NonNull TableRow rootView, @NonNull TextView txtHour,
      @NonNull TextView txtMinutes) {
    this.rootView = rootView;
    this.txtHour = txtHour;
    this.txtMinutes = txtMinutes;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the row is returned unattached. With it true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.timetable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableRowBinding bind(@NonNull View rootView) {
    int id;
    // For example, if txt_hour is found and txt_minutes is not, id holds txt_minutes at the break
    // and the message names it.
    missingId: {
      id = R.id.txt_hour;
      TextView txtHour = ViewBindings.findChildViewById(rootView, id);
      if (txtHour == null) {
        break missingId;
      }

      id = R.id.txt_minutes;
      TextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      // The root must be a TableRow; any other type throws ClassCastException.
      return new TimetableRowBinding((TableRow) rootView, txtHour, txtMinutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
