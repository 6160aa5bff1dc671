package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;

/**
 * Full-screen guide overlay that dims the screen and moves a transparent oval through three
 * positions: startRect to middleRect for step one, then secondRect for step two, then endRect for
 * step three.
 */
public class DisguisedGuideTwoStepView extends PercentRelativeLayout {

    private int backgroundColor;
    private Paint clearPaint;

    /**
     * Oval drawn each frame. The update listeners overwrite this one instance in place and set all
     * four edges each time.
     */
    RectF currentRect;
    RectF startRect;
    RectF middleRect;
    RectF secondRect;
    RectF endRect;

    View stepOneView;
    AppCompatImageView stepOneIcon;
    TextView stepOneText;

    View stepTwoView;
    AppCompatImageView stepTwoIcon;
    TextView stepTwoText;

    AppCompatImageView stepThreeIcon;

    Animation hintAnimation;

    private ValueAnimator revealAnimator;

    private ValueAnimator hideFirstAnimator;
    ValueAnimator revealSecondAnimator;

    private ValueAnimator hideSecondAnimator;
    ValueAnimator moveToEndAnimator;

    private ValueAnimator dismissAnimator;

    StepViewListener stepViewListener;

    // Current guide step; a tap on the view dismisses it once step 3 is reached.
    int stage;

    public DisguisedGuideTwoStepView(Context context) {
        super(context);
        initialize(context);
    }

    public DisguisedGuideTwoStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DisguisedGuideTwoStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Builds only the paint, rects and resources here. The animators need the view size, so
     * onSizeChanged creates them.
     */
    private void initialize(Context context) {
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(0xFFFFFFFF);
        // CLEAR ignores the color and zeroes every pixel it covers, which turns the oval into a
        // hole.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        currentRect = new RectF();
        startRect = new RectF();
        middleRect = new RectF();
        secondRect = new RectF();
        endRect = new RectF();

        // Both step texts share this one Animation, so each click handler cancels it before
        // starting the next phase.
        hintAnimation = AnimationUtils.loadAnimation(context, R.anim.n);

        backgroundColor = getResources().getColor(R.color.c2);
    }

    public void setStepViewListener(StepViewListener listener) {
        this.stepViewListener = listener;
    }

    private static void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stepOneView = findViewById(R.id.a_n);
        stepOneText = (TextView) findViewById(R.id.a_p);
        stepTwoView = findViewById(R.id.a_q);
        stepTwoText = (TextView) findViewById(R.id.a_s);
        stepOneIcon = (AppCompatImageView) findViewById(R.id.a_t);
        stepTwoIcon = (AppCompatImageView) findViewById(R.id.a_u);
        stepThreeIcon = (AppCompatImageView) findViewById(R.id.a_v);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each fraction is read with base 1 and scaled by width or height, so positions follow the
        // view size. For w = 1080 and a fraction of 0.8, middleTiltWidthPixel is 864 and
        // middleRect spans x 108 to 972.
        int firstTiltChangePointPixel = (int) (h * getResources().getFraction(R.fraction.ak, 1, 1));
        int middleTiltWidthPixel = (int) (w * getResources().getFraction(R.fraction.aj, 1, 1));
        int middleTiltHeightPixel = (int) (h * getResources().getFraction(R.fraction.ai, 1, 1));
        int secondTiltCenterXPixel = (int) (w * getResources().getFraction(R.fraction.ar, 1, 1));
        int secondTiltCenterYPixel = (int) (h * getResources().getFraction(R.fraction.as, 1, 1));
        int secondTiltWidthPixel = (int) (w * getResources().getFraction(R.fraction.aq, 1, 1));
        int secondTiltHeightPixel = (int) (h * getResources().getFraction(R.fraction.ap, 1, 1));
        int endCenterXPixel = (int) (w * getResources().getFraction(R.fraction.an, 1, 1));
        int endCenterYPixel = (int) (h * getResources().getFraction(R.fraction.ao, 1, 1));
        int endWidthPixel = (int) (w * getResources().getFraction(R.fraction.am, 1, 1));
        int endHeightPixel = (int) (h * getResources().getFraction(R.fraction.al, 1, 1));
        // Zero-size rect at the horizontal center, so the oval grows out of a single point during
        // the reveal.
        startRect.set(w / 2, firstTiltChangePointPixel, w / 2, firstTiltChangePointPixel);
        middleRect.set((w - middleTiltWidthPixel) / 2f, firstTiltChangePointPixel - (middleTiltHeightPixel / 2f), (middleTiltWidthPixel + w) / 2f, firstTiltChangePointPixel + (middleTiltHeightPixel / 2f));
        secondRect.set(secondTiltCenterXPixel - (secondTiltWidthPixel / 2f), secondTiltCenterYPixel - (secondTiltHeightPixel / 2f), secondTiltCenterXPixel + (secondTiltWidthPixel / 2f), secondTiltCenterYPixel + (secondTiltHeightPixel / 2f));
        endRect.set(endCenterXPixel - (endWidthPixel / 2f), endCenterYPixel - (endHeightPixel / 2f), endCenterXPixel + (endWidthPixel / 2f), endCenterYPixel + (endHeightPixel / 2f));

