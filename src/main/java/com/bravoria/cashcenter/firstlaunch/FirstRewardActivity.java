/*
 * Offers the first reward. start packs the coin count and exchange rate into the intent, and
 * onCreate shows their cash value. The claim button posts the user info JSON to the first-reward
 * URL. Only a parsed answer whose meta code is 200 sends EVENT_ON_REWARD_GOT, but the screen
 * finishes after every answer, success or failure, so a failed claim closes it without a message.
 */
package com.bravoria.cashcenter.firstlaunch;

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
import com.solvivan.rocketclean.pro.EventCenter;
import com.solvivan.rocketclean.pro.HttpConnection;
import com.solvivan.rocketclean.pro.HttpError;
import com.solvivan.rocketclean.pro.HttpRequest;
import com.solvivan.rocketclean.pro.JsonConverter;
import com.solvivan.rocketclean.pro.JsonHttpConnection;
import com.solvivan.rocketclean.pro.Navigations;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.UserInfoParams;

/**
 * The first-reward offer: claiming asks the server for it (/reward/first/get) and, once paid,
 * tells the cash center (EVENT_ON_REWARD_GOT), which shows the reward.
 */
public class FirstRewardActivity extends AppCompatActivity {

    public static void start(Context context, int coins, float exchangeRate) {
        Intent intent = new Intent(context, FirstRewardActivity.class);
        intent.putExtra("coins", coins);
        intent.putExtra("rate", exchangeRate);
        Navigations.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_reward);
        int coins = getIntent().getIntExtra("coins", 0);
        // Missing extras default to 0 coins and rate 0, and the title then shows 0 rather than
        // dividing by zero. For example, 500 coins at rate 1000 shows 0.5.
        float rate = getIntent().getFloatExtra("rate", 0f);
        ((TextView) findViewById(R.id.tv_first_launch_title)).setText(getString(R.string.cash_center_claim_cash, rate > 0 ? coins / rate : 0f));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claim();
            }
        });
    }

    /**
     * Each call builds a new POST to ApiUrls.firstRewardUrl with the body from UserInfoParams, and
     * hands startAsync a Handler on the main looper.
     */
    private void claim() {
        JsonHttpConnection request = new JsonHttpConnection(ApiUrls.firstRewardUrl, HttpRequest.Method.POST, UserInfoParams.buildUserInfoJson());
        request.setListener(new HttpConnection.Listener() {
            @Override
            public void onSuccess(HttpConnection response) {
                UserInfoResult result = new JsonConverter().fromJson(response.getBodyString(), UserInfoResult.class);
                // These null checks cover a body that does not parse and an answer without meta;
                // any code other than 200 closes the screen without the event.
                if (result != null && result.getMeta() != null && result.getMeta().getCode() == 200) {
                    EventCenter.sendEvent("EVENT_ON_REWARD_GOT", null);
                }
                // Finishing after every success, paid or not, allows one claim attempt per opening
                // of the screen.
                finish();
            }

            @Override
            public void onFailure(HttpConnection response, HttpError error) {
                finish();
            }
        });
        request.startAsync(new Handler(Looper.getMainLooper()));
    }
}
