/*
 * BaseContent subclass that declares no members and cannot itself be extended.
 */
package adcontent;

import content.BaseContent;

public final class ContentExtension extends BaseContent {
}
