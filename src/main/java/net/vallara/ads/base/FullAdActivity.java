/*
 * Shows one native ad full screen. The ad arrives through the static pendingAd slot, which
 * onCreate takes and clears, and is then laid out in a NativeAdView inside the root layout. The
 * activity finishes when the close button is tapped or when the ad reports closing through its
 * close listener. onDestroy releases the ad and unhooks that listener.
 */
package net.vallara.ads.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.AdConfigReader;
import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AdItem2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdResources;
import com.solvivan.rocketclean.pro.NativeAdView;

public class FullAdActivity extends Activity {
    /**
     * This static slot holds one ad at a time, so a second assignment before the activity starts
     * replaces the first.
     */
    static AdItem2 pendingAd = null;
    private AdItem2 ad;
    private LinearLayout rootView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLogger2.debug("FullAdActivity", this+ " onCreate");
        this.ad = FullAdActivity.pendingAd;
        // Clearing it at once means a pending ad is consumed by one activity; if none is waiting,
        // only the empty layout and close button are shown.
        FullAdActivity.pendingAd = null;
        this.requestWindowFeature(1);
        this.setContentView(AdResources.layout.activity_native_full_ads);
        this.rootView = (LinearLayout)this.findViewById(AdResources.id.root_view);
        this.findViewById(AdResources.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                FullAdActivity.this.finish();
            }
        });
        if (this.ad != null) {
            // The ad can finish this screen through this hook, which onDestroy clears again.
            this.ad.closeListener = new AdItem2.CloseListener() {
                @Override
                public final void onClose() {
                    FullAdActivity.this.finish();
                }
            };
            if (this.ad != null) {
                this.rootView.removeAllViews();
                final LinearLayout linearLayout =  this.rootView;
                final AdItem2 ad = this.ad;
                // The layout is inflated without attaching, because it goes inside the
                // NativeAdView, which is then added to the root.
                final View inflate = LayoutInflater.from(this).inflate(AdResources.layout.native_full_ad, linearLayout, false);
                final NativeAdView adView = new NativeAdView(this);
                adView.addContentView(inflate);
                adView.setAdTitleView((TextView)inflate.findViewById(AdResources.id.ad_title));
                adView.setAdSubTitleView((TextView)inflate.findViewById(AdResources.id.ad_subtitle));
                adView.setAdBodyView((TextView)inflate.findViewById(AdResources.id.ad_body));
                adView.setAdActionView(inflate.findViewById(AdResources.id.ad_action));
                adView.setAdChoiceView((ViewGroup)inflate.findViewById(AdResources.id.ad_choice));
                adView.setAdArrowView((ViewGroup)inflate.findViewById(AdResources.id.ad_arrow));
                adView.setAdPrimaryView((ContainerView.AcbNativeAdPrimaryView)inflate.findViewById(AdResources.id.ad_primary));
                adView.fillNativeAd(new AdItem(ad));
                // An empty or null body hides its view rather than leaving a blank gap.
                if (TextUtils.isEmpty(ad.getBody())) {
                    adView.getAdBodyView().setVisibility(View.GONE);
                }
                final TextView textView = (TextView)inflate.findViewById(AdResources.id.ad_body);
                // Once laid out, long bodies are cut to two lines and the arrow is shown
                textView.post(new Runnable() {
                    @Override
                    public final void run() {
                        // getLineCount is only valid after layout, hence the post. A body wrapping
                        // to 4 lines takes this branch and gains a 4 dp bottom margin; 2 or fewer
                        // lines fall through and hide the arrow.
                        if (textView.getLineCount() > 2) {
                            adView.getAdArrowView().setVisibility(View.VISIBLE);
                            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
                            layoutParams.bottomMargin = AdConfigReader.dpToPx(FullAdActivity.this, 4.0f);
                            textView.setLayoutParams(layoutParams);
                            textView.setMaxLines(2);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            return;
                        }
                        adView.getAdArrowView().setVisibility(View.GONE);
                    }
                });
                adView.getAdPrimaryView().setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
                // A width and height of -1 are MATCH_PARENT, so the ad view fills the root.
                this.rootView.addView(adView, -1, -1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        AdLogger2.debug("FullAdActivity", this+ " onDestory");
        if (this.ad != null) {
            if (this.ad.callback != null) {
                final AdItem2.Callback callback = this.ad.callback;
            }
            // Releasing the ad and dropping its close listener stop the ad from finishing or
            // keeping a reference to this destroyed activity.
            this.ad.release();
            this.ad.closeListener = null;
            this.ad = null;
        }
        super.onDestroy();
    }
}