        // Both step panels start hidden; the reveal animator fades step one in.
        stepOneView.setVisibility(INVISIBLE);
        stepTwoView.setVisibility(INVISIBLE);

        cancelAnimator(revealAnimator);
        cancelAnimator(hideFirstAnimator);
        cancelAnimator(revealSecondAnimator);
        cancelAnimator(hideSecondAnimator);
        cancelAnimator(moveToEndAnimator);
        cancelAnimator(dismissAnimator);

        // The update listeners read getAnimatedFraction, so only duration and delay affect the
        // drawing. The 0 to 500 value range is never used.
        revealAnimator = ValueAnimator.ofFloat(0f, 500f);
        revealAnimator.addUpdateListener(new DisguisedGuideTwoStepView$9(this));
        revealAnimator.addListener(new DisguisedGuideTwoStepView$10(this));
        revealAnimator.setStartDelay(500L);
        revealAnimator.setDuration(500);
        // Starts here because the rects exist only once the size is known. Each size change
        // rebuilds every animator and restarts the sequence.
        revealAnimator.start();

        hideFirstAnimator = ValueAnimator.ofFloat(0f, 500f);
        hideFirstAnimator.addUpdateListener(new DisguisedGuideTwoStepView$11(this));
        hideFirstAnimator.addListener(new DisguisedGuideTwoStepView$12(this));
        hideFirstAnimator.setDuration(500);

        // Not started here. hideFirstAnimator's end listener starts it, and hideSecondAnimator
        // chains to moveToEndAnimator the same way.
        revealSecondAnimator = ValueAnimator.ofFloat(0f, 500f);
        revealSecondAnimator.addUpdateListener(new DisguisedGuideTwoStepView$13(this));
        revealSecondAnimator.addListener(new DisguisedGuideTwoStepView$14(this));
        revealSecondAnimator.setDuration(500);

        hideSecondAnimator = ValueAnimator.ofFloat(1f, 500f);
        hideSecondAnimator.addUpdateListener(new DisguisedGuideTwoStepView$2(this));
        hideSecondAnimator.addListener(new DisguisedGuideTwoStepView$3(this));
        hideSecondAnimator.setDuration(500);

        moveToEndAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveToEndAnimator.addUpdateListener(new DisguisedGuideTwoStepView$4(this));
        moveToEndAnimator.addListener(new DisguisedGuideTwoStepView$5(this));
        moveToEndAnimator.setDuration(500);

        // Has no update listener. It only spaces onDismissing and the final hide 200 ms apart.
        dismissAnimator = ValueAnimator.ofFloat(0f, 200f);
        dismissAnimator.addListener(new DisguisedGuideTwoStepView$6(this));
        dismissAnimator.setDuration(200);

        stepOneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintAnimation.cancel();
                stepOneText.clearAnimation();
                hideFirstAnimator.start();
            }
        });

        stepTwoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintAnimation.cancel();
                stepTwoText.clearAnimation();
                hideSecondAnimator.start();
            }
        });

        // Taps on the overlay do nothing until the move-to-end phase has begun and set stage to 3.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stage == 3) {
                    dismissAnimator.start();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The offscreen layer limits the CLEAR oval to this view's own dim fill. Restoring it
        // composites the holed layer back onto the screen.
        int saveLayerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawColor(backgroundColor);

        // Cut a transparent oval out of the dimmed background.
        canvas.drawOval(currentRect, clearPaint);

        canvas.restoreToCount(saveLayerId);
    }

    /**
     * Callbacks for the last phase. Every call site checks for a null listener, so leaving it
     * unset is allowed.
     */
    public interface StepViewListener {
        void onThirdStepStarted();
        void onThirdStepFinished();
        void onDismissing();
        void onDismissed();
    }
}
