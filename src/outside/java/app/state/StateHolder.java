/*
 * Holds one shared object built once, at class initialization, by k_2.b from l_2.NONE and a_2.i.
 */
package app.state;

import aq.k_2;
import aq.l_2;

public final class StateHolder {
    public static final Object instance = k_2.b(l_2.NONE, a_2.i);
}
