/*
 * Shows the withdrawal instructions; the only behaviour is the back icon, which finishes the
 * activity.
 */
package com.bravoria.cashcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solvivan.rocketclean.pro.R;

/**
 * How withdrawing works.
 */
public class InstructionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        // The layout must contain iv_back, or findViewById returns null and this line throws.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
