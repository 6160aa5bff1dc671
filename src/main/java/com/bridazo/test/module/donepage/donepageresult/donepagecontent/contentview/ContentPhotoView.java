/*
 * Shows a done-page result card that has no entrance motion: it inflates a fixed layout into this
 * RelativeLayout, keeps references to its images, texts, action button and content container, and
 * lets callers fill them. playEntranceAnimation starts the button flashing at once and tells the
 * optional AnimationEndListener, unless cancel has already set the flag that blocks it.
 */
package com.bridazo.test.module.donepage.donepageresult.donepagecontent.contentview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AnimationEndListener;
import com.solvivan.rocketclean.pro.ContentView;
import com.bridazo.test.view.FlashButton;

public class ContentPhotoView extends RelativeLayout implements ContentView {

    private FlashButton actionButton;
    private AppCompatImageView iconView;
    private AppCompatImageView primaryImage;
    private TextView bodyView;
    private TextView titleView;
    private FrameLayout contentContainer;

    private View decorView;

    /**
     * Set by cancel and never reset; once it is true, playEntranceAnimation does nothing.
     */
    private boolean cancelled;
    private AnimationEndListener contentListener;

    public ContentPhotoView(Context context) {
        super(context);
        initViews(context);
    }

    public ContentPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContentPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from all three constructors; each lookup expects the inflated layout to hold a view
     * with that id.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.lq, this);
        primaryImage = (AppCompatImageView) findViewById(R.id.amr);
        iconView = (AppCompatImageView) findViewById(R.id.ams);
        titleView = (TextView) findViewById(R.id.amt);
        bodyView = (TextView) findViewById(R.id.amu);
        actionButton = (FlashButton) findViewById(R.id.amw);
        contentContainer = (FrameLayout) findViewById(R.id.ag1);
        decorView = findViewById(R.id.amv);
    }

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
        // No animation runs in this card, so the flash starts and the listener is called
        // synchronously within this call; the listener must be set beforehand to be notified.
        if(!cancelled) {
            actionButton.setRepeatCount(10);
            actionButton.startFlash();
            if(contentListener != null) {
                contentListener.onAnimationEnd();
            }
        }
    }

    @Override
    public void addContentView(View view) {
        // -1 is MATCH_PARENT for both width and height, so the added view fills the container.
        contentContainer.addView(view, -1, -1);
    }

    @Override
    public void cancel() {
        // Setting the flag keeps any later playEntranceAnimation from starting the flash again.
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

    public void setContentListener(AnimationEndListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public void setContentTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }
}
