/*
 * Builds a done-page result card from a fixed layout inflated into this RelativeLayout, holding
 * its header, badge, footer, images, texts, flashing action button and a container for caller
 * views. After the caller sets the texts and click listener, playEntranceAnimation waits 280 ms
 * and then, over 200 ms, slides and fades in the header, grows and fades in the badge and fades in
 * the footer. At the end the button starts flashing and the optional AnimationEndListener is
 * notified. A cancelled flag, set by cancel, is checked before the reveal starts and again when it
 * ends.
 */
package com.bridazo.test.module.donepage.donepageresult.donepagecontent.contentview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AnimationEndListener;
import com.solvivan.rocketclean.pro.ContentView;
import com.solvivan.rocketclean.pro.EaseInterpolator;
import com.bridazo.test.view.FlashButton;

public class ContentStampView extends RelativeLayout implements ContentView {

    private FlashButton actionButton;
    private AppCompatImageView iconView;
    private AppCompatImageView primaryImage;
    private TextView bodyView;
    private TextView titleView;
    private FrameLayout contentContainer;

    private View decorView;
    private View headerView;
    private View footerView;
    private View badgeView;

    /**
     * Set by cancel and never cleared; after it is set, neither a new reveal nor its end work will
     * run.
     */
    private boolean cancelled;
    /**
     * May stay null, in which case the end of the reveal notifies nobody.
     */
    private AnimationEndListener contentListener;

    public ContentStampView(Context context) {
        super(context);
        initViews(context);
    }

    public ContentStampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContentStampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shared by all three constructors so the fields are filled before any method uses them; a
     * missing id leaves its field null and the first call on that field throws.
     */
    private void initViews(Context context) {

        inflate(context, R.layout.lr, this);
        headerView = findViewById(R.id.amy);
        badgeView = findViewById(R.id.an3);
        footerView = findViewById(R.id.amx);
        primaryImage = (AppCompatImageView) findViewById(R.id.dy);
        iconView = (AppCompatImageView) findViewById(com.facebook.ads.R.id.icon_view);
        titleView = (TextView) findViewById(R.id.amz);
        bodyView = (TextView) findViewById(R.id.an0);
        actionButton = (FlashButton) findViewById(R.id.an1);
        contentContainer = (FrameLayout) findViewById(R.id.ag1);
        decorView = findViewById(R.id.an2);

        // From API 21 the button uses the medium sans-serif weight; below that it uses the plain
        // sans-serif face.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionButton.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * The card is its own content view, and the caller adds it to its layout.
     */
    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public AppCompatImageView getIconView() {
        return iconView;
    }

    @Override
    public AppCompatImageView getPrimaryView() {
        return primaryImage;
    }

    @Override
    public void playEntranceAnimation() {

        // A cancel that arrives after this check does not stop the animators already started; it
        // only makes the end callback skip its work.
        if(!cancelled) {
            // Moves the header from 90 px below its place up to 0 while fading it from transparent
            // to opaque.
            ObjectAnimator headerOneAnimator = ObjectAnimator.ofFloat(headerView, "translationY",
                    90.0f, 0.0f);
            ObjectAnimator headerTwoAnimator = ObjectAnimator.ofFloat(headerView, "alpha", 0.0f,
                    1.0f);

            // set the scale and alpha for the badge
            ObjectAnimator iconThreeAnimator = ObjectAnimator.ofFloat(badgeView, "scaleX", 0.3f,
                    1.0f);
            // The badge grows from 30 percent to full size on both axes.
            ObjectAnimator iconFourAnimator = ObjectAnimator.ofFloat(badgeView, "scaleY", 0.3f,
                    1.0f);
            ObjectAnimator iconFiveAnimator = ObjectAnimator.ofFloat(badgeView, "alpha", 0.0f,
                    1.0f);

            ObjectAnimator footerAnimator = ObjectAnimator.ofFloat(footerView, "alpha",
                    0.0f, 1.0f);

            // The shared 200 ms duration overrides each child's own duration; added to the 280 ms
            // start delay, the reveal ends roughly 480 ms after start is called.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new EaseInterpolator());
            animatorSet.setDuration(200);
            animatorSet.playTogether(
                    headerOneAnimator,
                    headerTwoAnimator,
                    iconThreeAnimator,
                    iconFourAnimator,
                    iconFiveAnimator,
                    footerAnimator
            );

            animatorSet.setStartDelay(280);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Re-checks the flag because cancel can happen during the delay or the
                    // animation.
                    if(!cancelled) {
                        // Leaves every animated view exactly at its final translation, scale and
                        // alpha before the flash begins.
                        headerView.setTranslationY(0);
                        headerView.setAlpha(1.0f);
                        badgeView.setScaleX(1.0f);
                        badgeView.setScaleY(1.0f);
                        badgeView.setAlpha(1.0f);
                        footerView.setAlpha(1.0f);
                        // A repeat count of 10 is passed to the button before the flash starts.
                        actionButton.setRepeatCount(10);
                        actionButton.startFlash();
                        if(contentListener != null) {
                            contentListener.onAnimationEnd();
                        }
                    }
                }
            });

            animatorSet.start();
        }
    }

    @Override
    public void addContentView(View view) {
        // Passing -1 as width and height means MATCH_PARENT, so the caller's view fills the
        // container.
        contentContainer.addView(view, -1, -1);
    }

    @Override
    public void cancel() {
        // The scheduled reveal is not stopped here; only the flashing is, and the flag makes the
        // reveal's end callback a no-op.
        cancelled = true;
        actionButton.stopFlash();
    }

    @Override
    public void setActiveClickListener(OnClickListener onClickListener) {
        actionButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setContentAction(CharSequence charSequence) {
        actionButton.setText(charSequence);
    }

    @Override
    public void setContentBody(CharSequence charSequence) {
        bodyView.setText(charSequence);
    }

    /**
     * Read only in the end callback, so the listener takes effect if set any time before the
     * reveal finishes.
     */
    public void setContentListener(AnimationEndListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public void setContentTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }
}
