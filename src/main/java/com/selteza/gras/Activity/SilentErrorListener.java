package com.selteza.gras.Activity;

import f1.q_2;
import f1.u;

/**
 * Ignores every request failure; the bank list then keeps only its placeholder.
 */
public final class SilentErrorListener implements q_2.a_2 {

    public SilentErrorListener() {
    }

    @Override
    public final void a(u volleyError) {

    }
}
