/*
 * Carries a chosen stop's id and name and writes both as strings to a Parcel, so the selection can
 * be saved and restored.
 */
package com.lannedor.transport.ui.compose.screens

import android.os.Parcel
import android.os.Parcelable

internal data class SelectedStop(val id: String, val name: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SelectedStop> {
        /**
         * Reads the strings in the same order writeToParcel wrote them; a null string throws.
         */
        override fun createFromParcel(source: Parcel) = SelectedStop(
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SelectedStop>(size)
    }
}
