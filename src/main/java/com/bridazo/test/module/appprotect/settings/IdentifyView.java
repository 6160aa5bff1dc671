/*
 * Provides a lock screen panel that checks the user against the stored pattern or PIN.
 * refreshState picks the mode from AppLockSettings.getProtectMethod: 101 for pattern, 102 for PIN.
 * onFinishInflate finds the child views and attaches PatternFinishHandler, PinKeyboardListener and
 * PinIndicatorListener. Those helpers read and write this class's package-private fields (state,
 * pinIndicator, patternView, fadeAnimation, handler, titleView, subtitleView). They report back
 * through IdentitySuccessListener, calling onSuccess 200 ms after a match, while the cancel view
 * and the back key call onCancel. A layout-change listener places the top and bottom panels side
 * by side in landscape or stacked in portrait.
 */
package com.bridazo.test.module.appprotect.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.module.appprotect.view.LockPatternBlueStyleView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import java.util.concurrent.atomic.AtomicBoolean;

public class IdentifyView extends RelativeLayout {

    /**
     * Orientation seen on the first layout pass.
     */
    private int initOrientation;
    IdentitySuccessListener successListener;
    LockPatternBlueStyleView patternView;
    PINIndicatorView pinIndicator;
    private PINKeyboardView keyboardView;

    TextView titleView;
    TextView subtitleView;
    /**
     * Protect-method code copied by refreshState; stays 0 until refreshState runs.
     * FadeAnimationListener compares it with 102.
     */
    int state;

    private View topPanel;
    private View bottomPanel;
    /**
     * Loaded lazily by whichever failure handler runs first. It is shared by the pattern and PIN
     * paths, so its FadeAnimationListener is attached only once.
     */
    Animation fadeAnimation;

    public AtomicBoolean processing = new AtomicBoolean();


    /**
     * -1 means no layout pass has been seen yet; afterwards it holds the last orientation applied
     * to the panels.
     */
    private int orientation = -1;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, where the 200 ms success
     * tasks run.
     */
    Handler handler = new Handler();

    public IdentifyView(Context context) {
        super(context);
        listenLayoutChanges();
    }

