/*
 * Robolectric checks of two small screens. A router activity started with a function-name extra
 * must launch the clipboard screen and then finish itself. The clipboard screen must show the
 * current primary clip, and after its clear button is pressed it must show the empty-clip string.
 * Each test builds its own activity, so the tests share nothing but the app's clipboard service.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JumpToRoutingTest {
    @Test
    public void routerWithoutAnAdOpensTheNamedFunctionAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionRouterActivity.class)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLIPBOARD_MANAGER");
        // setup() runs create, start and resume, so whatever the router launches is already queued
        // on its shadow before the assertions read it.
        FunctionRouterActivity router = Robolectric.buildActivity(FunctionRouterActivity.class, intent).setup().get();

        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(ClipboardActivity.class.getName(), next.getComponent().getClassName());
        // The router must close itself once it has forwarded, not stay behind the screen it
        // opened.
        assertTrue(router.isFinishing());
    }

    @Test
    public void clipboardManagerShowsTheClipAndClearsIt() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has to exist before the activity is built, because the text view is checked
        // right after setup with no further event.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "card 1234"));
        ClipboardActivity activity = Robolectric.buildActivity(ClipboardActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.clipboard_content);
        assertEquals("card 1234", content.getText().toString());

        activity.findViewById(R.id.clipboard_clear).performClick();

        assertEquals(activity.getString(R.string.clipboard_empty), content.getText().toString());
        assertTrue(RunningAppList.getItems().isEmpty());
    }
}
