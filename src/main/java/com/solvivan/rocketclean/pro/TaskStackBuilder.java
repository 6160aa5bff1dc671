/*
 * Builds an ordered list of intents for an activity's chain of declared parent activities,
 * starting from a context. Callers can iterate over the list directly.
 */
package com.solvivan.rocketclean.pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStackBuilder implements Iterable<Intent> {
    private static BaseImpl sImpl;

    static {
        // Api16Impl is chosen on API 16 and above, BaseImpl below that.
        if (Build.VERSION.SDK_INT >= 16) {
            sImpl = new Api16Impl();
        } else {
            sImpl = new BaseImpl();
        }
    }

    public final Context context;
    public final ArrayList<Intent> intents;

    private TaskStackBuilder(Context context){
        intents = new ArrayList<Intent>();
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /**
     * Walks parents through ComponentUtils until none is left, inserting each at the list size
     * taken before the walk, so the chain lands root-first after any existing intents. For
     * example, existing [X], source C, parent B, grandparent A gives [X, B] and then [X, A, B].
     */
    public final TaskStackBuilder addParentStack(ComponentName sourceActivityName) {
        final int insertAt = intents.size();

        try {
            for (Intent parent = ComponentUtils.getParentActivityIntent(context, sourceActivityName); parent != null; parent = ComponentUtils.getParentActivityIntent(context, parent.getComponent())) {
                intents.add(insertAt, parent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown component turns the checked NameNotFoundException into an
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public static interface SupportParentProvider {
        public Intent getSupportParentIntent();
    }

    static class BaseImpl {
    }

    static final class Api16Impl extends BaseImpl {
    }

    /**
     * Iterates the live list, so removing through this iterator changes the builder's intents.
     */
    @Override
    @Deprecated
    public final Iterator<Intent> iterator() {
        return intents.iterator();
    }

}
