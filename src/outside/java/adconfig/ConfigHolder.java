/*
 * Mutable holder for one AdsContext reference, null until a caller assigns it.
 */
package adconfig;

import adsdk.AdsContext;

public final class ConfigHolder {

    public AdsContext config;
}
