/*
 * Parsed holder for a spin answer. It reuses UserInfoResult's meta for the status code, and its
 * data carries the coins and spins left after the spin beside the slot and the coins won.
 */
package com.bravoria.cashcenter.model;

/**
 * Answer of /reward/wheel/spin: the slot the wheel stops on (1-8) and what it paid.
 */
public class SpinResult {
    private UserInfoResult.MetaBean meta;
    private DataBean data;

    public UserInfoResult.MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int placeid;
        private int coins;
        private int max_spin_times;
        private int remaining_spin_times;
        private int remaining_coins;
        /**
         * Coins per dollar, used as the other screens use it: coins divided by this rate gives the
         * dollar amount.
         */
        private float exchange_rate;

        public int getPlaceid() {
            return placeid;
        }

        public int getCoins() {
            return coins;
        }

        public int getMax_spin_times() {
            return max_spin_times;
        }

        public int getRemaining_spin_times() {
            return remaining_spin_times;
        }

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public float getExchange_rate() {
            return exchange_rate;
        }
    }
}
