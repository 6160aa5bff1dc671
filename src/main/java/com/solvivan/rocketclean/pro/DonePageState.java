/*
 * Process-wide singleton holding the current done-page module name and an active flag, which
 * DonePageHelper.startPromoteActivity writes before choosing a page.
 */
package com.solvivan.rocketclean.pro;

/**
 * 结果页的全局状态，记录当前模块名。
 */
public class DonePageState {
    private static volatile DonePageState instance;

    // keep data globally
    public String moduleName = "";
    public boolean active;

    private long firstShowTime = -1;
    private long lastShowTime = -1;
    private long lastClickTime = -1;
    private long lastFetchTime = -1;

    private DonePageState() {
    }

    /**
     * Double-checked locking on a volatile field lets concurrent first calls create just one
     * instance.
     */
    public static DonePageState getInstance() {
        if (instance == null) {
            synchronized (DonePageState.class) {
                if (instance == null) {
                    instance = new DonePageState();
                }
            }
        }
        return instance;
    }
}
