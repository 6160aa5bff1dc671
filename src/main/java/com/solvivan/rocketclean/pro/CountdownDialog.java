/*
 * Shows a confirmation dialog whose confirm button stays disabled while a handler counts down on
 * its label, then calls the attached listener and closes when pressed. onCreate starts the
 * countdown by posting the first message. Each tick with `what` 1 rewrites the label and posts the
 * next tick until the count runs out, then enables the button.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public final class CountdownDialog extends BaseDialog
{
    ConfirmListener listener;

    private Button countdownButton;

    /**
     * The Handler is built without a Looper argument, so it is bound to the looper of the thread
     * that constructs the dialog.
     */
    private Handler timerHandler = new Handler()
    {
        // Starts at 2 because onCreate already shows "(3s)". The first two ticks show "(2s)" and
        // "(1s)", and the third tick, seeing 0, enables the button, about three seconds after
        // onCreate.
        private int remaining = 2;

        public final void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 1:
                    if (this.remaining > 0)
                    {
                        // Posting the next tick before updating the label keeps the one-second
                        // rhythm going for as long as remaining is positive.
                        CountdownDialog.this.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                        CountdownDialog.this.countdownButton.setText(CountdownDialog.this.getContext().getResources().getString(R.string.h4) + "(" + this.remaining + "s)");
                        this.remaining -= 1;
                    }
                    else
                    {
                        CountdownDialog.this.countdownButton.setClickable(true);
                        CountdownDialog.this.countdownButton.setBackgroundResource(R.drawable.agp);
                        CountdownDialog.this.countdownButton.setText(CountdownDialog.this.getContext().getString(R.string.h4));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CountdownDialog(Context context)
    {
        super(context);
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        this.setContentView(R.layout.tq);
        this.getWindow().setBackgroundDrawable(null);

        ((Button) this.findViewById(R.id.bmx)).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                CountdownDialog.this.dismiss();
            }
        });

        this.countdownButton = (Button) this.findViewById(R.id.bmy);
        this.countdownButton.setText(this.getContext().getString(R.string.h4) + "(3s)");
        this.countdownButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                if (CountdownDialog.this.listener != null)
                {
                    CountdownDialog.this.listener.onConfirmed();
                }
                CountdownDialog.this.dismiss();
            }
        });
        // The button stays unclickable until the handler's final tick; until then only the other
        // button, which just dismisses, responds.
        this.countdownButton.setClickable(false);
        this.timerHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    public interface ConfirmListener
    {
        void onConfirmed();
    }
}
