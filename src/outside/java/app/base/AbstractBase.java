/*
 * Abstract base that adds no members beyond the media support it extends.
 */
package app.base;

import adutils.MediaSupport;

public abstract class AbstractBase extends MediaSupport {
}
