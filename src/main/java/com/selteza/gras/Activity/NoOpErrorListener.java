package com.selteza.gras.Activity;

import f1.q_2;
import f1.u;

/**
 * Discards request errors, so callers using it get no feedback on failure.
 */
public final class NoOpErrorListener implements q_2.a_2 {
    @Override
    public void a(u error) {
    }
}
