package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * The app's frame for a native ad: holds the screen's own ad layout, is told which of its views
 * show the title, body, icon, picture, action and ad-choice mark, and fills them from an ad.
 * The action, title, icon and picture views report clicks to the ad.
 */
public class NativeAdView extends FrameLayout {
    private View contentView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bodyView;
    private View actionView;
    private ViewGroup choiceView;
    private ViewGroup arrowView;
    private AcbNativeAdPrimaryView primaryView;
    private AcbNativeAdIconView iconView;
    private AdItem adItem;

    public NativeAdView(Context context) {
        super(context);
    }

    public void addContentView(View view) {
        removeAllViews();
        contentView = view;
        addView(view);
    }

    public void setAdTitleView(TextView view) {
        titleView = view;
    }

    public void setAdSubTitleView(TextView view) {
        subTitleView = view;
    }

    public void setAdBodyView(TextView view) {
        bodyView = view;
    }

    public void setAdActionView(View view) {
        actionView = view;
    }

    public void setAdChoiceView(ViewGroup view) {
        choiceView = view;
    }

    /** The mark a layout shows when the body is cut short; the screen shows or hides it. */
    public void setAdArrowView(ViewGroup view) {
        arrowView = view;
    }

    public TextView getAdBodyView() {
        return bodyView;
    }

    public ViewGroup getAdArrowView() {
        return arrowView;
    }

    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return primaryView;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
        primaryView = view;
    }

    public void setAdIconView(AcbNativeAdIconView view) {
        iconView = view;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /** Shows the ad in the bound views and makes them clickable. */
    public void fillNativeAd(AdItem item) {
        adItem = item;
        AdItem2 ad = item.ad;
        setText(titleView, ad.getTitle());
        setText(subTitleView, ad.getSubtitle());
        setText(bodyView, ad.getBody());
        if (actionView instanceof TextView) {
            setText((TextView) actionView, ad.getCallToAction());
        }
        if (iconView != null) {
            ad.fillIconView(getContext(), iconView);
        }
        if (primaryView != null) {
            ad.fillPrimaryView(getContext(), primaryView);
        }
        if (choiceView != null) {
            choiceView.setVisibility(View.VISIBLE);
        }
        List<View> clickable = new ArrayList<>();
        for (View view : new View[]{actionView, titleView, iconView, primaryView}) {
            if (view != null) {
                clickable.add(view);
            }
        }
        ad.setClickableViews(contentView != null ? contentView : this, clickable);
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }
}
