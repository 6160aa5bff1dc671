/*
 * Robolectric tests for three UI helpers: the three-state check box's click transitions,
 * AsyncWorkTask's delivery of callbacks through a Handler, and RecyclerAdapter's turning of
 * SettingsItem groups into rows. Each test records what listeners or items report into a plain
 * list and compares the whole list, so both the values and their order are checked. The task test
 * holds callbacks on the paused main looper until it idles it. The adapter test creates and binds
 * one holder directly and then detaches the adapter to see the items released.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.bridazo.test.view.ThreeStatesCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    /**
     * The application context from Robolectric, shared by the views and adapters built in each
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void threeStateBoxChecksFromPartlyAndUnchecksFromChecked() {
        final List<Integer> reported = new ArrayList<>();
        ThreeStatesCheckBox box = new ThreeStatesCheckBox(context);
        box.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onCheckBoxClick(ThreeStatesCheckBox checkBox, int checkedState) {
                reported.add(checkedState);
            }
        });
        // Starting from state 1, the expected list says the first click reports 2 and the second
        // click, from 2, reports 0.
        box.setCheckedState(1);
        box.performClick();
        box.performClick();
        assertEquals(Arrays.asList(2, 0), reported);
    }

    @Test
    public void workTaskReportsOnItsHandlerAndNothingAfterCancel() {
        final List<Object> events = new ArrayList<>();
        AsyncWorkTask.TaskCallback callback = new AsyncWorkTask.TaskCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(Object progress) {
            }

            @Override
            public void onResult(Object result) {
                events.add(result);
            }

            @Override
            public void onFailed(int errorCode, Exception error) {
                events.add(error.getMessage());
            }
        };
        // Runs each task's background work at once on the test thread, so only the callbacks
        // posted to the handler are left waiting.
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        // Callbacks go through the main looper, which Robolectric leaves unrun until idled; that
        // is why events stay empty until the later idle.
        Handler handler = new Handler(Looper.getMainLooper());
        new AsyncWorkTask(handler, callback) {
            @Override
            protected Object doInBackground(Object[] params) {
                // Called with "a" and "b", params.length is 2, giving the result "2 params".
                return params.length + " params";
            }
        }.executeOnExecutor(direct, "a", "b");
        new AsyncWorkTask(handler, callback) {
            @Override
            protected Object doInBackground(Object[] params) {
                // The exception is expected to arrive in onFailed, which records only its message;
                // the error code is not checked.
                throw new IllegalStateException("broken");
            }
        }.executeOnExecutor(direct);
        AsyncWorkTask cancelled = new AsyncWorkTask(handler, callback) {
            @Override
            protected Object doInBackground(Object[] params) {
                return "late";
            }
        };
        cancelled.executeOnExecutor(direct);
        // Cancelled after its background work ran but before the looper delivered anything, so the
        // expected list holds no "start" or "late" for this task.
        cancelled.cancel(true);
        assertEquals(0, events.size());

        shadowOf(Looper.getMainLooper()).idle();
        // Each successful or failed task yields "start" followed by its outcome, in execution
        // order; the cancelled task adds nothing.
        assertEquals(Arrays.<Object>asList("start", "2 params", "start", "broken"), events);
    }

    /**
     * A minimal item whose supported flag decides whether the adapter shows it, logging each bind
     * and release into a list shared by all rows.
     */
    static class Row implements RecyclerItem {
        final boolean supported;
        final List<String> log;

        Row(boolean supported, List<String> log) {
            this.supported = supported;
            this.log = log;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context) {
            return new SettingSwitchViewHolder(SettingSwitchViewHolder.createView(context));
        }

        @Override
        public boolean isSupported() {
            return supported;
        }

        @Override
        public int getViewType() {
            return SettingSwitchViewHolder.getLayoutType();
        }

        @Override
        public void bindViewHolder(Context context, RecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
            ((SettingSwitchViewHolder) holder).titleView.setText("row");
            log.add("bind");
        }

        @Override
        public void release() {
            log.add("release");
        }
    }

    @Test
    public void settingsListShowsShownTitlesAndSupportedRowsAndReleasesThem() {
        List<String> log = new ArrayList<>();
        // Expected count of 3: the titled group's header, its one supported row, and the untitled
        // group's action row; the unsupported row and the header hidden by false are left out.
        SettingsItem titled = new SettingsItem(android.R.string.ok);
        titled.addItem(new Row(true, log));
        titled.addItem(new Row(false, log));
        SettingsItem untitled = new SettingsItem(android.R.string.cancel, false);
        untitled.setAction(new Row(true, log));
        RecyclerAdapter adapter = new RecyclerAdapter(context, Arrays.asList(titled, untitled));
        assertEquals(3, adapter.getItemCount());

        RecyclerView list = new RecyclerView(context);
        list.setAdapter(adapter);
        // Position 1 is expected to be a Row, so binding it logs a single "bind" without any
        // layout pass.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        // Detaching the adapter is expected to release the two supported rows, including the one
        // never bound; the unsupported row logs nothing.
        list.setAdapter(null);
        assertEquals(Arrays.asList("bind", "release", "release"), log);
    }
}
