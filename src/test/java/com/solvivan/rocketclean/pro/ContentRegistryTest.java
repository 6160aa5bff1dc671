/*
 * Checks two priority lookups. The first is the done-back-main content manager, which chooses
 * among registered contents by a priority list and by each content's own rule. The second is the
 * done-page path taken while ads are off, which launches the highest-ranked eligible content for
 * the finished module. Two factory helpers build fake contents whose rule result or eligibility is
 * fixed by their arguments. The teardown resets the static ad-free time so later classes start
 * with ads on.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentRegistryTest {
    @After
    public void adsBackOn() {
        // AdConfig keeps the ad-free state in static fields, which later test classes would see.
        AdConfig.setLastShownTime(0);
        // Lets the application's start (the ad SDKs' init) finish, which later tests wait on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a content whose match rule returns the fixed holds value for every placement and
     * whose display does nothing, so only its name and rule can affect the lookup.
     */
    private static DoneBackMainContent content(final String name, final boolean holds) {
        return new DoneBackMainContent() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean matches(String placement) {
                return holds;
            }

            @Override
            public void display(BaseActivity activity) {
            }
        };
    }

    @Test
    public void doneBackMainPicksTheHighestConfiguredContentWhoseRuleHolds() {
        DoneBackMainContentManager manager = DoneBackMainContentManager.InstanceHolder.getInstance();
        manager.register(content("BoostRateAlert", false));
        manager.register(content("VideoStimulate", true));
        manager.register(content("NotificationOrganizer", true));
        manager.register(content("Unconfigured", true));
        ContentRuleHolder<DoneBackMainContent> rules = manager.contents;
        // VideoStimulate is expected even though NotificationOrganizer and Unconfigured also hold,
        // so among matching contents the order comes from loadPriorities. BoostRateAlert cannot be
        // picked because its rule is false.
        assertEquals("VideoStimulate", rules.findMatch(rules.loadPriorities(), "DoneBackMain").getName());
        // With these contents, the unconditional priority list yields no match for this placement,
        // so findMatch returns null and does not fall back to any registered content.
        assertNull(rules.findMatch(rules.loadUnconditionalPriorities(), "DoneBackMain"));
    }

    @Test
    public void doneWhileAdFreeLaunchesTheHighestDonePageContentWhoseRuleHolds() {
        // A last-shown time of now puts the app in its ad-free window, which sends
        // startPromoteActivity down the content path rather than to an ad page.
        AdConfig.setLastShownTime(System.currentTimeMillis());
        final List<String> launched = new ArrayList<>();
        PlacementManager.Store store = PlacementManager.getInstance().store;
        store.register(condition("AutoBooster", "JunkClean", launched));
        store.register(condition("AppBoostPromote", "CpuCooler", launched));
        // AutoBooster is eligible only for JunkClean, so for CpuCooler the choice is between
        // AppBoostPromote and H5Game; the expected list shows AppBoostPromote winning.
        store.register(condition("H5Game", "CpuCooler", launched));
        ActivityController<Activity> boost = Robolectric.buildActivity(Activity.class).setup();
        DonePageHelper.startPromoteActivity(boost.get(), "CpuCooler", "CPU Cooler", "2 apps", "cooled");
        boost.pause().stop().destroy();
        // Each launch records name, module and label title, so a single entry means exactly one
        // content was shown, with the label title 2 apps passed through unchanged.
        assertEquals("[AppBoostPromote CpuCooler 2 apps]", launched.toString());
    }

    /**
     * Builds a validator that is eligible only for the given module name and whose content records
     * each showContent call into launched instead of opening a screen.
     */
    private static BoostContentValidatorBase condition(final String name, final String module, final List<String> launched) {
        return new BoostContentValidatorBase() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isEligible(String moduleName) {
                return module.equals(moduleName);
            }

            @Override
            public BoostContent createContent() {
                return new BoostContent() {
                    @Override
                    public String getName() {
                        return name;
                    }

                    @Override
                    public void showContent(Activity activity, String moduleName, String origin, String toolbarTitle,
                                            CharSequence labelTitle, CharSequence labelSubtitle) {
                        launched.add(name + " " + moduleName + " " + labelTitle);
                    }
                };
            }
        };
    }
}
