package com.solvivan.rocketclean.pro;

import android.view.View;

import java.util.LinkedList;

/**
 * Queue of things waiting to be shown on the lock page (type 2: a presentation view for its
 * pager). An action not shown is released.
 */
public final class PendingActionManager {
    private static final PendingActionManager INSTANCE = new PendingActionManager();
    private final LinkedList<PendingAction> actions = new LinkedList<>();

    public static PendingActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized PendingAction pollPendingAction() {
        return actions.poll();
    }

    public static class PendingAction {
        public final int type;
        public View content;

        public PendingAction(int type, View content) {
            this.type = type;
            this.content = content;
        }

        public void release() {
            content = null;
        }
    }
}
