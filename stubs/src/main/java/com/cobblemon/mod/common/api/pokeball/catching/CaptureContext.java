// Stand-in for Cobblemon's CaptureContext, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.pokeball.catching;

/** The outcome of a throw: how many times the ball shakes, whether it catches, whether critically. */
public record CaptureContext(int numberOfShakes, boolean isSuccessfulCapture, boolean isCriticalCapture) {
}
