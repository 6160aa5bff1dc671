/*
 * Displays one photo full-screen in a zoomable PhotoView. newInstance stores the ImageInfo in the
 * fragment arguments, onCreate reads it back, onCreateView loads its path with Glide, and a tap on
 * the photo is forwarded to the optional PhotoTapListener.
 */
package com.bridazo.test.module.photomanager.blurryphotos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solvivan.rocketclean.pro.PhotoAttacher;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import uk.co.senab.photoview.PhotoView;

public class BlurryPhotosFragment extends Fragment {

    private static final String NAME_BLURRY_PHOTO_INFO = "NAME_BLURRY_PHOTO_INFO";

    /**
     * Passing the photo through the arguments rather than a field lets it survive when the
     * framework recreates the fragment.
     */
    public static BlurryPhotosFragment newInstance(ImageInfo photoInfo) {
        BlurryPhotosFragment fragment = new BlurryPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(NAME_BLURRY_PHOTO_INFO, photoInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ImageInfo photoInfo;
    /**
     * Not kept in the arguments, so a recreated fragment has no listener until its host sets one
     * again.
     */
    private PhotoTapListener tapListener;

    public void setTapListener(PhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when the fragment was created without arguments.
        photoInfo = getArguments() != null ? (ImageInfo) getArguments().getParcelable(NAME_BLURRY_PHOTO_INFO) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView view = new PhotoView(getContext());
        view.setFitsSystemWindows(true);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Taps outside the photo are ignored, and a tap on it does nothing when no listener is
        // set.
        view.setOnPhotoTapListener(new PhotoAttacher.TapListener() {
            @Override
            public void onOutsidePhotoTap() {

            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onPhotoTap();
                }
            }
        });

        Glide.with(HSApplication.mn())
                .load(photoInfo.path)
                .into(view);
        return view;
    }

    public interface PhotoTapListener {
        void onPhotoTap();
    }
}
