/*
 * Enumerates the three ad lifecycle states: start, resume and pause.
 */
package io.bidmachine;

public enum AdLifecycleState {
    START, RESUME, PAUSE;
}
