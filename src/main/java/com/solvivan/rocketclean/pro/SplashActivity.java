package com.solvivan.rocketclean.pro;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends ToolbarActivity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cl);
        ((Button) findViewById(R.id.vq)).setOnClickListener(new FinishClickListener(this));
        TextView textView = (TextView) findViewById(R.id.vr);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new OpenSettingsClickListener(this));
        if (Build.VERSION.SDK_INT >= 23) {
            if (RemoteConfig.isEnabled("Application", "Modules", "FirstLaunch", "StorageInterstitial")) {
                this.setResult(-1);
            } else if (RemoteConfig.isEnabled("Application", "Modules", "FirstLaunch", "CustomAlert")) {
                this.setResult(-1);
            } else if (RemoteConfig.isEnabled("Application", "Modules", "FirstLaunch", "SystemDialog")) {
                List list = new ArrayList();
                if (!com.solvivan.rocketclean.pro.PermissionChecker.hasPermission("android.permission.READ_CONTACTS")) {
                    list.add("android.permission.READ_CONTACTS");
                    list.add("android.permission.GET_ACCOUNTS");
                }
                if (!com.solvivan.rocketclean.pro.PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
                    list.add("android.permission.CALL_PHONE");
                }
                if (list.size() > 0) {
                    com.solvivan.rocketclean.pro.PermissionRequester.request(this, (String[]) list.toArray(new String[list.size()]), 1);
                    Analytics.logEvent("Splash_permissions_send");
                }
            }
        }
        Looper.myQueue().addIdleHandler(new PermissionIdleHandler(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (com.solvivan.rocketclean.pro.CallAssistantHelper.isAccessAllowed()) {
            Analytics.logEvent("CallAss_PermissionGrant_Success", new String[]{"func", "Splash"});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("Splash_FirstStart_Viewed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final int getThemeResId() {
        return R.style.gl;
    }

    @Override
    protected final void setupToolbar() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTranslucent(this);
            StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
            this.findViewById(R.id.vp).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }
}
