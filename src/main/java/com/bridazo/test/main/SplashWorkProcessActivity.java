/*
 * Adds extra jump targets to the splash work process. The base class gets the first chance at each
 * name, and only names it rejects reach the switch here.
 */
package com.bridazo.test.main;

import android.content.Intent;

import com.solvivan.rocketclean.pro.FunctionLauncher;
import com.bridazo.test.module.clipboardmanager.ClipboardManagerActivity;

public class SplashWorkProcessActivity extends SplashWorkProcessBaseActivity {

    @Override
    protected boolean jumpToFunction(String jumpToAction) {
        // When the base handles the name, this returns true without finishing here, so finishing
        // is left to the base.
        if (!super.jumpToFunction(jumpToAction)) {
            switch (jumpToAction) {
                case "EXTRA_VALUE_CLEAN_WHATS_APP":
                    FunctionLauncher.startWhatsAppClean(this);
                    break;
                case "EXTRA_VALUE_BIG_FILES":
                    FunctionLauncher.startBigFiles(this);
                    break;
                case "EXTRA_VALUE_APP_MANAGER":
                    FunctionLauncher.startAppManager(this);
                    break;
                case "EXTRA_VALUE_DUPLICATE_PHOTOS":
                    FunctionLauncher.startDuplicatePhotos(this);
                    break;
                case "EXTRA_VALUE_FILE_SCAN":
                    FunctionLauncher.startFileScan(this);
                    break;
                case "EXTRA_VALUE_DATA_THIEVES":
                    FunctionLauncher.startDataThieves(this);
                    break;
                case "EXTRA_VALUE_CLIPBOARD_MANAGER":
                    Intent intent = new Intent(this, ClipboardManagerActivity.class);
                    // These flags reuse an existing clipboard manager activity if one is on top,
                    // and clear any activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    break;
                default:
                    return false;
            }
            // After launching one of its own targets, the activity finishes with no exit animation
            // and returns true. An unknown name returns false.
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return true;
    }

}
