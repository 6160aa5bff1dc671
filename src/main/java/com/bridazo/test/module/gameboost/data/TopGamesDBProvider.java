package com.bridazo.test.module.gameboost.data;

import com.solvivan.rocketclean.pro.BoostSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The known top games: the game list the app ships (BoostSettings.gamePackages), matched against
 * installed packages.
 */
public final class TopGamesDBProvider {

    private TopGamesDBProvider() {
    }

    /** The installed packages that are known games, in installed order. */
    public static List<String> filterInstalled(List<String> installedPackages) {
        List<String> topGames = Arrays.asList(BoostSettings.gamePackages);
        List<String> games = new ArrayList<>();
        for (String packageName : installedPackages) {
            if (topGames.contains(packageName) && !games.contains(packageName)) {
                games.add(packageName);
            }
        }
        return games;
    }
}
