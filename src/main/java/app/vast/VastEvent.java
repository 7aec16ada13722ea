/*
 * Seventeen named tracking event constants; their declaration order fixes each constant's ordinal.
 */
package app.vast;

public enum VastEvent {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    skip,
    pause,
    rewind,
    resume,
    fullscreen,
    expand,
    collapse,
    acceptInvitation,
    close
}
