/*
 * Shows a rewards screen with the user's coin balance and its dollar value, spins left, a
 * first-reward card, and entries for a wheel and three games. onFinishInflate styles the cards,
 * wires every click handler and starts the first load. loadUserInfo reads the advertising ID on a
 * pool thread, then builds and sends a JSON POST from the main thread. On success it animates the
 * balance up from the last shown values. While the view is attached, reward events from
 * EventCenter trigger a quiet refresh, and so does each return to visibility. The last parsed
 * response, kept in userInfo, feeds the click handlers and the reward dialogs.
 */
package com.bravoria.cashcenter;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.cashcenter.model.UserInfoResult;
import com.bravoria.cashcenter.view.AnnouncementView;
import com.bravoria.cashcenter.view.FlashButton;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.solvivan.rocketclean.pro.ApiUrls;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppInfo;
import com.solvivan.rocketclean.pro.BackgroundDrawables;
import com.solvivan.rocketclean.pro.CashCenterGameAds;
import com.solvivan.rocketclean.pro.CoinFormatter;
import com.solvivan.rocketclean.pro.DialogLauncher;
import com.solvivan.rocketclean.pro.DimenUtils;
import com.solvivan.rocketclean.pro.EventCenter;
import com.solvivan.rocketclean.pro.EventData;
import com.solvivan.rocketclean.pro.EventObserver;
import com.solvivan.rocketclean.pro.GameInstructionDialog;
import com.solvivan.rocketclean.pro.HttpConnection;
import com.solvivan.rocketclean.pro.HttpError;
import com.solvivan.rocketclean.pro.HttpRequest;
import com.solvivan.rocketclean.pro.JsonConverter;
import com.solvivan.rocketclean.pro.JsonHttpConnection;
import com.solvivan.rocketclean.pro.LoadingStateView;
import com.solvivan.rocketclean.pro.Navigations;
import com.solvivan.rocketclean.pro.Prefs;
import com.solvivan.rocketclean.pro.StatusBarUtils;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.Retryable;
import com.solvivan.rocketclean.pro.RewardDialog;
import com.solvivan.rocketclean.pro.Threads;
import com.solvivan.rocketclean.pro.UserInfoParams;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CashCenterLayout extends RelativeLayout implements EventObserver {
   static final String TAG = CashCenterLayout.class.getSimpleName();

   /**
    * Callback for the back arrow, so the host decides how the screen closes; with no listener set,
    * the back click does nothing.
    */
   public interface FinishListener {
      void onFinish();
   }

   private FinishListener finishListener;
   private AnnouncementView announcementView;
   private FlashButton wheelStartButton;

   TextView coinView;
   TextView dollarsView;
   /**
    * Start values for the next balance animation; the update listeners overwrite these every
    * frame, so each refresh animates from what is currently shown rather than from zero.
    */
   int currentCoins = 0;
   float currentDollars = 0;
   TextView timesLeftView;

   public CashCenterLayout(Context context) {
      this(context, null);
   }

   public CashCenterLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CashCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Inflates the layout into this view itself, so the findViewById calls in the other methods
      // look up these children.
      LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_center, this);
      // Top padding equals the status bar height, which keeps content below the status bar.
      findViewById(R.id.cash_center_root_view).setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()), 0, 0);
      // The retry action reloads with the loading overlay, the same way the first load works.
      loadingState = new LoadingStateView(new Retryable() {
         @Override
         public void onRetry() {
            loadUserInfo(true);
         }
      });
   }

   public void setFinishListener(FinishListener finishListener) {
      this.finishListener = finishListener;
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if(finishListener != null) {
               finishListener.onFinish();
            }
         }
      });

      coinView = (TextView) findViewById(R.id.tv_current_coin);
      dollarsView = (TextView) findViewById(R.id.tv_current_dollars);
      timesLeftView = (TextView) findViewById(R.id.tv_times_left);
      View withdrawWrapper = findViewById(R.id.withdraw_wrapper);
      withdrawWrapper.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            Navigations.startActivitySafely(getContext(), new Intent(getContext(), InstructionActivity.class));
            // Removing the transition animation needs an Activity, so the cast is guarded; with
            // any other Context the default transition stays.
            if(getContext() instanceof Activity) {
               ((Activity) getContext()).overridePendingTransition(0, 0);
            }
            CashCenterGameAds.getInstance().trackTypedEvent("CashCenter_Withdraw_InstructionPage_Show", "CashCenter");
         }
      });

      withdrawWrapper.setBackgroundDrawable(BackgroundDrawables.createRoundRect(0xffffffff, DimenUtils.dpToPx(15f), true));
      findViewById(R.id.annoucement_wrapper).setBackgroundDrawable(BackgroundDrawables.createRoundRect(0x19ffffff, DimenUtils.dpToPx(5f), false));
      findViewById(R.id.content_scroller).setBackground(BackgroundDrawables.createRounded(DimenUtils.dpToPx(24f), DimenUtils.dpToPx(24f)));
      findViewById(R.id.scroller_content).setBackground(BackgroundDrawables.createRounded(DimenUtils.dpToPx(24f), DimenUtils.dpToPx(24f)));
      findViewById(R.id.content_item_first_launch).setBackground(BackgroundDrawables.createRoundRect(0xffffffff, DimenUtils.dpToPx(6f), true));
      findViewById(R.id.content_item_wheel).setBackground(BackgroundDrawables.createRoundRect(0xffffffff, DimenUtils.dpToPx(6f), true));
      // When the stored flag is false, all three game cards are hidden; the flag defaults to true
      // when it was never written.
      if(!Prefs.open("com.cashcenter.prefs").getBoolean("pref_key_game_supported", true)) {
         findViewById(R.id.content_item_basketball).setVisibility(GONE);
         findViewById(R.id.content_item_rush).setVisibility(GONE);
         findViewById(R.id.content_item_knife).setVisibility(GONE);
      }
      findViewById(R.id.content_item_basketball).setBackground(BackgroundDrawables.createRoundRect(0xffffffff, DimenUtils.dpToPx(6f), true));
      findViewById(R.id.content_item_rush).setBackground(BackgroundDrawables.createRoundRect(0xffffffff, DimenUtils.dpToPx(6f), true));
      findViewById(R.id.content_item_knife).setBackground(BackgroundDrawables.createRoundRect(0xffffffff, DimenUtils.dpToPx(6f), true));
      findViewById(R.id.content_item_first_launch).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Does nothing until a response has been parsed, because the card needs the
            // first-reward coins and exchange rate from it.
            if (userInfo == null || userInfo.getData() == null) {
               return;
            }
            FirstRewardActivity.start(getContext(), (int) userInfo.getData().getFirst_reward_coins(),
                  userInfo.getData().getExchange_rate());
            CashCenterGameAds.getInstance().trackEvent("CashCenter_LuckyCashCard_GetClick");
         }
      });
      findViewById(R.id.content_item_wheel).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            CashCenterGameAds.getInstance().trackEvent("CashCenter_CashWheel_Click");
            CashCenterGameAds.getInstance().trackTypedEventAlt("CashCenter_CashWheel_Show", "CashCenterWheel");
            LotteryWheelActivity.start(getContext());
         }
      });
      // The first game click shows the instruction dialog once instead of opening the game
      findViewById(R.id.content_item_basketball).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            CashCenterGameAds gameAds = CashCenterGameAds.getInstance();
            Context context = getContext();
            String placementId = "1";
            // The flag is written before the dialog is shown, so even if showing fails, the next
            // click opens the game.
            if (!Prefs.open("com.cashcenter.prefs").getBoolean("pref_key_game_insturction_shown", false)) {
               Prefs.open("com.cashcenter.prefs").putBoolean("pref_key_game_insturction_shown", true);
               // Casts the Context to Activity without a check, so this path requires the view to
               // live in an Activity.
               DialogLauncher.show((Activity) context, GameInstructionDialog.newInstance(placementId));
            } else {
               gameAds.showGameAd(context, placementId);
            }

            CashCenterGameAds.getInstance().trackEvent("CashCenter_Game_Click_Basketball");
            CashCenterGameAds.getInstance().trackEvent("Game_Open_Basketball");
            CashCenterGameAds.getInstance();
         }
      });
      findViewById(R.id.content_item_rush).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            CashCenterGameAds gameAds = CashCenterGameAds.getInstance();
            Context context = getContext();
            String placementId = "41";
            if (!Prefs.open("com.cashcenter.prefs").getBoolean("pref_key_game_insturction_shown", false)) {
               Prefs.open("com.cashcenter.prefs").putBoolean("pref_key_game_insturction_shown", true);
               DialogLauncher.show((Activity) context, GameInstructionDialog.newInstance(placementId));
            } else {
               gameAds.showGameAd(context, placementId);
            }

            CashCenterGameAds.getInstance().trackEvent("CashCenter_Game_Click_RushDunk");
            CashCenterGameAds.getInstance().trackEvent("Game_Open_RushDunk");
            CashCenterGameAds.getInstance();
         }
      });
      findViewById(R.id.content_item_knife).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            CashCenterGameAds gameAds = CashCenterGameAds.getInstance();
            Context context = getContext();
            String placementId = "78";
            if (!Prefs.open("com.cashcenter.prefs").getBoolean("pref_key_game_insturction_shown", false)) {
               Prefs.open("com.cashcenter.prefs").putBoolean("pref_key_game_insturction_shown", true);
               DialogLauncher.show((Activity) context, GameInstructionDialog.newInstance(placementId));
            } else {
               gameAds.showGameAd(context, placementId);
            }

            CashCenterGameAds.getInstance().trackEvent("CashCenter_Game_Click_Knife");
            CashCenterGameAds.getInstance().trackEvent("Game_Open_Knife");
            CashCenterGameAds.getInstance();
         }
      });

      announcementView = (AnnouncementView) findViewById(R.id.announcement_view);

      TextView wheelEarnUpLimit = (TextView) findViewById(R.id.tv_wheel_subtitle);
      TextView basketballEarnLimit = (TextView) findViewById(R.id.tv_basketball_subtitle);
      TextView rushDunkEarnLimit = (TextView) findViewById(R.id.tv_rush_dunk_subtitle);
      TextView knifeEarnLimit = (TextView) findViewById(R.id.tv_knife_subtitle);

      // Each subtitle puts an amount into the same format string and colors that amount plus the
      // one character before it. For example, if "5.0" starts at index 11, the span runs from 10
      // to 14.
      String earnCoinsText = getContext().getString(R.string.cash_center_earn_up_limit, "5.0");
      SpannableString content = new SpannableString(earnCoinsText);
      // indexOf returns -1 when the amount is missing, giving -2. The check also skips the span
      // when the amount is at index 0, because there is no preceding character to include.
      if (earnCoinsText.indexOf("5.0") - 1 >= 0) {
         content.setSpan(new ForegroundColorSpan(0xffffc300), earnCoinsText.indexOf("5.0") - 1, earnCoinsText.indexOf("5.0") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      wheelEarnUpLimit.setText(content);

      earnCoinsText = getContext().getString(R.string.cash_center_earn_up_limit, "0.5");
      content = new SpannableString(earnCoinsText);
      if (earnCoinsText.indexOf("0.5") - 1 >= 0) {
         content.setSpan(new ForegroundColorSpan(0xffffc300), earnCoinsText.indexOf("0.5") - 1, earnCoinsText.indexOf("0.5") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      basketballEarnLimit.setText(content);

      earnCoinsText = getContext().getString(R.string.cash_center_earn_up_limit, "0.25");
      content = new SpannableString(earnCoinsText);
      // The end offset is +4 here instead of +3 because "0.25" has four characters; the span must
      // match the length of the inserted text.
      if (earnCoinsText.indexOf("0.25") - 1 >= 0) {
         content.setSpan(new ForegroundColorSpan(0xffffc300), earnCoinsText.indexOf("0.25") - 1, earnCoinsText.indexOf("0.25") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      rushDunkEarnLimit.setText(content);

      earnCoinsText = getContext().getString(R.string.cash_center_earn_up_limit, "0.25");
      content = new SpannableString(earnCoinsText);
      if (earnCoinsText.indexOf("0.25") - 1 >= 0) {
         content.setSpan(new ForegroundColorSpan(0xffffc300), earnCoinsText.indexOf("0.25") - 1, earnCoinsText.indexOf("0.25") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      knifeEarnLimit.setText(content);

      // Same action and tracking as the wheel card, so both the card and its button open the
      // wheel.
      wheelStartButton = (FlashButton) findViewById(R.id.btn_wheel_start);
      wheelStartButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            CashCenterGameAds.getInstance().trackEvent("CashCenter_CashWheel_Click");
            CashCenterGameAds.getInstance().trackTypedEventAlt("CashCenter_CashWheel_Show", "CashCenterWheel");
            LotteryWheelActivity.start(getContext());
         }
      });
      // Repeat count is set before start(), so the first run already uses it. Attaching to the
      // window calls start() again, and detaching pauses the animation.
      wheelStartButton.setRepeatCount(-1);
      wheelStartButton.start();
      CashCenterGameAds.getInstance();
      // First load shows the loading overlay; later refreshes pass false and update the data
      // without it.
      loadUserInfo(true);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Animations and event registration are paired with the pause and removal in
      // onDetachedFromWindow, so a detached view receives no reward events.
      announcementView.start();
      wheelStartButton.start();
      EventCenter.addObserver("EVENT_ON_REWARD_GOT", this);
      EventCenter.addObserver("EVENT_ON_GAME_COIN_GOT", this);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      announcementView.pause();
      // A single call removes this observer for both actions added in onAttachedToWindow.
      EventCenter.removeObserver(this);
      wheelStartButton.pause();
   }

   @Override
   public final void onEvent(String action, EventData extras) {
      switch (action) {
         case "EVENT_ON_REWARD_GOT":
            // The reload is asynchronous, so when the delayed dialog runs 200 ms later it reads
            // whatever userInfo holds then, which may still be the previous response.
            loadUserInfo(false);
            Threads.postOnMainThreadDelayed(new Runnable() {
               @Override
               public void run() {
                  if (userInfo == null || userInfo.getData() == null) {
                     return;
                  }
                  // Unchecked cast to Activity; the dialog needs the view to be hosted by an
                  // Activity.
                  DialogLauncher.show((Activity) getContext(), RewardDialog.newInstance((int) userInfo.getData().getFirst_reward_coins(),
                        userInfo.getData().getExchange_rate()));
               }
            }, 200L);
            break;
         case "EVENT_ON_GAME_COIN_GOT":
            // With no parsed response, the event is dropped completely: no dialog and no reload.
            if (userInfo == null || userInfo.getData() == null) {
               return;
            }
            // Coins come from the event bundle and default to 0 when the key is absent, so the
            // dialog can show a zero reward.
            int reward = extras.bundle.getInt("EVENT_EXTRA_KEY_COINS", 0);
            DialogLauncher.show((Activity) getContext(), RewardDialog.newInstance(reward, userInfo.getData().getExchange_rate()));
            loadUserInfo(false);
            break;
      }
   }

   @Override
   protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      // Fires each time this view or an ancestor becomes visible, which refreshes the balance
      // without the overlay; other visibility changes are ignored.
      if (visibility == VISIBLE) {
         loadUserInfo(false);
      }
   }

   /**
    * Last parsed server response; it is replaced on each success and stays null until the first
    * one. Click handlers and onEvent guard against that null.
    */
   UserInfoResult userInfo;

   LoadingStateView loadingState;

   /**
    * When withLoading is true and showLoading returns false, the method returns before any request
    * starts. With false, the request is sent unconditionally.
    */
   private void loadUserInfo(final boolean withLoading) {
      if (withLoading && !loadingState.showLoading((ViewGroup) findViewById(R.id.content_wrapper))) {
         return;
      }
      Threads.postOnThreadPool(new Runnable() {
         @Override
         public void run() {
            // The advertising ID lookup is a blocking call, so it runs on the pool thread. Any
            // failure is logged, leaves adInfo null, and the request still goes out.
            AdvertisingIdClient.Info adInfo = null;
            try {
               adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
            } catch (Exception e) {
               e.printStackTrace();
            }
            final String gaid;
            // The ID is sent only when it was read and limit ad tracking is off; otherwise gaid is
            // an empty string.
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
               gaid = adInfo.getId();
            } else {
               gaid = "";
            }
            // Moves back to the main thread to build the body and start the request; the callbacks
            // below touch views and the loading state.
            Threads.postOnMainThread(new Runnable() {
               @Override
               public void run() {
                  JSONObject jsonObject = UserInfoParams.buildUserInfoJson();
                  try {
                     jsonObject.put("country_code", getContext().getResources().getConfiguration().locale.getCountry());
                     jsonObject.put("version", String.valueOf(AppInfo.getVersion()));
                     jsonObject.put("gaid", gaid);
                     // Offset in milliseconds divided by 1000 gives seconds. For example, a zone
                     // eight hours ahead gives 28800000 / 1000 = 28800.
                     jsonObject.put("time_zone", TimeZone.getDefault().getOffset(new Date().getTime()) / 1000);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
                  JsonHttpConnection jsonRequest =
                        new JsonHttpConnection(ApiUrls.userInfoUrl, HttpRequest.Method.POST, jsonObject);
                  jsonRequest.setListener(new HttpConnection.Listener() {
                     @Override
                     public void onSuccess(HttpConnection response) {
                        // Assigning userInfo here, before any check, means a response with a
                        // non-200 code still replaces the stored one.
                        userInfo = new JsonConverter().fromJson(response.getBodyString(), UserInfoResult.class);
                        // A null result from parsing is treated like a network failure, and the
                        // error view replaces the loading view.
                        if (userInfo == null) {
                           loadingState.hideLoading();
                           loadingState.showNetworkError((ViewGroup) findViewById(R.id.content_wrapper));
                           return;
                        }

                        if (userInfo.getMeta().getCode() == 200) {
                           loadingState.hideLoading();

                           // Integer interpolation truncates. For example, from 0 to 1000 at
                           // fraction 0.5 it yields 500, and at 0.3333 it yields 333.
                           ValueAnimator coinAnimator = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {
                              @Override
                              public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                                 return (int) ((endValue - startValue) * fraction + startValue);
                              }
                           }, currentCoins, userInfo.getData().getRemaining_coins());
                           coinAnimator.setDuration(1200L);
                           coinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                              @Override
                              public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                 int coins = (int) valueAnimator.getAnimatedValue();
                                 coinView.setText(CoinFormatter.format(coins));
                                 currentCoins = coins;
                              }
                           });
                           // Dollar target is remaining coins divided by the exchange rate. For
                           // example, 5000 coins at a rate of 10000 animate toward 0.5, shown as
                           // "US $0.5000" with four decimals.
                           final ValueAnimator dollarAnimator = ValueAnimator.ofFloat(currentDollars, userInfo.getData
                                 ().getRemaining_coins() * 1.0f / userInfo.getData().getExchange_rate());
                           dollarAnimator.setDuration(1200L);
                           dollarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                              @Override
                              public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                 float dollars = (float) valueAnimator.getAnimatedValue();
                                 dollarsView.setText("US $" + String.format("%.4f", dollars));
                                 currentDollars = dollars;
                              }
                           });
                           // Both animators are posted together so they start in the same frame
                           // and finish side by side after 1200 ms.
                           post(new Runnable() {
                              @Override
                              public void run() {
                                 coinAnimator.start();
                                 dollarAnimator.start();
                              }
                           });
                           if (userInfo != null) {
                              timesLeftView.setText(String.valueOf(userInfo.getData().getRemaining_spin_times()));
                           }

                           // Once the first reward is accepted the card is hidden. Nothing in this
                           // class shows it again, because the accepted branch only sets GONE.
                           if (userInfo.getData().isFirst_reward_accepted()) {
                              findViewById(R.id.content_item_first_launch).setVisibility(GONE);
                           } else {
                              TextView firstLaunchTitle = (TextView) findViewById(R.id.tv_first_launch_title);
                              // The title amount uses the same coin-to-dollar division as the
                              // balance, and is formatted by the string resource.
                              String content = getContext().getString(R.string.cash_center_claim_cash,
                                    userInfo.getData().getFirst_reward_coins() * 1.0f / userInfo.getData().getExchange_rate());
                              SpannableString spannableString = new SpannableString(content);
                              // Only the literal "$1.00" gets highlighted, over its five
                              // characters; any other formatted amount is shown without a color
                              // span.
                              if (content.indexOf("$1.00") >= 0) {
                                 spannableString.setSpan(new ForegroundColorSpan(0xffffc300), content.indexOf("$1.00"), content.indexOf("$1.00") + 5, Spannable
                                       .SPAN_EXCLUSIVE_EXCLUSIVE);
                              }
                              firstLaunchTitle.setText(spannableString);
                              // Auto-opens the first-reward screen, tied to the given preference
                              // key. The values are read from userInfo when the runnable runs.
                              Prefs.open("com.cashcenter.prefs").doOnce(new Runnable() {
                                 @Override
                                 public void run() {
                                    FirstRewardActivity.start(getContext(), (int)
                                          userInfo.getData().getFirst_reward_coins(), userInfo.getData().getExchange_rate());
                                 }
                              }, "PREF_KEY_FIRST_REWARD_AUTO_SHOWN");
                           }
                        } else {
                           // A parsed response whose meta code is not 200 shows the same error
                           // view as a transport failure; the balance and cards keep their old
                           // values.
                           loadingState.hideLoading();
                           loadingState.showNetworkError((ViewGroup) findViewById(R.id.content_wrapper));
                        }
                     }

                     @Override
                     public void onFailure(HttpConnection response, HttpError error) {
                        // Hides loading before showing the error, matching the order on every
                        // other failure path. Retry then goes through the constructor's Retryable.
                        loadingState.hideLoading();
                        loadingState.showNetworkError((ViewGroup) findViewById(R.id.content_wrapper));
                     }
                  });
                  // The request gets a Handler on the main looper, and the listener above uses
                  // that Handler for its callbacks.
                  jsonRequest.startAsync(new Handler(Looper.getMainLooper()));
               }
            });
         }
      });
   }
}
