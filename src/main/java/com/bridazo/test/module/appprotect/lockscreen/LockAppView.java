/*
 * Lock screen layout shown over a locked app: it binds its child views after inflation, adapts the
 * pager and bottom panels to the screen orientation, and builds an overflow menu whose items
 * depend on the current lock and password settings. Input listeners elsewhere in the package read
 * and write its shared fields (handler, fadeAnimation, intrudeCount, snapSurface, lockedPackage)
 * and call onUnlockSucceeded and setUnlockFlurry to report results. Outcomes leave through the
 * single UnlockListener. init runs in every constructor, but its layout listener uses pagerPanel
 * and bottomPanel, so those views must already be bound by onFinishInflate before the first layout
 * pass.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.DeviceSupport;
import com.solvivan.rocketclean.pro.LockRecommendWhitelist;
import com.solvivan.rocketclean.pro.PasswordHintActivity;
import com.solvivan.rocketclean.pro.PendingActionManager;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RelockSettingsActivity;
import com.bridazo.test.module.appprotect.settings.PasswordSetActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;
import com.bridazo.test.view.RobotoMediumTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockAppView extends RelativeLayout {
    public AppCompatImageView menuButton;
    public MenuPopup popupHolder;
    public AppCompatImageView lockIcon;
    public SnapSurfaceView snapSurface;
    /**
     * Holds the action taken from PendingActionManager while its presentation is shown in the
     * pager; actions of any other type are released at once and this field is set back to null.
     */
    public PendingActionManager.PendingAction pendingAction;
    public ViewGroup contentLayout;
    ViewGroup secondaryContent;
    public View okButton;
    public PINIndicatorView pinIndicator;
    public LockPatternView patternView;
    public PINKeyboardView pinKeyboard;

    public RobotoMediumTextView titleText;

    /**
     * Package this screen guards: it is passed to the unlock callback and the photo surface, and
     * it is removed from the locked set by the "do not lock" menu item.
     */
    public String lockedPackage;
    public String lockedLabel;
    public int foregroundFlag;
    public int displayFlags;
    public boolean overlayShown;
    /**
     * Cached from AppLockSettings in init and read again each time the menu opens, so the menu
     * follows setting changes made after the view was built.
     */
    private int lockType;

    /**
     * Count of wrong attempts, raised by the pattern and PIN listeners. The photo surface appears
     * only when the count equals the limit exactly, so later wrong attempts do not trigger it
     * again.
     */
    public int intrudeCount;

    /**
     * Created lazily on the first wrong input and then reused; its listener clears the PIN digits
     * when it ends.
     */
    Animation fadeAnimation;

    /**
     * Bound to the Looper of the thread that builds the view; the input listeners post their 200
     * ms delayed unlock on it.
     */
    Handler handler = new Handler();
    public AtomicBoolean initialized;
    private View popupAnchor;
    public PresentationPanelArea pagerPanel;
    private View bottomPanel;
    /**
     * When true, the next switch to portrait applies the pending action after the portrait
     * percentages are set, and then the flag is cleared.
     */
    private boolean pendingPanelReset;

    private View secondaryView;

    private int initOrientation;
    /**
     * A value of -1 means no layout has happened yet; after that it holds the last orientation
     * that was handled.
     */
    private int orientationCode = -1;

    public boolean unlocked;
    public UnlockListener unlockListener;

    /**
     * runDeferred receives work the menu wants run later, such as opening relock settings or
     * dropping the package from the lock list, instead of running it at once.
     */
    public interface UnlockListener {
        void onPackageRelocked(String pkg);
        void onPackageUnlocked(String pkg);
        void onPageDismissed();
        void runDeferred(Runnable action);
    }

    public LockAppView(Context context) {
        super(context);
        init();
    }

    public LockAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the atomic flag, caches the lock type and registers the orientation-aware layout
     * listener. No child view exists yet at this point.
     */
    private void init() {
        initialized = new AtomicBoolean();
        lockType = AppLockSettings.getLockType();

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // First layout pass: the current orientation is recorded. Only landscape needs new
                // values here, because portrait keeps the percentages from the inflated layout.
                if (orientationCode < 0) {
                    initOrientation = getResources().getConfiguration().orientation;
                    orientationCode = initOrientation;
                    new StringBuilder("LockAppView() FirstInit initOrientationCode = ").append(initOrientation);
                    if (initOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The cast needs the panel's parent to be a PercentRelativeLayout. The
                        // percent info is changed in place, and setLayoutParams makes the view lay
                        // out again with the new values.
                        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) pagerPanel.getLayoutParams();
                        PercentLayoutHelper.PercentLayoutInfo pparams = params.getPercentLayoutInfo();
                        pparams.widthPercent = 0.5F;
                        pparams.heightPercent = 0.7774F;
                        pparams.topMarginPercent = 0.1113F;
                        pagerPanel.setLayoutParams(params);
                        PercentRelativeLayout.LayoutParams params2 = (PercentRelativeLayout.LayoutParams)bottomPanel.getLayoutParams();
                        PercentLayoutHelper.PercentLayoutInfo pparams2 = params2.getPercentLayoutInfo();
                        // First-time landscape: the pager takes the left 50% of the width with
                        // 77.74% height and an 11.13% top margin, while the bottom panel is 50%
                        // wide at full height and starts at a 48% left margin.
                        pparams2.widthPercent = 0.5F;
                        pparams2.heightPercent = 1.0F;
                        pparams2.leftMarginPercent = 0.48F;
                        bottomPanel.setLayoutParams(params2);
                    }
                } else {
                    // Later passes act only when the orientation differs from the last one
                    // handled, so repeated layouts in the same orientation leave the params alone.
                    int configurationOrientationCode = getResources().getConfiguration().orientation;
                    if (orientationCode != configurationOrientationCode) {
                        orientationCode = configurationOrientationCode;
                        new StringBuilder("handleOrientationChanged() orientationCode = ").append(orientationCode);
                        switch (orientationCode) {
                            case Configuration.ORIENTATION_PORTRAIT:
                                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) pagerPanel.getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo pparams = params.getPercentLayoutInfo();
                                // Portrait: the pager is full width at 48.8% height, and the
                                // bottom panel is full width at 56% height. Every margin that
                                // landscape had set is zeroed here.
                                pparams.widthPercent = 1.0F;
                                pparams.heightPercent = 0.488F;
                                pparams.topMarginPercent = 0.0F;
                                pagerPanel.setLayoutParams(params);
                                PercentRelativeLayout.LayoutParams params2 = (PercentRelativeLayout.LayoutParams)bottomPanel.getLayoutParams();
                                PercentLayoutHelper.PercentLayoutInfo pparams2 = params2.getPercentLayoutInfo();
                                pparams2.widthPercent = 1.0F;
                                pparams2.heightPercent = 0.56F;
                                pparams2.leftMarginPercent = 0.0F;
                                pparams2.topMarginPercent = 0.0F;
                                bottomPanel.setLayoutParams(params2);
                                // This runs after the portrait params are applied, so any
                                // presentation is shown in the re-laid-out pager.
                                if (pendingPanelReset) {
                                    applyPendingAction();
                                    pendingPanelReset = false;
                                }
                                break;
                            case Configuration.ORIENTATION_LANDSCAPE:
                                params = (PercentRelativeLayout.LayoutParams) pagerPanel.getLayoutParams();
                                pparams = params.getPercentLayoutInfo();
                                // A rotation into landscape gives the pager either 57% width at
                                // full height with no top margin, or 52% width at 77.74% height
                                // with an 11.13% top margin. The first-layout landscape branch
                                // uses 50% width instead.
                                if (LockRecommendWhitelist.isWidePanelEnabled()) {
                                    pparams.widthPercent = 0.57F;
                                    pparams.heightPercent = 1.0F;
                                    pparams.topMarginPercent = 0.0F;
                                } else {
                                    pparams.widthPercent = 0.52F;
                                    pparams.heightPercent = 0.7774F;
                                    pparams.topMarginPercent = 0.1113F;
                                }
                                pagerPanel.setLayoutParams(params);
                                params2 = (PercentRelativeLayout.LayoutParams)bottomPanel.getLayoutParams();
                                pparams2 = params2.getPercentLayoutInfo();
                                // After a rotation the bottom panel starts at a 50% left margin
                                // with a 6% top margin, unlike the 48% margin and no top margin
                                // used on first layout.
                                pparams2.widthPercent = 0.5F;
                                pparams2.heightPercent = 1.0F;
                                pparams2.leftMarginPercent = 0.5F;
                                pparams2.topMarginPercent = 0.06F;
                                bottomPanel.setLayoutParams(params2);
                                break;
                            default:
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
        okButton = findViewById(R.id.ok);
        snapSurface = (SnapSurfaceView) findViewById(R.id.oj);
        // The surface is hidden after a capture whether it succeeded or failed, so it is visible
        // only while an intrude photo is being taken.
        snapSurface.setOnPhotoTakenListener(new SnapSurfaceView.OnPhotoTakenListener() {
            @Override
            public void onPhotoTaken() {
                snapSurface.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPhotoFailed() {
                snapSurface.setVisibility(View.INVISIBLE);
            }
        });

        {
                /* bottom */
            bottomPanel = findViewById(R.id.ou);
            secondaryView = findViewById(R.id.bkv);
            contentLayout = (ViewGroup) findViewById(R.id.on);
            titleText = (RobotoMediumTextView) findViewById(R.id.oo);
            secondaryContent = (ViewGroup) findViewById(R.id.op);
        }
        lockIcon = (AppCompatImageView) findViewById(R.id.au_);

        {
            popupAnchor = findViewById(R.id.or);
            // The popup is built from the application context and anchored at popupAnchor;
            // recreatePopup replaces it with a fresh one on the same anchor.
            popupHolder = new MenuPopup(AppContext.get(), popupAnchor);
            menuButton = (AppCompatImageView) findViewById(R.id.oq);
        }
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured in a final local so that every item listener dismisses the popup that
                // was opened, even if popupHolder has been replaced in the meantime.
                final MenuPopup popup = popupHolder;
                View v1 = popup.popupWindow.getContentView().findViewById(R.id.am9);
                lockType = AppLockSettings.getLockType();
                switch (lockType) {
                    // For lock type 1 the forgot-password item is always shown and opens the
                    // password hint screen. FLAG_ACTIVITY_NEW_TASK is required because the
                    // activity is started from the application context rather than from an
                    // Activity.
                    case 1: {
                        v1.setVisibility(VISIBLE);
                        v1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.logEvent("AppLock_UnlockPage_ForgetPassword_Clicked", new String[]{"Entrance", "Out"});
                                AppContext.get().startActivity(
                                        new Intent(AppContext.get(), PasswordHintActivity.class)
                                                .putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true)
                                                .putExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", true)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                );
                                popup.popupWindow.dismiss();
                            }
                        });
                        break;
                    }
                    // For lock type 3 the item is shown only when the device is supported and a
                    // password exists. The check runs again on click because that state can change
                    // while the menu is open.
                    case 3: {
                        if (DeviceSupport.isSupported() && AppLockSettings.hasPassword()) {
                            v1.setVisibility(VISIBLE);
                            v1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics.logEvent("AppLock_UnlockPage_ForgetPassword_Clicked", new String[]{"Entrance", "Out"});
                                    if (DeviceSupport.isSupported() && AppLockSettings.hasPassword()) {
                                        // Without a security answer the user goes straight to
                                        // password setup; with one, the answer is asked first.
                                        if (LockRecommendWhitelist.getSecurityAnswer() == null) {
                                            AppContext.get().startActivity(
                                                    new Intent(AppContext.get(), PasswordSetActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                            );
                                        } else {
                                            AppContext.get().startActivity(
                                                    new Intent(AppContext.get(), PasswordHintActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                            );
                                        }
                                    }
                                    popup.popupWindow.dismiss();

                                }
                            });
                        } else {
                            v1.setVisibility(GONE);
                        }
                        break;
                    }
                    // Any other lock type hides the forgot-password item.
                    default: {
                        v1.setVisibility(GONE);
                        break;
                    }
                }

                View v2 = popup.popupWindow.getContentView().findViewById(R.id.am_);
                // The path-visibility toggle appears only for password type 101. Its label is set
                // to match the current hidden state before the menu shows.
                if (AppLockSettings.getPasswordType() == 101) {
                    final TextView v3 = (TextView) popup.popupWindow.getContentView().findViewById(R.id.ama);

                    if (AppLockSettings.isPathHidden()) {
                        v3.setText(AppContext.get().getString(R.string.cy));
                    } else {
                        v3.setText(AppContext.get().getString(R.string.cz));
                    }
                    v2.setVisibility(VISIBLE);
                    v2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One tap flips three things together: the stored setting, the menu
                            // label and the pattern view's path display.
                            if (AppLockSettings.isPathHidden()) {
                                AppLockSettings.setPathHidden(false);
                                v3.setText(AppContext.get().getString(R.string.cz));
                                patternView.setPathHide(false);
                            } else {
                                AppLockSettings.setPathHidden(true);
                                v3.setText(AppContext.get().getString(R.string.cy));
                                patternView.setPathHide(true);
                            }
                            popup.popupWindow.dismiss();
                        }
                    });
                } else {
                    v2.setVisibility(GONE);
                }


                View lockSettingsButton = popup.popupWindow.getContentView().findViewById(R.id.amb);
                lockSettingsButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening relock settings is handed to the listener to run later, while
                        // the popup is dismissed and the click is logged at once.
                        unlockListener.runDeferred(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.get().startActivity(
                                        new Intent(AppContext.get(), RelockSettingsActivity.class)
                                                .putExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", true)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                );
                            }
                        });
                        popup.popupWindow.dismiss();
                        Analytics.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnRelock_Clicked");
                    }
                });

                final View doNotLockButton = popup.popupWindow.getContentView().findViewById(R.id.amd);
                doNotLockButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the package, dismissing the page and showing the toast all
                        // happen inside the deferred task. With no listener nothing is removed;
                        // the popup is only dismissed and the event logged.
                        if (unlockListener != null) {
                            unlockListener.runDeferred(new Runnable() {
                                @Override
                                public void run() {
                                    AppLockSettings.removeLockedPackage(lockedPackage);
                                    if (unlockListener != null) {
                                        unlockListener.onPageDismissed();
                                    }
                                    Toast.makeText(AppContext.get(), R.string.cp,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        popup.popupWindow.dismiss();
                        Analytics.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
                    }
                });

                // The popup drops below its anchor, shifted left by the dimension's pixel size.
                int padding = getResources().getDimensionPixelSize(R.dimen.d);
                popup.popupWindow.showAsDropDown(popup.anchorView, -padding, 0);
            }
        });

        {
            // The pager is made non-focusable, and its scroll callbacks control the alpha of
            // contentLayout.
            pagerPanel = (PresentationPanelArea) findViewById(R.id.ot);
            pagerPanel.setFocusable(false);
            PresentationPanelArea.PagerAnimationListener l = new PresentationPanelArea.PagerAnimationListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset) {
                    // While page 0 is scrolled, the content alpha follows the scroll offset; for
                    // example, an offset of 0.5 gives half opacity. Every other page leaves the
                    // content fully opaque.
                    if (position == 0) {
                        contentLayout.setAlpha(positionOffset);
                    } else {
                        contentLayout.setAlpha(1.0F);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting page 0 hides the content (alpha 0), and any other page shows it in
                    // full, so the content is never visible over page 0 when it settles there.
                    if (position == 0) {
                        contentLayout.setAlpha(0.0F);
                    } else {
                        contentLayout.setAlpha(1.0F);
                    }
                }
            };
            pagerPanel.setup(AppContext.get(), l, false);
        }
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setOnUnlockSuccessListener(UnlockListener callback) {
        unlockListener = callback;
    }

    /**
     * Does nothing before inflation has bound pagerPanel.
     */
    public final void resetPanel() {
        if (pagerPanel != null) {
            pagerPanel.adsPager.reset();
        }
    }

    /**
     * Called by the pattern and PIN listeners 200 ms after a correct entry; with no listener set,
     * the success goes unreported.
     */
    public final void onUnlockSucceeded() {
        if (unlockListener != null) {
            unlockListener.onPackageUnlocked(lockedPackage);
        }
    }

    /**
     * Builds a new popup on the same anchor. Listeners created for the old popup still dismiss
     * that old one.
     */
    public final void recreatePopup() {
        popupHolder = new MenuPopup(AppContext.get(), popupAnchor);
    }

    /**
     * Forwards the item to the pager; any call made before inflation is ignored.
     */
    public final void setPanelData(AdItem model) {
        if (pagerPanel != null) {
            pagerPanel.setAdItem(model);
        }
    }

    /**
     * Takes at most one action per call. A type 2 action is kept in pendingAction and shown in the
     * pager; any other type is released at once. When nothing is waiting, the earlier
     * pendingAction stays as it was.
     */
    public final void applyPendingAction() {
        PendingActionManager.PendingAction action = PendingActionManager.getInstance().pollPendingAction();
        if (action != null) {
            pendingAction = action;
            switch (action.type) {
                case 2: {
                    if (pagerPanel != null) {
                        pagerPanel.showPresentation(action.content);
                    }
                    break;
                }
                default: {
                    pendingAction.release();
                    pendingAction = null;
                    break;
                }
            }
        }
    }

    /**
     * Logs a right or wrong entry together with the orientation. Before the first layout
     * orientationCode is -1, so the entry is reported as Portrait.
     */
    final void setUnlockFlurry(boolean success) {
        if (success) {
            Analytics.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword"
                    , new String[]{"InputResult", "Right", "Status", orientationCode == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait"}
            );
        } else {
            Analytics.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword"
                    , new String[]{"InputResult", "Wrong", "Status", orientationCode == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait"}
            );
        }
    }

    /**
     * Wraps the overflow menu's PopupWindow and the anchor it drops from.
     */
    public final class MenuPopup {

        public PopupWindow popupWindow;
        View anchorView;

        MenuPopup(Context context, final View anchor) {
            anchorView = anchor;
            // The true argument makes the window focusable, so it takes key input while shown.
            popupWindow = new PopupWindow(View.inflate(context, R.layout.lh, null),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Older PopupWindow implementations need a background drawable before outside touches
            // dismiss the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }
}
