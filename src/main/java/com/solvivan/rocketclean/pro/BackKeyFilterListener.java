/*
 * Key listener for dialogs that must stay on screen: it consumes back-key events and lets every
 * other key through unchanged.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyFilterListener implements DialogInterface.OnKeyListener {

  public BackKeyFilterListener(PermissionAlertManager manager) {
    this.manager = manager;
  }

  final PermissionAlertManager manager;


  //拦截手机返回键，防止dialog被取消
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    } else {
      return false; //默认返回 false
    }
  }
}
