/*
 * Builds the Android implementation of BuildHeaderBiddingToken, the type that
 * CommonGetHeaderBiddingToken takes as its first dependency. Each invoke resolves twelve services
 * from the registry by class key and passes them by position to AndroidBuildHeaderBiddingToken, so
 * the argument list must follow that constructor's parameter order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.AndroidTestDataInfo
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.MediationInfoConverter

/**
 * Implements Function0, so it fits anywhere a no-argument factory returning
 * BuildHeaderBiddingToken is expected; the registry is kept only for the lookups in invoke.
 */
internal class ServiceProviderInitialize99(private val registry: ServicesRegistry) :
    Function0<BuildHeaderBiddingToken> {
    /**
     * All twelve lookups run on every invoke, in the listed order. A cast that meets another type
     * throws ClassCastException, and any exception from a lookup leaves invoke before the token
     * builder is constructed.
     */
    override fun invoke(): BuildHeaderBiddingToken = AndroidBuildHeaderBiddingToken(
        registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId,
        registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo,
        registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
        registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken,
        registry.resolveService(ServiceKey("", GetInitializationData::class)) as GetInitializationData,
        registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository,
        registry.resolveService(ServiceKey("", TcfRepository::class)) as TcfRepository,
        registry.resolveService(ServiceKey("", AndroidTestDataInfo::class)) as AndroidTestDataInfo,
        registry.resolveService(ServiceKey("", OfferwallManager::class)) as OfferwallManager,
        registry.resolveService(ServiceKey("", MediationInfoConverter::class)) as MediationInfoConverter
    )
}
