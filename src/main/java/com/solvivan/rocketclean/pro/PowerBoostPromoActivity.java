/*
 * Promotes power boost and walks the user through two permission steps: the accessibility usage
 * guide, then the overlay permission, and finally opens PowerScanActivity. Each time the screen
 * opens it records a promote time and count in the "optimizer_power_boost_request" store, and each
 * button click raises a separate click count. When launched with INTENT_FROM_NORMAL_BOOST, every
 * way out (navigation, back, declining the overlay dialog) first returns to the normal boost flow
 * through CpuPromoteManager.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class PowerBoostPromoActivity extends ToolbarActivity {
	private PreferenceStore prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ny);
		StatusBarHelper.setStatusBarColor(this, Color.parseColor("#162d95"));

		Toolbar toolbar = findViewById(R.id.eu);
		int textColor = getResources().getColor(R.color.lz);
		toolbar.setTitleTextColor(textColor);
		toolbar.setTitle(getString(R.string.sp));
		VectorDrawableCompat wrappedDrawable = VectorDrawableCompat.create(getResources(),
				R.drawable.f8, null);
		wrappedDrawable.setColorFilter(getResources().getColor(R.color.lz), PorterDuff.Mode.SRC_ATOP);
		toolbar.setNavigationIcon(wrappedDrawable);
		applyToolbar(toolbar);
		getActionBarHelper().getActionBar().setHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Screens opened from the normal boost flow send the user back there before
				// closing. onBackPressed and the overlay dialog's second callback do the same
				// check.
				if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
					CpuPromoteManager.backToNormalBoost(PowerBoostPromoActivity.this);
				}
				finish();
			}
		});

		prefs = PreferenceStore.get(this, "optimizer_power_boost_request");

		// These run on every onCreate, so a relaunch counts as another promotion. The count starts
		// from 0, which makes the first view store 1.
		prefs.putLong("PREF_KEY_NAME_LAST_PROMOTE_TIME", System.currentTimeMillis());
		prefs.putInt("PREF_KEY_NAME_PROMOTE_COUNT", prefs.getInt("PREF_KEY_NAME_PROMOTE_COUNT", 0) + 1);

		((TextView) findViewById(R.id.bjb)).setText(getString(R.string.adc, Build.VERSION.RELEASE));
		findViewById(R.id.at_).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.logEvent("PowerBoost_Alert_Clicked", new String[]{"position",
						"FuncIcon"});
				TopicTracker.logEvent("topic-6z25vcp9k", "powerboost_full_alert_clicked");

				prefs.putInt("PREF_KEY_NAME_PROMOTE_CLICK_COUNT",
						prefs.getInt("PREF_KEY_NAME_PROMOTE_CLICK_COUNT", 0) + 1);

				// The runnable logs an accessibility grant success, so it is the continuation
				// taken once the guide step reports success.
				DialogHelper.getInstance().showUsageGuide(PowerBoostPromoActivity.this, new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(PowerBoostPromoActivity.this, PowerBoostPromoActivity.class);
						// With CLEAR_TOP and SINGLE_TOP, a running instance of this screen is
						// brought back to the front instead of a new copy being stacked on it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
							// The extra is carried over so the relaunched screen still returns to
							// normal boost on exit.
							intent.putExtra("INTENT_FROM_NORMAL_BOOST", true);
						}
						startActivity(intent);

						Analytics.logEvent("ACC_Permission_GrantSuccess");
						TopicTracker.logEvent("topic-6z25vcp9k", "acc_permission_grantsuccess");
						PowerBoostManager.setAccPermissionGrantedOnce(PowerBoostPromoActivity.this);

						// Without the float permission its step comes next. Otherwise the scan
						// starts and this screen closes.
						if (!DeviceStateChecker.isOverlayPermissionGranted()) {
							showFloatAlert();
						} else {
							startActivity(new Intent(PowerBoostPromoActivity.this, PowerScanActivity.class));
							finish();
						}
					}
				});
			}
		});


		// If the accessibility service is already on but the float permission is not, opening the
		// screen goes straight to the float permission step.
		if (DeviceStateChecker.isAccServiceEnabled() && !DeviceStateChecker.isOverlayPermissionGranted()) {
			// Permission flow can resume halfway: a user who already turned on the accessibility
			// service starts at the overlay step.
			showFloatAlert();
		}

		// A service that is now off, although it was granted at least once before, is reported as
		// a lost permission.
		if (!DeviceStateChecker.isAccServiceEnabled() && PowerBoostManager.hasAccPermissionGrantedOnce(this)) {
			Analytics.logEvent("ACC_Permission_Lost");
		}
	}

	private void showFloatAlert() {
		Analytics.logEvent("Float_Alert_Viewed", new String[]{"position", "LastStep"});
		TopicTracker.logEvent("topic-6z25vcp9k", "float_alert_viewed");
		// The first runnable handles an overlay grant by going on to the scan. The second closes
		// the screen the same way the back button does.
		DialogHelper.getInstance().showFloatPermissionDialog(this, new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(PowerBoostPromoActivity.this, PowerBoostPromoActivity.class).
						addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				Analytics.logEvent("Float_Permission_GrantSuccess");
				TopicTracker.logEvent("topic-6z25vcp9k", "float_permission_grantsuccess");
				startActivity(new Intent(PowerBoostPromoActivity.this, PowerScanActivity.class));
				finish();
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
					CpuPromoteManager.backToNormalBoost(PowerBoostPromoActivity.this);
				}
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
			CpuPromoteManager.backToNormalBoost(this);
		}
		super.onBackPressed();
	}

}
