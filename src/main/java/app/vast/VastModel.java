/*
 * Empty marker interface; implementing it only adds Serializable under one shared type.
 */
package app.vast;

import java.io.Serializable;

public interface VastModel extends Serializable {
}
