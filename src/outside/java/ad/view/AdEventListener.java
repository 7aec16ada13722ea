/*
 * Marker interface that adds nothing to AdListener2 beyond a new type name.
 */
package ad.view;

import ad.base.AdListener2;

public interface AdEventListener extends AdListener2{
}
