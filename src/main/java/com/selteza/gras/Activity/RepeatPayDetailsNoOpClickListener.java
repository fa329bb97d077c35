/*
 * A click listener whose onClick returns at once, so taps on its view do nothing.
 */
package com.selteza.gras.Activity;

import android.view.View;

public final class RepeatPayDetailsNoOpClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
        return;
    }
}
