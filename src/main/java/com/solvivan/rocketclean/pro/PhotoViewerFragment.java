/*
 * A fragment that shows one image full screen in a zoomable PhotoView. The image arrives as a
 * Parcelable argument set by newInstance. Photo taps are forwarded to tapListener, a
 * package-visible field the host assigns.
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

public final class PhotoViewerFragment extends Fragment {
    private ImageInfo imageInfo;
    PhotoViewerFragment.OnTapListener tapListener;

    public static PhotoViewerFragment newInstance(ImageInfo imageInfo) {
        PhotoViewerFragment safeBoxGalleryFragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putParcelable("NAME_SCREENSHOT_INFO", imageInfo);
        safeBoxGalleryFragment.setArguments(args);
        return safeBoxGalleryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageInfo stays null. onCreateView dereferences it, so the fragment
        // must be built through newInstance with a non-null image.
        this.imageInfo = getArguments() != null ? (ImageInfo) getArguments().getParcelable("NAME_SCREENSHOT_INFO") : null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setFitsSystemWindows(true);
        // -1 is MATCH_PARENT in both directions.
        photoView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
            }
        });

        // Loads through the application context rather than the fragment's.
        ImageLoader.withContext(AppContext.get()).load(this.imageInfo.path).into(photoView);
        return photoView;
    }

    public interface OnTapListener {
        void onTap();
    }
}
