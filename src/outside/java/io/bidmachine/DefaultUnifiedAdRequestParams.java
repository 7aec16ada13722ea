/*
 * Passes request parameters, inventory targeting and privacy restrictions unchanged to
 * UnifiedAdRequestParamsImpl and adds the RequestParams interface, declaring no members of its
 * own.
 */
package io.bidmachine;

import privacy.RestrictionsSource;
import unified.RequestParams;

public final class DefaultUnifiedAdRequestParams extends UnifiedAdRequestParamsImpl implements RequestParams {

    public DefaultUnifiedAdRequestParams(AdRequestParameters adRequestParameters,
                                         TargetingParams inventoryTargetingParams,
                                         RestrictionsSource restrictionsStorage) {
        super(adRequestParameters, inventoryTargetingParams, restrictionsStorage);
    }
}
