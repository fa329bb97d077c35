package app.common;

import android.view.View;

/**
 * Receives the clicks that a list adapter forwards from its rows.
 */
public interface ItemClickListener {
    void onClick(View v);
}
