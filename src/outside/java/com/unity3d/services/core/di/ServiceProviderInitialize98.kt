/*
 * Supplies GetHeaderBiddingToken as a CommonGetHeaderBiddingToken composed of three registry
 * services: the token builder, the signal fetch-and-send use case and the SCAR eligibility check.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.ScarEligibleEffectiveUseCase

internal class ServiceProviderInitialize98(private val registry: ServicesRegistry) :
    Function0<GetHeaderBiddingToken> {
    /**
     * Arguments are resolved left to right, so BuildHeaderBiddingToken is requested first, and
     * their order must match the constructor's parameters.
     */
    override fun invoke(): GetHeaderBiddingToken = CommonGetHeaderBiddingToken(
        registry.resolveService(ServiceKey("", BuildHeaderBiddingToken::class)) as BuildHeaderBiddingToken,
        registry.resolveService(ServiceKey("", FetchSignalsAndSendUseCase::class)) as FetchSignalsAndSendUseCase,
        registry.resolveService(ServiceKey("", ScarEligibleEffectiveUseCase::class)) as ScarEligibleEffectiveUseCase
    )
}
