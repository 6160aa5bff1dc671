/*
 * Screen that asks for storage read and write permission and reports the outcome to DialogHelper.
 * Its flashing allow button either shows the system permission dialog or, if a request was already
 * recorded under 1004, opens this app's details page in system settings.
 * onRequestPermissionsResult checks the actual permission state and runs the stored success
 * callback when it is granted. Denial, back and the settings route run the cancel callback through
 * finishAndNotify.
 */
package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public class StoragePermissionActivity extends ToolbarActivity {
  private String entrance;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.oh);
    TextView titleTx = (TextView) findViewById(R.id.a8u);
    // The title extra is optional; without it the layout's own title stays.
    if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE"))) {
      titleTx.setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE"));
    }
    entrance = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
    FlashButton button_allow = (FlashButton) findViewById(R.id.at_);
    button_allow.setRepeatCount(4);
    button_allow.startFlash();
    button_allow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics
            .logEvent("StoragePermission_Alert_Clicked", new String[]{"func", entrance});
        // Android reports a rationale after an earlier denial that was not permanent, so the
        // system permission dialog can still be shown here.
        if (ActivityCompat.shouldShowRequestPermissionRationale(StoragePermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          ActivityCompat.requestPermissions(StoragePermissionActivity.this, new String[]{
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          }, 0);
          DeviceStateChecker.markPermissionRequested(1004);
        } else {
          // With no rationale, a recorded earlier request points to a refusal that the system
          // dialog will no longer offer, so the user is sent to settings; otherwise this is the
          // first request.
          boolean isOpenSucc = DeviceStateChecker.isPermissionRequested(1004);
          if (isOpenSucc) {
            finish();
            try {
              final String packageName = "com.android.settings";
              SettingsLauncher.setLaunchingPackage(packageName);
              NotiOrganizerManager.getInstance().showDefaultHint(StoragePermissionActivity.this, 1004);
              Intent intent = new Intent();
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              // A URI of the form package:<this app> targets this app's own details page.
              intent.setData(Uri.fromParts("package", getPackageName(), null));
              startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // For the stored callbacks, the settings route counts as a cancel.
            finishAndNotify();
          } else {
            ActivityCompat.requestPermissions(StoragePermissionActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
            DeviceStateChecker.markPermissionRequested(1004);
          }
        }
      }
    });
    Analytics.logEvent("StoragePermission_Alert_Viewed", new String[]{"func", entrance});

    if (!BoostTracker.isEnabled()) {
      findViewById(R.id.b8f).setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    // Back counts as a refusal, so the cancel callback runs.
    finishAndNotify();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      case 0:
        // Rechecks the permission instead of reading grantResults, so the outcome matches what is
        // actually granted now.
        boolean granted = DeviceStateChecker.hasStoragePermission(this);
        if (granted) {
          Analytics.logEvent("StoragePermission_Grant_Success", new String[]{"func", entrance});
          finish();
          // Success runs at once and clears both callbacks, so no cancel follows.
          DialogHelper.getInstance().runSuccessCallback();
        } else {
          finish();
          finishAndNotify();
        }
        break;
      default:
        // Request code 0 is the only one this screen sends; any other result is treated as a
        // refusal.
        finish();
        finishAndNotify();
        break;
    }

  }

  @Override
  public final int getThemeResId() {
    return R.style.jb;
  }

  private void finishAndNotify() {
    // Posting with zero delay defers the cancel callback until the current main-thread work,
    // including the finish call, has returned.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        DialogHelper.getInstance().runCancelCallback();
      }
    }, 0);
  }

}
