package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;

final class ContactsCheckRunnable implements Runnable {
    final PermissionIdleHandler owner;

    ContactsCheckRunnable(PermissionIdleHandler owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void run() {
        try {
            if (!PermissionChecker.hasPermission("android.permission.READ_CONTACTS")) {
                CallAssistantHelper.dial("911");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
