/*
 * Checks ItemAdapter's expandable groups by placing two Group items, each with two Row children,
 * in a RecyclerView under Robolectric. The adapter flattens expanded groups into one position per
 * group and per row and sets each row's parent; a click on a group's view toggles it, autoCollapse
 * keeps one group open, and removeItem takes a group's rows along with it.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /**
     * A child item whose parent link the adapter fills in when it flattens a group.
     */
    static class Row extends BaseItem implements ChildItem {
        ParentItem parent;

        @Override
        public int getLayoutId() {
            // Returns 2, distinct from Group's 1; no layout is inflated, because
            // onCreateViewHolder builds a bare TextView.
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            // Rows use FlexibleViewHolder and groups use BaseViewHolder, each built on a plain
            // TextView bound to the adapter.
            return new FlexibleViewHolder(new TextView(parent.getContext()), adapter);
        }

        @Override
        public void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public ParentItem getParent() {
            return parent;
        }

        @Override
        public void setParent(ParentItem parent) {
            this.parent = parent;
        }
    }

    static class Group extends BaseItem implements Expandable, ParentItem {
        /**
         * Each group starts expanded with two new rows, so a new adapter shows both rows of both
         * groups.
         */
        final List<Row> rows = new ArrayList<>(Arrays.asList(new Row(), new Row()));
        boolean expanded = true;

        @Override
        public int getLayoutId() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new BaseViewHolder(new TextView(parent.getContext()), adapter);
        }

        @Override
        public void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public int getChildCount() {
            // Returns 0; the counts asserted below follow the two rows returned by getChildren.
            return 0;
        }

        @Override
        public List<Row> getChildren() {
            return rows;
        }
    }

    @Test
    public void tappingAGroupCollapsesAndExpandsItsRowsAndAutoCollapseKeepsOneGroupOpen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Group first = new Group();
        Group second = new Group();
        ItemAdapter<BaseItem> adapter = new ItemAdapter<BaseItem>(new ArrayList<BaseItem>(Arrays.asList(first, second)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Two expanded groups of two rows flatten to 6 positions: group, row, row, group, row,
        // row.
        assertEquals(6, adapter.getItemCount());
        // The adapter set the parent on the first group's second row when it flattened the list.
        assertSame(first, first.rows.get(1).getParent());

        // Clicking the first group collapses it: 6 minus its 2 rows leaves 4, and position 1 is
        // now the second group.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(4, adapter.getItemCount());
        assertSame(second, adapter.getItem(1));

        // With autoCollapse on, expanding the first group again closes the second: 1 + 2 + 1 still
        // makes 4 positions, with first open and second closed.
        adapter.getConfig().setAutoCollapse();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(true, false), Arrays.asList(first.expanded, second.expanded));
    }

    @Test
    public void removingAnOpenGroupTakesItsRowsAlong() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ItemAdapter<BaseItem> adapter = new ItemAdapter<BaseItem>(new ArrayList<BaseItem>(Arrays.asList(new Group(), new Group())));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Removing the open first group also removes its two rows, leaving the second group and
        // its rows as 3 laid-out children.
        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
    }
}