    public IdentifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenLayoutChanges();
    }

    public IdentifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenLayoutChanges();
    }


    private void listenLayoutChanges() {
        // Uses topPanel and bottomPanel, which are set in onFinishInflate.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On the first pass only landscape changes the panels; portrait keeps the
                // percentages the layout was inflated with.
                if (orientation < 0) {
                    initOrientation = getResources().getConfiguration().orientation;
                    orientation = initOrientation;
                    new StringBuilder("IdentityFloatWindow() FirstInit initOrientationCode = ").append(
                            initOrientation);
                    // Landscape puts the panels side by side. Example on a screen 2000 px wide:
                    // the top panel spans 0 to 1000, and the bottom panel starts at 960 (48%) and
                    // is 1000 wide. The top panel is 77.74% high below an 11.13% top margin.
                    if (initOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        PercentRelativeLayout.LayoutParams params =
                                (PercentRelativeLayout.LayoutParams) topPanel
                                        .getLayoutParams();
                        PercentLayoutHelper.PercentLayoutInfo panelLayoutParams = params
                                .getPercentLayoutInfo();
                        panelLayoutParams.widthPercent = 0.5f;
                        panelLayoutParams.heightPercent = 0.7774f;
                        panelLayoutParams.topMarginPercent = 0.1113f;
                        topPanel.setLayoutParams(params);

                        params =
                                (PercentRelativeLayout.LayoutParams) bottomPanel
                                        .getLayoutParams();
                        panelLayoutParams =
                                params.getPercentLayoutInfo();
                        panelLayoutParams.widthPercent = 0.5f;
                        panelLayoutParams.heightPercent = 1.0f;
                        panelLayoutParams.leftMarginPercent = 0.48f;
                        bottomPanel.setLayoutParams(params);
                    }
                } else {
                    // Panels are changed only when the configuration orientation differs from the
                    // last one applied. Layout passes started by the setLayoutParams calls
                    // themselves therefore do nothing.
                    int orientationCode = getResources().getConfiguration().orientation;
                    if (orientation != orientationCode) {
                        orientation = orientationCode;
                        // Orientation values other than landscape and portrait update the stored
                        // value but leave the panels as they are.
                        switch (orientation) {
                            case Configuration.ORIENTATION_LANDSCAPE:
                                PercentRelativeLayout.LayoutParams params =
                                        (PercentRelativeLayout.LayoutParams) topPanel
                                                .getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo panelLayoutParams = params
                                        .getPercentLayoutInfo();
                                panelLayoutParams.widthPercent = 0.5f;
                                panelLayoutParams.heightPercent = 0.7774f;
                                panelLayoutParams.topMarginPercent = 0.1113f;
                                topPanel.setLayoutParams(params);

                                params =
                                        (PercentRelativeLayout.LayoutParams) bottomPanel
                                                .getLayoutParams();
                                panelLayoutParams =
                                        params.getPercentLayoutInfo();
                                panelLayoutParams.widthPercent = 0.5f;
                                panelLayoutParams.heightPercent = 1.0f;
                                panelLayoutParams.leftMarginPercent = 0.48f;
                                bottomPanel.setLayoutParams(params);
                                break;
                            // Portrait stacks the panels at full width: 39% plus 61% fills the
                            // height. Both margins are zeroed to undo the landscape offsets.
                            case Configuration.ORIENTATION_PORTRAIT:
                                params =
                                        (PercentRelativeLayout.LayoutParams) topPanel
                                                .getLayoutParams();
                                panelLayoutParams = params
                                        .getPercentLayoutInfo();
                                panelLayoutParams.widthPercent = 1f;
                                panelLayoutParams.heightPercent = 0.39f;
                                panelLayoutParams.topMarginPercent = 0.0f;
                                topPanel.setLayoutParams(params);

                                params =
                                        (PercentRelativeLayout.LayoutParams) bottomPanel
                                                .getLayoutParams();
                                panelLayoutParams =
                                        params.getPercentLayoutInfo();
                                panelLayoutParams.widthPercent = 1f;
                                panelLayoutParams.heightPercent = 0.61f;
                                panelLayoutParams.leftMarginPercent = 0.0f;
                                bottomPanel.setLayoutParams(params);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.a2x);
        subtitleView = (TextView) findViewById(R.id.a2y);
        patternView = (LockPatternBlueStyleView) findViewById(R.id.ov);
        pinIndicator = (PINIndicatorView) findViewById(R.id.ow);
        keyboardView = (PINKeyboardView) findViewById(R.id.ox);
        findViewById(R.id.a2v)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The cancel view does nothing when no listener is set.
                        if (successListener != null) {
                            successListener.onCancel();
                        }
                    }
                });
        patternView.setGestureFinishListener(new PatternFinishHandler(this));
        keyboardView.setOnKeyboardClickListener(new PinKeyboardListener(this));
        pinIndicator.setOnPINFinishedListener(new PinIndicatorListener(this));
        topPanel = findViewById(R.id.a2w);
        bottomPanel = findViewById(R.id.ou);
    }

    public void setOnIdentitySuccessListener(IdentitySuccessListener listener) {
        // Only one listener is kept. With none, success and cancel are dropped silently.
        successListener = listener;
    }

    public final void refreshState() {
        // Codes other than 101 and 102 still update state but leave visibility and texts
        // unchanged.
        state = AppLockSettings.getProtectMethod();
        switch (state) {
            // pattern lock
            case 101:
                patternView.setVisibility(VISIBLE);
                keyboardView.setVisibility(INVISIBLE);
                pinIndicator.setVisibility(INVISIBLE);

                // Path hiding follows the current setting on every refresh.
                patternView.setPathHide(AppLockSettings.isPatternPathHidden());

                titleView.setText(getResources().getString(R.string.d9));
                subtitleView.setText(
                        getResources().getString(R.string.d8));
                break;
            // PIN code lock
            case 102:
                patternView.setVisibility(INVISIBLE);
                keyboardView.setVisibility(VISIBLE);
                pinIndicator.setVisibility(VISIBLE);
                // Clears digits left from an earlier attempt each time PIN mode is entered.
                pinIndicator.clear();

                titleView.setText(getResources().getString(R.string.da));
                subtitleView.setText(
                        getResources().getString(R.string.d_));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed even without a listener. The action is not checked, so the down
        // and up events of one press each call onCancel.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (successListener != null) {
                successListener.onCancel();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public interface IdentitySuccessListener {

        void onSuccess();

        void onCancel();
    }
}
