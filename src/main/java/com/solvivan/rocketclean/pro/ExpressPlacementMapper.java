/*
 * Maps an express alias and a style flag to the ordered list of ad placement names that serve it.
 * Each call returns a new list, and an alias with no case yields an empty list.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

public final class ExpressPlacementMapper {
    public static List<String> getPlacementList(String alias, int adStyleType) {
        List<String> list = new ArrayList<>();
        // Switching on a String throws NullPointerException when alias is null.
        switch (alias) {
            case "AppLockerNoFacebookAd":
                list.add("FreezeNoFB");
                break;
            case "AppLockerFacebookAd":
                list.add("FreezeFB");
                break;
            case "AppLockerExpress":
                // Style 1 adds MainAlert after the express name, style 0 gives the express name
                // alone, and any other style leaves the list empty; for example AppLockerExpress
                // with style 2 returns [].
                if (adStyleType == 1) {
                    list.add("FreezeExpress");
                    list.add("MainAlert");
                } else if (adStyleType == 0) {
                    list.add("FreezeExpress");
                }
                break;
            case "CallIdleAlert":
                if (adStyleType == 1) {
                    list.add("LumenExpress");
                    list.add("MainAlert");
                } else if (adStyleType == 0) {
                    list.add("LumenExpress");
                }
                break;
            case "ChargingImprover":
            // These three aliases share the single Schedule placement whatever the style.
            case "ScheduleScan":
            case "WifiSpeedMonitor":
                list.add("Schedule");
                break;
            case "InternalBoostPromote":
            case "InternalCpuPromote":
            case "InternalOrganizerPromote":
            case "InternalSecurityPromote":
                list.add("MainAlert");
                break;
                case "DoneCardListExpress":
                    list.add("BoostDoneExpress");
                   break;
            case "SmartLocker":
                list.add("Cable");
                break;
            default:
                new StringBuilder().append(alias).append(" can't find adPlacementList");
                break;
        }
        return list;
    }
}
