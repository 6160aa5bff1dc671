/*
 * Shows the cash center layout and lets that layout close the activity through its finish
 * listener.
 */
package com.bravoria.cashcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvivan.rocketclean.pro.R;

/**
 * Hosts the cash center home; its back button closes the screen.
 */
public class CashCenterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_center);
        ((CashCenterLayout) findViewById(R.id.cash_center_layout)).setFinishListener(new CashCenterLayout.FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
    }
}
