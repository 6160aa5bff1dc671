package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie animation view loaded from a raw resource or an assets path, with an end callback.
 */
public class LottieView extends LottieAnimationView {

    public LottieView(Context context) {
        super(context);
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLottieRawRes(int rawRes) {
        setAnimation(rawRes);
    }

    public void setLottiePath(String assetPath) {
        setAnimation(assetPath);
    }

    /**
     * The animation JSON and the assets folder holding the images it names.
     */
    public void setAnimationAssets(String jsonPath, String imagesFolder) {
        setImageAssetsFolder(imagesFolder);
        setAnimation(jsonPath);
    }

    public void play() {
        playAnimation();
    }

    public void setListener(final AnimationListener listener) {
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
