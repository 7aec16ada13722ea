/*
 * Forwards each shared-preference change to the regulator use case on an IO coroutine, passing the
 * changed key and its current value and never asking for a token update.
 */
package com.appodeal.ads.regulator.shared

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PreferenceChangeListener(
    private val usecase: RegulatorUseCase
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A fresh scope per change lets the callback return at once, but nothing keeps the job to
        // cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            usecase.invoke(
                RegulatorParams(
                    updateToken = false,
                    changedPreferenceKey = key.orEmpty(),
                    changedPreferenceValue = sharedPreferences.all[key]
                )
            )
        }
    }
}
