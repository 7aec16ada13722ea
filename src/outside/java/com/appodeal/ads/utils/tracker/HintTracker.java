/*
 * Shared singleton holding one io.sentry.hints.j, created when the class loads.
 */
package com.appodeal.ads.utils.tracker;

import io.sentry.hints.j;

public final class HintTracker {
    public static final HintTracker INSTANCE = new HintTracker();
    public final j hint = new j();
}
