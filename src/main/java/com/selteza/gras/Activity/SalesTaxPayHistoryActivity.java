/*
 * Screen that inflates activity_sales_tax_pay_history and nothing more; it reads no extras and
 * sets no listeners.
 */
package com.selteza.gras.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selteza.gras.R;

public class SalesTaxPayHistoryActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tax_pay_history);
    }
}
