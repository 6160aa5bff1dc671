// Stand-in for the Unity Ads SDK (com.unity3d.ads): no real ads, no network.
package com.unity3d.ads;

/** Stand-in: the events of Unity ads, by placement id. */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
