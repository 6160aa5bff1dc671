/*
 * Runs the cash center and lottery wheel screens against an HttpServer on the loopback address.
 * Before each test the user table and starting spin count are reset, the server is started once
 * for the whole class, and the remote-config URL is pointed at its port; stopServer shuts it after
 * the last test. The screens request over HTTP and the handler answers from the shared users map.
 * Meanwhile runUntil keeps the main looper and clock moving until the expected text or dialog
 * appears.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.CashCenterActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The cash center against a stand-in rewards server on 127.0.0.1, which the remote-config value
 * Application/CashCenterURL points at. The server keeps each user's (app_id + cuid) coins and spins:
 * a user starts with 12000 + app_id coins and 5 spins (unless a test sets otherwise); the n-th spin stops on slot 1 + 3n mod 8 and
 * pays 50 coins per slot number.
 */
@RunWith(RobolectricTestRunner.class)
public class CashCenterTest {
    private static HttpServer server;
    /**
     * Keyed by app_id and cuid joined with a colon; each value holds the coin balance and the
     * spins left. Both the test thread and the server's threads touch it, so each access to it in
     * this class locks on it.
     */
    private static final Map<String, int[]> users = new HashMap<>();
    /** Spins a new user starts with; a negative count makes the spin call fail with HTTP 500. */
    private static int startSpins;

    @Before
    public void startServer() throws Exception {
        synchronized (users) {
            users.clear();
            startSpins = 5;
        }
        if (server == null) {
            // Port 0 lets the system pick a free port, which is then read from getAddress for the
            // config URL.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/cash/user/info/get", new Handler(false));
            server.createContext("/cash/reward/wheel/spin", new Handler(true));
            server.start();
        }
        // The base URL ends in /cash, matching the prefix of both contexts registered above.
        RemoteConfig.root().getJSONObject("Application")
                .put("CashCenterURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/cash");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        server = null;
    }

    private static final class Handler implements HttpHandler {
        /**
         * true for the spin context: the request uses up one spin and gets a slot and its coins
         * back; false only reports the balance.
         */
        private final boolean spin;

