/*
 * Shows a subscription page where the user picks a month, quarter (or free trial) or year plan and
 * buys it through AdManager. onCreate reads the free-trial flag from the intent, picks the
 * starting plan, binds the views and registers a billing listener that onDestroy removes. A click
 * on a plan card changes selectedPlan and calls selectPlan, which restyles all three cards and
 * then refreshes the pay button label. A pay click logs the choice and starts a purchase only when
 * the network is available. The listener's onPurchased then updates currentPlan, the trial texts
 * and the button.
 */
package com.bridazo.test.module.removead.freetrial;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.AdManager;
import com.solvivan.rocketclean.pro.ColorUtils;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NetworkChecker;
import com.solvivan.rocketclean.pro.R;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;

import org.json.JSONObject;

public class PurchaseActivity extends HSAppCompatActivity implements View.OnClickListener {
    /**
     * True while the page offers the free trial. It starts from the intent extra and is cleared
     * once a free-trial purchase succeeds, which switches updatePlanTexts and updatePayButton to
     * their paid branches.
     */
    private boolean isFreeTrial;
    /**
     * Plan the user has highlighted and that the pay button buys. It holds one of the AdManager
     * plan constants and is set in onCreate before any method calls equals on it.
     */
    private String selectedPlan;
    /**
     * Plan the user already owns. AdManager reports it in onCreate and each onPurchased replaces
     * it. updatePayButton treats an empty string as no plan.
     */
    private String currentPlan;
    private LinearLayout monthPlanLayout;
    private TextView trialDays;
    private TextView trialDescription;
    private TextView trialPrice;
    private TextView trialNote;
    private TextView monthPlanTitle;
    private TextView monthPlanPrice;
    private TextView monthPlanSubtitle;
    private View monthPlanBackground;
    private TextView yearPlanPrice;
    private TextView yearPlanSubtitle;
    private TextView yearPlanTitle;
    private View yearPlanBackground;
    private TextView yearPlanNote;
    private View quarterPlanBackground;
    private Button payButton;

    /**
     * Read from resources in onCreate; updatePlanColors applies normalTextColor to unselected
     * cards and highlightTextColor to the selected one.
     */
    private int normalTextColor;
    private int highlightTextColor;

