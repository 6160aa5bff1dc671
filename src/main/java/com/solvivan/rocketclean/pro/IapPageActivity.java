/*
 * Subscription page with three plan cards: month, a middle card that serves both the free-trial
 * and quarter plans, and year. A pay button sits below them. onCreate reads the intent extras,
 * picks the starting plan and binds the views. A card click changes selectedPlan and calls
 * refreshPlanUi, which restyles the cards and the button text. The pay button starts the purchase
 * through AdConfig. purchaseListener is registered in onCreate and removed in onDestroy; after a
 * free-trial purchase it switches the middle card to quarter pricing. Back and up show
 * VideoStimulateDialog when canShowPrompt allows it, and leave the page otherwise.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class IapPageActivity
        extends ToolbarActivity implements View.OnClickListener {
    private View monthCard;
    private TextView monthTitle;
    private LinearLayout expandableCard;
    private View quarterCard;
    private TextView trialDays;
    private TextView trialTitle;
    private TextView priceText;
    private TextView trialHint;
    private View yearCard;
    private TextView yearLabel;
    private TextView yearPrice;
    private TextView quarterLabel;
    private TextView yearTitle;
    private TextView quarterTitle;
    private TextView yearHint;
    private Button payButton;
    /**
     * Comes from the intent extra and is cleared when a free-plan purchase result arrives. It
     * selects the middle card's texts and the pay button wording.
     */
    private boolean isFreeTrial;
    /**
     * Always one of the AdConfig plan constants once onCreate has run, so the equals calls on it
     * never see null.
     */
    private String selectedPlan;
    /**
     * Compared with "" in updateSubmitText, where an empty value means no earlier purchase to base
     * the button text on.
     */
    private String lastPurchasedPlan;
    /**
     * applyPlanState gives the selected card's texts inactiveColor and the other cards' texts
     * activeColor.
     */
    private int activeColor;
    private int inactiveColor;
    private VideoStimulateDialog backHandler;
    /**
     * Updates lastPurchasedPlan, logs paid plans and always refreshes the button text last. A
     * free-plan result also turns off free-trial mode. selectedPlan may still be PLAN_FREE after
     * that, so the button then follows the non-trial rules.
     */
    private AdConfig.PurchaseListener purchaseListener = new AdConfig.PurchaseAdapter() {
        @Override
        public final void onPurchaseResult(String plan, JSONObject extras) {
            super.onPurchaseResult(plan, extras);
            lastPurchasedPlan = plan;
            if (plan.equals(AdConfig.PLAN_FREE)) {
                isFreeTrial = false;
                updatePriceTexts();
            } else if (plan.equals(AdConfig.PLAN_MONTH)) {
                Analytics.logEvent("IAP_Subscribe_Success", new String[] { "plan", "month" });
            } else if (plan.equals(AdConfig.PLAN_QUARTER)) {
                Analytics.logEvent("IAP_Subscribe_Success", new String[] { "plan", "quarter" });
            } else if (plan.equals(AdConfig.PLAN_YEAR)) {
                Analytics.logEvent("IAP_Subscribe_Success", new String[] { "plan", "year" });
            }
            updateSubmitText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o4);
        // Created before any back or up press can use it; onDestroy releases it.
        backHandler = new VideoStimulateDialog(this);
        // The rewarded video is preloaded only when the dialog may actually be shown.
        if (VideoStimulateDialog.canShowPrompt()) {
            RewardedVideoPlacements.preload("RewardVideo");
        }
        // Matched by removePurchaseListener in onDestroy, so AdConfig stops calling into this
        // activity once it is gone.
        AdConfig.getInstance().addPurchaseListener(purchaseListener);
        if (getIntent() != null) {
            // A missing extra leaves free-trial mode off, so the page starts on the quarter plan.
            isFreeTrial = getIntent().getBooleanExtra("INTENT_EXTRA_FREE_TRIAL", false);
            boolean fromPush = getIntent().getBooleanExtra("INTENT_EXTRA_FROM_PUSH", false);
            if (fromPush) {
                Analytics.logEvent("IAP_Page_Viewed", new String[] { "push" });
            } else {
                Analytics.logEvent("IAP_Page_Viewed", new String[] { "moretab" });
            }
        }
        AdConfig.getInstance();
        lastPurchasedPlan = AdConfig.getLastPurchasedPlan();
        if (isFreeTrial) {
            selectedPlan = AdConfig.PLAN_FREE;
        } else {
            selectedPlan = AdConfig.PLAN_QUARTER;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        Drawable navIcon = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        // SRC_ATOP tints the vector's visible pixels with the colour and keeps its shape.
        navIcon.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navIcon);
        setActionBarToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activeColor = getResources().getColor(R.color.c0);
        inactiveColor = getResources().getColor(R.color.oa);

        yearTitle = (TextView) findViewById(R.id.bbd);
        quarterTitle = (TextView) findViewById(R.id.bbe);
        monthTitle = (TextView) findViewById(R.id.bbc);
        monthCard = findViewById(R.id.bba);
        expandableCard = (LinearLayout) findViewById(R.id.bbb);
        expandableCard.setOnClickListener(this);

        trialDays = (TextView) findViewById(R.id.azj);
        trialTitle = (TextView) findViewById(R.id.azg);
        priceText = (TextView) findViewById(R.id.azh);
        trialHint = (TextView) findViewById(R.id.azk);
        quarterCard = findViewById(R.id.aze);
        findViewById(R.id.azf).setOnClickListener(this);

        yearLabel = (TextView) findViewById(R.id.blr);
        yearPrice = (TextView) findViewById(R.id.bls);
        quarterLabel = (TextView) findViewById(R.id.blq);
        yearCard = findViewById(R.id.blo);
        yearHint = (TextView) findViewById(R.id.b6_);
        findViewById(R.id.blp).setOnClickListener(this);

        payButton = (Button) findViewById(R.id.bdf);
        payButton.setOnClickListener(this);

        // Both calls need the views bound above. refreshPlanUi is not called here, so card
        // backgrounds and typefaces stay as the layout defines them until the first card click.
        updateSubmitText();
        updatePriceTexts();
    }

    /**
     * The middle card texts depend only on isFreeTrial: "7" days free with the free wording, or
     * "3" months (the quarter plan) at a fixed price.
     */
    private void updatePriceTexts() {
        if (isFreeTrial) {
            trialDays.setText("7");
            trialTitle.setText(getString(R.string.ad8));
            priceText.setText(getString(R.string.aen));
            trialHint.setText(getString(R.string.afu));
        } else {
            trialDays.setText("3");
            trialTitle.setText(getString(R.string.agy));
            priceText.setText(String.valueOf("$ 4.99"));
            trialHint.setText(getString(R.string.anh));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four ids given listeners in onCreate arrive here, and any other id is ignored.
        switch (v.getId()) {
            case R.id.bdf:
                if (selectedPlan.equals(AdConfig.PLAN_FREE)) {
                    TopicEvents.logEvent("topic-1535767998335-636", "iap_page_freeplan_clicked");
                    Analytics.logEvent("IAP_Pay_Clicked", new String[] { "plan", "free" });
                } else if (selectedPlan.equals(AdConfig.PLAN_MONTH)) {
                    Analytics.logEvent("IAP_Pay_Clicked", new String[] { "plan", "month" });
                } else if (selectedPlan.equals(AdConfig.PLAN_QUARTER)) {
                    Analytics.logEvent("IAP_Pay_Clicked", new String[] { "plan", "quarter" });
                } else {
                    Analytics.logEvent("IAP_Pay_Clicked", new String[] { "plan", "year" });
                }
                // Without a network the purchase is not started and only a toast is shown, but
                // IAP_Pay_Clicked has already been logged.
                if (NetworkUtils.isNetworkAvailable()) {
                    AdConfig.getInstance().startPurchase(selectedPlan);
                    if (selectedPlan.equals(AdConfig.PLAN_FREE)) {
                        Analytics.logEvent("IAP_Submit", new String[] { "plan", "free" });
                    } else if (selectedPlan.equals(AdConfig.PLAN_MONTH)) {
                        Analytics.logEvent("IAP_Submit", new String[] { "plan", "month" });
                    } else if (selectedPlan.equals(AdConfig.PLAN_QUARTER)) {
                        Analytics.logEvent("IAP_Submit", new String[] { "plan", "quarter" });
                    } else {
                        Analytics.logEvent("IAP_Submit", new String[] { "plan", "year" });
                    }
                    break;
                }
                Toast.makeText(AppContext.getContext(), getString(R.string.qc), Toast.LENGTH_SHORT).show();
                break;
            case R.id.azf:
                // In free-trial mode, a click selects the free plan unless it is already selected.
                // Then the next branch selects the quarter plan instead. Outside free-trial mode,
                // a click selects the quarter plan, and a second click on it does nothing.
                if (isFreeTrial && !selectedPlan.equals(AdConfig.PLAN_FREE)) {
                    selectedPlan = AdConfig.PLAN_FREE;
                    refreshPlanUi();
                    Analytics.logEvent("IAP_Plan_Clicked", new String[] { "plan", "free" });
                } else if (!selectedPlan.equals(AdConfig.PLAN_QUARTER)) {
                    selectedPlan = AdConfig.PLAN_QUARTER;
                    refreshPlanUi();
                    Analytics.logEvent("IAP_Plan_Clicked", new String[] { "plan", "quarter" });
                }
                break;
            case R.id.blp:
                // Clicking an already-selected card skips both the refresh and the analytics
                // event.
                if (!selectedPlan.equals(AdConfig.PLAN_YEAR)) {
                    selectedPlan = AdConfig.PLAN_YEAR;
                    refreshPlanUi();
                    Analytics.logEvent("IAP_Plan_Clicked", new String[] { "plan", "year" });
                }
                break;
            case R.id.bbb:
                if (!selectedPlan.equals(AdConfig.PLAN_MONTH)) {
                    selectedPlan = AdConfig.PLAN_MONTH;
                    refreshPlanUi();
                    Analytics.logEvent("IAP_Plan_Clicked", new String[] { "plan", "month" });
                }
                break;
        }
    }

    /**
     * The first card gets the selected background (ace) and the other two get the plain one (acf),
     * so argument order decides the highlight.
     */
    private static void setPlanCardBackgrounds(View activeCard,
                                               View inactiveCard1, View inactiveCard2) {
        activeCard.setBackgroundResource(R.drawable.ace);
        inactiveCard1.setBackgroundResource(R.drawable.acf);
        inactiveCard2.setBackgroundResource(R.drawable.acf);
    }

    /**
     * Free and quarter share the middle card. Each branch passes the selected card first to both
     * helpers and sets one applyPlanState flag. updateSubmitText runs even for an unknown plan,
     * when no card is restyled.
     */
    private void refreshPlanUi() {
        if (selectedPlan.equals(AdConfig.PLAN_MONTH)) {
            setPlanCardBackgrounds(monthCard, quarterCard, yearCard);
            setPlanTypefaces(yearTitle, monthTitle, trialDays, priceText, yearLabel, quarterLabel);
            applyPlanState(true, false, false);
        } else if (selectedPlan.equals(AdConfig.PLAN_QUARTER) || selectedPlan.equals(AdConfig.PLAN_FREE)) {
            setPlanCardBackgrounds(quarterCard, monthCard, yearCard);
            setPlanTypefaces(trialDays, priceText, yearLabel, quarterLabel, yearTitle, monthTitle);
            applyPlanState(false, true, false);
        } else if (selectedPlan.equals(AdConfig.PLAN_YEAR)) {
            setPlanCardBackgrounds(yearCard, quarterCard, monthCard);
            setPlanTypefaces(yearLabel, quarterLabel, trialDays, priceText, yearTitle, monthTitle);
            applyPlanState(false, false, true);
        }
        updateSubmitText();
    }

    /**
     * Each flag belongs to one card, and refreshPlanUi sets exactly one. The month card's height
     * animates from 110dp to 134dp over 200 ms, while the other branches snap it back to 110dp.
     * The middle and year cards instead reveal a hint that grows from 0 to 24dp.
     */
    private void applyPlanState(final boolean isMonthExpandable, boolean btnShow, boolean showHint) {
        final int baseHeight = DimenUtils.dp(110);

        if (isMonthExpandable) {
            yearTitle.setTextColor(inactiveColor);
            quarterTitle.setTextColor(inactiveColor);
            monthTitle.setTextColor(inactiveColor);

            final int delta = DimenUtils.dp(24);
            ValueAnimator heightAnim = ValueAnimator.ofInt(0, delta);
            heightAnim.setDuration(200);
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator update) {
                    ViewGroup.LayoutParams params = expandableCard.getLayoutParams();
                    // The animated value runs from 0 to 24dp, so the final frame sets the height
                    // to 110dp plus 24dp.
                    params.height = (baseHeight + ((Integer) update.getAnimatedValue()));
                    expandableCard.requestLayout();
                }
            });
            heightAnim.start();
        } else {
            yearTitle.setTextColor(activeColor);
            quarterTitle.setTextColor(activeColor);
            monthTitle.setTextColor(activeColor);
            // Resetting to the base height undoes an earlier month expansion when another card is
            // chosen.
            ViewGroup.LayoutParams params = expandableCard.getLayoutParams();
            params.height = baseHeight;
            expandableCard.requestLayout();
        }

        if (btnShow) {
            trialDays.setTextColor(inactiveColor);
            trialTitle.setTextColor(inactiveColor);
            priceText.setTextColor(inactiveColor);
            // The hint is made visible before its animation starts, so the growth from zero height
            // can be seen.
            trialHint.setVisibility(View.VISIBLE);
            animateCardHeight(trialHint);
        } else {
            trialDays.setTextColor(activeColor);
            trialTitle.setTextColor(activeColor);
            priceText.setTextColor(activeColor);
            trialHint.setVisibility(View.GONE);
        }

        if (showHint) {
            yearLabel.setTextColor(inactiveColor);
            yearPrice.setTextColor(inactiveColor);
            quarterLabel.setTextColor(inactiveColor);
            yearHint.setVisibility(View.VISIBLE);
            animateCardHeight(yearHint);
        } else {
            yearLabel.setTextColor(activeColor);
            yearPrice.setTextColor(activeColor);
            quarterLabel.setTextColor(activeColor);
            yearHint.setVisibility(View.GONE);
        }
    }

    /**
     * The first pair is set to bold sans-serif. In each other pair, the first view gets
     * sans-serif-medium and the second plain sans-serif.
     */
    private static void setPlanTypefaces(TextView selectedLabel, TextView selectedSymbol,
                                         TextView unselectedLabel1, TextView unselectedSymbol1,
                                         TextView unselectedLabel2, TextView unselectedSymbol2) {
        selectedLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        selectedSymbol.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        unselectedLabel1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        unselectedSymbol1.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        unselectedLabel2.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        unselectedSymbol2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    /**
     * Each frame overwrites the view's layout height, ending at exactly 24dp whatever height the
     * layout gave it. A later hide uses GONE and leaves this height in place.
     */
    private void animateCardHeight(final View card) {
        final int offset = DimenUtils.dp(24);
        ValueAnimator heightAnim = ValueAnimator.ofInt(0, offset);
        heightAnim.setDuration(200);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator update) {
                ViewGroup.LayoutParams params = card.getLayoutParams();
                params.height = (Integer) update.getAnimatedValue();
                card.requestLayout();
            }
        });
        heightAnim.start();
    }

    /**
     * Free-trial mode uses adl for month or year and amx for free, and leaves the text unchanged
     * for quarter. Otherwise, the text depends on the previous and selected plans, but only for a
     * VIP with a non-empty last plan. Every other case gets adl.
     */
    private void updateSubmitText() {
        if (isFreeTrial) {
            if (selectedPlan.equals(AdConfig.PLAN_MONTH) || selectedPlan.equals(AdConfig.PLAN_YEAR)) {
                payButton.setText(getString(R.string.adl));
                return;
            } else {
                if (selectedPlan.equals(AdConfig.PLAN_FREE)) {
                    payButton.setText(getString(R.string.amx));
                    return;
                }
                return;
            }
        }

        if (!TextUtils.equals(lastPurchasedPlan, "")) {
            AdConfig.getInstance();
            boolean isVip = AdConfig.isVip();
            if (isVip) {
                // Example: last plan quarter with year selected gives anm. Last plan year with
                // year selected gives akl, and with month selected gives ac2. Last plan month or
                // free gives anm for quarter or year, otherwise akl.
                if ((!lastPurchasedPlan.equals(AdConfig.PLAN_MONTH) &&
                        !lastPurchasedPlan.equals(AdConfig.PLAN_FREE))) {
                    if (lastPurchasedPlan.equals(AdConfig.PLAN_QUARTER)) {
                        if (selectedPlan.equals(AdConfig.PLAN_MONTH)) {
                            payButton.setText(R.string.ac2);
                        } else if (selectedPlan.equals(AdConfig.PLAN_YEAR)) {
                            payButton.setText(R.string.anm);
                        } else {
                            payButton.setText(R.string.akl);
                        }
                    } else {
                        if (selectedPlan.equals(AdConfig.PLAN_YEAR)) {
                            payButton.setText(R.string.akl);
                        } else {
                            payButton.setText(R.string.ac2);
                        }
                    }
                } else if (selectedPlan.equals(AdConfig.PLAN_QUARTER) ||
                        selectedPlan.equals(AdConfig.PLAN_YEAR)) {
                    payButton.setText(R.string.anm);
                } else {
                    payButton.setText(R.string.akl);
                }
                return;
            }
        }

        payButton.setText(getString(R.string.adl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from other screens, not only when the page is
        // first created.
        TopicEvents.logEvent("topic-1535767998335-636", "iap_page_viewed");
        if (isFreeTrial) {
            Analytics.logEvent("IAP_FreePage_Viewed");
            TopicEvents.logEvent("topic-1535767998335-636", "iap_freepage_viewed");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is treated like the back key, so either one can show the dialog.
        if (item.getItemId() == android.R.id.home) {
            if (VideoStimulateDialog.canShowPrompt()) {
                backHandler.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdConfig.getInstance().removePurchaseListener(purchaseListener);
        // Runs after the listener is removed, so no purchase callback refreshes the page while it
        // is being torn down.
        backHandler.dismissAndRelease();
    }

    @Override
    public void onBackPressed() {
        if (VideoStimulateDialog.canShowPrompt()) {
            backHandler.show();
        } else {
            super.onBackPressed();
        }
    }
}