        Handler(boolean spin) {
            this.spin = spin;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            synchronized (users) {
                // A negative startSpins fails only spin requests, with status 500 and no body; the
                // info path still serves the user.
                if (spin && startSpins < 0) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
            }
            InputStream in = exchange.getRequestBody();
            // The \A delimiter makes next() return the whole request body as one token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            try {
                JSONObject request = new JSONObject(body);
                int appId = request.optInt("app_id");
                JSONObject data = new JSONObject().put("exchange_rate", 10000).put("max_spin_times", 5)
                        .put("first_reward_coins", 10000).put("first_reward_accepted", true);
                synchronized (users) {
                    String user = appId + ":" + request.optString("cuid");
                    int[] state = users.get(user);
                    if (state == null) {
                        // Math.abs lets a negative startSpins still give new users that many
                        // spins, e.g. -5 gives 5.
                        state = new int[]{12000 + appId, Math.abs(startSpins)};
                        users.put(user, state);
                    }
                    if (spin) {
                        // Worked values: with 5 spins left the slot is 1 + 0 = 1 paying 50; with 4
                        // left 1 + 3 = 4 paying 200; with 3 left 1 + 6 = 7 paying 350; with 2 left
                        // 1 + 9 % 8 = 2 paying 100.
                        int place = 1 + (3 * (5 - state[1])) % 8;
                        state[0] += 50 * place;
                        state[1]--;
                        data.put("placeid", place).put("coins", 50 * place);
                    }
                    // Balance and spins left go out on both paths, after any spin has been
                    // applied.
                    data.put("remaining_coins", state[0]).put("remaining_spin_times", state[1]);
                }
                byte[] reply = new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", data)
                        .toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream os = exchange.getResponseBody();
                os.write(reply);
                os.close();
            } catch (JSONException e) {
                // A body that is not valid JSON is answered with 400 and no body.
                exchange.sendResponseHeaders(400, -1);
            }
        }
    }

    /** Lets the main looper and the clock run until the condition holds (at most about 10 s). */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 5 ms of real time so the server thread can answer and moves the main
        // looper clock 50 ms; after 400 passes it returns without failing and the caller's own
        // asserts report the result.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(5);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void homeShowsTheCoinsTheServerReturned() throws Exception {
        final Activity home = Robolectric.buildActivity(CashCenterActivity.class).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 12,000 matches a new user's 12000 + app_id only when app_id is 0 or missing.
                return "12,000".equals(((TextView) home.findViewById(R.id.tv_current_coin)).getText().toString());
            }
        });
        assertEquals("12,000", ((TextView) home.findViewById(R.id.tv_current_coin)).getText().toString());
        // 12,000 coins at the exchange rate of 10000 coins per dollar gives $1.2000.
        assertEquals("US $1.2000", ((TextView) home.findViewById(R.id.tv_current_dollars)).getText().toString());
        assertEquals("5", ((TextView) home.findViewById(R.id.tv_times_left)).getText().toString());
    }

    /** Opens the wheel and waits for the balance. */
    private static LotteryWheelActivity openWheel() throws Exception {
        final LotteryWheelActivity activity = Robolectric.buildActivity(LotteryWheelActivity.class).setup().get();
        final TextView coins = (TextView) activity.findViewById(R.id.tv_current_coin);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the balance ensures the wheel has the server's state before any spin
                // is tapped.
                return "12,000".equals(coins.getText().toString());
            }
        });
        return activity;
    }

    /** Opens the wheel, taps spin and waits for the named dialog. */
    private static LotteryWheelActivity spin(final String dialogTag) throws Exception {
        final LotteryWheelActivity activity = openWheel();
        activity.findViewById(R.id.spin_button).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag(dialogTag) != null;
            }
        });
        return activity;
    }

    private static String rewardText(Activity activity) {
        DialogFragment reward = (DialogFragment) activity.getFragmentManager().findFragmentByTag("RewardDialog");
        assertNotNull(reward);
        return ((TextView) reward.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void spinStopsOnTheServersSlotAndShowsTheReward() throws Exception {
        LotteryWheelActivity activity = spin("RewardDialog");
        TextView coins = (TextView) activity.findViewById(R.id.tv_current_coin);
        // First spin: slot 1, 50 coins.
        assertEquals("12,050", coins.getText().toString());
        assertEquals("4 spins left today", ((TextView) activity.findViewById(R.id.remaining_times)).getText().toString());
        float rotation = activity.findViewById(R.id.spin_wheel_container).getRotation();
        // Eight slots make 45 degrees each; slot 1 is expected at 7 × 45 = 315 degrees, taken
        // modulo 360 so whole turns don't count.
        assertEquals((8 - 1) * 45f, rotation % 360, 0.01f);
        assertEquals("You won 50 coins", rewardText(activity));
    }

    @Test
    public void failedSpinStillStopsTheWheelWithNoReward() throws Exception {
        // Every spin call now fails with 500, while the info call still gives the new user 5
        // spins.
        startSpins = -5;
        LotteryWheelActivity activity = spin("RewardDialog");
        // Even without a server answer the wheel stops at the slot-1 angle, the reward reads 0
        // coins and the balance stays 12,000.
        assertEquals((8 - 1) * 45f, activity.findViewById(R.id.spin_wheel_container).getRotation() % 360, 0.01f);
        assertEquals("You won 0 coins", rewardText(activity));
        assertEquals("12,000", ((TextView) activity.findViewById(R.id.tv_current_coin)).getText().toString());
    }

    @Test
    public void wheelSpinsAgainAfterItWasDetachedMidSpin() throws Exception {
        final LotteryWheelActivity activity = openWheel();
        activity.findViewById(R.id.spin_button).performClick();
        View spinView = activity.findViewById(R.id.lottery_spin_view);
        ViewGroup parent = (ViewGroup) spinView.getParent();
        int index = parent.indexOfChild(spinView);
        // Removing and re-adding the spin view at the same index detaches and reattaches it while
        // the first spin is running.
        parent.removeView(spinView);
        parent.addView(spinView, index);

        activity.findViewById(R.id.spin_button).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("RewardDialog") != null;
            }
        });
        assertNotNull(activity.getFragmentManager().findFragmentByTag("RewardDialog"));
    }

    @Test
    public void noSpinsLeftShowsTheLimitInsteadOfSpinning() throws Exception {
        startSpins = 0;
        LotteryWheelActivity activity = spin("CountLimitDialog");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("CountLimitDialog"));
        // A rotation of 0 shows the wheel never turned.
        assertEquals(0f, activity.findViewById(R.id.spin_wheel_container).getRotation(), 0.01f);
    }
}
