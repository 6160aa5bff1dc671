/*
 * Maps a page alias and a style flag to the ordered list of placement names a page ad loads from.
 * Each call builds a fresh list; unmatched aliases and unlisted style values give an empty list,
 * and a null alias throws from the String switch. Done is the one alias whose result also depends
 * on runtime state: the express card list flag and a remote number are read on every call.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

public final class PagePlacementMapper {
    public static List<String> getPlacementList(String alias, int adStyleType) {
        List<String> list = new ArrayList<>();
        switch (alias) {
            case "AppLockerNative":
                list.add("Freeze");
                break;
            case "NotificationOrganizerAlert":
            case "ResidualJunk":
            case "InstalledApkFileDeletion":
            case "FastBoost":
                list.add("PromoteCard");
                break;
            case "CachePhoto":
            case "BlurryPhoto":
            case "SimilarPhotos":
            case "PhotoManagerMain":
            case "ToolsFragment":
            case "BigFileHome":
            case "BigFileDetail":
            case "ScreenShot":
            case "WhatsAppSortDetail":
            case "WhatsAppScanAndDetail":
            case "Intruder":
            case "SecurityReport":
            case "UninstallFragment":
            case "GameBoost":
            case "GameBoostPop":
            case "MeFragment":
            case "CallAssistantBlackList":
            case "OrganizerBlocked":
                // Every alias in this group maps to the single ManyInOneText placement regardless
                // of style.
                list.add("ManyInOneText");
                break;
            // The result follows DonePageHelper.isExpressCardListEnabled() at call time, matching
            // the Done and DoneCardList switch in setupPlacements.
            case "Done":
                if (DonePageHelper.isExpressCardListEnabled()) {
                    // With the express card list on, style 1 yields [BoostDoneTest, ManyInOneText]
                    // and style 0 yields [BoostDoneTest].
                    if (adStyleType == 1) {
                        list.add("BoostDoneTest");
                        list.add("ManyInOneText");
                    } else if (adStyleType == 0) {
                        list.add("BoostDoneTest");
                    }
                } else {
                    if (adStyleType == 1) {
                        // The remote number picks the first name: exactly 0 gives BoostDone,
                        // exactly 1 gives BoostDoneBid, and any other value, such as 2 or 0.5,
                        // gives BoostDoneNoBid; style 1 then appends ManyInOneText.
                        double num = RemoteConfig2.getDouble("topic-6xcoiaqlc", "placement_name", 0.0);
                        if (num == 0) {
                            list.add("BoostDone");
                        } else if (num == 1) {
                            list.add("BoostDoneBid");
                        } else {
                            list.add("BoostDoneNoBid");
                        }
                        list.add("ManyInOneText");
                    } else if (adStyleType == 0) {
                        // The same remote lookup is repeated for style 0, which gets the chosen
                        // name alone.
                        double num = RemoteConfig2.getDouble("topic-6xcoiaqlc", "placement_name", 0.0);
                        if (num == 0) {
                            list.add("BoostDone");
                        } else if (num == 1) {
                            list.add("BoostDoneBid");
                        } else {
                            list.add("BoostDoneNoBid");
                        }
                    }
                }
                break;
            case "AppBoost":
                list.add("ManyInOneText");
                break;
            case "AppBoostDone":
                // AppBoostDone maps to plain BoostDone, without the remote choice made for Done.
                list.add("BoostDone");
                break;
            case "DoneCardList":
                // DoneCardList does not consult the remote value; style 1 gives [BoostDone,
                // ManyInOneText] and style 0 gives [BoostDone].
                if (adStyleType == 1) {
                    list.add("BoostDone");
                    list.add("ManyInOneText");
                } else if (adStyleType == 0) {
                    list.add("BoostDone");
                }
                break;
            default:
                new StringBuilder().append(alias).append(" can't find adPlacementList");
                break;
        }
        return list;
    }
}
