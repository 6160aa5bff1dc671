/*
 * Shows one picture full screen. The file path comes from the PICTURE_PATH intent extra, its
 * formatted size goes into a text view, and Glide loads the image into a zoomable PhotoView. cx
 * builds the toolbar with a tinted back arrow that finishes the activity. It has no title.
 */
package com.bridazo.test.module.whatsappclean;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.R;
import com.solvivan.rocketclean.pro.ColorUtils;
import com.solvivan.rocketclean.pro.AnalyticsInit;
import com.solvivan.rocketclean.pro.FileSizeFormatter;
import com.bridazo.test.HSAppCompatActivity;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class WhatsAppViewPictureActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solvivan.rocketclean.pro.R.layout.whatsapp_view_picture);

        // Dropping the window background leaves only the layout's own views behind the picture.
        getWindow().setBackgroundDrawable(null);
        cx();
    }

    private void cx() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView sizeTextView = (TextView) findViewById(com.solvivan.rocketclean.pro.R.id.bl9);

        VectorDrawableCompat backIcon = VectorDrawableCompat.create(getResources(),
                com.solvivan.rocketclean.pro.R.drawable.f8, null);
        // SRC_ATOP recolors the vector icon's opaque pixels with the chosen color.
        backIcon.setColorFilter(ColorUtils.getColor(this, com.solvivan.rocketclean.pro.R.color.r_), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        // The action bar is non-null only because setSupportActionBar was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be present, because new File throws a NullPointerException for a null
        // path.
        String filePath = getIntent().getStringExtra("PICTURE_PATH");
        File imageFile = new File(filePath);
        long fileLen = AnalyticsInit.getSize(imageFile);
        sizeTextView.setText(new FileSizeFormatter(fileLen).sizeText);

        PhotoView photoView = (PhotoView) findViewById(com.solvivan.rocketclean.pro.R.id.b_t);
        // Glide loads the image off the main thread and ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(filePath).into(photoView);
    }
}
