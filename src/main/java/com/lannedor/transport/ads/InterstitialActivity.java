/*
 * Hosts an InterstitialFragment in a container layout, with the layout's toolbar set up as an
 * up-enabled action bar. onCreate applies the activity_in/activity_out animation pair through
 * ThemeUtils, tints the action bar with the route's transport type colour when the intent carries
 * a "route" extra, and passes the intent's arguments to the fragment. A back press finishes the
 * activity and, below API 34, plays the same animation pair.
 */
package com.lannedor.transport.ads;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lannedor.transport.data.Route2;
import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.minsk.R;

import timber.log.Timber;

import ui.interstitial.InterstitialFragment;

import views.ThemeUtils;

public class InterstitialActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        Timber.v("@22 onBackPressed");
        finish();
        // overridePendingTransition is deprecated from API 34 (UPSIDE_DOWN_CAKE), so on those
        // versions only finish() runs here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeUtils.applyTransition(this, R.anim.activity_in, R.anim.activity_out);
        setContentView(R.layout.activity_container);
        View view = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it the action bar is neither set up nor
        // tinted.
        if (view != null) {
            setSupportActionBar((Toolbar) view);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            Route2 route = (Route2) getIntent().getSerializableExtra("route");
            // With no route extra the action bar keeps its theme background.
            if (route != null) {
                ActionBar supportActionBar = getSupportActionBar();
                TransportType transportType = route.getTransportTypeEnum();
                supportActionBar.setBackgroundDrawable(getResources().getDrawable(transportType.colorRes));
            }
        }
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragment itself; adding it again would stack a second copy in the
        // container.
        if (bundle == null) {
            Bundle arguments = ThemeUtils.argumentsFrom(getIntent());
            Fragment interstitialFragment = new InterstitialFragment();
            interstitialFragment.setArguments(arguments);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.container, interstitialFragment);
            transaction.commit();
        }
    }
}
