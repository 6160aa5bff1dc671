/*
 * Posts a custom-layout notification promoting the game and reports eligibility for the push slot.
 * launch records the display and builds RemoteViews with text chosen by the remote game value and
 * an image decoded from the local push resource. It points a tap at MainActivity with a jump
 * extra, creates the notification channel on Android 8 or later, and posts under a fixed id before
 * logging view and send events. checkEligibility evaluates the shared gates with the
 * "promote_push" switch and the "Promote_Push" file, and hands the result to the callback
 * synchronously.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bridazo.test.main.MainActivity;

import java.util.Map;

public final class H5GamePushPromote implements PromotionBack {

    @Override
    public String getName() {
        return "H5GamePush";
    }

    @Override
    public void launch() {
        H5GamePromoManager.recordDisplay();
        Context context = AppContext.get();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class).putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_GAME_PROMOTE");
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity is brought to the top and
        // receives the intent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // always carries the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 803037, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ss);

        // Only "knife" and "cash_wheel" set the text. For any other value the text view keeps the
        // text from the inflated layout.
        if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "knife")) {
            remoteViews.setTextViewText(R.id.bdd, context.getString(R.string.ajn));
        } else if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "cash_wheel")) {
            remoteViews.setTextViewText(R.id.bdd, context.getString(R.string.ajm));
        }

        Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
        String resPathIfExitFile = H5GamePromoManager.getResPathIfExists(h5GameResMap.get("Promote_Push"));
        Bitmap bitmap = BitmapFactory.decodeFile(resPathIfExitFile);
        // The image is applied only when a local push resource path was returned.
        if (resPathIfExitFile != null) {
            remoteViews.setImageViewBitmap(R.id.bdc, bitmap);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        NotificationCompat.Builder baseBuilder = builder.setSmallIcon(R.drawable.a2k).setContent(remoteViews);
        baseBuilder.setContentIntent(pendingIntent);
        baseBuilder.setAutoCancel(true);
        // setWhen(0) supplies a fixed timestamp. Priority 1 is NotificationCompat.PRIORITY_HIGH,
        // which applies on versions before channels.
        baseBuilder.setWhen(0L).setPriority(1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Creating a channel whose id already exists does not change that channel's
                // importance, so repeating this on every launch keeps the first settings.
                NotificationChannel channel = new NotificationChannel(
                        "OptimizerApplicationChannel",
                        "OptimizerApplicationChannel",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The channel id is set even if channel creation threw.
            builder.setChannelId("OptimizerApplicationChannel");
        }

        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is set again on the built notification, matching setAutoCancel above.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id means a new push replaces the previous one instead of adding a second
        // notification.
        notificationManager.notify(803037, notification);
        Analytics.trackEvent("Content_Viewed", new String[]{"Placement_Content", "UserPresent_GamePromotePush"});
        TopicEvents.logEvent("topic-1540538665436-806", "promote_push_send");
    }

    @Override
    public void checkEligibility(Callback callback) {
        Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
        // The && chain short-circuits, so the remote reads and the file check run only when the
        // earlier gates pass.
        callback.onResult(H5GamePromoManager.isH5GamesEnabled()
                && NetworkUtil2.isNetworkAvailable(AppContext.get())
                && RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_push", false)
                && H5GamePromoManager.isDisplayIntervalPassed()
                && !H5GamePromoManager.isDailyLimitReached()
                && !TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "none")
                && H5GamePromoManager.hasResFile(h5GameResMap.get("Promote_Push"))
                && !(TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "knife")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) );
    }
}
