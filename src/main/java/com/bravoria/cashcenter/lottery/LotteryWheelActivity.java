/*
 * Runs the lottery wheel. onCreate wires the spin view, makes that view its own spin button's
 * click listener, and starts loading user info. When the server answers with code 200 and the
 * screen is still open, the remaining spins go to the spin view and the coins and rate go to the
 * balance labels. The spin view calls back through WheelCallback: updateBalance refreshes the
 * labels and stores the rate that showReward later passes to the reward dialog.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bravoria.cashcenter.model.UserInfoResult;
import com.solvivan.rocketclean.pro.ApiUrls;
import com.solvivan.rocketclean.pro.CoinFormatter;
import com.solvivan.rocketclean.pro.DialogLauncher;
import com.solvivan.rocketclean.pro.HttpConnection;
import com.solvivan.rocketclean.pro.HttpError;
import com.solvivan.rocketclean.pro.HttpRequest;
import com.solvivan.rocketclean.pro.JsonConverter;
import com.solvivan.rocketclean.pro.JsonHttpConnection;
import com.solvivan.rocketclean.pro.Navigations;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RewardDialog;
import com.solvivan.rocketclean.pro.UserInfoParams;
import com.solvivan.rocketclean.pro.WheelCallback;

import java.util.Locale;

/**
 * The lottery wheel screen: loads the user's balance and spins left, then lets the wheel spin.
 */
public class LotteryWheelActivity extends AppCompatActivity implements WheelCallback {
    LotterySpinView spinView;
    private TextView coinsView;
    private TextView dollarsView;
    /**
     * Last rate given to updateBalance. It stays 0 until the first balance arrives, so a reward
     * dialog shown before then gets rate 0.
     */
    private float exchangeRate;

    public static void start(Context context) {
        Navigations.startActivitySafely(context, new Intent(context, LotteryWheelActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_wheel);
        coinsView = (TextView) findViewById(R.id.tv_current_coin);
        dollarsView = (TextView) findViewById(R.id.tv_current_dollars);
        spinView = (LotterySpinView) findViewById(R.id.lottery_spin_view);
        spinView.setCallback(this);
        spinView.spinButton.setOnClickListener(spinView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadUserInfo();
    }

    private void loadUserInfo() {
        JsonHttpConnection request = new JsonHttpConnection(ApiUrls.userInfoUrl, HttpRequest.Method.POST, UserInfoParams.buildUserInfoJson());
        request.setListener(new HttpConnection.Listener() {
            @Override
            public void onSuccess(HttpConnection response) {
                UserInfoResult info = new JsonConverter().fromJson(response.getBodyString(), UserInfoResult.class);
                // isFinishing keeps views from being touched after the user has left. A failed
                // request or a non-200 code leaves the labels and spin count unchanged.
                if (info != null && info.getMeta() != null && info.getMeta().getCode() == 200 && !isFinishing()) {
                    spinView.setPlayTimes(info.getData().getRemaining_spin_times());
                    updateBalance(info.getData().getRemaining_coins(), info.getData().getExchange_rate());
                }
            }

            @Override
            public void onFailure(HttpConnection response, HttpError error) {
            }
        });
        request.startAsync(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void showReward(int coins, int spinCount) {
        // spinCount is not used here; only the coins and the stored rate go into the dialog.
        DialogLauncher.show(this, RewardDialog.newInstance(coins, exchangeRate));
    }

    @Override
    public void updateBalance(int coins, float exchangeRate) {
        this.exchangeRate = exchangeRate;
        coinsView.setText(CoinFormatter.format(coins));
        // Coins divided by the rate gives dollars, printed with four decimals in the US locale so
        // the separator is a dot. For example, 1234 coins at rate 10000 shows US $0.1234. A rate
        // of 0 yields Infinity, or NaN for 0 coins.
        dollarsView.setText("US $" + String.format(Locale.US, "%.4f", coins / exchangeRate));
    }
}
