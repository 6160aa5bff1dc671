/*
 * Builds a column of nine notification item views and animates them in three phases: entrance,
 * collapse toward the top, and dismissal of two items. The constructor places a header at index 0,
 * sliding items at 1 and 3 and expandable items elsewhere. Every phase fetches children by these
 * indices and casts them, so that order must not change. An optional listener hears when the
 * entrance ends and when the dismissal ends; without one, those ends are ignored.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.solvivan.rocketclean.pro.CollapsibleItemView;
import com.solvivan.rocketclean.pro.ExpandableItemView;
import com.solvivan.rocketclean.pro.HeightUpdateListener;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.SlidingItemView;

import java.util.ArrayList;
import java.util.List;

public class AnimatedNotificationGroup extends LinearLayout {

	public static final int[] notificationIconResIds = new int[] {
			R.drawable.h0,
			R.drawable.h1,
			R.drawable.h2,
			R.drawable.h3,
			R.drawable.h4,
			R.drawable.h5,
			R.drawable.h6,
			R.drawable.h7,
			R.drawable.h8,
	};

	public interface OnAnimationFinishListener {
		void onEntranceFinished();
		void onCollapseFinished();
	}

	public AnimatedNotificationGroup(Context context) {
		super(context);
		addNotificationItems();
	}

	public AnimatedNotificationGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		addNotificationItems();
	}

	public AnimatedNotificationGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addNotificationItems();
	}

	private OnAnimationFinishListener finishListener;
	public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
		finishListener = listener;
	}

	/**
	 * Each item grows from height 0 to the item height dimension while fading in, taking 240 ms
	 * with acceleration and starting 60 ms × index in. Item 8 starts at 480 ms, so the entrance
	 * callback comes about 720 ms after the call.
	 */
	public final void playFadeInAnimation() {
		final List<Animator> animatorList = new ArrayList<>();
		for (int index = 0; index < notificationIconResIds.length; index++) {
			final CollapsibleItemView child = (CollapsibleItemView) getChildAt(index);
			final int desiredHeight = child.getResources().getDimensionPixelSize(R.dimen.gm);

			final AnimatorSet set = new AnimatorSet();
			final ValueAnimator heightAnimator = ValueAnimator.ofInt(0, desiredHeight);
			heightAnimator.addUpdateListener(new HeightUpdateListener(child));

			set.playTogether(heightAnimator, ObjectAnimator.ofFloat(child, "alpha", 0.0f, 1.0f));
			set.setInterpolator(new AccelerateInterpolator());
			set.setDuration(240L);
			set.setStartDelay(60L * index);
			animatorList.add(set);
		}

		final AnimatorSet elasticSet = new AnimatorSet();
		elasticSet.playTogether(animatorList);
		elasticSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animator) {
				if (null != finishListener) {
					finishListener.onEntranceFinished();
				}
			}
		});
		elasticSet.start();
	}

	/**
	 * Every item collapses toward one shared target, the first child's Y minus a fixed dimension;
	 * with Y at 100 px and a 30 px dimension, the target is 70. Child 0 is hidden, and the passed
	 * header is animated in its place with index 0, while the other children pass their own index.
	 * Expandable items get the header as their collapse-finish listener. No callback fires when
	 * this set ends.
	 */
	public final void playCollapseAnimation(final AnimatedNotificationHeader header) {
		final int offsetDiff = getResources().getDimensionPixelSize(R.dimen.gv);
		final int dismissTransY = (int) getChildAt(0).getY() - offsetDiff;
		final List<Animator> dismissVelocityAnimators = new ArrayList<>();

		dismissVelocityAnimators.add(header.createCollapseAnimator(0, dismissTransY));

		for (int index = 0; index < notificationIconResIds.length; index++) {
			final CollapsibleItemView itemView = (CollapsibleItemView) getChildAt(index);
			if (itemView instanceof ExpandableItemView) {
				((ExpandableItemView) itemView).setOnItemCollapseFinishListener(header);
			}
			if (index == 0) {
				itemView.setVisibility(INVISIBLE);
				continue;
			}

			dismissVelocityAnimators.add(itemView.createCollapseAnimator(index, dismissTransY));
		}

		final AnimatorSet dismissByVelocitySet = new AnimatorSet();
		dismissByVelocitySet.playTogether(dismissVelocityAnimators);
		dismissByVelocitySet.start();
	}

	/**
	 * Only the sliding items at indices 1 and 3 move. The second goes to the first item's Y plus
	 * two dimensions, so Y 200 with 40 and 60 px gives 300. Both targets are read before either
	 * animation runs. The end of this set, not of the collapse, triggers onCollapseFinished.
	 */
	public final void playDismissAnimation() {
		final int transPx = getResources().getDimensionPixelSize(R.dimen.gw);
		final int notificationMarginPx = getResources().getDimensionPixelSize(R.dimen.gm);
		final SlidingItemView item_1st = (SlidingItemView) getChildAt(1);
		final SlidingItemView item_2nd = (SlidingItemView) getChildAt(3);

		final Animator anim_1st = item_1st.createDismissAnimator(item_1st.getY());
		final Animator anim_2nd = item_2nd.createDismissAnimator(item_1st.getY() + transPx + notificationMarginPx);

		final AnimatorSet dismissSet = new AnimatorSet();
		dismissSet.playTogether(anim_1st, anim_2nd);
		dismissSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animation) {
				if (null != finishListener) {
					finishListener.onCollapseFinished();
				}
			}
		});
		dismissSet.start();
	}

	/**
	 * One LayoutParams object is passed to every child, so all items share the same side and top
	 * margins, and editing it for one item changes them all.
	 */
	private void addNotificationItems() {
		final int leftPadding = getResources().getDimensionPixelSize(R.dimen.gn);
		final int topPadding = getResources().getDimensionPixelSize(R.dimen.gp);

		final LayoutParams attrs = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		attrs.setMargins(leftPadding, topPadding, leftPadding, 0);

		for (int index = 0; index < notificationIconResIds.length; index++) {
			final CollapsibleItemView item;
			switch (index) {
				case 0: item = new AnimatedNotificationHeader(getContext()); break;
				case 1:
				case 3: item = new SlidingItemView(getContext(), notificationIconResIds[index]); break;
				default: item = new ExpandableItemView(getContext(), notificationIconResIds[index]); break;
			}

			addView(item, index, attrs);
		}
	}

}
