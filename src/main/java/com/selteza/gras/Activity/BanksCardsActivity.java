/*
 * Shows the banks and cards screen, where three card rows slide in, each with its own animation
 * resource. Back and the up arrow both return to the previous screen.
 */
package com.selteza.gras.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

public class  BanksCardsActivity extends AppCompatActivity {

    public LinearLayout cardLayout1, cardLayout2, cardLayout3;
    public Animation leftRightAnim1, leftRightAnim2, leftRightAnim3;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_cards);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.banksCards));
        getSupportActionBar().setSubtitle("");

        cardLayout1 = (LinearLayout) findViewById(R.id.l1);
        cardLayout2 = (LinearLayout) findViewById(R.id.l2);
        cardLayout3 = (LinearLayout) findViewById(R.id.l3);
        // Each row loads a separate animation so the three can differ in timing. setAnimation
        // attaches each one to play when its view is drawn, rather than starting it at once.
        leftRightAnim1 = AnimationUtils.loadAnimation(this, R.anim.left_right_anim1);
        leftRightAnim2 = AnimationUtils.loadAnimation(this, R.anim.left_right_anim2);
        leftRightAnim3 = AnimationUtils.loadAnimation(this, R.anim.left_right_anim3);
        cardLayout1.setAnimation(leftRightAnim1);
        cardLayout2.setAnimation(leftRightAnim2);
        cardLayout3.setAnimation(leftRightAnim3);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) arrow is handled as a plain back press and returns true so that
                // menu handling stops there; other items fall through to the default handling.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
