/*
 * Base activity that supplies dependency injection for HomeActivityCompose. It lazily creates one
 * activity component manager, injects fields once when the context becomes available, and sends
 * view-model creation through the component's factory. When the application provides components,
 * onCreate takes the saved-state holder and fills its creation extras if it is invalid. onDestroy
 * clears that holder.
 */
package com.lannedor.transport.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import activity.ContextAvailableListener;

import component.HomeActivityInjector;

import java.util.Objects;

public abstract class Hilt_HomeActivityCompose extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public SavedStateHandleHolder extrasHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_HomeActivityCompose() {
        // Added in the constructor because context-available listeners fire during onCreate,
        // before the rest of it runs.
        addOnContextAvailableListener(new ContextAvailableListener(this, 1));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check inside the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory baseFactory = super.getDefaultViewModelProviderFactory();
        // If the base factory is null, this fails at once with a NullPointerException instead of
        // wrapping a null.
        final ViewModelProvider.Factory baseFactory2 = Objects.requireNonNull(baseFactory);
        // The activity component's entry point gives the view-model keys and component builder.
        return DefaultViewModelFactories.getActivityFactory(this, baseFactory2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application provides no components, the holder stays null, which is why onDestroy
        // checks it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder createSavedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            this.extrasHolder = createSavedStateHandleHolder;
            if (createSavedStateHandleHolder.isInvalid()) {
                createSavedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.extrasHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    /**
     * Field injection from the activity component, once, when the context becomes available.
     */
    public void inject() {
        // The flag is set before injecting, so an injection that throws is not retried on later
        // calls.
        if (!injected) {
            injected = true;
            ((HomeActivityInjector) generatedComponent()).injectHomeActivityCompose((HomeActivityCompose) this);
        }
    }
}
