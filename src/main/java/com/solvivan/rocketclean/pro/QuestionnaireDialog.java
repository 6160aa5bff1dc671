package com.solvivan.rocketclean.pro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The user questionnaire: one question on how the user likes the app. The answer is logged, and
 * any answer closes the dialog.
 */
public class QuestionnaireDialog extends AlertDialog {

    public QuestionnaireDialog(Context context) {
        super(context);
        setTitle(R.string.questionnaire_title);
        setMessage(context.getString(R.string.questionnaire_question, context.getString(R.string.a7j)));
        addAnswer(BUTTON_POSITIVE, R.string.questionnaire_good, "Good");
        addAnswer(BUTTON_NEUTRAL, R.string.questionnaire_average, "Average");
        addAnswer(BUTTON_NEGATIVE, R.string.questionnaire_bad, "Bad");
    }

    private void addAnswer(int button, int label, final String answer) {
        setButton(button, getContext().getString(label), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.logEvent("QuestionnaireAlert_Answered", "Answer", answer);
            }
        });
    }
}
