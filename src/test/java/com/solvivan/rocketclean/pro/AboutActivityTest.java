/*
 * Robolectric test that the about screen's R.id.ew row starts TermsOfServiceActivity and that
 * analytics events are written to the log under the "Analytics" tag. The log messages are joined
 * with a newline after each one. A contains check on "name\n" therefore matches a whole event and
 * not the start of a longer one.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void termsRowOpensTermsPageAndRecordsTheClick() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.ew).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsOfServiceActivity.class.getName(), next.getComponent().getClassName());
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.append(item.msg).append('\n');
        }
        // The assert message is the whole joined log, so a failure prints every event recorded.
        // The page view event is expected alongside the click event with its parameter list.
        assertTrue(events.toString(), events.toString().contains("Page_About_Viewed\n"));
        assertTrue(events.toString(), events.toString().contains("About_Items_Clicked [FeatureName, TermOfService]\n"));
    }
}
