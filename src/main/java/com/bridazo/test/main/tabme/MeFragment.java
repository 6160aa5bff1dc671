/*
 * Shows a tab with a collapsing header (days since install and total cleaned size), a list of
 * entries and one native ad slot. The toolbar fades in and the header fades and shrinks as the
 * scroll view moves, and a released scroll snaps to one of two rest points. onCreateView wires the
 * views and registers a ContentObserver with RemoveAdsManager; onDestroyView cancels the loader,
 * releases the ad and unregisters that observer. When the tab becomes visible, it refreshes the
 * texts, loads the ad once and starts the free-trial intro animation that updatePromo prepared.
 * The adLoader, nativeAd, introAnimator and introPlayed fields carry state between these
 * callbacks.
 */
package com.bridazo.test.main.tabme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AppConfig;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.AdError;
import com.solvivan.rocketclean.pro.NativeAdLoader;
import com.solvivan.rocketclean.pro.NativeAdPlacements;
import com.solvivan.rocketclean.pro.NativeAd;
import com.solvivan.rocketclean.pro.RemoveAdsManager;
import com.solvivan.rocketclean.pro.CleanStats;
import com.solvivan.rocketclean.pro.RateUsUtils;
import com.solvivan.rocketclean.pro.RateUsPopupWindow;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.NativeAdRenderer;
import com.solvivan.rocketclean.pro.DisplayUtils;
import com.solvivan.rocketclean.pro.FormattedSize;
import com.solvivan.rocketclean.pro.BrowserUtils;
import com.solvivan.rocketclean.pro.StatusBarUtils;
import com.solvivan.rocketclean.pro.SmoothInterpolator;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.tabme.view.MeFragmentScrollView;
import com.bridazo.test.module.about.AboutActivity;
import com.bridazo.test.module.removead.freetrial.PurchaseActivity;
import com.solvivan.rocketclean.pro.SettingsActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeFragment extends Fragment {
    private MainActivity activity;
    private TextView titleView;
    private TextView subtitleView;
    private RelativeLayout promoContainer;
    private ViewGroup adContainer;
    private NativeAdLoader adLoader;
    private NativeAd nativeAd;
    private ContentObserver settingsObserver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or the cast throws ClassCastException; it serves as the
        // Context and the showPopupWindow target.
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        titleView = (TextView) view.findViewById(R.id.days_since_install_text);
        subtitleView = (TextView) view.findViewById(R.id.cleaned_size_text);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        final ViewGroup.LayoutParams p = toolbar.getLayoutParams();
        // The toolbar is made taller by the status bar height and padded down by the same amount,
        // so it draws behind the status bar while its content sits below it; it starts fully
        // transparent.
        p.height += StatusBarUtils.getStatusBarHeight((Context) activity);
        toolbar.setLayoutParams(p);
        toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight((Context) activity), 0, 0);
        toolbar.setAlpha(0);

        final LinearLayout headerContent = (LinearLayout) view.findViewById(R.id.header_content);

        final LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setPadding(0, contentLayout.getPaddingTop() - StatusBarUtils.getStatusBarHeight((Context) activity), 0, 0);
            }
        });

        final MeFragmentScrollView scrollView = (MeFragmentScrollView) view.findViewById(R.id.scroll_view);
        scrollView.setPadding(0, StatusBarUtils.getStatusBarHeight((Context) activity), 0, 0);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Keep the content tall enough for the header to scroll fully out of view
                final int viewHeight = scrollView.getHeight();
                // Example: a 1000 px viewport and a 600 px top padding with shorter content give a
                // minimum height of 1600 px, so there is enough scroll range for the header to
                // leave.
                if (contentLayout.getHeight() < viewHeight + DisplayUtils.dpToPx(180 + 24)) {
                    contentLayout.setMinimumHeight(viewHeight + contentLayout.getPaddingTop());
                }
            }
        });
        scrollView.setViewListener(new MeFragmentScrollView.ViewListener() {
            final int paddingTop = contentLayout.getPaddingTop();

            @Override
            public void onScrollStop() {
                // Snaps a stopped scroll to one of two rest points. Example with paddingTop 400
                // and a 60 px status bar: 150 goes to 0, 300 and 380 both go to 340, and anything
                // from 400 up stays where it is.
                int top = scrollView.getScrollY();
                int destTop = top;
                if (top <= paddingTop / 2) {
                    destTop = 0;
                } else if (top < paddingTop) {
                    destTop = paddingTop - StatusBarUtils.getStatusBarHeight((Context) activity);
                }

                if (destTop != top) {
                    // Scrolls from the current offset to the snap target in 175 ms, calling
                    // scrollTo on every frame.
                    ValueAnimator animator = ValueAnimator.ofFloat(top, destTop);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float)animation.getAnimatedValue();
                            scrollView.scrollTo(0, value.intValue());
                        }
                    });
                    animator.setDuration(175);
                    animator.start();
                }
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                if (y <= paddingTop) {
                    // The fraction runs from 1 at the top to 0 at paddingTop. For example,
                    // paddingTop 400 and y 100 give 0.75, so the toolbar alpha is 0.25 and the
                    // header is at 75% scale and alpha. Past paddingTop nothing is updated, so the
                    // last values stay.
                    float fraction = (float) (paddingTop - y) / paddingTop;
                    toolbar.setAlpha(1 - fraction);
                    headerContent.setAlpha(fraction);
                    headerContent.setScaleX(fraction);
                    headerContent.setScaleY(fraction);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The toolbar has no shadow until the scroll reaches the same point that
                    // onScrollStop snaps to, then gets 6 dp. setElevation exists only from
                    // Lollipop on.
                    if (y < paddingTop - StatusBarUtils.getStatusBarHeight((Context) activity)) {
                        toolbar.setElevation(0);
                    } else {
                        toolbar.setElevation(DisplayUtils.dpToPx(6));
                    }
                }
            }
        });

        // 1st part: remove ads entry
        promoContainer = (RelativeLayout) view.findViewById(R.id.remove_ads_entry);
        // Sets the first state of the promo entry. The settings observer calls it again whenever
        // RemoveAdsManager reports a change.
        updatePromo();

        // 2nd part: my device
        view.findViewById(R.id.device_status_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "MyDeviceStatus");
                startActivity(new Intent(activity, DeviceStatusActivity.class));
            }
        });

        // 3rd part: native ad
        adContainer = (ViewGroup) view.findViewById(R.id.ad_container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        lp.setMargins(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8));
        adContainer.setLayoutParams(lp);
        // The ad slot stays hidden until loadNativeAd gets an ad to render.
        adContainer.setVisibility(View.GONE);

        // 4th part: settings, rate us, feedback, about version
        view.findViewById(R.id.settings_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "Settings");
                startActivity(new Intent(activity, SettingsActivity.class));
            }
        });

        // Once the user has rated, this entry is neither wired nor made visible here, so it keeps
        // the visibility from the layout.
        if (!RateUsUtils.hasRated()) {
            LinearLayout rateUs = (LinearLayout) view.findViewById(R.id.rate_us_entry);
            rateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("Me_Button_Clicked", "Content", "RateUs");
                    RateUsPopupWindow rateUsPopWindow = new RateUsPopupWindow(activity, null, activity.getString(R.string.rate_us_message, activity.getString(R.string.rate_us_app_name)), "Other");
                    activity.showPopupWindow(rateUsPopWindow);
                }
            });
            rateUs.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.feedback_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "Facebook");
                // The URL comes from AppConfig. A false return means no browser took it, and the
                // user gets a toast instead.
                boolean b = BrowserUtils.openUrl(activity, AppConfig.getString("Application", "Modules", "FeedBackURL"));
                if (!b) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.open_feedback_failed), Toast.LENGTH_LONG).show();
                }
            }
        });

        view.findViewById(R.id.about_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "About");
                startActivity(new Intent(activity, AboutActivity.class));
            }
        });

        // The handler runs on the main looper, so onChange can touch views directly. After a
        // change the promo is rebuilt, and if ads are now removed the ad slot is hidden and any
        // pending load is cancelled.
        settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updatePromo();
                if (RemoveAdsManager.getInstance().isAdsRemoved()) {
                    adContainer.setVisibility(View.GONE);
                    if (adLoader != null) {
                        adLoader.cancel();
                    }
                }
            }
        };
        // Registered once per created view; the matching unregister happens in onDestroyView.
        RemoveAdsManager.getInstance().registerObserver(settingsObserver);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are cleared so that a recreated view can load again, because loadNativeAd
        // only starts a load when both are null.
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd = null;
        }
        if (settingsObserver != null) {
            RemoveAdsManager.getInstance().unregisterObserver(settingsObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs only when this tab is the one the user sees. setUserVisibleHint logs the same event
        // when the tab is selected later.
        if (getUserVisibleHint())
            Analytics.logEvent("Me_Viewed");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            loadNativeAd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before onCreateView has run, which keeps promoContainer and the
        // text views from being used before they exist.
        if (isVisible() && getUserVisibleHint()) {
            Analytics.logEvent("Me_Viewed");
            updateTexts();
            loadNativeAd();

            if (promoContainer.getVisibility() == View.VISIBLE) {
                Analytics.logEvent("IAP_Entrance_Viewed", "moretab");
            }

            // introAnimator stays null until the runnable posted in updatePromo has run.
            // introPlayed turns true when the animation starts, so later visits do not replay it.
            if (introAnimator != null && !introPlayed) {
                introAnimator.start();
            }
        }
    }

    /**
     * Built but not started inside updatePromo; started only from setUserVisibleHint.
     */
    private ValueAnimator introAnimator;
    private boolean introPlayed;

    private void updatePromo() {
        // The promo shows only when the feature is enabled and billing is supported; otherwise the
        // entry is hidden and gets no click listener here.
        if (RemoveAdsManager.getInstance().isRemoveAdsEnabled() && RemoveAdsManager.getInstance().isBillingSupported()) {
            promoContainer.setVisibility(View.VISIBLE);
            final TextView title = (TextView) promoContainer.findViewById(R.id.remove_ads_title);
            final AppCompatImageView icon = (AppCompatImageView) promoContainer.findViewById(R.id.remove_ads_icon);
            final RelativeLayout freeTrialBadge = (RelativeLayout) promoContainer.findViewById(R.id.free_trial_badge);
            final View arrow = promoContainer.findViewById(R.id.remove_ads_arrow);
            final Intent intent = new Intent(activity, PurchaseActivity.class);
            // The condition reduces to "ads removed or trial used". Both cases open the purchase
            // screen with the free trial extra set to false, and neither shows the badge or the
            // intro.
            if (RemoveAdsManager.getInstance().isAdsRemoved() || !RemoveAdsManager.getInstance().isAdsRemoved() && RemoveAdsManager.getInstance().isFreeTrialUsed()) {
                if (RemoveAdsManager.getInstance().isAdsRemoved()) {
                    intent.putExtra("INTENT_EXTRA_FREE_TRIAL", false);
                } else if (RemoveAdsManager.getInstance().isFreeTrialUsed()) {
                    intent.putExtra("INTENT_EXTRA_FREE_TRIAL", false);
                }
            } else {
                // The badge keeps showing until the user taps the promo, which stores this flag as
                // true.
                boolean textViewed = PreferenceHelper.create(activity, "optimizer_remove_ads").getBoolean("PREF_KEY_HAVE_FREE_TRIAL_TEXT_VIEWED", false);
                if (textViewed == false) {
                    freeTrialBadge.setVisibility(View.VISIBLE);
                    if (!introPlayed) {
                        // Posted so the badge has been laid out and getWidth() returns its real
                        // width, which becomes the end value of the arrow animation.
                        freeTrialBadge.post(new Runnable() {
                            @Override
                            public void run() {
                                title.setAlpha(0);
                                arrow.setAlpha(0);
                                // After a 500 ms delay, the arrow widens from 0 to the badge width
                                // over 400 ms.
                                introAnimator = ValueAnimator.ofInt(0, freeTrialBadge.getWidth());
                                introAnimator.setDuration(400);
                                introAnimator.setInterpolator(new SmoothInterpolator());
                                introAnimator.setStartDelay(500);
                                introAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        arrow.getLayoutParams().width = (int)animation.getAnimatedValue();
                                        arrow.requestLayout();

                                        if (animation.getCurrentPlayTime() > 200) {
                                            // The title stays at alpha 0 for the first 200 ms,
                                            // then fades in linearly. Example: at 300 ms the alpha
                                            // is 1 - 100/200 = 0.5, and at 400 ms it is 1.
                                            title.setAlpha(1 - (float)(400 - animation.getCurrentPlayTime()) / 200);
                                        }
                                    }
                                });
                                introAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // After the intro, the icon wobbles through the keyframes
                                        // in 600 ms, played twice. The 480 ms post delay plus the
                                        // 320 ms start delay begin the wobble about 800 ms after
                                        // the intro ends.
                                        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(icon,
                                                "rotation", 0f, -15f, 15f, -15f, 15f, 0f);
                                        objectAnimator.setDuration(600);
                                        objectAnimator.setRepeatCount(1);
                                        objectAnimator.setStartDelay(500 - 180);
                                        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
                                        icon.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                objectAnimator.start();
                                            }
                                        }, 500 - 20);
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        // Because of the start delay, this runs when the arrow
                                        // actually begins to grow. Setting introPlayed here stops
                                        // updatePromo from building another intro.
                                        arrow.setAlpha(1);
                                        title.setAlpha(0);
                                        introPlayed = true;
                                    }
                                });
                            }
                        });
                    }
                }
                // The trial offer is flagged whenever ads are not removed and the trial is unused,
                // whether or not the badge was already dismissed.
                intent.putExtra("INTENT_EXTRA_FREE_TRIAL", true);
            }

            // Each updatePromo call replaces the listener, so a click uses the intent and badge
            // from the latest call.
            promoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first click hides the badge and saves the flag, so later updatePromo
                    // calls skip both the badge and the intro.
                    if (freeTrialBadge.getVisibility() == View.VISIBLE) {
                        freeTrialBadge.setVisibility(View.GONE);
                        PreferenceHelper.create(activity, "optimizer_remove_ads")
                                .putBoolean("PREF_KEY_HAVE_FREE_TRIAL_TEXT_VIEWED", true);
                    }
                    activity.startActivity(intent);
                    Analytics.logEvent("Me_Button_Clicked", "Content", "RemoveAds");
                    Analytics.logEvent("IAP_Entrance_Clicked", "moretab");
                }
            });
        } else {
            promoContainer.setVisibility(View.GONE);
        }
    }

    private void loadNativeAd() {

        // Reported on every call, even when a load is pending or an ad is already shown.
        NativeAdPlacements.onPlacementVisible("MeFragment");

        // At most one load or one shown ad exists at a time. A failure clears adLoader so that the
        // next visible event retries, and a loaded ad stays until onDestroyView releases it.
        if (adLoader == null && nativeAd == null) {
            NativeAdPlacements.activatePlacement("MeFragment");
            adLoader = NativeAdPlacements.createLoader("MeFragment");
            adLoader.load(new NativeAdLoader.Listener() {
                @Override
                public void onAdFailed(AdError error) {
                    adLoader = null;
                }

                @Override
                public void onAdsLoaded(List<NativeAd> list) {
                    if (list != null && !list.isEmpty()) {
                        adLoader = null;
                        // The container is shown before rendering. An exception from render is
                        // printed and the container is hidden again.
                        adContainer.setVisibility(View.VISIBLE);
                        // Only the first ad of the list is kept and rendered.
                        nativeAd = list.get(0);
                        try {
                            NativeAdRenderer.render(nativeAd, adContainer, new NativeAdRenderer.Listener() {
                                @Override
                                public void onAdViewed() {
                                    Analytics.logEvent("Me_Ad_Viewed");
                                }

                                @Override
                                public void onAdClicked() {
                                    Analytics.logEvent("Me_Ad_Clicked");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void updateTexts() {
        int days = 0;
        try {
            PackageInfo pInfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Calendar firstInstallAt = Calendar.getInstance();
            firstInstallAt.setTime(new Date(pInfo.firstInstallTime));
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(new Date(System.currentTimeMillis()));
            // Whole elapsed days, rounded down. Example: installed at 23:00 on the 10th and now
            // 01:00 on the 12th gives 26 hours, so days is 1.
            days = (int) ((System.currentTimeMillis() - pInfo.firstInstallTime) / DateUtils.DAY_IN_MILLIS);
            // Count one more day when the install date lies one day before the shifted current date
            nowCalendar.add(Calendar.DATE, -days);
            // The current date goes back days + 1 days, which is the 10th in that example. Since
            // it equals the install's day of month, days becomes 2. Only the day-of-month field is
            // compared, not the month or year.
            nowCalendar.add(Calendar.DATE, -1);
            if (firstInstallAt.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE)) {
                days++;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, days stays 0 and the title shows 1.
            e.printStackTrace();
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#357add"));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);

        // title part
        days += 1;
        // The plural form is picked by the count, and the count is passed twice so the string can
        // use it in either placeholder. The spans then mark the first place the number appears.
        String rawText = String.format(Locale.ENGLISH, activity.getResources().getQuantityString(R.plurals.days_since_install, days), days, days);
        int start = rawText.indexOf(String.valueOf(days));
        int end = start + String.valueOf(days).length();
        SpannableString fTitle = new SpannableString(rawText);
        if (start != -1) {
            fTitle.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            fTitle.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        titleView.setText(fTitle);

        // subtitle part
        FormattedSize sizeWrapper = new FormattedSize(CleanStats.getTotalCleanedSize());
        // The spans cover only the number and not the unit. For example, with sizeText "1.2" and
        // unitText "GB", only "1.2" is colored and enlarged.
        String t = sizeWrapper.sizeText + " " + sizeWrapper.unitText;
        String cached = activity.getString(R.string.total_cleaned_size, t);
        start = cached.indexOf(t);
        fTitle = new SpannableString(cached);
        if (start != -1) {
            fTitle.setSpan(colorSpan, start, start + sizeWrapper.sizeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            fTitle.setSpan(sizeSpan, start, start + sizeWrapper.sizeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        subtitleView.setText(fTitle);
    }
}
