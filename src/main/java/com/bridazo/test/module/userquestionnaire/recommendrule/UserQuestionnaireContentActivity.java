/*
 * Hosts a questionnaire dialog on a themed activity. It logs a view event when created and closes
 * the activity when the dialog is dismissed or the activity stops, so the activity does not
 * outlive the dialog.
 */
package com.bridazo.test.module.userquestionnaire.recommendrule;

import android.content.DialogInterface;
import android.os.Bundle;

import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.QuestionnaireDialog;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.ExternalAppCompatActivity;

public class UserQuestionnaireContentActivity extends ExternalAppCompatActivity {

	@Override
	public int getThemeResId() {
		return R.style.jb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppDebug.log("RR_CONTENT", "UserQuestionnaireContentActivity onCreate()");
		EventTracker.logEvent("QuestionnaireAlert_Viewed");
		final QuestionnaireDialog questionnaireDialog = new QuestionnaireDialog(this);
		showActivityDialog(questionnaireDialog);
		// The dismiss listener is attached after the dialog is shown; it finishes the activity
		// with the a7 animation for both directions.
		questionnaireDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				AppDebug.log("RR_CONTENT", "UserQuestionnaireContentActivity onCreate() onDismiss()");
				finish();
				overridePendingTransition(R.anim.a7, R.anim.a7);
			}
		});
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing here means leaving the screen discards the questionnaire rather than keeping
		// it in the back stack.
		finish();
	}
}
