/*
 * Shows one photo as a full-page zoomable view. newInstance stores the photo in the arguments
 * bundle, onCreate reads it back, and onCreateView builds a PhotoView that fills its parent, loads
 * the photo's path and forwards taps to callback. The callback is set directly on the instance by
 * the owning pager adapter rather than passed through the bundle. A fragment restored by the
 * system therefore comes back without it until the owner assigns it again.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public final class PhotoPageFragment extends Fragment {
    private ImageInfo photo;
    /**
     * Null until the owner assigns it; taps that arrive while it is null do nothing.
     */
    PhotoTapListener callback;

    public interface PhotoTapListener {
        void onTap();
    }

    public static PhotoPageFragment newInstance(ImageInfo photo) {
        PhotoPageFragment fragment = new PhotoPageFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("NAME_SIMILAR_PHOTO_INFO", photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photo = getArguments() != null ? (ImageInfo) getArguments().getParcelable("NAME_SIMILAR_PHOTO_INFO") : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView origin = new PhotoView(getContext());
        origin.setFitsSystemWindows(true);
        origin.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        origin.setScaleType(ImageView.ScaleType.FIT_CENTER);
        origin.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (callback != null) {
                    callback.onTap();
                }
            }
        });

        ImageLoader.with(getContext()).load(photo.path).into(origin);

        return origin;
    }
}
