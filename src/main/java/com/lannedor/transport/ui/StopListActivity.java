/*
 * Shows a route's stop list in one fragment container, adding StopListFragment only on first
 * creation, and closes with the same long animations it opened with.
 */
package com.lannedor.transport.ui;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lannedor.transport.databinding.ActivityStopListBinding;
import com.lannedor.transport.minsk.R;

import app.ui.StopListFragment;
import views.ThemeUtils;

/**
 * Hosts a route's stop list; the intent's extras ("route", optional "no_ads") become the
 * fragment's arguments.
 */
public class StopListActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTransition(this, R.anim.activity_in_long, R.anim.activity_out_long);
        setContentView(ActivityStopListBinding.inflate(getLayoutInflater()).getRoot());
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            Fragment fragment = new StopListFragment();
            fragment.setArguments(ThemeUtils.argumentsFrom(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_stop_list, fragment, "fragment_stop_list")
                    .commit();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back finishes the activity directly instead of calling super. Below Android 14 (API 34)
        // the exit animation is set right after finish, using the same long pair passed to
        // applyTransition in onCreate; from API 34 on that call is skipped.
        finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(R.anim.activity_in_long, R.anim.activity_out_long);
        }
    }
}
