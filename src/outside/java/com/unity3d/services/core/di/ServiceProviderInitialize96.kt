/*
 * Supplies GetAdObject as a new CommonGetAdObject built around the AdRepository resolved from the
 * registry; the cast throws ClassCastException if a different type comes back.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject

internal class ServiceProviderInitialize96(private val registry: ServicesRegistry) :
    Function0<GetAdObject> {
    override fun invoke(): GetAdObject = CommonGetAdObject(
        registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository
    )
}
