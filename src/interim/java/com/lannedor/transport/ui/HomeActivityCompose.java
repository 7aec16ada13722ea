package com.lannedor.transport.ui;

import android.app.Activity;

/**
 * INTERIM piece for branch `core` only: the real class is src/outside/java/com/lannedor/transport/ui/
 * HomeActivityCompose.kt, brought into the build by the home-screen issue; the sync notification
 * names it as its target. Delete this file when the real class is built.
 */
public class HomeActivityCompose extends Activity {
}
