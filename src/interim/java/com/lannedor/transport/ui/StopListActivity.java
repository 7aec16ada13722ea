package com.lannedor.transport.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * INTERIM piece for branch `old` only: the route stop-list screen is written by the View-screens
 * issue; util.NavigationUtil only needs the class to start it. Delete src/interim then.
 */
public class StopListActivity extends AppCompatActivity {
}
