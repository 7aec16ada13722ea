/*
 * Receives either a picked Uri for an AssetPreloadTask or a cancel for that task.
 */
package app.jobs;

import android.net.Uri;

public interface PermissionCallback {
    void onPicked(AssetPreloadTask task, Uri uri);

    void onCancel(AssetPreloadTask task);
}
