/*
 * Declares one suspend-style call that binds a view within a given coroutine context and takes its
 * continuation explicitly.
 */
package app.imaging;

import android.view.View;

import app.coroutines.ContinuationImpl;

import kotlin.coroutines.CoroutineContext;

public interface ViewBinder {
    Object bindView(CoroutineContext coroutineContext, View view, ContinuationImpl continuation);
}
