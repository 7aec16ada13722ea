/*
 * On each invoke, resolves SessionRepository from the registry and wraps it in a new
 * CommonScarEligibleEffectiveUseCase, which is returned as the ScarEligibleEffectiveUseCase.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.scar.CommonScarEligibleEffectiveUseCase
import com.unity3d.ads.core.domain.scar.ScarEligibleEffectiveUseCase

internal class ServiceProviderInitialize97(private val registry: ServicesRegistry) :
    Function0<ScarEligibleEffectiveUseCase> {
    override fun invoke(): ScarEligibleEffectiveUseCase = CommonScarEligibleEffectiveUseCase(
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
    )
}
