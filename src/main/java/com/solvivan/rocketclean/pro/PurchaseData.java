package com.solvivan.rocketclean.pro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store returned it: the item type, the purchase JSON and its signature.
 */
public class PurchaseData {
    public final String itemType;
    public final String originalJson;
    public final String signature;
    public String productId;
    public String orderId;
    public long purchaseTime;

    public PurchaseData(String itemType, String json, String signature) {
        this.itemType = itemType;
        this.originalJson = json;
        this.signature = signature;
        try {
            JSONObject object = new JSONObject(json);
            productId = object.optString("productId");
            orderId = object.optString("orderId");
            purchaseTime = object.optLong("purchaseTime");
        } catch (JSONException ignored) {
            // Left unset: the purchase names no product.
        }
    }
}