    /**
     * Billing callback registered in onCreate and removed in onDestroy. Each purchase records the
     * new plan. A free-trial purchase turns off trial mode and rewrites the trial texts, while a
     * paid plan logs a success event. In every case the pay button label is recomputed.
     */
    private AdManager.BillingListener purchaseListener = new AdManager.BillingListenerAdapter() {
        @Override
        public void onPurchased(String itemPurchased, JSONObject orderDetails) {
            super.onPurchased(itemPurchased, orderDetails);
            currentPlan = itemPurchased;

            if (itemPurchased.equals(AdManager.PLAN_FREE_TRIAL)) {
                // free trial purchase succeed
                isFreeTrial = false;
                // isFreeTrial is cleared just before this call, so updatePlanTexts and the later
                // updatePayButton both take their non-trial branches.
                updatePlanTexts();
            } else if (itemPurchased.equals(AdManager.PLAN_MONTH)){
                EventTracker.logEvent("IAP_Subscribe_Success", "plan", "month");
            } else if (itemPurchased.equals(AdManager.PLAN_QUARTER)) {
                EventTracker.logEvent("IAP_Subscribe_Success", "plan", "quarter");
            } else if (itemPurchased.equals(AdManager.PLAN_YEAR)) {
                EventTracker.logEvent("IAP_Subscribe_Success", "plan", "year");
            }
            updatePayButton();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        // Handles the plan cards and the pay button. A plan click that leaves selectedPlan
        // unchanged does nothing, so there is no restyle and no duplicate event.
        switch (view.getId()) {
            case R.id.ay_:
                // When trial mode is on and the free trial is not yet selected, the click selects
                // the free trial. In every other case it selects the quarter plan unless that is
                // already selected. selectPlan styles both choices on the same card.
                if (isFreeTrial && !selectedPlan.equals(AdManager.PLAN_FREE_TRIAL)) {
                    selectedPlan = AdManager.PLAN_FREE_TRIAL;
                    selectPlan();
                    EventTracker.logEvent("IAP_Plan_Clicked", "plan", "free");
                } else if (!selectedPlan.equals(AdManager.PLAN_QUARTER)) {
                    selectedPlan = AdManager.PLAN_QUARTER;
                    selectPlan();
                    EventTracker.logEvent("IAP_Plan_Clicked", "plan", "quarter");
                }
                break;
            case R.id.b9p:
                if (!selectedPlan.equals(AdManager.PLAN_MONTH)) {
                    selectedPlan = AdManager.PLAN_MONTH;
                    selectPlan();
                    EventTracker.logEvent("IAP_Plan_Clicked", "plan", "month");
                }
                break;
            case R.id.bav:
                // The pay click is logged by plan even when offline. Any plan other than free,
                // month or quarter is logged as year.
                if (selectedPlan.equals(AdManager.PLAN_FREE_TRIAL)) {
                    EventTracker.logEvent("IAP_Pay_Clicked", "plan", "free");
                } else if (selectedPlan.equals(AdManager.PLAN_MONTH)) {
                    EventTracker.logEvent("IAP_Pay_Clicked", "plan", "month");
                } else if (selectedPlan.equals(AdManager.PLAN_QUARTER)) {
                    EventTracker.logEvent("IAP_Pay_Clicked", "plan", "quarter");
                } else {
                    EventTracker.logEvent("IAP_Pay_Clicked", "plan", "year");
                }

                // The purchase starts only with a network connection; otherwise a short toast is
                // shown and selectedPlan is kept. The submit event is logged right after purchase
                // is called, so it records the request, not its outcome, which comes through
                // purchaseListener.onPurchased.
                if (NetworkChecker.isNetworkAvailable()) {
                    AdManager.getInstance().purchase(selectedPlan);

                    if (selectedPlan.equals(AdManager.PLAN_FREE_TRIAL)) {
                        EventTracker.logEvent("IAP_Submit", "plan", "free");
                    } else if (selectedPlan.equals(AdManager.PLAN_MONTH)) {
                        EventTracker.logEvent("IAP_Submit", "plan", "month");
                    } else if (selectedPlan.equals(AdManager.PLAN_QUARTER)) {
                        EventTracker.logEvent("IAP_Submit", "plan", "quarter");
                    } else {
                        EventTracker.logEvent("IAP_Submit", "plan", "year");
                    }

                } else {
                    Toast.makeText(HSApplication.getContext(), getString(R.string.qc), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bip:
                if (!selectedPlan.equals(AdManager.PLAN_YEAR)) {
                    selectedPlan = AdManager.PLAN_YEAR;
                    selectPlan();
                    EventTracker.logEvent("IAP_Plan_Clicked", "plan", "year");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o4);

        // The listener is registered before any view is bound, and the matching removeListener is
        // in onDestroy.
        AdManager.getInstance().addListener(purchaseListener);

        // A missing free-trial extra means paid mode. A missing push extra logs the view as coming
        // from the more tab. With no intent at all, neither happens.
        if (getIntent() != null) {
            isFreeTrial = getIntent().getBooleanExtra("INTENT_EXTRA_FREE_TRIAL", false);
            if (getIntent().getBooleanExtra("INTENT_EXTRA_FROM_PUSH", false)) {
                EventTracker.logEvent("IAP_Page_Viewed", "push");
            } else {
                EventTracker.logEvent("IAP_Page_Viewed", "moretab");
            }
        }

        // selectedPlan starts on the free trial in trial mode and on the quarter plan otherwise.
        // currentPlan and selectedPlan must both be set before updatePayButton runs at the end of
        // onCreate.
        currentPlan = AdManager.getInstance().getCurrentPlan();
        if (isFreeTrial) {
            selectedPlan = AdManager.PLAN_FREE_TRIAL;
        } else {
            selectedPlan = AdManager.PLAN_QUARTER;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        // SRC_ATOP tints the vector icon's drawn shape with the color from ColorUtils.
        drawable.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);

        // The home-as-up arrow reports taps as android.R.id.home, which onOptionsItemSelected
        // handles by finishing the page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        normalTextColor = getResources().getColor(R.color.c0);
        highlightTextColor = getResources().getColor(R.color.ob);

        monthPlanTitle = findViewById(R.id.b9r);
        monthPlanPrice = findViewById(R.id.b9s);
        monthPlanSubtitle = findViewById(R.id.b9q);
        monthPlanBackground = findViewById(R.id.b9o);
        monthPlanLayout = findViewById(R.id.b9p);
        // monthPlanLayout is both the month card's click target and the view whose height
        // updatePlanColors animates.
        monthPlanLayout.setOnClickListener(this);

        trialDays = findViewById(R.id.ayf);
        trialDescription = findViewById(R.id.aya);
        trialPrice = findViewById(R.id.ayb);
        trialNote = findViewById(R.id.ayg);
        quarterPlanBackground = findViewById(R.id.ay9);
        // The quarter/trial card and the year card are looked up only to attach the click
        // listener. Their inner texts and backgrounds are kept in fields for restyling.
        findViewById(R.id.ay_).setOnClickListener(this);

        yearPlanPrice = findViewById(R.id.bir);
        yearPlanSubtitle = findViewById(R.id.bis);
        yearPlanTitle = findViewById(R.id.biq);
        yearPlanBackground = findViewById(R.id.bio);
        yearPlanNote = findViewById(R.id.b4d);
        findViewById(R.id.bip).setOnClickListener(this);

        payButton = findViewById(R.id.bav);
        payButton.setOnClickListener(this);

        // Sets the first button label and trial texts from isFreeTrial, selectedPlan and
        // currentPlan. Card styling is not applied here, because selectPlan runs only after a plan
        // click.
        updatePayButton();
        updatePlanTexts();
    }

    /**
     * Picks the pay button label from trial mode, currentPlan and selectedPlan. In trial mode,
     * month and year share aay and the free trial gets ak3. Outside trial mode, the plan-specific
     * labels need both a non-empty currentPlan and an active subscription; otherwise aay is shown.
     * For example, current month with quarter or year selected gives akv, while current quarter
     * with month selected gives a_i.
     */
    private void updatePayButton() {
        if (isFreeTrial) {
            if (selectedPlan.equals(AdManager.PLAN_MONTH) || selectedPlan.equals(AdManager.PLAN_YEAR)) {
                payButton.setText(getString(R.string.aay));
            } else if (selectedPlan.equals(AdManager.PLAN_FREE_TRIAL)) {
                payButton.setText(getString(R.string.ak3));
            }

        } else {
            if (!TextUtils.equals(currentPlan, "") && AdManager.getInstance().isSubscribed()) {
                if (currentPlan.equals(AdManager.PLAN_MONTH) || currentPlan.equals(AdManager.PLAN_FREE_TRIAL)) {
                    if (selectedPlan.equals(AdManager.PLAN_QUARTER) || selectedPlan.equals(AdManager.PLAN_YEAR)) {
                        payButton.setText(R.string.akv);
                    } else {
                        payButton.setText(R.string.ai7);
                    }
                } else if (currentPlan.equals(AdManager.PLAN_QUARTER)) {
                    if (selectedPlan.equals(AdManager.PLAN_MONTH)) {
                        payButton.setText(R.string.a_i);
                    } else if (selectedPlan.equals(AdManager.PLAN_YEAR)) {
                        payButton.setText(R.string.akv);
                    } else {
                        payButton.setText(R.string.ai7);
                    }
                } else {
                    // Any other current plan, such as the year plan, gets ai7 when year is
                    // selected and a_i for every other selection.
                    if (selectedPlan.equals(AdManager.PLAN_YEAR)) {
                        payButton.setText(R.string.ai7);
                    } else {
                        payButton.setText(R.string.a_i);
                    }
                }
            } else {
                payButton.setText(getString(R.string.aay));
            }
        }
    }

    /**
     * Fills the trial card. The trialDays view shows 7 with the trial strings in trial mode, and 3
     * with the paid strings and a fixed price text otherwise. It runs again after a free-trial
     * purchase.
     */
    private void updatePlanTexts() {
        if (isFreeTrial) {
            trialDays.setText(String.valueOf(7));
            trialDescription.setText(getString(R.string.aak));
            trialPrice.setText(getString(R.string.ac4));

            trialNote.setText(getString(R.string.ad6));
        } else {
            trialDays.setText(String.valueOf(3));
            trialDescription.setText(getString(R.string.ady));
            trialPrice.setText(String.valueOf("$ 4.99"));

            trialNote.setText(getString(R.string.akq));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().removeListener(purchaseListener);
    }

    /**
     * Grows the view's height from 0 to 24 dp over 200 ms by rewriting its layout params and
     * requesting layout on each frame. The view must already have layout params.
     */
    private void expandHeight(final View viewToExpand) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtils.dpToPx(24));
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewToExpand.getLayoutParams().height = (int) animation.getAnimatedValue();
                viewToExpand.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * The first view gets the act background and the other two get acu, so callers pass the chosen
     * card's background first and the other two in any order.
     */
    private void setPlanBackgrounds(View highlightView, View darkView1, View darkView2) {
        highlightView.setBackgroundResource(R.drawable.act);
        darkView1.setBackgroundResource(R.drawable.acu);
        darkView2.setBackgroundResource(R.drawable.acu);
    }

    /**
     * The first two views become bold as the selected card's texts. tv13 and tv21 get medium and
     * tv14 and tv22 get normal, so selectPlan passes each unselected card's two texts in positions
     * three-four and five-six.
     */
    private void setPlanTypefaces(TextView tv11, TextView tv12, TextView tv13, TextView tv14, TextView tv21, TextView tv22) {
        tv11.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tv12.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tv13.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tv14.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        tv21.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tv22.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    /**
     * Gives highlight colors to the card flagged true and normal colors to the others. The
     * selected month card animates its own height from 110 dp to 134 dp; unselected, it snaps back
     * to 110 dp. The quarter and year cards instead show their note view and grow it from 0 to 24
     * dp with expandHeight, or hide it with GONE.
     */
    private void updatePlanColors(boolean month, boolean quarter, boolean year) {
        final int collapsedHeight = DensityUtils.dpToPx(110);
        if (month) {
            monthPlanTitle.setTextColor(highlightTextColor);
            monthPlanPrice.setTextColor(highlightTextColor);
            monthPlanSubtitle.setTextColor(highlightTextColor);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtils.dpToPx(24));
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is added to the collapsed height so the card grows by 24
                    // dp instead of starting from zero.
                    monthPlanLayout.getLayoutParams().height = collapsedHeight + (int) animation.getAnimatedValue();
                    monthPlanLayout.requestLayout();
                }
            });
            valueAnimator.start();
        } else {
            monthPlanTitle.setTextColor(normalTextColor);
            monthPlanPrice.setTextColor(normalTextColor);
            monthPlanSubtitle.setTextColor(normalTextColor);

            monthPlanLayout.getLayoutParams().height = collapsedHeight;
            monthPlanLayout.requestLayout();
        }

        if (quarter) {
            trialDays.setTextColor(highlightTextColor);
            trialDescription.setTextColor(highlightTextColor);
            trialPrice.setTextColor(highlightTextColor);
            // The note is made visible before expandHeight so its growing height is drawn. GONE
            // removes it from layout, and expandHeight restarts it from 0 on the next selection.
            trialNote.setVisibility(View.VISIBLE);
            expandHeight(trialNote);
        } else {
            trialDays.setTextColor(normalTextColor);
            trialDescription.setTextColor(normalTextColor);
            trialPrice.setTextColor(normalTextColor);
            trialNote.setVisibility(View.GONE);
        }

        if (year) {
            yearPlanPrice.setTextColor(highlightTextColor);
            yearPlanSubtitle.setTextColor(highlightTextColor);
            yearPlanTitle.setTextColor(highlightTextColor);
            yearPlanNote.setVisibility(View.VISIBLE);
            expandHeight(yearPlanNote);
        } else {
            yearPlanPrice.setTextColor(normalTextColor);
            yearPlanSubtitle.setTextColor(normalTextColor);
            yearPlanTitle.setTextColor(normalTextColor);
            yearPlanNote.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles the three cards for selectedPlan, then refreshes the pay button. The free trial and
     * the quarter plan share the middle card, so they take the same branch. A plan that matches
     * none of the constants only updates the button.
     */
    private void selectPlan() {

        if (selectedPlan.equals(AdManager.PLAN_MONTH)) {
            setPlanBackgrounds(monthPlanBackground, quarterPlanBackground, yearPlanBackground);
            setPlanTypefaces(monthPlanTitle, monthPlanSubtitle, trialDays, trialPrice, yearPlanPrice, yearPlanTitle);
            updatePlanColors(true, false, false);

        } else if (selectedPlan.equals(AdManager.PLAN_QUARTER) || selectedPlan.equals(AdManager.PLAN_FREE_TRIAL)) {
            setPlanBackgrounds(quarterPlanBackground, monthPlanBackground, yearPlanBackground);
            setPlanTypefaces(trialDays, trialPrice, yearPlanPrice, yearPlanTitle, monthPlanTitle, monthPlanSubtitle);
            updatePlanColors(false, true, false);

        } else if (selectedPlan.equals(AdManager.PLAN_YEAR)) {
            setPlanBackgrounds(yearPlanBackground, quarterPlanBackground, monthPlanBackground);
            setPlanTypefaces(yearPlanPrice, yearPlanTitle, trialDays, trialPrice, monthPlanTitle, monthPlanSubtitle);
            updatePlanColors(false, false, true);
        }

        updatePayButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the page and is reported as handled. Any other item is passed to
        // the superclass.
        boolean res = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
                break;
        }

        if (!res) {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume in trial mode, so returning to the page counts again, unlike the
        // page-view event sent from onCreate.
        if (isFreeTrial) {
            EventTracker.logEvent("IAP_FreePage_Viewed");
        }
    }

}
