package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;

/**
 * Result of a security or file scan that found nothing: the device is safe. EXTRA_KEY_VIRUS_TYPE
 * 0 is the security scan, 1 the file scan.
 */
public class SecurityResultActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(getIntent().getIntExtra("EXTRA_KEY_VIRUS_TYPE", 0) == 0 ? R.string.wj : R.string.q5);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.sm)).setText(R.string.yq);
        ((TextView) findViewById(R.id.sl)).setText(R.string.yp);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
