/*
 * Sorts a PlatformTarget list by the dialog choice: index 0 uses comparator a_2(1), index 1 uses
 * a_2(2), and any other index sorts nothing. The dialog is dismissed in every case.
 */
package com.appodeal.ads.utils.debug;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public final class SortDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * PlatformTarget is used as an ArrayAdapter in onClick.
     */
    public final PlatformTarget adapter;

    public SortDialogClickListener(PlatformTarget platformTarget) {
        this.adapter = platformTarget;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        ArrayAdapter arrayAdapter = this.adapter;
        if (i2 != 0) {
            if (i2 == 1) {
                arrayAdapter.sort(new androidx.viewpager.widget.a_2(2));
            }
        } else {
            arrayAdapter.sort(new androidx.viewpager.widget.a_2(1));
        }
        dialogInterface.dismiss();
    }
}
