package com.solvivan.rocketclean.pro;

/**
 * The lottery wheel's host: shows a won reward and the balance the server reports.
 */
public interface WheelCallback {
    void showReward(int coins, int spinCount);

    void updateBalance(int coins, float exchangeRate);
}
