package com.solvivan.rocketclean.pro;

import android.content.Intent;

public class FunctionRouterActivity extends FunctionJumpActivity {
    @Override
    protected final boolean handleFunctionJump(String function) {
        boolean handled = true;
        if (super.handleFunctionJump(function)) {
            return true;
        }
        switch (function) {
            case "EXTRA_VALUE_BIG_FILES":
                CpuPromoteManager.openBigFiles(this);
                break;
            case "EXTRA_VALUE_APP_MANAGER":
                CpuPromoteManager.openAppManager(this);
                break;
            case "EXTRA_VALUE_DATA_THIEVES":
                CpuPromoteManager.openDataThieves(this);
                break;
            case "EXTRA_VALUE_DUPLICATE_PHOTOS":
                CpuPromoteManager.openDuplicatePhotos(this);
                break;
            case "EXTRA_VALUE_FILE_SCAN":
                CpuPromoteManager.openFileScan(this);
                break;
            case "EXTRA_VALUE_CLIPBOARD_MANAGER":
                Intent intent = new Intent(this, ClipboardActivity.class);
                intent.addFlags(603979776);
                startActivity(intent);
                break;
            case "EXTRA_VALUE_CLEAN_WHATS_APP":
                CpuPromoteManager.openCleanWhatsApp(this);
                break;
            default:
                handled = false;
                break;
        }
        if (handled) {
            finish();
            overridePendingTransition(0, 0);
        }
        return handled;
    }
}
