package lifecycle

import androidx.compose.runtime.e_2
import androidx.lifecycle.LifecycleOwner
import locals.LocalContext
import markers.Marker
import analytics.DefaultProviderFactory

// Uses the Compose-provided local when it can be loaded and is not marked; otherwise creates a fallback.
val LifecycleOwnerLocal: e_2 = runCatching {
    // Any lookup failure, including a missing class or method, is caught by runCatching and leads
    // to the fallback local.
    LifecycleOwner::class.java.classLoader!!
        .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        .getMethod("getLocalLifecycleOwner")
}.mapCatching { localLifecycleOwnerGetter ->
    val hasObsoleteAnnotation: Boolean = localLifecycleOwnerGetter
        .annotations
        .any { it is Marker }
    // A getter carrying Marker is treated as unusable and yields null, which also selects the
    // fallback.
    if (hasObsoleteAnnotation) {
        null
    } else {
        val local = localLifecycleOwnerGetter.invoke(null)
        // A value of an unexpected type becomes null instead of throwing, again selecting the
        // fallback.
        local as? e_2
    }
}.getOrNull() ?: LocalContext(DefaultProviderFactory(2))
