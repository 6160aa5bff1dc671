/*
 * Confirm dialog with an optional title, a description and one button. The button runs a callback
 * and then dismisses the dialog, and each start of the dialog is logged.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class GuideBackDialog extends BaseDialog {

  private String title;
  private String description;
  private Runnable onConfirm;

  public GuideBackDialog(Context context, String title, String description, Runnable onConfirm) {
    super(context);
    this.title = title;
    this.description = description;
    this.onConfirm = onConfirm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pw);

    // Taps outside the dialog do not close it; the button is the path that runs onConfirm.
    setCanceledOnTouchOutside(false);

    // A null or empty title keeps whatever title text the layout already holds.
    if (!TextUtils.isEmpty(title)) {
      TextView textView = (TextView) findViewById(R.id.cd);
      textView.setText(title);
    }
    TextView textView = (TextView) findViewById(R.id.fo);
    textView.setText(description);
    findViewById(R.id.b1y).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (onConfirm != null) {
          onConfirm.run();
        }
        dismiss();
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();

    Analytics.log("AppLock_AlertPageGuideBack_Viewed");
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Dropping the callback after detach releases whatever it captures; a later click then runs
    // nothing.
    onConfirm = null;
  }
}
