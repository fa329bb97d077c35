package com.selteza.gras.Activity;

import android.os.Bundle;

import com.selteza.gras.R;

import app.base.f_2;

/**
 * Only inflates its layout. There is no toolbar setup and no session check.
 */
public class SalesTaxPayHistoryActivity extends f_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tax_pay_history);
    }
}
