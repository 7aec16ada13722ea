package com.lannedor.transport.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import hilt.HiltEntryPoint;
import hilt.HiltViewModelFactory;

import component.ActivityComponentEntryPoint;

import dagger.hilt.android.internal.managers.b_2;
import dagger.hilt.android.internal.managers.h_2;

import internal.GeneratedComponentManager;

import di.ViewModelComponentBuilder;

import activity.ContextAvailableListener;

import java.util.Objects;

import extensions.CollectionExtensions;

import paths.PathData;

/**
 * Base class that lazily sets up the activity's component and its view-model factory.
 */
public abstract class Hilt_HomeActivityCompose extends AppCompatActivity implements GeneratedComponentManager {
    public h_2 extrasHolder;
    public volatile b_2 componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_HomeActivityCompose() {
        // Injection is hooked to the point where the context becomes available, before onCreate
        // runs.
        addOnContextAvailableListener(new ContextAvailableListener(this, 1));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().b();
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * manager, and only one is ever created.
     */
    public final b_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new b_2(this, 0);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory baseFactory = super.getDefaultViewModelProviderFactory();
        // Looks up the entry point from this activity's component to get the view-model builder,
        // keys and factories.
        final ActivityComponentEntryPoint entryPoint = (ActivityComponentEntryPoint) (HiltEntryPoint) CollectionExtensions.get(HiltEntryPoint.class, this);
        final ViewModelComponentBuilder viewModelComponentBuilder = entryPoint.viewModelComponentBuilder();
        final PathData pathData = new PathData(entryPoint.keys, entryPoint.factories);
        // Fails fast if the platform gives no default factory to fall back on.
        final ViewModelProvider.Factory baseFactory2 = Objects.requireNonNull(baseFactory);
        return new HiltViewModelFactory(viewModelComponentBuilder, baseFactory2, pathData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is set up only when the application provides a component.
        if (getApplication() instanceof GeneratedComponentManager) {
            h_2 createSavedStateHandleHolder = componentManager().d();
            this.extrasHolder = createSavedStateHandleHolder;
            // Creation extras are filled only once, so a holder that already has them keeps the
            // earlier value.
            if (createSavedStateHandleHolder.a == null) {
                createSavedStateHandleHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        h_2 savedStateHandleHolder = this.extrasHolder;
        if (savedStateHandleHolder != null) {
            // Clears the extras on destroy so the holder keeps no reference to this activity's
            // state.
            savedStateHandleHolder.a = null;
        }
    }
}
