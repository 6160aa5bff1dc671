/*
 * Maps a video alias to its placement list: only VideoStimulate yields [RewardVideo], and any
 * other alias yields a new empty list.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

public final class VideoPlacementMapper {
    public static List<String> getPlacementList(String alias) {
        List<String> list = new ArrayList<>();
        switch (alias) {
            case "VideoStimulate":
                list.add("RewardVideo");
                break;
            default:
                new StringBuilder().append(alias).append(" can't find adPlacementList");
                break;
        }
        return list;
    }
}
