/*
 * Displays one ImageInfo as a zoomable, full-size PhotoView loaded from the image's path, for use
 * as a pager page. newInstance stores the image in the arguments Bundle, which onCreate reads
 * back. The tap listener is set separately by the owner and forwards taps on the photo.
 */
package com.bridazo.test.module.photomanager.similarphotos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solvivan.rocketclean.pro.PhotoViewHelper;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import uk.co.senab.photoview.PhotoView;

public class SimilarPhotosFragment extends Fragment {

    private ImageInfo imageInfo;
    private SimilarPhotosFragment.PhotoTapListener callback;

    /**
     * The image goes into the arguments so it comes back if the system recreates the fragment; the
     * callback is a plain field and is lost on recreation.
     */
    public static SimilarPhotosFragment newInstance(ImageInfo imageInfo) {
        SimilarPhotosFragment fragment = new SimilarPhotosFragment();
        Bundle args = new Bundle();
        args.putParcelable("NAME_SIMILAR_PHOTO_INFO", imageInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(SimilarPhotosFragment.PhotoTapListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageInfo = getArguments() != null ? (ImageInfo) getArguments().getParcelable("NAME_SIMILAR_PHOTO_INFO") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setFitsSystemWindows(true);
        photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // The callback may be unset, for example after recreation, and taps are then
                // ignored.
                if (callback != null) {
                    callback.onPhotoTap();
                }
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
        Glide.with(getContext()).load(imageInfo.path).into(photoView);
        return photoView;
    }

    public interface PhotoTapListener {
        void onPhotoTap();
    }
}
