/*
 * Plain mutable holder for an owner reference and an untyped value.
 */
package app.navigation;

import androidx.lifecycle.l1_2;

public final class BackPressedHolder {
    public l1_2 owner;
    public Object value;
}
