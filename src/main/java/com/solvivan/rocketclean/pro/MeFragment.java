/*
 * Builds the "Me" tab: a collapsing header whose alpha and scale follow the scroll position, a day
 * counter and saved-size summary, entry points for settings, feedback, about and rate-us, a
 * free-trial/upgrade card, and one native ad slot. onCreateView wires the views and registers a
 * ContentObserver on AdConfig. That observer, and each time the tab becomes visible, refresh the
 * trial card and load ads. The trial-bar animator is built in refreshFreeTrialCard but started
 * only from setUserVisibleHint, and the animationStarted flag keeps it from running twice.
 * onDestroyView releases the pending loader, every received ad and the observer.
 */
package com.solvivan.rocketclean.pro;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.tabme.view.MeFragmentScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MeFragment extends Fragment {
    /**
     * This is set in onAttach and used as the Context for intents, dialogs and status-bar
     * measurements throughout.
     */
    MainActivity activity;
    private TextView daysView;
    private TextView userNameView;

    /**
     * A non-null value means a load is in progress. It is cleared when ads arrive or loading
     * finishes, which lets loadAds start a new request.
     */
    private AdLoader2 adLoader;
    /**
     * Every ad ever received is kept here so onDestroyView can release all of them, not only the
     * one shown.
     */
    private List<AdItem> loadedAds = new ArrayList<>();
    private ViewGroup adContainer;
    private RelativeLayout freeTrialCard, upgradeCard;
    /**
     * This stays null until the trial bar has been laid out and the post in refreshFreeTrialCard
     * has run.
     */
    private ValueAnimator widthAnimator;
    /**
     * Set in the animator's onAnimationStart. It stops both the animator from being rebuilt and it
     * from being restarted on later visibility changes.
     */
    private boolean animationStarted;
    private ContentObserver statusObserver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.q3, container, false);

        daysView = (TextView) root.findViewById(R.id.b6a);
        userNameView = (TextView) root.findViewById(R.id.bf2);

        final Toolbar toolbar = (Toolbar) root.findViewById(R.id.eu);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // The toolbar is made taller by the status-bar height and padded by the same amount, so
        // its content sits below the status bar. It starts fully transparent and fades in as the
        // header scrolls away.
        params.height = params.height + StatusBarHelper.getStatusBarHeight(activity);
        toolbar.setLayoutParams(params);
        toolbar.setPadding(0, StatusBarHelper.getStatusBarHeight(activity), 0, 0);
        toolbar.setAlpha(0);

        final RelativeLayout headerView = (RelativeLayout) root.findViewById(R.id.b6l);
        final LinearLayout scrollContent = (LinearLayout) root.findViewById(R.id.bbi);
        scrollContent.post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout, so it removes the status-bar height from the padding the
                // layout gave the content.
                scrollContent.setPadding(0, scrollContent.getPaddingTop() - StatusBarHelper.getStatusBarHeight(activity), 0, 0);
            }
        });

        final MeFragmentScrollView scrollView = (MeFragmentScrollView) root.findViewById(R.id.n4);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int tabHeight = scrollView.getHeight();
                // When the content is shorter than the viewport plus 204dp, its minimum height
                // becomes viewport height plus top padding. This keeps the scroll range at least
                // the top padding, so the header can always collapse fully.
                if (scrollContent.getHeight() < tabHeight + DimenUtils.dp(204)) {
                    scrollContent.setMinimumHeight(tabHeight + scrollContent.getPaddingTop());
                }
            }
        });
        scrollView.setViewListener(new MeFragmentScrollView.ScrollListener() {
            // This field is read when the listener is created, which is before the posted runnable
            // above trims the padding. It therefore holds the untrimmed top padding.
            int topPadding = scrollContent.getPaddingTop();

            @Override
            public void onScrolled(int newPosition) {
                if (newPosition <= topPadding) {
                    // Example: with topPadding 200 and a scroll of 50, alpha is 150/200 = 0.75.
                    // The toolbar is then at 0.25 opacity, and the header is at 0.75 opacity and
                    // scale. Past topPadding these values are left as they were last set.
                    float alpha = (float) (topPadding - newPosition) / topPadding;
                    toolbar.setAlpha(1.f - alpha);
                    headerView.setAlpha(alpha);
                    headerView.setScaleX(alpha);
                    headerView.setScaleY(alpha);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The toolbar's shadow appears only once the scroll passes topPadding minus
                    // the status-bar height, which is the same point onTouchRelease snaps to.
                    if (newPosition < topPadding - StatusBarHelper.getStatusBarHeight(activity)) {
                        toolbar.setElevation(0);
                    } else {
                        toolbar.setElevation(DimenUtils.dp(6));
                    }
                }
            }

            @Override
            public void onTouchRelease() {
                int scrollY = scrollView.getScrollY();
                int targetPosition;
                // Snapping on release, with topPadding 200: a scroll of 90 (at most half) animates
                // back to 0. A scroll of 150 animates to 200 minus the status-bar height. Scrolls
                // of 200 or more stay where they are.
                if (scrollY <= topPadding / 2) {
                    targetPosition = 0;
                } else if (scrollY < topPadding) {
                    targetPosition = topPadding - StatusBarHelper.getStatusBarHeight(activity);
                } else {
                    targetPosition = scrollY;
                }

                // No animator is created when the target equals the current position, so releases
                // past the header do nothing.
                if (targetPosition != scrollY) {
                    ValueAnimator animator = ValueAnimator.ofFloat(scrollY, targetPosition);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float position = (float) valueAnimator.getAnimatedValue();
                            scrollView.scrollTo(0, (int) position);
                        }
                    });
                    animator.setDuration(175L);
                    animator.start();
                }
            }
        });

        freeTrialCard = root.findViewById(R.id.bei);
        refreshFreeTrialCard();

        upgradeCard = (RelativeLayout) root.findViewById(R.id.bb8);
        // The upgrade card is shown only when this remote flag is true. It defaults to hidden if
        // the flag is missing.
        if (RemoteConfig2.getBoolean("topic-1535956951018-641",
                "with_customized_toggle", false)) {
            upgradeCard.setVisibility(View.VISIBLE);
            upgradeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iapIntent = new Intent(activity, ProUpgradeActivity.class);
                    startActivity(iapIntent);
                }
            });
        } else {
            upgradeCard.setVisibility(View.GONE);
        }

        //Button
        View deviceStatusButton = root.findViewById(R.id.b1w);
        deviceStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "MyDeviceStatus");
                startActivity(new Intent(activity, DeviceStatusActivity.class));
            }
        });

        //ads
        LinearLayout adFrontSpace = root.findViewById(R.id.b7d);
        adContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.qr, null);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The ad container is inserted at child index 4, so adFrontSpace must already have at
        // least four children or addView throws. The container stays hidden until an ad arrives in
        // loadAds.
        adFrontSpace.addView(adContainer, 4, adParams);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        lp.setMargins(0, 0, 0, DimenUtils.dp(8));
        adContainer.setLayoutParams(lp);
        adContainer.setVisibility(View.GONE);

        View settingsEntry = root.findViewById(R.id.aog);
        settingsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "Settings");
                startActivity(new Intent(activity, SettingsActivity.class));
            }
        });

        // Pro users never get the rate-us entry made visible or given a click handler.
        if (!ProChecker.isPro()) {
            View rateUs = root.findViewById(R.id.bdp);
            rateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.logEvent("Me_Button_Clicked", "Content", "RateUs");
                    MainActivity activity1 = MeFragment.this.activity;
                    String text = MeFragment.this.activity.getString(R.string.vb,
                            MeFragment.this.activity.getString(R.string.a5y));
                    RateUsDialog rateUsDialog = new RateUsDialog(activity1, text, "Other");
                    MeFragment.this.activity.showDialog(rateUsDialog);
                }
            });
            rateUs.setVisibility(View.VISIBLE);
        }

        View feedBackEntry = root.findViewById(R.id.b2j);
        feedBackEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "Facebook");
                // Tries an ACTION_SENDTO mailto intent first, then a plain-text ACTION_SEND with
                // the address in EXTRA_EMAIL. If neither resolves it shows a toast. Querying for
                // handlers first avoids starting an intent that no app can handle.
                boolean openEmailFunHappened = false;
                Context context = activity;
                String feedbackEmail = RemoteConfig.getString("Application", "Modules", "FeedBackURL");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:" + feedbackEmail));
                if (!context.getPackageManager().queryIntentActivities(sendIntent, 0).isEmpty()) {
                    context.startActivity(sendIntent);
                    openEmailFunHappened = true;
                } else {
                    Intent sendMail = new Intent(Intent.ACTION_SEND);
                    sendMail.setType("text/plain"); // 设置邮件格式
                    sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
                    if (!context.getPackageManager().queryIntentActivities(sendMail, 0).isEmpty()) {
                        context.startActivity(sendMail);
                        openEmailFunHappened = true;
                    }
                }
                if (!openEmailFunHappened) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.qf), Toast.LENGTH_LONG).show();
                }
            }
        });

        View aboutEntry = root.findViewById(R.id.asw);
        aboutEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Me_Button_Clicked", "Content", "About");
                startActivity(new Intent(activity, AboutActivity.class));
            }
        });

        // The handler runs on the main looper, so onChange may touch views directly. When the
        // status turns pro, the ad slot is hidden and any pending load is released.
        statusObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                refreshFreeTrialCard();
                if (AdConfig.load().isPro()) {
                    adContainer.setVisibility(View.GONE);
                    if (adLoader != null) {
                        adLoader.release();
                    }
                }
            }
        };
        // Registered once per view creation and paired with the unregister in onDestroyView.
        AdConfig.load().register(statusObserver);

        return root;
    }

    /**
     * Called when the view is created and again on each AdConfig change. It decides whether the
     * card shows, which free-trial flag the purchase screen receives, and whether the one-time
     * trial bar animation is prepared.
     */
    private void refreshFreeTrialCard() {
        // The card shows only when both the trial card and the upgrade card are enabled. Otherwise
        // it is hidden and nothing else here runs.
        if (AdConfig.load().isTrialCardEnabled()
                && AdConfig.load().isUpgradeCardEnabled()) {
            freeTrialCard.setVisibility(View.VISIBLE);
        } else {
            freeTrialCard.setVisibility(View.GONE);
            return;
        }
        final TextView freeTrialTitle = freeTrialCard.findViewById(R.id.b48);
        final AppCompatImageView iconView = freeTrialCard.findViewById(R.id.bek);
        final RelativeLayout trialBar = freeTrialCard.findViewById(R.id.b47);
        final View trialFill = freeTrialCard.findViewById(R.id.beb);

        final Intent iapIntent = new Intent(activity, IapPageActivity.class);

        // This branch is taken for pro users or for users whose trial is already active. In both
        // cases the purchase screen is opened without the free-trial offer.
        if (AdConfig.load().isPro()
                || !AdConfig.load().isPro()
                && AdConfig.load().isTrialActive()) {
            iapIntent.putExtra("INTENT_EXTRA_FREE_TRIAL", false);
        } else if (!AdConfig.load().isTrialActive()) {
            PreferenceStore sp = PreferenceStore.get(activity, "optimizer_remove_ads");
            // The trial bar is shown only until the user has tapped the card once, because the
            // click handler below persists this flag.
            if (!sp.getBoolean("PREF_KEY_HAVE_FREE_TRIAL_TEXT_VIEWED", false)) {
                trialBar.setVisibility(View.VISIBLE);

                if (!animationStarted) {
                    // Posting waits for layout so that trialBar.getWidth() is the real width used
                    // as the animator's end value.
                    trialBar.post(new Runnable() {
                        @Override
                        public void run() {
                            freeTrialTitle.setAlpha(0f);
                            trialFill.setAlpha(0f);
                            widthAnimator = ValueAnimator.ofInt(0, trialBar.getWidth());
                            widthAnimator.setDuration(400L);
                            widthAnimator.setInterpolator(new EaseInterpolator());
                            widthAnimator.setStartDelay(500);
                            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ViewGroup.LayoutParams lp = trialFill.getLayoutParams();
                                    lp.width = (Integer) animation.getAnimatedValue();
                                    trialFill.requestLayout();
                                    if (animation.getCurrentPlayTime() > 200) {
                                        // The title fades in over the last 200ms of the 400ms
                                        // fill. At 300ms of play time its alpha is 1 - 100/200 =
                                        // 0.5, and at 400ms it is fully opaque.
                                        freeTrialTitle.setAlpha(1f - (400 - animation.getCurrentPlayTime()) / 200f);
                                    }
                                }
                            });
                            widthAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    trialFill.setAlpha(1f);
                                    freeTrialTitle.setAlpha(0f);
                                    animationStarted = true;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // After the fill ends, the icon wobbles between -15 and 15
                                    // degrees for 600ms, and with repeat count 1 it plays twice.
                                    // The 480ms post plus the 320ms start delay puts the wobble
                                    // 800ms after the fill ends.
                                    final ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "rotation",
                                            0, -15, 15, -15, 15, 0);
                                    animator.setDuration(600L);
                                    animator.setRepeatCount(1);
                                    animator.setStartDelay(320L);
                                    animator.setRepeatMode(ValueAnimator.RESTART);
                                    iconView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            animator.start();
                                        }
                                    }, 480L);
                                }
                            });
                        }
                    });
                }
            }

            iapIntent.putExtra("INTENT_EXTRA_FREE_TRIAL", true);
        }
        freeTrialCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides the bar and records that it was seen, so later refreshes no
                // longer show or animate it.
                if (trialBar.getVisibility() == View.VISIBLE) {
                    trialBar.setVisibility(View.GONE);

                    PreferenceStore sp = PreferenceStore.get(activity, "optimizer_remove_ads");
                    sp.putBoolean("PREF_KEY_HAVE_FREE_TRIAL_TEXT_VIEWED", true);
                }

                activity.startActivity(iapIntent);
                Analytics.logEvent("Me_Button_Clicked", "Content", "RemoveAds");
                EventTracker.track("topic-1535767998335-636", "iap_entrance_clicked");
                Analytics.logEvent("IAP_Entrance_Clicked", "moretab");
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment is shown and the hint is true, so the views used below
        // exist. This is where the stats text is refreshed and the ads load.
        if (isVisible() && getUserVisibleHint()) {
            Analytics.logEvent("Me_Viewed");
            EventTracker.track("topic-1536633674408-667", "me_tab_viewed");
            int loggedDays = 0;
            try {
                Context applicationContext = activity.getApplicationContext();
                PackageManager manager = applicationContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                Calendar calendarInstallTime = Calendar.getInstance();
                calendarInstallTime.setTime(new Date(info.firstInstallTime));
                Calendar calendarCurrentTime = Calendar.getInstance();
                calendarCurrentTime.setTime(new Date(System.currentTimeMillis()));

                // 天数
                loggedDays = (int) ((System.currentTimeMillis() - info.firstInstallTime) / DateUtils.DAY_IN_MILLIS);

                // The current date is moved back by the counted days plus one. If that lands on
                // the install's day of month, an extra calendar day has passed, so one is added.
                // Example: install at 22:00 on day D and now 04:00 on day D+2 gives 1 full day.
                // Moving back 2 days lands on day D, so the count becomes 2, and the increment
                // below shows 3.
                calendarCurrentTime.add(Calendar.DATE, -loggedDays);
                calendarCurrentTime.add(Calendar.DATE, -1);
                if (calendarInstallTime.get(Calendar.DAY_OF_MONTH) == calendarCurrentTime.get(Calendar.DAY_OF_MONTH)) {
                    //安装日期和当前日期的日期是相等的，时长要加一天
                    loggedDays += 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#357add"));
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);

            // 首页Day文本
            loggedDays++;
            String text = String.format(Locale.ENGLISH,
                    activity.getResources().getQuantityString(R.plurals.a8, loggedDays),
                    loggedDays, loggedDays);

            // Only the first occurrence of the number's digits in the formatted text is enlarged
            // and colored. It is skipped if the digits are not found.
            int dateStartIndex = text.indexOf(String.valueOf(loggedDays));
            int dateEndIndex = dateStartIndex + String.valueOf(loggedDays).length();
            SpannableString spannable = new SpannableString(text);
            if (dateStartIndex != -1) {
                spannable.setSpan(colorSpan, dateStartIndex, dateEndIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(sizeSpan, dateStartIndex, dateEndIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            daysView.setText(spannable);

            //首页用户名（用户累计节省内存）
            FileSizeFormatter formatter = new FileSizeFormatter(BoostRecord.getSize());
            String savedSpaceString = formatter.value + " " + formatter.unit;
            String descFormatted = activity.getString(R.string.aky, savedSpaceString);
            int start = descFormatted.indexOf(savedSpaceString);
            SpannableString descSpan = new SpannableString(descFormatted);
            if (start != -1) {
                // The spans cover only the numeric value, so the unit that follows it keeps its
                // normal style.
                descSpan.setSpan(colorSpan, start, start + formatter.value.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                descSpan.setSpan(sizeSpan, start, start + formatter.value.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            userNameView.setText(descSpan);


            loadAds();

            if (freeTrialCard.getVisibility() == View.VISIBLE) {
                EventTracker.track("topic-1535767998335-636", "iap_entrance_viewed");
                Analytics.logEvent("IAP_Entrance_Viewed", "moretab");
            }
            // The animator is started only if refreshFreeTrialCard prepared it and it has never
            // started.
            if (widthAnimator != null && !animationStarted) {
                widthAnimator.start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases a load still in flight and every ad ever received, then unregisters the
        // observer. Together these undo what onCreateView and loadAds set up.
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        for (AdItem ad : loadedAds) {
            ad.ad.release();
        }
        loadedAds.clear();

        if (statusObserver != null) {
            AdConfig.load().unregister(statusObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only records the view event. Loading ads is left to onStart and setUserVisibleHint.
        if (getUserVisibleHint()) {
            Analytics.logEvent("Me_Viewed");
            EventTracker.track("topic-1536633674408-667", "me_tab_viewed");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            loadAds();
        }
    }

    private void loadAds() {
        // The null check stops overlapping requests. An empty result returns early and leaves
        // adLoader set until onLoadFinished clears it.
        if (adLoader == null) {
            AdLoaderFactory.prepare("MeFragment");
            adLoader = AdLoaderFactory.create("MeFragment");
            adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onAdsReceived(List<AdItem> items) {
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    // Clearing the loader here lets a later visit request fresh ads. Only the
                    // first item is shown, but every item is kept for release.
                    adLoader = null;
                    loadedAds.addAll(items);
                    adContainer.setVisibility(View.VISIBLE);
                    AdPresenter2.show(items.get(0), adContainer, new AdPresenter2.AdEventListener() {
                        @Override
                        public void onAdViewed() {
                            Analytics.logEvent("Me_Ad_Viewed");
                        }

                        @Override
                        public void onAdClicked() {
                            Analytics.logEvent("Me_Ad_Clicked");
                        }
                    });
                }

                @Override
                public void onLoadFinished(PlacementError error) {
                    adLoader = null;
                }

            });
        }
    }

}
