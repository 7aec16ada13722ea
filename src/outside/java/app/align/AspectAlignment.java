/*
 * Ten constants: none, plus each pairing of x and y with Min, Mid or Max.
 */
package app.align;

public enum AspectAlignment {
    none,
    xMinYMin,
    xMidYMin,
    xMaxYMin,
    xMinYMid,
    xMidYMid,
    xMaxYMid,
    xMinYMax,
    xMidYMax,
    xMaxYMax
}
