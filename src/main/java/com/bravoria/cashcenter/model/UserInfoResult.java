/*
 * Parsed holder for the user info answer. Callers check its meta code against 200 before reading
 * data, and MetaBean is also used by the spin and game-reward results.
 */
package com.bravoria.cashcenter.model;

/**
 * Answer of /user/info/get: the user's coins, spins and first-reward state.
 */
public class UserInfoResult {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only the status code is kept; callers treat 200 as success.
     */
    public static class MetaBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class DataBean {
        private int remaining_coins;
        /**
         * Coins per dollar. Callers divide coins by it, and FirstRewardActivity checks that it is
         * above 0 before dividing.
         */
        private float exchange_rate;
        private int remaining_spin_times;
        private float first_reward_coins;
        private boolean first_reward_accepted;

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public float getExchange_rate() {
            return exchange_rate;
        }

        public int getRemaining_spin_times() {
            return remaining_spin_times;
        }

        public float getFirst_reward_coins() {
            return first_reward_coins;
        }

        public boolean isFirst_reward_accepted() {
            return first_reward_accepted;
        }
    }
}
