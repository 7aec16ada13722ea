/*
 * Hosts a StopFragment built from the launching intent's arguments. It applies enter and exit
 * animations and edge-to-edge drawing, and it pads a navigation-bar background using window
 * insets. It can also tint the toolbar with the route's transport colour and attaches the fragment
 * once. Back and the toolbar's home button both finish with the matching exit animation.
 */
package com.lannedor.transport.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lannedor.transport.data.Route2;
import com.lannedor.transport.minsk.R;

import views.ThemeUtils;

import ads.listeners.NavBarInsetsListener;

import app.ui.StopFragment;

public class StopActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTransition(this, R.anim.activity_in_long, R.anim.activity_out_long);
        ThemeUtils.applyEdgeToEdge(this);

        setContentView(R.layout.activity_stop);

        View root = findViewById(R.id.root);
        View bar = findViewById(R.id.nav_bar_bg);
        NavBarInsetsListener insetsCallback = new NavBarInsetsListener(bar, 24);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsCallback);

        // Any failure here, such as missing extras, a null route or an extra of another type, is
        // swallowed and the toolbar keeps its default colour.
        if (getResources().getBoolean(R.bool.toolbar_has_transport_color)) {
            try {
                Route2 route = (Route2) getIntent().getExtras().getSerializable("route");
                ThemeUtils.setToolbarColor(this, findViewById(R.id.fragment_stop), route.getTransportTypeEnum().colorRes);
            } catch (Exception ignored) {
            }
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            Fragment fragment = new StopFragment();
            fragment.setArguments(ThemeUtils.argumentsFrom(getIntent()));
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_stop, fragment, "fragment_stop");
            transaction.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        // Below Android 14 the exit animation is applied here after finish(). On newer versions
        // this deprecated call is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(R.anim.activity_in_long, R.anim.activity_out_long);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
