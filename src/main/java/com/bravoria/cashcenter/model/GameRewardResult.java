package com.bravoria.cashcenter.model;

/**
 * Answer of /reward/game/get: the coins paid for a game's ad chances.
 */
public class GameRewardResult {
    private UserInfoResult.MetaBean meta;
    private DataBean data;

    public UserInfoResult.MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int coins;

        public int getCoins() {
            return coins;
        }
    }
}
