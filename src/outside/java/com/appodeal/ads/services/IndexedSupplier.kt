/*
 * Maps a fixed case index to a value produced on each call, so one function type can serve as many
 * zero-argument factories. invoke either returns an existing shared instance, builds a new object,
 * or reads and parses a debug setting. Indices without a case give Unit.
 */
package com.appodeal.ads.services

import app.coroutines.LambdaSwitch

import scope.ContextName
import ads.sdk.CoroutineBuilders

import com.appodeal.ads.analytics.models.AppEvent
import com.appodeal.ads.initializing.Initializer
import com.appodeal.ads.modules.common.internal.service.ServiceInfo
import com.appodeal.ads.storage.FormatStorageImpl
import com.appodeal.ads.storage.StorageProvider
import com.appodeal.ads.targeting.TargetingInfoServiceImpl
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.debug.DebugKey
import com.appodeal.ads.utils.debug.DebugValues
import com.appodeal.ads.utils.session.LocalSecureStorageImpl
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.cache.CachedItem
import com.appodeal.consent.cache.ConsentCacheItems
import com.moloco.sdk.internal.ortb.model.HorizontalAlignment
import com.moloco.sdk.internal.ortb.model.VerticalAlignment
import com.moloco.sdk.internal.ortb.model.e1_2
import com.moloco.sdk.internal.ortb.model.g1_2
import com.moloco.sdk.internal.ortb.model.q_2
import com.moloco.sdk.internal.s_2

import datastore.SessionDataStoreImpl

import dispatch.MainDispatcherHolder

import httpclient.HttpClients

import io.sentry.t4_2

import serialization.EnumSerializers

/**
 * Supplies one of several values or objects, selected by [caseIndex].
 */
class IndexedSupplier(@JvmField val caseIndex: Int) : () -> Any? {
    /**
     * Nothing is cached here, so constructor cases build a fresh object on every call.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> KeyRequired.tertiaryLazy.value
            1 -> KeyRequired.tertiaryLazy.value
            2 -> ServiceRegistry()
            3 -> ServiceInfo("sentry_analytics", "8.26.0", "0", t4_2.f())
            4 -> SessionDataStoreImpl.create("shared_prefs")
            5 -> FormatStorageImpl()
            // The scope pairs a new job with the held main dispatcher and is named
            // ApdTargetingParams, so each call gets its own scope.
            6 -> TargetingInfoServiceImpl(Initializer.instance, CoroutineBuilders.createScope(kotlin.coroutines.e_2.d(CoroutineBuilders.createJob(), MainDispatcherHolder.dispatcher).plus(ContextName("ApdTargetingParams"))))
            7 -> StorageProvider.instance
            8 -> LocalSecureStorageImpl.instance
            // A missing or empty debug value becomes null; otherwise toBoolean gives true only for
            // "true" in any letter case, so "yes" or "1" give false.
            9 -> DebugValues.read(DebugKey.REPORT)?.takeIf { it.isNotEmpty() }?.toBoolean()
            10 -> DebugValues.read(DebugKey.TEST_MODE)?.takeIf { it.isNotEmpty() }?.toBoolean()
            11 -> DebugValues.read(DebugKey.TEST_ACTIVITY)?.takeIf { it.isNotEmpty() }?.toBoolean()
            // The empty check runs before trimming, so a value of only spaces comes back as an
            // empty string, not null.
            12 -> DebugValues.read(DebugKey.HOST_URL)?.takeIf { it.isNotEmpty() }?.trim()
            // valueOf needs the exact constant name; a lower-case or unknown name throws
            // IllegalArgumentException instead of giving null.
            13 -> DebugValues.read(DebugKey.LOG_LEVEL)?.takeIf { it.isNotEmpty() }?.let { Log.LogLevel.valueOf(it) }
            14 -> AppEvent.MemoryWarning
            15 -> AppEvent.MemoryWarning
            16 -> ConsentManager.createController()
            17 -> ConsentManager.createLoader()
            18 -> arrayOf<CachedItem>(ConsentCacheItems.vendors, ConsentCacheItems.purposes, ConsentCacheItems.version, ConsentCacheItems.zone, ConsentCacheItems.consent, ConsentCacheItems.status)
            // The time is taken when invoke runs, not when the supplier was created.
            19 -> System.currentTimeMillis()
            20 -> com.moloco.sdk.acm.http.g_2(com.moloco.sdk.acm.http.b_2.httpClient, com.moloco.sdk.acm.http.b_2.apiUrl)
            21 -> HttpClients.create(LambdaSwitch(18))
            22 -> {
                val baseValue = com.moloco.sdk.internal.j.c
                // One instance is built and passed as both of the first two arguments, so they
                // share it.
                val shared = com.moloco.sdk.internal.ortb.model.h_2(baseValue)
                g1_2(shared, shared, com.moloco.sdk.internal.ortb.model.b_2(baseValue), e1_2(baseValue), q_2())
            }
            23 -> com.moloco.sdk.internal.k_2(com.moloco.sdk.service_locator.j.b())
            24 -> com.moloco.sdk.internal.ortb.d_2(s_2.a.value)
            // Names map to the constants of values() by position, so their count and order must
            // match the enum, with one null annotation entry per constant.
            25 -> EnumSerializers.create(
                "com.moloco.sdk.internal.ortb.model.VerticalAlignment",
                VerticalAlignment.values(),
                arrayOf("top", "center", "bottom"),
                arrayOf<Array<Annotation>?>(null, null, null)
            )
            26 -> EnumSerializers.create(
                "com.moloco.sdk.internal.ortb.model.HorizontalAlignment",
                HorizontalAlignment.values(),
                arrayOf("start", "center", "end", "left", "right"),
                arrayOf<Array<Annotation>?>(null, null, null, null, null)
            )
            27 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k_2(com.moloco.sdk.internal.q_2(2), null, null)
            // The first argument is a supplier for index 29, not a value; invoking it reaches the
            // else branch.
            28 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k_2(IndexedSupplier(29), com.moloco.sdk.internal.q_2(0), com.moloco.sdk.internal.q_2(1))
            else -> Unit
        }
    }
}
