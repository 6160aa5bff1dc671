/*
 * Reacts to the wheel coming to rest. A normal end plays the end animation with a SpinEndListener
 * carrying the reward. A cancel clears spinning and restarts the idle loop. Both paths clear
 * result so the next spin waits for a fresh response.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bravoria.cashcenter.model.SpinResult;

final class StopListener extends AnimatorListenerAdapter {
	private final LotterySpinView spinView;
	/**
	 * An AnimatorSet calls onAnimationEnd after onAnimationCancel, so this flag turns that one end
	 * call into a no-op.
	 */
	private boolean cancelled;

	StopListener(LotterySpinView spinView) {
		this.spinView = spinView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (cancelled) {
			cancelled = false;
			return;
		}
		boolean result = false;
		if (spinView.result != null) {
			SpinResult.DataBean data = spinView.result.getData();
			if (data != null) {
				result = true;
				spinView.spinEndAnim.setVisibility(View.VISIBLE);
				spinView.spinEndAnim.setAlpha(1f);
				spinView.spinEndAnim.removeAllAnimatorListeners();
				// The spin count passed on is max minus remaining, the spins used so far.
				spinView.spinEndAnim.addAnimatorListener(new SpinEndListener(spinView, data.getCoins(), data.getMax_spin_times() - data.getRemaining_spin_times()));
				spinView.spinEndAnim.playAnimation();
			}
		}
		// Without data the same animation plays, reporting 0 coins and a count of 1.
		if (!result) {
			spinView.spinEndAnim.setVisibility(View.VISIBLE);
			spinView.spinEndAnim.setAlpha(1f);
			spinView.spinEndAnim.removeAllAnimatorListeners();
			spinView.spinEndAnim.addAnimatorListener(new SpinEndListener(spinView, 0, 1));
			spinView.spinEndAnim.playAnimation();
		}
		spinView.result = null;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		cancelled = true;
		spinView.spinning = false;
		spinView.repeatGuideHand();
		spinView.result = null;
	}
}
