/*
 * Shows a long snackbar anchored on the clicked view, with placeholder text and an "Action" button
 * that has no click handler.
 */
package com.selteza.gras.Activity;

import com.google.android.material.snackbar.Snackbar;

public final class ShowSnackbarListener implements android.view.View.OnClickListener {
    public void onClick(android.view.View view) {
        Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.show();
    }
}
