/*
 * Binds the timetable screen, a NestedScrollView root that contains a TableLayout. inflate creates
 * the layout and hands the root to bind. There scrollView is the root itself, while the table is
 * found by id; if it is missing, bind throws with its resource name.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.R;

public final class FragmentTimetableBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Same object as rootView, kept as a separate public field.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TableLayout tblTimetable;

  private FragmentTimetableBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull TableLayout tblTimetable) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tblTimetable = tblTimetable;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimetableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_timetable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimetableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // if the table is present.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tbl_timetable;
      TableLayout tblTimetable = ViewBindings.findChildViewById(rootView, id);
      if (tblTimetable == null) {
        // tbl_timetable is the only lookup, so a break here always reports that id.
        break missingId;
      }

      return new FragmentTimetableBinding((NestedScrollView) rootView, scrollView, tblTimetable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
