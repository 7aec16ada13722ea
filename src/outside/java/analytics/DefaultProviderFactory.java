/*
 * Builds the default value for one of many providers, chosen by the id fixed at construction.
 * Results include fresh holders, state objects and a started registry, existing static values,
 * reflective SQLite method handles, null after a class is loaded, and exceptions for providers
 * that must be supplied. Ids without a case here, including 0 and 19 to 23, get a new CursorUtil.
 * Each invoke call runs its branch again, so allocating branches return a new object every time.
 */
package analytics;

import app.coroutines.LambdaSwitch;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import provider.ProviderHolder;

import pairs.PairInt;

import pairstate.PairIntHolder;

import holders.HolderLocals;
import holders.MapHolder;

import graphics.GraphicsLocals;

import theming.ThemingLocals;

import defaults.DefaultLocals;
import defaults.DefaultValues;

import app.lazy.ListGridState;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import kotlin.KotlinNothingValueException;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import navigation.FavoritesDestination;
import navigation.HomeDestination;
import navigation.NearbyDestination;
import navigation.SettingsDestination;

import randomness.RandomSource;

import serializers.SingletonSerializer;

import sqlite.SQLiteMethods;

import app.transport.theme.ThemeColorsLocals;

import subscriptions.SubscriptionRegistry;

import callbacks.ResultMapper;

import controllers.AdPhaseController;

import runtime.LocalBase;
import runtime.LocalContext;
import runtime.Logger2;

import layout.CursorUtil;
import layout.LayoutDefaults;

/**
 * The library branches of the merged factory; the app's ids (0, 19 to 23) are built in
 * src/main/java/analytics/DefaultProviderFactory.java.
 *
 * One factory class serving many default providers; id picks which value invoke builds, and any id
 * outside 0 to 28 falls through to a new CursorUtil.
 */
public final class DefaultProviderFactory implements Function0 {
    public final int id;

    public DefaultProviderFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 1:
                // Id 1's default is Boolean true, boxed on return.
                return true;
            case 2:
                // Ids 2 and 9 have no default, so reading them without a provider throws with the
                // missing local's name.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 3:
                ProviderHolder providerHolder = new ProviderHolder();
                return providerHolder;
            case 4:
                RandomSource.companion.getClass();
                // If nextInt(bound) gives 0 to bound-1, the result spans 65536 to 2147483647,
                // since 2147418111 + 65536 is Integer.MAX_VALUE, so the sum never overflows.
                return Integer.valueOf(RandomSource.generator.nextInt(2147418112) + 65536);
            case 5:
                // The holder gets an empty LinkedHashMap, which keeps its entries in insertion
                // order.
                MapHolder mapHolder = new MapHolder(new LinkedHashMap<>());
                return mapHolder;
            case 6:
                // Reading the field only initializes its class.
                LocalContext holderLocal = HolderLocals.local;
                return null;
            case 7:
                // Like case 6, cases 7, 8 and 15 force their class to initialize and leave the
                // default as null.
                LocalContext graphicsLocal = GraphicsLocals.local;
                return null;
            case 8:
                LocalContext themingLocal = ThemingLocals.local;
                return null;
            case 9:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 10:
                return androidx.compose.runtime.d_2.f(0);
            case 11:
                return androidx.compose.runtime.d_2.i(Boolean.FALSE);
            case 12:
                return androidx.compose.runtime.d_2.i(Boolean.FALSE);
            case 13:
                return androidx.compose.runtime.d_2.i(Boolean.FALSE);
            case 14:
                // The list grid state starts with both int pairs at zero.
                ListGridState listGridState = new ListGridState(new PairInt(0, 0), new PairIntHolder(0, 0));
                return listGridState;
            case 15:
                LocalBase defaultLocal = DefaultLocals.local;
                return null;
            case 16:
                return DefaultValues.instance;
            case 17:
                try {
                    // getThreadSession is looked up among SQLiteDatabase's declared methods and
                    // made accessible. Any failure, such as the method being absent, yields null
                    // instead of throwing.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable ignored) {
                    return null;
                }
            case 18:
                try {
                    // Reads the lazily held thread-session method, then finds beginTransaction
                    // with the (int, SQLiteTransactionListener, int, CancellationSignal) signature
                    // on that method's return type. A null method, a null return type or any
                    // exception gives null.
                    Method method = (Method) ((Lazy) SQLiteMethods.threadSessionMethod).getValue();
                    if (method != null) {
                        Class<?> returnType = method.getReturnType();
                        if (returnType != null) {
                            return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                        }
                    }
                    return null;
                } catch (Throwable ignored) {
                    return null;
                }
            case 24:
                return ThemeColorsLocals.value;
            case 25:
                return AdPhaseController.instance;
            case 26:
                SubscriptionRegistry registry = new SubscriptionRegistry(new ResultMapper(14));
                // The registry is started before it is returned, so the default is already running
                // when first read, and each invoke starts another one.
                registry.start();
                return registry;
            case 27:
                Logger2.fail("Unexpected call to default provider");
                // The throw after fail stops invoke from returning normally even if fail returns.
                throw new KotlinNothingValueException();
            case 28:
                // The foundation field is read only so that its class initializes, and the value
                // returned is LayoutDefaults.value.
                LocalBase foundationLocal = androidx.compose.foundation.e_2.a;
                return LayoutDefaults.value;
            default:
                CursorUtil cursorUtil = new CursorUtil();
                return cursorUtil;
        }
    }
}
