/*
 * Builds the notification organizer promotion views for each placement and launches its detail
 * screen. Each create method inflates a layout, fills the image, title and description, and wires
 * a click that calls OrganizerActions.openOrganizerSettings with a fixed origin name and logs
 * Content_Clicked. Each also calls recordPromotionView while building, so display count and time
 * advance when the view is created rather than when it is seen. The flashButton field keeps the
 * last flash button built, which stopFlashing turns off. openDetail starts
 * NotificationAuthActivity with the labels passed in and also records a promotion view.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.recommendrule.OrganizerDynamicContent;
import com.bridazo.test.view.FlashButton;

public final class NotificationOrganizerViews implements ListCard, BannerCard, BoostContent, PopupCard, ResultCard, ActivityLauncher {

    /**
     * Only the most recently built flash button is kept; building another view replaces the
     * reference, so stopFlashing affects only that one.
     */
    private FlashButton flashButton;

    @Override
    public String getName() {
        return "NotificationOrganizer";
    }

    @Override
    public View createPromoteView(final ContentPlacement placement) {
        View layout = LayoutInflater.from(AppContext.get())
                .inflate(R.layout.iq, null);
        AppCompatImageView imageView = (AppCompatImageView) layout.findViewById(R.id.ado);
        imageView.setImageResource(R.drawable.vv);
        TextView desc = (TextView) layout.findViewById(R.id.adp);
        desc.setText(R.string.ih);
        TextView title = (TextView) layout.findViewById(R.id.adq);
        title.setText(R.string.ig);
        flashButton = (FlashButton) layout.findViewById(R.id.adr);
        flashButton.setText(2131821080);
        // The sans-serif-medium family is available from API 21; older versions fall back to the
        // default sans serif.
        if (Build.VERSION.SDK_INT >= 21) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        // The flash count is set before startFlash begins the animation.
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizerActions.openOrganizerSettings(placement, "FastBoost");
                Analytics.logEvent("Content_Clicked",
                        new String[]{"Placement_Content", placement.getPlacementName() + "_NotificationOrganizer"});
            }
        });

        OrganizerActions.recordPromotionView(placement.getPlacementName());
        return layout;
    }

    @Override
    public View createUninstallView(final ContentCallback callback) {
        View layout = LayoutInflater.from(AppContext.get())
                .inflate(R.layout.iq, null);
        AppCompatImageView imageView = (AppCompatImageView) layout.findViewById(R.id.ado);
        imageView.setImageResource(R.drawable.vv);
        TextView desc = (TextView) layout.findViewById(R.id.adp);
        desc.setText(R.string.ih);
        TextView title = (TextView) layout.findViewById(R.id.adq);
        title.setText(R.string.ig);
        flashButton = (FlashButton) layout.findViewById(R.id.adr);
        flashButton.setText(2131821080);
        if (Build.VERSION.SDK_INT >= 21) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizerActions.openOrganizerSettings(callback, "UninstallAlert");
                Analytics.logEvent("Content_Clicked",
                        new String[]{"Placement_Content", "UninstallAlert" + "_NotificationOrganizer"});
            }
        });

        OrganizerActions.recordPromotionView("UninstallAlert");
        return layout;
    }

    @Override
    public View createAppLockView(final ContentCallback callback) {
        View layout = LayoutInflater.from(AppContext.get())
                .inflate(R.layout.iu, null);
        View v = layout.findViewById(R.id.ae0);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizerActions.openOrganizerSettings(callback, "AppLock");
                Analytics.logEvent("Content_Clicked",
                        new String[]{"Placement_Content", "AppLock" + "_NotificationOrganizer"});
            }
        });
        flashButton = (FlashButton) layout.findViewById(R.id.ae5);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrganizerActions.openOrganizerSettings(callback, "AppLock");
                Analytics.logEvent("Content_Clicked",
                        new String[]{"Placement_Content", "AppLock" + "_NotificationOrganizer"});
            }
        });
        flashButton.setRepeatCount(5);
        flashButton.startFlash();

        OrganizerActions.recordPromotionView("AppLock");
        return layout;
    }

    @Override
    public View createSmartLockView(final ContentCallback callback) {
        View layout = LayoutInflater.from(AppContext.get())
                .inflate(R.layout.jr, null);
        AppCompatImageView smartLockImage = (AppCompatImageView) layout.findViewById(R.id.in);
        smartLockImage.setImageResource(R.drawable.vy);

        TextView smartLockDesc = (TextView) layout.findViewById(R.id.io);
        smartLockDesc.setText(AppContext.get().getString(R.string.ih));

        TextView smartLockTitle = (TextView) layout.findViewById(R.id.afo);
        smartLockTitle.setText(AppContext.get().getString(R.string.ig));

        Button smartLockEnable = (Button) layout.findViewById(R.id.iq);
        smartLockEnable.setText(AppContext.get().getString(R.string.ke));
        smartLockEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DynamicContentStore.isReady()) {
                    OrganizerActions.openOrganizerSettings(callback, "SmartLock");
                } else {
                    DynamicContentStore.setContent(new OrganizerDynamicContent("SmartLocker"));
                    PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.get(),
                            "optimizer_notification_organizer_content");
                    // This is the counter that openOrganizerSettings also increments and that the
                    // old-plan availability check compares against ClickCountLimit.
                    preferenceStore.putInt("ORGANIZER_CLICKED_COUNT",
                            preferenceStore.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                    if (callback != null) {
                        callback.onContentClicked("NotificationOrganizer");
                    }
                }
                Analytics.logEvent("Content_Clicked",
                        new String[]{"Placement_Content", "SmartLock" + "_NotificationOrganizer"});
            }
        });

        OrganizerActions.recordPromotionView("SmartLock");
        return layout;
    }

    @Override
    public View createIntruderSelfieView(final ContentCallback callback) {
        View layout = LayoutInflater.from(AppContext.get())
                .inflate(R.layout.iy, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.aeb);
        imageView.setImageResource(R.drawable.vv);
        TextView textView = (TextView) layout.findViewById(R.id.ae7);
        textView.setText(R.string.ih);
        TextView subText = (TextView) layout.findViewById(R.id.ae8);
        subText.setText(R.string.ig);
        Button button = (Button) layout.findViewById(R.id.ae_);
        button.setText(2131821080);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrganizerActions.openOrganizerSettings(callback, "IntruderSelfie");
                Analytics.logEvent("Content_Clicked",
                        new String[]{"Placement_Content", "IntruderSelfie" + "_NotificationOrganizer"});
            }
        });
        View highlight = layout.findViewById(R.id.ae9);
        highlight.setVisibility(View.VISIBLE);
        View flash = layout.findViewById(R.id.aea);
        // The cast requires the background of that view to be a GradientDrawable; any other
        // drawable throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) flash.getBackground();
        drawable.setColor(0xFF00BAFF);

        OrganizerActions.recordPromotionView("IntruderSelfie");
        return layout;
    }

    @Override
    public void stopFlashing() {
        // The null check covers calls made before any flashing view has been built.
        if (flashButton != null) {
            flashButton.flashing = false;
        }
    }

    @Override
    public void openDetail(Activity activity, String moduleName, String origin,
                           String title, CharSequence firstLine, CharSequence secondLine) {
        Intent intent = new Intent(activity, NotificationAuthActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", title);
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", firstLine);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", secondLine);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        // Passing 0 for both animations starts the detail screen with no transition.
        activity.overridePendingTransition(0, 0);

        OrganizerActions.recordPromotionView("DonePage");
    }
}
