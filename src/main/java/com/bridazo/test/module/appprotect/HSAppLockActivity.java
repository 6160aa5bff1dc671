/*
 * Wraps the password-set screen so callers can run code once a password is set or the attempt is
 * abandoned. setUnlockCallbacks stores a success Runnable and a cancel Runnable, then launches
 * PasswordSetActivity with request code 4444. onActivityResult later runs one of them, depending
 * on the result code and the retry flag carried back in the result Intent, and may first show a
 * retry dialog. onResume runs resumeCallback if a password exists, or pendingCallback otherwise.
 * The four Runnable fields are the state these paths share, and each path nulls the ones it has
 * finished with.
 */
package com.bridazo.test.module.appprotect;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.ColorUtils;
import com.solvivan.rocketclean.pro.AlertDialogBuilder;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.settings.PasswordSetActivity;

@SuppressLint("Registered")
public class HSAppLockActivity extends HSAppCompatActivity {

    private Runnable successCallback;
    private Runnable cancelCallback;
    private Runnable resumeCallback;
    private Runnable pendingCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getThemeResId() {
        return R.style.df;
    }

    @Override
    protected void setupStatusBar() {

        StatusBarHelper.setStatusBarColor(this, ColorUtils.getColor(this, R.color.v));

    }

    /**
     * Builds and launches the password-set screen. A caller's extra Bundle, when given, is reused
     * and gets the retry flag written into it. With resume true, the screen is started with
     * FLAG_ACTIVITY_FORWARD_RESULT and plain startActivity, so its result goes to whoever started
     * this activity rather than to onActivityResult here. Otherwise it is started for a result
     * under requestCode. The transition override comes right after the start call so that it
     * applies to that launch.
     */
    private void startPasswordSet(final boolean autoEnter, final boolean resume, final Bundle extra, final int requestCode, boolean forgetPassword) {

        Intent setIntent = new Intent(HSAppLockActivity.this, PasswordSetActivity.class);
        if (forgetPassword) {
            setIntent.putExtra("INTENT_EXTRA_KEY_START_ACTIVITY_FOR_FORGOT_PASSWORD", true);
        }
        Bundle bundle = extra != null ? extra : new Bundle();
        bundle.putBoolean("INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD", autoEnter);

        setIntent.putExtras(bundle);
        if (resume) {
            setIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(setIntent);
        } else {
            startActivityForResult(setIntent, requestCode);
        }
        this.overridePendingTransition(R.anim.aj, R.anim.al);

    }

    /**
     * Fixes request code 4444 and passes no extras. showHint is passed through as the resume
     * argument, so true hands the result on to this activity's caller.
     */
    private void startPasswordSetWithDefaults(boolean autoEnter, boolean showHint, boolean forgetPassword) {

        this.startPasswordSet(autoEnter, showHint, null, 4444, forgetPassword);

    }

    /**
     * Entry point for a password-set request. It stores the two callbacks and clears the resume
     * and pending ones so onResume does not fire a stale action. It launches without the retry
     * flag, so a failed result runs cancelCallback directly instead of offering a retry.
     */
    public void setUnlockCallbacks(Runnable successCallback, Runnable cancelCallback, boolean showHint, boolean forgetPassword) {

        this.successCallback = successCallback;
        this.resumeCallback = null;
        this.cancelCallback = cancelCallback;
        this.pendingCallback = null;
        startPasswordSetWithDefaults(false, showHint, forgetPassword);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Only results flagged as coming from the password-set screen are handled here. Others,
        // such as the lock-screen result handled by subclasses, pass through untouched.
        if (data != null && data.getBooleanExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", false)) {
            if (RESULT_OK == resultCode) {
                if (successCallback != null) {
                    successCallback.run();
                }
                // successCallback stays in place, while the cancel and pending actions are
                // dropped.
                cancelCallback = null;
                pendingCallback = null;
            } else {

                // The retry flag is read from the returned Intent rather than from a field. A
                // false value ends the request at once.
                final boolean autoEnter = data.getBooleanExtra("INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD", false);

                if (!autoEnter) {
                    if (cancelCallback != null) {
                        cancelCallback.run();
                    }
                    cancelCallback = null;
                    successCallback = null;
                    resumeCallback = null;
                } else {
                    // Ask whether to retry setting the password or give up
                    showActivityDialog(new AlertDialogBuilder.Builder(HSAppLockActivity.this)
                            .setMessage(HSAppLockActivity.this.getString(R.string.jl))
                            .setPositiveButton(HSAppLockActivity.this.getString(R.string.jm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retries with the returned extras and the same request code.
                                    // resume is false, so the next result again lands in this
                                    // method.
                                    startPasswordSet(autoEnter, false, data.getExtras(), requestCode, false);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(HSAppLockActivity.this.getString(R.string.jk), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Giving up runs the cancel action and then any pending one.
                                    // It then clears all four fields, so neither onResume nor a
                                    // later result repeats them.
                                    if (cancelCallback != null) {
                                        cancelCallback.run();
                                    }
                                    if (pendingCallback != null) {
                                        pendingCallback.run();
                                    }
                                    cancelCallback = null;
                                    pendingCallback = null;
                                    successCallback = null;
                                    resumeCallback = null;

                                    dialog.dismiss();
                                }
                            })
                            .create());
                }

            }
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();


        // A resume action runs only when a password exists; without one, the pending action runs
        // instead. Both fields are cleared whichever branch runs, so neither fires twice from
        // here.
        if (resumeCallback != null && AppLockSettings.hasPassword()) {
            resumeCallback.run();
            resumeCallback = null;
            pendingCallback = null;
        } else if (pendingCallback != null) {
            pendingCallback.run();
            resumeCallback = null;
            pendingCallback = null;
        }



    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
