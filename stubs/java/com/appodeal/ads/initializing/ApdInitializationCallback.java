package com.appodeal.ads.initializing;

import java.util.List;

/** Stand-in for the Appodeal SDK's initialisation callback (see com.appodeal.ads.Appodeal). */
public interface ApdInitializationCallback {
    void onInitializationFinished(List<ApdInitializationError> errors);
}
