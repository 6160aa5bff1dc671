/*
 * Holds the cash-center endpoint URLs, each made by appending a fixed path to one base URL read
 * from remote config.
 */
package com.solvivan.rocketclean.pro;

public final class ApiUrls {
    /**
     * Read once when the class initialises, so every endpoint below keeps the base URL present at
     * that moment even if the remote value changes later.
     */
    private static final String baseUrl = RemoteConfig.getString("", new String[]{"Application", "CashCenterURL"});
    public static final String userInfoUrl = baseUrl + "/user/info/get";
    public static final String firstRewardUrl = baseUrl + "/reward/first/get";
    public static final String wheelSpinUrl = baseUrl + "/reward/wheel/spin";
    public static final String boxQueryUrl = baseUrl + "/reward/box/query";
    public static final String boxGetUrl = baseUrl + "/reward/box/get";
    public static final String gameRewardUrl = baseUrl + "/reward/game/get";
    public static final String withdrawConfigUrl = baseUrl + "/withdraw/config/query";
    public static final String withdrawRecordUrl = baseUrl + "/withdraw/record/query";
    public static final String withdrawRequestUrl = baseUrl + "/withdraw/request";
}
