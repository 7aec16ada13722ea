/*
 * Shows one route's timetable at a stop as a table of hour rows whose minutes are separately
 * clickable, then scrolls toward the current hour. Timetable, weekdays, route and stop id arrive
 * through the arguments; onActivityCreated reads the route and colors and setupTimeTable builds
 * the rows. Each minute gets a running index shared across all rows, and clicking it starts
 * RouteAllStopScheduleActivity with that index and the host StopActivity's stop list. After the
 * scroll the hosting StopFragment's progress indicator is turned off.
 */
package com.lannedor.transport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.lannedor.transport.R;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.TimetableRow;
import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.databinding.FragmentTimetableBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TimetableFragment extends Fragment {

  private Route route;
  private int routeColor;
  private TransportType transportType;
  private String weekdays;
  private FragmentTimetableBinding binding;

  /**
   * Running index for clickable minutes, reset to 0 by setupTimeTable so indices run 0, 1, 2 over
   * the whole timetable.
   */
  int timetableIndex = 0;

  public static TimetableFragment newInstance(
      ArrayList<TimetableRow> timetable, String weekdays, Route route, String stopId) {
    final TimetableFragment fragment = new TimetableFragment();
    final Bundle args = new Bundle();
    args.putParcelableArrayList("timetable", timetable);
    args.putString("weekdays", weekdays);
    args.putParcelable("route", route);
    args.putString("stop_id", stopId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentTimetableBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is retained, but onActivityCreated still rebuilds the table into each newly
    // inflated binding.
    setRetainInstance(true);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    route = getArguments().getParcelable("route");
    weekdays = getArguments().getString("weekdays");
    transportType = TransportType.from(route.getTransportTypeEnum().getType());
    routeColor = route.getTransportTypeEnum().getColor(getActivity());
    setupTimeTable();
  }

  private void setupTimeTable() {
    final ArrayList<TimetableRow> timetableRows = getArguments().getParcelableArrayList("timetable");
    int rowCount = 0;
    int currentTimeHour = getCurrentTimeHour();
    int scrollToRowIndex = 0;
    timetableIndex = 0;

    for (TimetableRow row : timetableRows) {
      binding.tblTimetable.addView(createTableRow(row, rowCount++));
      // count all hours up to the current one to scroll
      if (row.getHour() <= currentTimeHour) {
        scrollToRowIndex++;
      }
    }
    // For rows in ascending hour order this counts hours up to and including now; with rows 5 to
    // 23 at 09:xx it is 5.
    adjustScrollPosition(scrollToRowIndex);
  }

  private void adjustScrollPosition(final int scrollToRowIndex) {
    try {
      ViewCompat.setNestedScrollingEnabled(binding.scrollView, true);
      // Two back from the count is the hour before now: a count of 5 gives child 3, hour 8. A
      // count below 2 gives a negative index, for which getChildAt returns null, so no scroll
      // happens but progress is still stopped.
      final View child = binding.tblTimetable.getChildAt(scrollToRowIndex - 2);
      // Posting defers the scroll to a later main-thread message, after the rows just added have
      // been laid out and getTop() is measured.
      new Handler()
          .post(
              new Runnable() {
                @Override
                public void run() {
                  if (child != null) {
                    binding.scrollView.scrollBy(0, child.getTop());
                  }
                  stopRootProgress();
                }
              });
    } catch (Exception e) {
      Timber.e(e, "Can't autoscroll");
    }
  }

  private void stopRootProgress() {
    // The posted task may run after the activity has gone or started finishing.
    if (getActivity() != null && !getActivity().isFinishing()) {
      final StopFragment rootFragment =
          (StopFragment)
              getActivity().getSupportFragmentManager().findFragmentByTag("fragment_stop");
      rootFragment.showProgress(false);
    }
  }

  private int getCurrentTimeHour() {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(System.currentTimeMillis()));
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  private TableRow createTableRow(TimetableRow row, int rowCount) {
    final TableRow tableRow =
        (TableRow)
            LayoutInflater.from(getActivity())
                .inflate(R.layout.timetable_row, (ViewGroup) getView(), false);
    // Rows 0, 2, 4 get the light transport color, striping the table.
    final boolean isEven = rowCount % 2 == 0;

    TextView txtHour = tableRow.findViewById(R.id.txt_hour);
    txtHour.setText(String.valueOf(row.getHour()));
    txtHour.setTextColor(transportType.getColor(getActivity()));

    if (isEven) {
      tableRow.setBackgroundColor(transportType.getLightColor(getActivity()));
    }

    String strMinutes = row.getMinutesString();
    final TextView txtMinutes = tableRow.findViewById(R.id.txt_minutes);

    makeTextClickable(strMinutes, txtMinutes);
    return tableRow;
  }

  private void makeTextClickable(String text, final TextView textView) {
    int start = 0;
    textView.setHighlightColor(routeColor);
    final SpannableString spannableString = new SpannableString(text);
    // Splits on gaps holding four spaces in a row plus any whitespace around them; "05    17
    // 42" gives "05", "17" and "42".
    final List<String> stringList = Arrays.asList(text.split("\\s*    \\s*"));
    for (String str : stringList) {
      start = text.indexOf(str, start);
      // Searching from the previous end keeps a repeated value off its earlier match, so the
      // example's spans fall on 0-2, 6-8 and 12-14. A leading gap yields an empty piece with start
      // equal to end, which gets no span and uses no index.
      final int end = (start + str.length());
      // skip empty pieces
      if (start < end) {
        spannableString.setSpan(new MyClickableSpan(timetableIndex++), start, end, 0);
      }
      // The next piece is searched from the end of this one, so any separator width is skipped.
      start = end;
    }
    // LinkMovementMethod routes taps on the text to the span under them; without it the spans
    // would never fire.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(spannableString, TextView.BufferType.SPANNABLE);
  }

  @SuppressWarnings("UnusedDeclaration")
  // alternative to the spannable minutes: a separate clickable view per minute
  private TextView createMinuteTextView(
      final int timetableIndex, final String minutes, ViewGroup parent) {
    final TextView minute =
        (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_minute, parent, false);
    minute.setText(minutes);
    minute.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startRouteTimesDialog(v, timetableIndex);
          }
        });

    return minute;
  }

  private void startRouteTimesDialog(View v, int timetableIndex) {
    final Intent intent = new Intent(getActivity(), RouteAllStopScheduleActivity.class);
    // Assumes the host is a StopActivity; with no stop list yet, the click does nothing.
    final Parcelable[] stopList = ((StopActivity) getActivity()).getStopList();
    if (stopList == null) {
      return;
    }
    Timber.d("@1@ clicked time index = " + timetableIndex);
    intent.putExtra("stop_list", stopList);
    intent.putExtra("route", route);
    intent.putExtra("weekdays", weekdays);
    intent.putExtra("timetable_index", timetableIndex);
    intent.putExtra("toolbar_color", route.getTransportTypeEnum().getColor(getActivity()));
    intent.putExtra("stop_id", getArguments().getString("stop_id"));
    getActivity().startActivity(intent);
  }

  private class MyClickableSpan extends ClickableSpan {

    private final int index;

    private MyClickableSpan(int index) {
      this.index = index;
    }

    @Override
    public void onClick(View textView) {
      Timber.d("@@ clicked text " + index);
      startRouteTimesDialog(textView, index);
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {
      // super is not called, so minutes keep the TextView's own color rather than the link color,
      // without underline.
      textPaint.setUnderlineText(false);
    }
  }
}
