// Replacement for the EasingInterpolator library (ShineButton's dependency, not served here): the
// one curve that ShineButton asks for.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
