/*
 * Observer for a StopFragment, with kind choosing the branch. Kind 0 receives the stop's
 * calendars, groups those with equal days into tabs, sorts the tabs by order number, installs a
 * DayPagerAdapter and links the tab strip to the pager. Any other kind receives a FavoriteStopFull
 * or null and refreshes the favorite icon.
 */
package app.ui;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import androidx.collection.ArraySet;

import com.lannedor.transport.data.Calendar;
import com.lannedor.transport.data.FavoriteStopFull;
import com.lannedor.transport.databinding.FragmentStopBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TabsObserver implements Observer {
    public final StopFragment fragment;
    public final int kind;

    public TabsObserver(StopFragment stopFragment, int kind) {
        this.kind = kind;
        this.fragment = stopFragment;
    }

    @Override
    public final void onChanged(Object value) {
        StopFragment stopFragment = this.fragment;
        switch (this.kind) {
            case 0:
                List list = (List) value;
                ViewPager viewPager = stopFragment.binding.stopPager;
                FragmentManager supportFragmentManager = stopFragment.getActivity().getSupportFragmentManager();
                ArrayList tabList = new ArrayList();
                // Holds calendars already placed in a tab, so each calendar seeds a group at most
                // once; lookups rely on Calendar's equals and hashCode.
                ArraySet seen = new ArraySet(0);
                // Group calendars that share the same days into one tab.
                for (Calendar calendar : (List<Calendar>) list) {
                    if (seen.contains(calendar)) {
                        continue;
                    }
                    ArraySet sameDays = new ArraySet(0);
                    sameDays.add(calendar);
                    seen.add(calendar);
                    // The inner scan covers the whole list, including the seed itself, so a group
                    // gathers every calendar whose days match the seed's; the set drops repeats.
                    for (Calendar otherCalendar : (List<Calendar>) list) {
                        if (calendar.equalsDays(otherCalendar)) {
                            sameDays.add(otherCalendar);
                            seen.add(otherCalendar);
                        }
                    }
                    // Order inside a group follows the ArraySet's iteration, not necessarily the
                    // list order, and that order decides which calendar is element 0 for sorting
                    // and titles.
                    tabList.add(new ArrayList(sameDays));
                }
                // Tabs sort ascending by the order number of their element 0. For example, groups
                // whose first calendars have order numbers 3 and 1 end up with the order-1 group
                // as tab 0.
                Collections.sort(tabList, (first, second) -> Integer.compare(
                        ((Calendar) ((List) first).get(0)).getOrderNumber(), ((Calendar) ((List) second).get(0)).getOrderNumber()));
                viewPager.setAdapter(new DayPagerAdapter(stopFragment, supportFragmentManager, tabList));
                FragmentStopBinding binding = stopFragment.binding;
                binding.tabs.setupWithViewPager(binding.stopPager);
                long now = System.currentTimeMillis();
                java.util.Calendar today = java.util.Calendar.getInstance();
                today.setTimeInMillis(now);
                int day = today.get(java.util.Calendar.DAY_OF_WEEK);
                // On Saturday or Sunday open the second tab.
                if ((day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY) && stopFragment.binding.stopPager.getAdapter().getCount() > 1) {
                    stopFragment.binding.stopPager.setCurrentItem(1);
                }
                return;
            default:
                FavoriteStopFull favoriteStopFull = (FavoriteStopFull) value;
                // A null value means the stop is not saved as a favorite.
                stopFragment.isFavorite = favoriteStopFull != null;
                stopFragment.updateFavoriteIcon();
                return;
        }
    }
}
