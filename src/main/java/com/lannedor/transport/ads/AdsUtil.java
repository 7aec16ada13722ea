/*
 * Declares no members, so it adds no behaviour to the package.
 */
package com.lannedor.transport.ads;

public class AdsUtil {
}
