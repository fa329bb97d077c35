/*
 * Error callback that drops every failure it receives, since a() has an empty body.
 */
package com.selteza.gras.Activity;

import f1.q_2;
import f1.u;

public final class NoOpErrorListener implements q_2.a_2 {

    @Override
    public final void a(u volleyError) {

    }
}
