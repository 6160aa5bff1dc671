/*
 * Runs at the end of each constant-speed lap. While the spin response is still missing, it starts
 * another identical lap with a new instance of itself. Once result is set, it builds the
 * decelerating stop that lands the wheel on the returned place and hands over to StopListener.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.bravoria.cashcenter.model.SpinResult;

final class RotateEndListener extends AnimatorListenerAdapter {
	private final LotterySpinView spinView;

	RotateEndListener(LotterySpinView spinView) {
		this.spinView = spinView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);

		// This is the same lap as the one started after the wind-up: the wheel and first light
		// turn +990 degrees and the blue images +60, in about one second.
		if (spinView.result == null) {
			spinView.rotateAnimator = new AnimatorSet();
			ObjectAnimator wheelContainerRotate = ObjectAnimator.ofFloat(spinView.wheelContainer, "rotation", spinView.wheelContainer.getRotation() + 990).setDuration(1000);
			wheelContainerRotate.setDuration(1000).setInterpolator(spinView.linearInterpolator);
			ObjectAnimator blurredBlueXRotate = ObjectAnimator.ofFloat(spinView.blurredBlueImage, "rotation", spinView.blurredBlueImage.getRotation() + 60).setDuration(1000);
			blurredBlueXRotate.setDuration(1000).setInterpolator(spinView.linearInterpolator);
			ObjectAnimator blueXRotate = ObjectAnimator.ofFloat(spinView.blueImage, "rotation", spinView.blueImage.getRotation() + 60).setDuration(1000);
			blueXRotate.setDuration(1000).setInterpolator(spinView.linearInterpolator);
			ObjectAnimator lightRotate = ObjectAnimator.ofFloat(spinView.firstLight, "rotation", spinView.firstLight.getRotation() + 990).setDuration(1040);
			lightRotate.setDuration(1040).setInterpolator(spinView.linearInterpolator);

			spinView.rotateAnimator.playTogether(wheelContainerRotate, blurredBlueXRotate, blueXRotate, lightRotate);
			spinView.rotateAnimator.addListener(new RotateEndListener(spinView));
			spinView.rotateAnimator.start();
		} else {
			spinView.stopAnimator = new AnimatorSet();
			SpinResult result = spinView.result;
			// Place 1 is used when the result carries no data.
			int placeId = result == null || result.getData() == null ? 1 : result.getData().getPlaceid();
			float currentRotation = spinView.wheelContainer.getRotation();
			// Takes the current 45-degree sector modulo 8 and counts the sectors left in that
			// turn.
			int remain = 8 - Float.valueOf(currentRotation / 45).intValue() % 8;
			int dest = remain - placeId;
			// The stop always turns at least 360 degrees. For example, rotation 1530 is sector 34,
			// and 34 % 8 = 2, so remain is 6. Place 3 then gives dest 3 and 495 degrees, ending at
			// 2025, whose sector 45 % 8 = 5 equals 8 - 3. Place 8 gives dest -2 and 270, which is
			// raised to 630.
			float rotation = 360 + dest * 45;
			if (rotation < 360) {
				rotation += 360;
			}
			// 5 ms per degree, so 495 degrees take 2475 ms; the blue images turn a sixth of the
			// wheel's angle over the same time.
			long duration = Float.valueOf(5 * rotation).longValue();
			float blueRotation = rotation / 6;

			// The blur and granules fade out over 1 s, while the pointer shrinks back after a 1160
			// ms delay.
			final ObjectAnimator blurredImageStop = ObjectAnimator.ofFloat(spinView.blurredImage, "alpha", 0f);
			blurredImageStop.setDuration(1000);
			ObjectAnimator blueMilkEnd = ObjectAnimator.ofFloat(spinView.blueGranuleContainer, "alpha", 0f);
			blueMilkEnd.setDuration(1000);
			ObjectAnimator pointerXExit = ObjectAnimator.ofFloat(spinView.spinPointer, "scaleX", 1f);
			pointerXExit.setDuration(320).setStartDelay(1160);
			ObjectAnimator pointerYExit = ObjectAnimator.ofFloat(spinView.spinPointer, "scaleY", 1f);
			pointerYExit.setDuration(200).setStartDelay(1160);
			ObjectAnimator wheelContainerStop = ObjectAnimator.ofFloat(spinView.wheelContainer, "rotation", spinView.wheelContainer.getRotation() + rotation);
			wheelContainerStop.setDuration(duration).setInterpolator(spinView.easeOut);
			ObjectAnimator blurredBlueXStop = ObjectAnimator.ofFloat(spinView.blurredBlueImage, "rotation", spinView.blurredBlueImage.getRotation() + blueRotation);
			blurredBlueXStop.setDuration(duration).setInterpolator(spinView.easeOut);
			ObjectAnimator blueXStop = ObjectAnimator.ofFloat(spinView.blueImage, "rotation", spinView.blueImage.getRotation() + blueRotation);
			blueXStop.setDuration(duration).setInterpolator(spinView.easeOut);
			ObjectAnimator lightAStop = ObjectAnimator.ofFloat(spinView.firstLight, "rotation", spinView.firstLight.getRotation() + rotation);
			lightAStop.setDuration(duration).setInterpolator(spinView.easeOut);
			spinView.stopAnimator.playTogether(blurredImageStop,
					blueMilkEnd, pointerXExit, pointerYExit, wheelContainerStop, blurredBlueXStop,
					blueXStop, lightAStop);
			spinView.stopAnimator.addListener(new StopListener(spinView));
			spinView.stopAnimator.start();
			// Only stopAnimator is left for onDetachedFromWindow to cancel.
			spinView.rotateAnimator.removeAllListeners();
			spinView.rotateAnimator = null;
		}
	}
}
