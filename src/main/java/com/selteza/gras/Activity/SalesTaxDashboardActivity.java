/*
 * Sales-tax dashboard with three cards for challan search, a graph screen and payment history,
 * each starting its own activity when clicked.
 */
package com.selteza.gras.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selteza.gras.R;

public class SalesTaxDashboardActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tax_dashboard);

        // The up arrow is enabled, but this class has no onOptionsItemSelected of its own, so
        // tapping it falls to the inherited handling.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(this.getResources().getString(R.string.mahaSalesTax));
        getSupportActionBar().setSubtitle("");

        ((CardView) findViewById(R.id.cv_search_challan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SalesTaxDashboardActivity.this, SalesTaxSearchChallanActivity.class);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.pay_graph)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SalesTaxDashboardActivity.this, GraphChartActivity.class);
                Bundle bundle = new Bundle();
                // The graph screen is launched with a graphFrom extra set to GRAS, carried in a
                // bundle merged into the intent.
                bundle.putString("graphFrom", "GRAS");
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        ((CardView) findViewById(R.id.cv_pay_history)).setOnClickListener(new View.OnClickListener() {
            // Payment history opens without extras; that screen only inflates its layout.
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SalesTaxDashboardActivity.this, SalesTaxPayHistoryActivity.class);
                startActivity(i);
            }
        });
    }
}
