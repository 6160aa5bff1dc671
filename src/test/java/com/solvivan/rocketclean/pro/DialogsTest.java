/*
 * Exercises the app's dialog classes on a bare AppCompatActivity: a builder-made BaseDialog, a
 * delete confirmation with a countdown, a confirm dialog with confirm and cancel runnables,
 * controller dialogs shown through show(), a progress dialog and a guide dialog. Each test shows a
 * dialog, drives it with clicks or back presses, and checks which listener or runnable ran and
 * whether the dialog is still showing. Main-looper idling follows button clicks so that work they
 * post has run before the assertions.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity to host its dialogs.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void builderDialogButtonsReachTheirListenersAndDisableCancelHoldsTheDialog() {
        final List<String> clicks = new ArrayList<>();
        BaseDialog dialog = new BaseDialog.AlertDialogBuilder(activity)
                .setMessage("Delete?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add("yes");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add("no");
                    }
                })
                .disableCancel()
                .create();
        dialog.show();

        // With disableCancel, back must leave the dialog showing; only the negative button then
        // closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the negative listener ran, so neither the back press nor the click reached the
        // positive listener.
        assertEquals("[no]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subclassDialogShowsItsOwnLayoutAndConfirmsOnlyAfterTheCountdown() throws Exception {
        final boolean[] confirmed = {false};
        // A real temporary file gives the dialog an existing file to list and delete.
        java.io.File file = java.io.File.createTempFile("junk", ".jpg");
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity, java.util.Collections.singletonList(file));
        dialog.callback = new DeleteConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        };
        dialog.show();
        android.view.View confirm = dialog.findViewById(R.id.bmz);
        // The confirm view starts out unclickable; the test expects it to accept clicks only after
        // the countdown.
        assertFalse(confirm.isClickable());

        // Advances the main looper's clock by three seconds so the countdown's delayed steps run
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        confirm.performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogRunsConfirmOnOkAndCancelOnBack() {
        final List<String> runs = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity, new Runnable() {
            @Override
            public void run() {
                runs.add("confirm");
            }
        }, new Runnable() {
            @Override
            public void run() {
                runs.add("cancel");
            }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The same instance is shown again after the positive click, so one dialog covers both
        // paths; back then runs the cancel runnable, giving confirm before cancel in the list.
        dialog.show();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm, cancel]", runs.toString());
    }

    @Test
    public void controllerDialogsShowThroughDialogControllerWithOneButtonWhenNoNegativeText() {
        final boolean[] retried = {false};
        // A null negative text makes this a one-button dialog, as the hidden negative button
        // checked below shows.
        final ConfirmDialog2 confirm = new ConfirmDialog2(activity, "Failed", "Try again?", "Retry", null);
        confirm.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                retried[0] = true;
            }
        };
        confirm.disableCancel();
        assertTrue(confirm.show());
        // show returns true once the dialog is up; the visible BaseDialog is then fetched from
        // ShadowDialog to reach its buttons.
        BaseDialog shown = (BaseDialog) ShadowDialog.getLatestDialog();
        assertFalse(shown.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retried[0]);

        ScanProgressDialog progress = new ScanProgressDialog(activity, "Scanning");
        progress.show();
        progress.setProgress(40);
        // The progress value set on the wrapper must reach the platform ProgressDialog it shows,
        // here 40.
        assertEquals(40, ((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
    }

    @Test
    public void guideBackDialogKeepsItsOwnTitleWhenGivenNoneAndConfirmRunsTheActionAndCloses() {
        final List<String> confirmed = new ArrayList<>();
        // A null title leaves the dialog with its own title text, checked below as App Lock.
        GuideBackDialog dialog = new GuideBackDialog(activity, null, "Tap Back to return", new Runnable() {
            @Override
            public void run() {
                confirmed.add("confirmed");
            }
        });
        dialog.show();
        assertEquals("App Lock", ((android.widget.TextView) dialog.findViewById(R.id.cd)).getText().toString());
        assertEquals("Tap Back to return", ((android.widget.TextView) dialog.findViewById(R.id.fo)).getText().toString());
        // No looper idling follows this click: the test expects the action to run and the dialog
        // to close during the click itself.
        dialog.findViewById(R.id.b1y).performClick();
        assertEquals("[confirmed]", confirmed.toString());
        assertFalse(dialog.isShowing());
    }
}
