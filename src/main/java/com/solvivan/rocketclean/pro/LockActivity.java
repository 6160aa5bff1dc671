/*
 * The activity registers itself on the AppLockProcessor singleton in onCreate, and onDestroy
 * clears that reference only if it still points here. onCreate and onNewIntent both refresh the
 * page from the processor's current package and label, then report it shown. That lets a reused
 * instance show the newly requested app. The LockAppView calls back through UnlockListener: an
 * unlock records it and finishes, a relock refreshes, and a dismissal finishes.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.PatternUnlockListener;
import com.bridazo.test.module.appprotect.lockscreen.PinIndicatorListener;
import com.bridazo.test.module.appprotect.lockscreen.PinKeyboardListener;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

/**
 * The lock page over a locked app, started by AppLockProcessor: it shows the app the processor
 * names and asks for the pattern or PIN. The right input lets the app through; Back leaves to the
 * home screen.
 */
public class LockActivity extends HSAppCompatActivity implements LockAppView.UnlockListener {
    private LockAppView page;
    private AppLockProcessor processor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processor = AppLockProcessor.getInstance();
        // The activity registers before the page is built, so the processor can reach this
        // instance.
        processor.lockActivity = this;
        page = (LockAppView) getLayoutInflater().inflate(R.layout.app_lock_page, null);
        setContentView(page);
        // bindPage must run before refresh, which uses the pattern and PIN views it looks up.
        bindPage(page, this);
        refresh();
        // onShown comes after refresh, so the processor hears "shown" only once the page shows the
        // right app.
        onShown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance for another locked app, so the page is reset and
        // reported shown again.
        refresh();
        onShown();
    }

    /** Joins the page's pattern pad, PIN dots and keypad to its unlock listeners. */
    static void bindPage(LockAppView page, LockAppView.UnlockListener listener) {
        page.patternView = (LockPatternView) page.findViewById(R.id.ov);
        page.pinIndicator = (PINIndicatorView) page.findViewById(R.id.ow);
        page.pinKeyboard = (PINKeyboardView) page.findViewById(R.id.ox);
        // Each input listener gets the page, which gathers their input and calls the
        // UnlockListener set last.
        page.patternView.setPatternInputListener(new PatternUnlockListener(page));
        page.pinKeyboard.setOnKeyboardClickListener(new PinKeyboardListener(page));
        page.pinIndicator.setOnPINFinishedListener(new PinIndicatorListener(page));
        page.setOnUnlockSuccessListener(listener);
    }

    /** Shows the app the processor asks to lock, with the input its password type needs. */
    public final void refresh() {
        page.lockedPackage = processor.packageName;
        page.lockedLabel = processor.appLabel;
        // Clearing unlocked and intrudeCount makes each lock request a fresh attempt.
        page.unlocked = false;
        page.intrudeCount = 0;
        page.titleText.setText(processor.appLabel);
        try {
            // When the package is not found, the icon is left empty instead of failing the page.
            page.lockIcon.setImageDrawable(getPackageManager().getApplicationIcon(processor.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            page.lockIcon.setImageDrawable(null);
        }
        // Only the pattern type shows the pattern pad; any other type shows the PIN dots and
        // keypad. INVISIBLE keeps the space of the hidden views.
        boolean pattern = AppLockSettings.getPasswordType() == AppLockSettings.PASSWORD_TYPE_PATTERN;
        page.patternView.setVisibility(pattern ? View.VISIBLE : View.INVISIBLE);
        page.patternView.setPathHide(AppLockSettings.isPathHidden());
        page.patternView.setPatternState(LockPatternView.STATE_NORMAL);
        page.pinIndicator.setVisibility(pattern ? View.INVISIBLE : View.VISIBLE);
        page.pinKeyboard.setVisibility(pattern ? View.INVISIBLE : View.VISIBLE);
        page.pinIndicator.clearInput();
        page.resetPanel();
    }

    public final void onShown() {
        processor.lockScreenShown = true;
        processor.notifyShown();
    }

    @Override
    public void onPackageUnlocked(String pkg) {
        // The page is marked unlocked and the unlock recorded before the processor is told; only
        // then does the page close.
        page.unlocked = true;
        LockStateManager.getInstance().recordUnlock(pkg);
        processor.onAppUnlocked(pkg);
        finish();
    }

    @Override
    public void onPackageRelocked(String pkg) {
        refresh();
    }

    @Override
    public void onPageDismissed() {
        finish();
    }

    @Override
    public void runDeferred(Runnable action) {
        // Deferred actions run at once, on the caller's thread.
        action.run();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of the locked app behind this page, then the page
        // closes.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when it still points here, so a newer lock page that
        // registered meanwhile keeps its place.
        if (processor.lockActivity == this) {
            processor.lockActivity = null;
        }
    }
}
