package com.lannedor.transport.ads;

import androidx.appcompat.app.AppCompatActivity;

/**
 * INTERIM piece for branch `old` only: the real screen is src/outside/java/com/lannedor/transport/
 * ads/InterstitialActivity.java, built by the View-screens issue; util.NavigationUtil only needs the
 * class to start it. Delete src/interim then.
 */
public class InterstitialActivity extends AppCompatActivity {
}
