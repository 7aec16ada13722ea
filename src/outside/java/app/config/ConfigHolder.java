/*
 * Holds one shared b_2, created once when this class is first initialized.
 */
package app.config;

import yp.b_2;

public abstract class ConfigHolder {

    public static final b_2 instance = new b_2();
}
