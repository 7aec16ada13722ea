/*
 * Measures a lazy layout from its lazy measure scope and raw constraints.
 */
package lazylayout;

import h2.MeasuredLayout;

public interface MeasureFunction {
    MeasuredLayout measure(LazyMeasureScope lazyMeasureScope, long constraints);
}
