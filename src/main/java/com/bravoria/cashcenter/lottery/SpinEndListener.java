/*
 * Finishes a spin after the end animation plays: fades that view, reports the coins and spin count
 * to the callback, and after 200 ms clears spinning and restarts the guide-hand loop.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SpinEndListener extends AnimatorListenerAdapter {
	private final LotterySpinView spinView;
	final int coins;
	final int spinCount;

	SpinEndListener(LotterySpinView spinView, int coins, int spinCount) {
		this.spinView = spinView;
		this.coins = coins;
		this.spinCount = spinCount;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		spinView.spinEndAnim.animate().alpha(0f).setDuration(200L);
		spinView.callback.showReward(coins, spinCount);
		// spinning stays true during these 200 ms, so a click during the fade is ignored.
		spinView.postDelayed(new Runnable() {
			@Override
			public void run() {
				spinView.spinning = false;
				spinView.repeatGuideHand();
			}
		}, 200L);
	}
}
