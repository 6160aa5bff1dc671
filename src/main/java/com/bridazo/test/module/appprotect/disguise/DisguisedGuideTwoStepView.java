/*
 * Draws a dimmed full-screen overlay with a transparent oval cut out of it, and moves that oval
 * through a scripted guide using chained ValueAnimators. onSizeChanged turns resource fractions of
 * the view size into four target ovals, resets both step panels, rebuilds the six animators and
 * starts the first reveal. Each later phase starts either from a tap handler or from the end
 * callback of the phase before it. The listener classes hold the view and write its
 * package-private rects, child views and stage directly, so currentRect is the state they share
 * with onDraw. The children looked up in onFinishInflate must exist before the first size change,
 * because onSizeChanged uses them.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

public class DisguisedGuideTwoStepView extends PercentRelativeLayout {

    /**
     * Dim fill painted over the whole offscreen layer on every frame before the oval is erased
     * from it.
     */
    private int backgroundColor;
    /**
     * With the CLEAR transfer mode, drawing with this paint erases the destination pixels, so its
     * white colour has no visible effect and only the oval's shape matters.
     */
    private Paint clearPaint;

    /**
     * The oval drawn on each frame; update listeners interpolate it between two of the fixed rects
     * below, and onDraw reads it.
     */
    RectF currentRect;
    /**
     * Fixed targets recomputed on every size change; startRect is a zero-size point, so the first
     * reveal grows the oval out of a point.
     */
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

    /**
     * A single Animation instance shared by both step texts; each tap handler cancels it before
     * hiding its panel.
     */
    Animation hintAnimation;

    /**
     * Each animator is null until the first size change, which cancelAnimator tolerates.
     */
    private ValueAnimator revealAnimator;

    private ValueAnimator hideFirstAnimator;
    ValueAnimator revealSecondAnimator;

    private ValueAnimator hideSecondAnimator;
    ValueAnimator moveToEndAnimator;

    private ValueAnimator dismissAnimator;

    StepViewListener stepViewListener;

    // Current guide step; a tap on the view dismisses it once step 3 is reached.
    int stage;

    /**
     * Every constructor runs initialize, but child views are only resolved later in
     * onFinishInflate.
     */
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

    private void initialize(Context context) {
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        currentRect = new RectF();
        startRect = new RectF();
        middleRect = new RectF();
        secondRect = new RectF();
        endRect = new RectF();

        // Loaded once here and reused for both step texts.
        hintAnimation = AnimationUtils.loadAnimation(context, R.anim.n);

        backgroundColor = getResources().getColor(R.color.c2);
    }

    public void setStepViewListener(StepViewListener listener) {
        this.stepViewListener = listener;
    }

    /**
     * Listeners are removed before cancel because cancel also delivers onAnimationEnd, and the end
     * callbacks here make views visible or GONE and start the next phase.
     */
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
        // These lookups return null if the inflated layout lacks an id, and onSizeChanged would
        // then fail when it touches that child.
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
        // Each value is a resource fraction read with base 1, scaled by the width or height; for
        // example, a fraction of 0.4 with h = 1000 gives 400 pixels, and the cast truncates toward
        // zero.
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
        // The point sits at horizontal centre w / 2 using integer division, so w = 1081 gives x =
        // 540.
        startRect.set(w / 2, firstTiltChangePointPixel, w / 2, firstTiltChangePointPixel);
        // Centred horizontally and vertically on the first tilt point; with w = 1000 and a middle
        // width of 600, left is 200 and right is 800.
        middleRect.set((w - middleTiltWidthPixel) / 2f, firstTiltChangePointPixel - (middleTiltHeightPixel / 2f), (middleTiltWidthPixel + w) / 2f, firstTiltChangePointPixel + (middleTiltHeightPixel / 2f));
        // The second and end ovals are both built around their own centre, extending half the
        // width and height on each side.
        secondRect.set(secondTiltCenterXPixel - (secondTiltWidthPixel / 2f), secondTiltCenterYPixel - (secondTiltHeightPixel / 2f), secondTiltCenterXPixel + (secondTiltWidthPixel / 2f), secondTiltCenterYPixel + (secondTiltHeightPixel / 2f));
        endRect.set(endCenterXPixel - (endWidthPixel / 2f), endCenterYPixel - (endHeightPixel / 2f), endCenterXPixel + (endWidthPixel / 2f), endCenterYPixel + (endHeightPixel / 2f));

        // Every size change restarts the guide from the beginning, so both panels are hidden until
        // their reveal callbacks show them.
        stepOneView.setVisibility(INVISIBLE);
        stepTwoView.setVisibility(INVISIBLE);

        // Stops any animators from an earlier size change with their callbacks stripped, so an old
        // chain cannot keep running against the new rects.
        cancelAnimator(revealAnimator);
        cancelAnimator(hideFirstAnimator);
        cancelAnimator(revealSecondAnimator);
        cancelAnimator(hideSecondAnimator);
        cancelAnimator(moveToEndAnimator);
        cancelAnimator(dismissAnimator);

        // The 0 to 500 range is never read, because the update listeners use only the animated
        // fraction; the duration alone sets the pace.
        revealAnimator = ValueAnimator.ofFloat(0f, 500f);
        revealAnimator.addUpdateListener(new RevealUpdateListener(this));
        revealAnimator.addListener(new RevealListener(this));
        // The oval starts growing 500 ms after the size change and finishes 500 ms later.
        revealAnimator.setStartDelay(500L);
        revealAnimator.setDuration(500);
        revealAnimator.start();

        // Not started here; the step one text's click handler starts it.
        hideFirstAnimator = ValueAnimator.ofFloat(0f, 500f);
        hideFirstAnimator.addUpdateListener(new HideFirstUpdateListener(this));
        hideFirstAnimator.addListener(new HideFirstListener(this));
        hideFirstAnimator.setDuration(500);

        // Started only by HideFirstListener once step one has faded out.
        revealSecondAnimator = ValueAnimator.ofFloat(0f, 500f);
        revealSecondAnimator.addUpdateListener(new RevealSecondUpdateListener(this));
        revealSecondAnimator.addListener(new RevealSecondListener(this));
        revealSecondAnimator.setDuration(500);

        // The start value of 1 does not matter, since only the 0 to 1 fraction is used.
        hideSecondAnimator = ValueAnimator.ofFloat(1f, 500f);
        hideSecondAnimator.addUpdateListener(new HideSecondUpdateListener(this));
        hideSecondAnimator.addListener(new HideSecondListener(this));
        hideSecondAnimator.setDuration(500);

        // Started only by HideSecondListener after step two has faded out.
        moveToEndAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveToEndAnimator.addUpdateListener(new MoveToEndUpdateListener(this));
        moveToEndAnimator.addListener(new MoveToEndListener(this));
        moveToEndAnimator.setDuration(500);

        // There is no update listener, so this animator only times the 200 ms between onDismissing
        // and onDismissed.
        dismissAnimator = ValueAnimator.ofFloat(0f, 200f);
        dismissAnimator.addListener(new DismissListener(this));
        dismissAnimator.setDuration(200);

        stepOneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the hint on this text before the fade, and the fade chains on to the
                // second reveal.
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

        // Taps on the overlay itself do nothing until stage reaches 3, which happens as soon as
        // the move to the end oval starts, so a tap during that move already dismisses.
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

        // Drawing goes into an offscreen layer so the CLEAR paint erases only the overlay's own
        // pixels; restoring the layer then composites the result over the window.
        int saveLayerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawColor(backgroundColor);

        // Cut a transparent oval out of the dimmed background.
        canvas.drawOval(currentRect, clearPaint);

        canvas.restoreToCount(saveLayerId);
    }

    /**
     * Every call site checks for null, so registering a listener is optional.
     */
    public interface StepViewListener {
        void onThirdStepStarted();
        void onThirdStepFinished();
        void onDismissing();
        void onDismissed();
    }

    /**
     * Grows the oval from startRect to middleRect by linear interpolation of each edge; at
     * fraction 0.5, a start left of 500 and a middle left of 200 give 350.
     */
    static final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DisguisedGuideTwoStepView view;

        RevealUpdateListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        public final void onAnimationUpdate(ValueAnimator animator) {
            float fraction = animator.getAnimatedFraction();
            view.stepOneView.setAlpha(fraction);
            // Icon alpha runs from 0.35 to 1; at fraction 0.5 it is 0.35 + 0.325 = 0.675.
            view.stepOneIcon.setAlpha(0.35F + fraction * 0.65F);
            view.currentRect.set(view.startRect.left + (view.middleRect.left - view.startRect.left) * fraction,
                    view.startRect.top + (view.middleRect.top - view.startRect.top) * fraction,
                    view.startRect.right + (view.middleRect.right - view.startRect.right) * fraction,
                    view.startRect.bottom + (view.middleRect.bottom - view.startRect.bottom) * fraction);
            view.invalidate();
        }
    }

    static final class RevealListener extends AnimatorListenerAdapter {
        final DisguisedGuideTwoStepView view;

        RevealListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        public final void onAnimationStart(Animator animator) {
            view.stage = 1;
            view.stepOneView.setAlpha(0.0F);
            view.stepOneView.setVisibility(VISIBLE);
            // Snaps the oval to the start point so the first update interpolates from there rather
            // than from whatever the rect held before.
            view.currentRect.set(view.startRect);
        }

        public final void onAnimationEnd(Animator animator) {
            view.stepOneView.setAlpha(1.0F);
            view.stepOneIcon.setAlpha(1.0F);
            // The hint animation starts only after the panel is fully shown.
            view.stepOneText.startAnimation(view.hintAnimation);
        }
    }

    /**
     * Only the panel fades, and the rect is left alone, so the oval stays on middleRect until the
     * second reveal moves it.
     */
    static final class HideFirstUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DisguisedGuideTwoStepView view;

        HideFirstUpdateListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        public final void onAnimationUpdate(ValueAnimator animator) {
            float fraction = animator.getAnimatedFraction();
            view.stepOneView.setAlpha(1.0F - fraction);
            view.invalidate();
        }
    }

    static final class HideFirstListener extends AnimatorListenerAdapter {
        final DisguisedGuideTwoStepView view;

        HideFirstListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        /**
         * Removes step one from layout (GONE) and only then starts the second reveal, chaining
         * the phases.
         */
        public final void onAnimationEnd(Animator animator) {
            view.stepOneView.setAlpha(0.0F);
            view.stepOneView.setVisibility(GONE);
            view.revealSecondAnimator.start();
        }
    }

    static final class RevealSecondUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DisguisedGuideTwoStepView view;

        RevealSecondUpdateListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        /**
         * Moves the oval from middleRect to secondRect by the same per-edge interpolation as the
         * first reveal.
         */
        public final void onAnimationUpdate(ValueAnimator animator) {
            float fraction = animator.getAnimatedFraction();
            view.stepTwoView.setAlpha(fraction);
            view.stepTwoIcon.setAlpha(0.35F + fraction * 0.65F);
            view.currentRect.set(view.middleRect.left + (view.secondRect.left - view.middleRect.left) * fraction,
                    view.middleRect.top + (view.secondRect.top - view.middleRect.top) * fraction,
                    view.middleRect.right + (view.secondRect.right - view.middleRect.right) * fraction,
                    view.middleRect.bottom + (view.secondRect.bottom - view.middleRect.bottom) * fraction);
            view.invalidate();
        }
    }

    static final class RevealSecondListener extends AnimatorListenerAdapter {
        final DisguisedGuideTwoStepView view;

        RevealSecondListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        /**
         * The rect is not reset here; after the first reveal ends at fraction 1 it already equals
         * middleRect.
         */
        public final void onAnimationStart(Animator animator) {
            view.stage = 2;
            view.stepTwoView.setAlpha(0.0F);
            view.stepTwoView.setVisibility(VISIBLE);
        }

        public final void onAnimationEnd(Animator animator) {
            view.stepTwoView.setAlpha(1.0F);
            view.stepTwoIcon.setAlpha(1.0F);
            view.stepTwoText.startAnimation(view.hintAnimation);
        }
    }

    static final class HideSecondUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DisguisedGuideTwoStepView view;

        HideSecondUpdateListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        public final void onAnimationUpdate(ValueAnimator animator) {
            float fraction = animator.getAnimatedFraction();
            // The oval stays on secondRect while step two fades out.
            view.stepTwoView.setAlpha(1.0F - fraction);
            view.invalidate();
        }
    }

    static final class HideSecondListener extends AnimatorListenerAdapter {
        final DisguisedGuideTwoStepView view;

        HideSecondListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        /**
         * Mirrors HideFirstListener: the panel leaves the layout and the final move starts.
         */
        public final void onAnimationEnd(Animator animator) {
            view.stepTwoView.setAlpha(0.0F);
            view.stepTwoView.setVisibility(GONE);
            view.moveToEndAnimator.start();
        }
    }

    static final class MoveToEndUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DisguisedGuideTwoStepView view;

        MoveToEndUpdateListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        /**
         * There is no panel for step three; only its icon brightens from 0.35 to 1 while the oval
         * slides from secondRect to endRect.
         */
        public final void onAnimationUpdate(ValueAnimator animator) {
            float fraction = animator.getAnimatedFraction();
            view.stepThreeIcon.setAlpha(0.35F + fraction * 0.65F);
            view.currentRect.set(view.secondRect.left + (view.endRect.left - view.secondRect.left) * fraction,
                    view.secondRect.top + (view.endRect.top - view.secondRect.top) * fraction,
                    view.secondRect.right + (view.endRect.right - view.secondRect.right) * fraction,
                    view.secondRect.bottom + (view.endRect.bottom - view.secondRect.bottom) * fraction);
            view.invalidate();
        }
    }

    static final class MoveToEndListener extends AnimatorListenerAdapter {
        final DisguisedGuideTwoStepView view;

        MoveToEndListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        public final void onAnimationStart(Animator animator) {
            // Setting the stage at the start of the move enables tap-to-dismiss for the rest of
            // the guide.
            view.stage = 3;
            if (view.stepViewListener != null) {
                view.stepViewListener.onThirdStepStarted();
            }
        }

        public final void onAnimationEnd(Animator animator) {
            view.stepThreeIcon.setAlpha(1.0F);
            if (view.stepViewListener != null) {
                view.stepViewListener.onThirdStepFinished();
            }
        }
    }

    static final class DismissListener extends AnimatorListenerAdapter {
        final DisguisedGuideTwoStepView view;

        DismissListener(DisguisedGuideTwoStepView view) {
            this.view = view;
        }

        public final void onAnimationStart(Animator animator) {
            if (view.stepViewListener != null) {
                view.stepViewListener.onDismissing();
            }
        }

        public final void onAnimationEnd(Animator animator) {
            // The whole overlay leaves the layout; nothing here resets the stage or the rects.
            view.setVisibility(GONE);
            if (view.stepViewListener != null) {
                view.stepViewListener.onDismissed();
            }
        }
    }
}
