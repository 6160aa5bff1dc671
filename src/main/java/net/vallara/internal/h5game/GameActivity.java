/*
 * Shows a game for the GameLauncher handed to start. The launcher is parked in a static field and
 * the activity is started in a new task; onCreate takes the launcher, clears the field and builds
 * the game view. The game's visible-channel flag picks the loading view. The logo and splash
 * callbacks run with null, then progress and the entry-ad step are posted to the view, and the ad
 * step runs the game load after it. Lifecycle calls reach the view only while it has a launcher,
 * and a dialog asks before back quits.
 */
package net.vallara.internal.h5game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvivan.rocketclean.pro.AppResources;
import com.solvivan.rocketclean.pro.GameInfo;
import com.solvivan.rocketclean.pro.GameLauncher;

/**
 * Hosts the game view for the launcher that started it: the loading view, an entry ad for a
 * vendor's game, then the game page. Back asks before quitting the game.
 */
public class GameActivity extends Activity {
    /**
     * Holds one launcher between start and onCreate; a second start before onCreate replaces the
     * first.
     */
    private static GameLauncher pending;
    private GameView gameView;

    public static void start(GameLauncher launcher) {
        pending = launcher;
        Context context = launcher.appContext;
        Intent intent = new Intent(context, GameActivity.class);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameLauncher launcher = pending;
        // Cleared at once, so each launcher is used only once and the static field does not keep
        // it alive.
        pending = null;
        // No launcher, as when the activity is recreated in a new process where the field starts
        // null, so there is nothing to show and it closes.
        if (launcher == null) {
            finish();
            return;
        }
        setContentView(AppResources.LayoutRes.h5_game_activity);
        gameView = (GameView) findViewById(AppResources.IdRes.h5_game_view);
        // Without a web view the game cannot run, so the launcher is told before the activity
        // closes.
        if (gameView.webView == null) {
            launcher.notifyError();
            finish();
            return;
        }
        gameView.gamePlay = launcher;
        GameInfo game = launcher.getGame();
        // true shows the original loading view; false shows the vendor's and also turns the entry
        // ad on.
        boolean original = game.isVisibleChannel();
        gameView.setOriginalLoadingViewEnabled(original);
        gameView.originalLoadingView.setVisibility(original ? View.VISIBLE : View.GONE);
        gameView.vendorLoadingView.setVisibility(original ? View.GONE : View.VISIBLE);
        new LogoIconLoadCallback(gameView).onResult(null);
        new SplashLoadCallback(gameView).onResult(null);
        // Runnables posted to a view run in order on the main thread: progress first, then the
        // entry ad, which leads on to the game load.
        gameView.post(new ProgressRunnable(gameView));
        gameView.post(new EnterAdRunnable(gameView, !original, new LoadGameRunnable(gameView)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gamePlay is null when onCreate closed early, so nothing is forwarded then.
        if (gameView != null && gameView.gamePlay != null) {
            gameView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameView != null && gameView.gamePlay != null) {
            gameView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(AppResources.StringRes.game_close_alert_message)
                .setNegativeButton(AppResources.StringRes.game_close_alert_cancel, null)
                .setPositiveButton(AppResources.StringRes.game_close_alert_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quit runs DestroyRunnable before finishing; Cancel only closes the
                        // dialog and the game keeps running.
                        new DestroyRunnable(gameView).run();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped during a configuration change such as rotation.
        if (gameView != null && gameView.gamePlay != null && !isChangingConfigurations()) {
            gameView.destroy();
        }
    }
}
