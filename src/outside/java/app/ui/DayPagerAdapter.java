package app.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p1_2;

import com.lannedor.transport.data.Calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per group of calendars that share the same days.
 */
public final class DayPagerAdapter extends p1_2 {
    public final StopFragment fragment;
    public final ArrayList pages;

    public DayPagerAdapter(StopFragment stopFragment, FragmentManager fragmentManager, ArrayList arrayList) {
        super(fragmentManager);
        this.fragment = stopFragment;
        this.pages = arrayList;
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Titles come from the first calendar in each group, so a group must never be empty.
        return this.fragment.getContext().getString(((Calendar) ((List) this.pages.get(i)).get(0)).getWeekdaysTitle());
    }
}
