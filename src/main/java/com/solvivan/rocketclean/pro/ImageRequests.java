package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * One image load, built up and then put into an ImageView with Glide. The source is a file path
 * or, for anything that is not a path, an installed app's package name, whose icon is shown.
 */
public final class ImageRequests {
    private final Context context;
    private RequestBuilder<Drawable> request;

    ImageRequests(Context context) {
        this.context = context;
    }

    public ImageRequests load(String source) {
        if (source != null && source.startsWith("/")) {
            request = Glide.with(context).load(new File(source));
        } else {
            request = Glide.with(context).load(appIcon(source));
        }
        return this;
    }

    private Drawable appIcon(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    public ImageRequests placeholder(Drawable drawable) {
        request = request.apply(new RequestOptions().placeholder(drawable));
        return this;
    }

    @SuppressWarnings("unchecked")
    public ImageRequests transform(ImageTransformation... transformations) {
        request = request.apply(new RequestOptions().transforms((Transformation<Bitmap>[]) transformations));
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
