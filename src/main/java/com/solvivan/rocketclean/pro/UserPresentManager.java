/*
 * On each ACTION_USER_PRESENT broadcast, asks the registered promotions one at a time for their
 * eligibility and launches the first that says yes. Ten seconds later it walks the registered
 * pushes the same way and shows the first whose condition holds. Each answer is brought back to
 * the main thread before the next step, so the asynchronous checks run in registration order and
 * stop at the first success. Registration keys by name, so a later item with the same name
 * replaces the earlier one but keeps its slot in the order.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app offers when the user unlocks the phone: the first "UserPresent" promotion whose
 * check passes is launched, and a while later the first "UserPresentDelayed" push whose check
 * passes is posted. Contents are tried in the order they were registered.
 */
public final class UserPresentManager {
    /**
     * 10000 ms, so 10 s pass between the unlock and the first push check.
     */
    static final long PUSH_DELAY_MILLIS = 10000L;

    private static final Map<String, PromotionBack> promotions = new LinkedHashMap<>();
    private static final Map<String, PushTrigger> pushes = new LinkedHashMap<>();

    private UserPresentManager() {
    }

    public static synchronized void register(PromotionBack promotion) {
        promotions.put(promotion.getName(), promotion);
    }

    public static synchronized void register(PushTrigger push) {
        pushes.put(push.getName(), push);
    }

    /**
     * Call once: each call registers another receiver, and each receiver starts its own chains on
     * every unlock.
     */
    public static void start(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUserPresent();
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    static void onUserPresent() {
        // Copies are walked, so registrations made while a chain runs do not change the list it is
        // walking.
        launchFirst(new ArrayList<>(promotions.values()), 0);
        Threads.postOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                postFirst(new ArrayList<>(pushes.values()), 0);
            }
        }, PUSH_DELAY_MILLIS);
    }

    private static void launchFirst(final List<PromotionBack> candidates, final int index) {
        // Past the end means nothing was eligible, and the chain stops quietly; an empty registry
        // stops at once.
        if (index >= candidates.size()) {
            return;
        }
        final PromotionBack promotion = candidates.get(index);
        promotion.checkEligibility(new PromotionBack.Callback() {
            @Override
            public void onResult(final boolean shouldRun) {
                // Posting to the main thread means the launch or the next check runs there,
                // whatever thread delivered the answer.
                Threads.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldRun) {
                            promotion.launch();
                        } else {
                            // With promotions A, B and C, where A says no and B says yes: index 0
                            // fails, index 1 launches B, and C is never asked.
                            launchFirst(candidates, index + 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * The same walk as launchFirst, for pushes: it stops at the first push whose condition holds,
     * or at the end of the list.
     */
    private static void postFirst(final List<PushTrigger> candidates, final int index) {
        if (index >= candidates.size()) {
            return;
        }
        final PushTrigger push = candidates.get(index);
        push.checkCondition(new PushTrigger.PushTriggerCallback() {
            @Override
            public void onResult(final boolean shouldShow) {
                Threads.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldShow) {
                            push.showNotification();
                        } else {
                            postFirst(candidates, index + 1);
                        }
                    }
                });
            }
        });
    }
}
