package com.lannedor.transport.ads;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.j1_2;

import com.lannedor.transport.data.Route2;
import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.minsk.R;

import time.a_2;

import logging.LogRouter;

import ui.interstitial.InterstitialFragment;

import util.ThemeUtils;

public class InterstitialActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        LogRouter.verbose("@22 onBackPressed");
        finish();
        // Below API 34 the close animation is set here after finish(); newer versions skip this
        // call.
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeUtils.overrideTransition(this, R.anim.activity_in, R.anim.activity_out);
        setContentView(R.layout.activity_container);
        // The toolbar is optional in the layout; without it no action bar is set up.
        View view = findViewById(R.id.toolbar);
        if (view != null) {
            setSupportActionBar((Toolbar) view);
            getSupportActionBar().n(true);
            getSupportActionBar().o();
            Route2 route = (Route2) getIntent().getSerializableExtra("route");
            // The route extra is optional; when present, its transport type's color becomes the
            // action bar background.
            if (route != null) {
                a_2 supportActionBar = getSupportActionBar();
                TransportType transportType = route.getTransportTypeEnum();
                supportActionBar.l(getResources().getDrawable(transportType.colorRes));
            }
        }
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (bundle == null) {
            Bundle arguments = ThemeUtils.getExtras(getIntent());
            Fragment interstitialFragment = new InterstitialFragment();
            interstitialFragment.setArguments(arguments);
            j1_2 supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.d(com.appsflyer.R.id.container, interstitialFragment, null, 1);
            transaction.j();
        }
    }
}
