/*
 * Shows one image full screen in a zoomable PhotoView and reports taps to an optional listener.
 * newInstance stores the image in the fragment's arguments and onCreate reads it back.
 * onCreateView builds the view in code and loads the image's path into it.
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

public final class BlurryPhotoFragment extends Fragment {
    /**
     * Set by the code that owns the fragment; while it is null, taps on the photo do nothing.
     */
    PhotoTapListener tapListener;
    private ImageInfo imageInfo;

    /**
     * The image goes into the argument bundle rather than a field, so a fragment the system
     * recreates still has its image; create the fragment through this method so onCreateView has
     * an image to load.
     */
    public static BlurryPhotoFragment newInstance(ImageInfo imageInfo) {
        BlurryPhotoFragment blurryPhotoFragment = new BlurryPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("NAME_BLURRY_PHOTO_INFO", imageInfo);
        blurryPhotoFragment.setArguments(bundle);

        return blurryPhotoFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the image stored by newInstance; it stays null when the fragment has no
        // arguments.
        imageInfo = getArguments() != null ? (ImageInfo) getArguments().getParcelable("NAME_BLURRY_PHOTO_INFO") : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setFitsSystemWindows(true);
        photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public final void onPhotoTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onPhotoTap();
                }
            }
        });

        // Loads through the application context rather than the fragment's.
        ImageLoader.withContext(AppContext.getContext()).load(imageInfo.path).into(photoView);

        return photoView;
    }

    public interface PhotoTapListener {
        void onPhotoTap();
    }
}
