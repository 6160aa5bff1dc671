package com.solvivan.rocketclean.pro;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * An ItemAdapter's settings: the entrance animation of rows as they first scroll in, and how
 * groups expand.
 */
public final class AdapterConfig {
    private final ItemAdapter adapter;
    boolean animationEnabled;
    public long animationDuration = 300L;
    TimeInterpolator interpolator = new LinearInterpolator();
    boolean singleMode;
    boolean autoCollapse;

    AdapterConfig(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    public AdapterConfig enableAnimation(boolean enabled) {
        animationEnabled = enabled;
        return this;
    }

    public AdapterConfig setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * At most one row is selected at a time.
     */
    public AdapterConfig setSingleMode() {
        singleMode = true;
        return this;
    }

    /**
     * Expanding a group collapses the others.
     */
    public AdapterConfig setAutoCollapse() {
        autoCollapse = true;
        return this;
    }

    public void applyConfig() {
        adapter.notifyDataSetChanged();
    }
}
