/*
 * Background task that holds a Context, but its doInBackground returns null at once, so executing
 * it does no work and publishes no result.
 */
package com.lannedor.transport.ads;

import android.content.Context;
import android.os.AsyncTask;

public class AdsTypeLoadTask extends AsyncTask<Void, Void, Void> {
    public static String TAG = AdsTypeLoadTask.class.getName();

    private Context ctx;

    public AdsTypeLoadTask(Context context) {
        this.ctx = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
