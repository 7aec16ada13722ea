/*
 * Receives broadcasts, but onReceive has an empty body, so no intent causes any work. doSync
 * starts SyncService with a remote_update flag set to true and a force_reload flag taken from
 * reload.
 */
package com.lannedor.transport.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.transport.service.SyncService;

public class ParsePushReceiver extends BroadcastReceiver {

    private static final String TAG = "ParsePushReceiver";
    private static final String ACTION_UPDATE_SYNC = "com.lannedor.transport.UPDATE_SYNC";
    private static final String ACTION_UPDATE_RELOAD = "com.lannedor.transport.UPDATE_RELOAD";



    public ParsePushReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void doSync(Context context, boolean reload) {
         // An explicit intent names SyncService directly, so no action string is needed to reach
         // it.
         Intent startIntent = new Intent(context, SyncService.class);
         startIntent.putExtra("remote_update", true);
         startIntent.putExtra("force_reload", reload);
         context.startService(startIntent);
    }

}
