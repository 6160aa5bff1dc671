/*
 * Shows one image in a zoomable PhotoView under a toolbar, with the file's formatted size in a
 * text view and a back arrow that finishes the activity. The path comes from the "PICTURE_PATH"
 * extra, which JunkListActivity sets when a row is tapped on an image page.
 */
package com.solvivan.rocketclean.pro;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends ToolbarActivity
{

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.ol);
        getWindow().setBackgroundDrawable(null);

        Toolbar localToolbar = (Toolbar) findViewById(R.id.eu);
        TextView textView = (TextView) findViewById(R.id.bob);
        // Tints the back-arrow vector with the resolved color, as the list page does, before it
        // becomes the navigation icon.
        VectorDrawableCompat localVectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.f8,null);
        int i = ColorUtils.getColor(this,R.color.r9);
        localVectorDrawableCompat.setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        localToolbar.setNavigationIcon(localVectorDrawableCompat);
        setSupportActionBar(localToolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().show();
        localToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                finish();
            }
        });

        // The extra must be present, because new File(null) throws NullPointerException before
        // anything is shown.
        String cur_path = getIntent().getStringExtra("PICTURE_PATH");
        File file = new File(cur_path);
        long size = AnalyticsInit.getSize(file);
        FileSizeFormatter formatter = new FileSizeFormatter(size);
        textView.setText(formatter.text);

        PhotoView pv = (PhotoView) findViewById(R.id.bch);
        // Passes the path string to ImageLoader, which fills the PhotoView. The size shown above
        // comes from the same path.
        ImageLoader.with(this).load(cur_path).into(pv);
    }
}
