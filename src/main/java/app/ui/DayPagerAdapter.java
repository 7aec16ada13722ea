/*
 * Supplies one pager page per day group. Each entry of pages is a list of calendars that share the
 * same days. getItem turns a group into a TimetableFragment whose arguments carry the route,
 * direction and stop read from the owning StopFragment, and getPageTitle labels the tab from the
 * group's first calendar.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannedor.transport.data.Calendar;

import java.util.ArrayList;
import java.util.List;

public final class DayPagerAdapter extends FragmentPagerAdapter {
    public final StopFragment fragment;
    /**
     * Raw list of lists of Calendar; every inner list must hold at least one calendar, because
     * getPageTitle reads element 0.
     */
    public final ArrayList pages;

    public DayPagerAdapter(StopFragment stopFragment, FragmentManager fragmentManager, ArrayList pages) {
        super(fragmentManager);
        this.fragment = stopFragment;
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    /**
     * The timetable of one day group: the stop's times on the services of the group's calendars.
     */
    @Override
    public final Fragment getItem(int position) {
        ArrayList<String> serviceIds = new ArrayList<>();
        // Every calendar in the group adds its service id, so a group of two calendars yields a
        // two-element id list.
        for (Object calendar : (List) this.pages.get(position)) {
            serviceIds.add(((Calendar) calendar).getServiceId_());
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("route", this.fragment.route);
        arguments.putBoolean("is_direction_ab", this.fragment.isDirectionAB);
        arguments.putStringArrayList("service_id_list", serviceIds);
        arguments.putString("stop_id", this.fragment.stop.getId());
        arguments.putInt("position", position);
        TimetableFragment timetableFragment = new TimetableFragment();
        timetableFragment.setArguments(arguments);
        return timetableFragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // getWeekdaysTitle gives a string resource id that is resolved against the fragment's
        // context, so the fragment must be attached whenever titles are requested.
        return this.fragment.getContext().getString(((Calendar) ((List) this.pages.get(position)).get(0)).getWeekdaysTitle());
    }
}
