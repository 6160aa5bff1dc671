package net.vallara.ads.adadapter.UnityAdapterCommon;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.ads.UnityAds;

/**
 * The screen on which a Unity ad is shown: it shows the ad of the "placementId" extra and closes
 * when the ad is over.
 */
public class AcbUnityActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String placementId = getIntent().getStringExtra("placementId");
        if (placementId == null) {
            finish();
            return;
        }
        UnityAds.show(this, placementId);
    }
}
