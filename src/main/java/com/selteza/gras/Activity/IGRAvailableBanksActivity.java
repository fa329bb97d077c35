/*
 * Menu screen with two text links, each opening the bank-list web view with a "banksFor" extra:
 * "eChallan" for one list and "eSBTR" for the other. The web view screen loads a different page
 * and title for each value. The action bar's up button is routed to back, which finishes the
 * screen.
 */
package com.selteza.gras.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

public class IGRAvailableBanksActivity extends AppCompatActivity {
    //region==variables
    public TextView tvBanksForChallan, tvBanksForSBTR;
    //endregion

    //region==on create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igr_available_banks);
        // The up arrow is enabled here and handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.banksCards));
        // An empty subtitle clears any subtitle text.
        getSupportActionBar().setSubtitle("");
        tvBanksForChallan = findViewById(R.id.tvavailBanksForeChallan);
        tvBanksForSBTR = findViewById(R.id.tvavailBanksForebtrAnd);

        //region==Textview click listener for challan banks
        tvBanksForChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IGRAvailableBanksActivity.this, IGRBanksWevViewActivity.class);
                Bundle bundle = new Bundle();
                // The key and value must match the strings IGRBanksWevViewActivity checks, or that
                // screen falls back to its default page.
                bundle.putString("banksFor", "eChallan");

                intent.putExtras(bundle);
                IGRAvailableBanksActivity.this.startActivity(intent);
            }
        });
        //endregion

        //region==Textview click listener for sbtr banks
        tvBanksForSBTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IGRAvailableBanksActivity.this, IGRBanksWevViewActivity.class);
                Bundle bundle = new Bundle();
                // Same key as the other link, with the value that selects the eSBTR page and
                // title.
                bundle.putString("banksFor", "eSBTR");
                intent.putExtras(bundle);
                IGRAvailableBanksActivity.this.startActivity(intent);
            }
        });
        //endregion
    }
    //endregion

    //region==onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //endregion

    //region==onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is consumed, returning true; other items go to the superclass.
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
