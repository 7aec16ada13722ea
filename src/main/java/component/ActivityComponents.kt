/*
 * Wires the activity side of the app's Hilt graph by hand on top of one AppComponent.
 * RetainedComponentBuilder, once given a SavedStateHandleHolder, builds a RetainedComponent, which
 * hands out builders that turn an activity into an ActivityComponentImpl. That activity component
 * fills HomeActivityCompose's fields from the application component's providers and gives Hilt a
 * factory made of the view-model keys and a ViewModelBuilder. The ViewModelBuilder, once given a
 * SavedStateHandle and a ViewModelLifecycle, builds a ViewModelComponentImpl whose maps supply the
 * view models. Each builder's build() throws if a required setter was not called first.
 */
package component

import analytics.AnalyticsTracker
import analytics.ScreenTracker
import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.billing.BillingManager
import com.lannedor.transport.ui.HomeActivityCompose
import com.lannedor.transport.viewmodel.FavoritesViewModel
import com.lannedor.transport.viewmodel.FavoritesViewModel_HiltModules
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.HomeViewModel_HiltModules
import com.lannedor.transport.viewmodel.NearStopViewModel
import com.lannedor.transport.viewmodel.NearStopViewModel_Factory
import com.lannedor.transport.viewmodel.NearStopViewModel_Factory_Impl
import com.lannedor.transport.viewmodel.NearStopViewModel_HiltModules_KeyModule_ProvideFactory
import com.lannedor.transport.viewmodel.NearbyViewModel
import com.lannedor.transport.viewmodel.NearbyViewModel_HiltModules_KeyModule_ProvideFactory
import com.lannedor.transport.viewmodel.SettingsViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel_HiltModules
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

/** HomeActivityCompose's field injection (what Hilt generates as HomeActivityCompose_GeneratedInjector). */
interface HomeActivityInjector {
    /**
     * Called on each HomeActivityCompose to set its billing, analytics and screen-tracking fields.
     */
    fun injectHomeActivityCompose(activity: HomeActivityCompose)
}

/** A builder's value, which build() needs set (Dagger's checkBuilderRequirement). */
private fun <T> required(value: T?, type: Class<T>): T = checkNotNull(value) { type.canonicalName + " must be set" }

/** Builds the activity-retained component (Hilt's ActivityRetainedCBuilder). */
internal class RetainedComponentBuilder(private val app: AppComponent) : ActivityRetainedComponentBuilder {
    /**
     * Stays null until savedStateHandleHolder() is called; build() without it throws
     * IllegalStateException saying "dagger.hilt.android.internal.managers.SavedStateHandleHolder
     * must be set".
     */
    private var holder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = apply { this.holder = Preconditions.checkNotNull(holder) }

    /**
     * Each build() creates a new RetainedComponent, and the builder can be reused; a later build
     * keeps the last holder that was set.
     */
    override fun build(): ActivityRetainedComponent = RetainedComponent(app, required(holder, SavedStateHandleHolder::class.java))
}

