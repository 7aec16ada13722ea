/*
 * Creates the four plain view models for a ViewModelProvider. It looks up the requested class's
 * position in a fixed list and asks a new ServiceProvider on the same component for that case.
 */
package component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lannedor.transport.viewmodel.FavoritesViewModel
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.NearbyViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel

/**
 * The app component's view-model factory: builds each view model through the provider's
 * view-model switch (index = position in [viewModels]).
 */
internal class ViewModelCreator(private val provider: ServiceProvider) : ViewModelProvider.Factory {

    /**
     * For example, SettingsViewModel is at index 3, so this calls ServiceProvider(component, 3,
     * 1).get(), and cast checks the result against modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(ServiceProvider(provider.component, viewModels.indexOf(modelClass), 1).get())!!

    private companion object {
        val viewModels = listOf(
            FavoritesViewModel::class.java,
            HomeViewModel::class.java,
            NearbyViewModel::class.java,
            SettingsViewModel::class.java,
        )
    }
}
