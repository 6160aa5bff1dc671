package com.solvivan.rocketclean.pro;

/**
 * A finished buy: the purchase plus the store account and event id it was made under.
 */
public class PurchaseResult {
    public final PurchaseData purchase;
    public final String account;
    public final long lastEventId;

    public PurchaseResult(PurchaseData purchase, String account, long lastEventId) {
        this.purchase = purchase;
        this.account = account;
        this.lastEventId = lastEventId;
    }
}