/** Lives as long as the activity's view models; builds its activity components. */
internal class RetainedComponent(
    val app: AppComponent,
    val savedStateHandleHolder: SavedStateHandleHolder,
) : ActivityRetainedComponent,
    GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /** Cleared with the activity's retained view model. */
    private val lifecycleProvider: Provider<ActivityRetainedLifecycle> = DoubleCheck.provider(
        Provider { ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle() }
    )

    /**
     * DoubleCheck makes the provider call the lifecycle factory only on the first get(), so every
     * later call on this component returns that same ActivityRetainedLifecycle.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycleProvider.get()

    /**
     * Each call returns a new anonymous builder with its own activity field, so builders for
     * different activities share nothing but app.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        private var activity: Activity? = null

        override fun activity(activity: Activity) = apply { this.activity = Preconditions.checkNotNull(activity) }

        // Without an earlier activity() call this throws IllegalStateException naming
        // android.app.Activity; otherwise every build makes a new ActivityComponentImpl.
        override fun build(): ActivityComponent = ActivityComponentImpl(app, required(activity, Activity::class.java))
    }
}

/** One per activity instance: injects HomeActivityCompose and hands Hilt its view-model factory. */
internal class ActivityComponentImpl(
    val app: AppComponent,
    val activity: Activity,
) : ActivityComponent,
    GeneratedComponent,
    HomeActivityInjector,
    DefaultViewModelFactories.ActivityEntryPoint {

    /**
     * Each provider's get() result is cast to the field's type. A provider that yields another
     * type fails here with ClassCastException before the later fields are set.
     */
    override fun injectHomeActivityCompose(activity: HomeActivityCompose) {
        activity.subscriptionManager = app.deviceInfoProvider.get() as BillingManager
        activity.analyticsTracker = app.analyticsTrackerProvider.get() as AnalyticsTracker
        activity.screenSessionTracker = app.screenTrackerProvider.get() as ScreenTracker
    }

    /** The keys of the view models Hilt creates, as the *_HiltModules.KeyModule give them. */
    fun getViewModelKeys(): Map<Class<*>, Boolean> = mapOf(
        FavoritesViewModel::class.java to FavoritesViewModel_HiltModules.KeyModule.provide(),
        HomeViewModel::class.java to HomeViewModel_HiltModules.KeyModule.provide(),
        NearbyViewModel::class.java to NearbyViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
        NearStopViewModel::class.java to NearStopViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
        SettingsViewModel::class.java to SettingsViewModel_HiltModules.KeyModule.provide(),
    )

    /**
     * Every call builds a fresh key map and a new ViewModelBuilder over the same app component and
     * passes both to Hilt's InternalFactoryFactory.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), ViewModelBuilder(app))
}

/** Builds a view-model component for each Hilt view model (Hilt's ViewModelCBuilder). */
internal class ViewModelBuilder(private val app: AppComponent) : ViewModelComponentBuilder {
    /**
     * Both fields must be set before build(). They are checked in declaration order, so with
     * neither set the exception names SavedStateHandle. The built component takes only app.
     */
    private var savedStateHandle: SavedStateHandle? = null
    private var lifecycle: ViewModelLifecycle? = null

    /**
     * apply returns this builder, so the two setters can be chained before build().
     */
    override fun savedStateHandle(handle: SavedStateHandle) = apply { savedStateHandle = Preconditions.checkNotNull(handle) }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = apply { lifecycle = Preconditions.checkNotNull(viewModelLifecycle) }

    override fun build(): ViewModelComponent {
        required(savedStateHandle, SavedStateHandle::class.java)
        required(lifecycle, ViewModelLifecycle::class.java)
        return ViewModelComponentImpl(app)
    }
}

/** Creates the view models through the application component's view-model switch (ServiceProvider id 1). */
internal class ViewModelComponentImpl(val app: AppComponent) :
    ViewModelComponent,
    GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * The cast is unchecked at runtime, so each ServiceProvider is handed to Hilt as a
     * Provider<ViewModel>. Its first number is the model's position, in the same order as
     * ViewModelCreator's list. HomeViewModel is (app, 1, 1), so both paths build it through the
     * same case.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        FavoritesViewModel::class.java to ServiceProvider(app, 0, 1),
        HomeViewModel::class.java to ServiceProvider(app, 1, 1),
        NearbyViewModel::class.java to ServiceProvider(app, 2, 1),
        SettingsViewModel::class.java to ServiceProvider(app, 3, 1),
    ) as Map<Class<*>, Provider<ViewModel>>

    /** The stop detail's view model is made per stop through its assisted factory. */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = mapOf(
        NearStopViewModel::class.java to NearStopViewModel_Factory_Impl(NearStopViewModel_Factory(dagger.internal.Provider { app.createScheduleRepository() })),
    )
}
