/*
 * A tooltip that points at an anchor view. show stores the config and anchor, applies the text,
 * text color and pointer tint, and positions the tip only once the first pre-draw pass has
 * measured it. onPreDraw records the container width, pins this view's width to it, and positions
 * the tip if show has already run. Either call order therefore ends with one positioning pass.
 * updatePosition centers the tip on the anchor, keeps it inside the visible window, puts it above
 * the anchor or below when there is no room, and shows the matching pointer; a click dismisses it.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view.tips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.TipConfig;
import com.solvivan.rocketclean.pro.ViewPropertyHelper;

public class ToolTipView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
	private ImageView pointerTop;
	private ImageView pointerBottom;
	private ViewGroup container;

	private TextView textView;

	/**
	 * Set by the first pre-draw pass; before that the tip has no measured size, so show leaves
	 * positioning to onPreDraw.
	 */
	private boolean preDrawDone = false;
	private TipConfig config;
	private View anchorView;
	/**
	 * Width of the background container, captured in onPreDraw and used as the tip width when
	 * centering and clamping.
	 */
	private int contentWidth;

	public ToolTipView(Context context) {
		super(context);
		initViews();
	}

	public ToolTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ToolTipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {

		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater.from(getContext()).inflate(R.layout.dp, this, true);

		pointerTop = (ImageView) findViewById(R.id.zw);
		container = (ViewGroup) findViewById(R.id.zx);
		container.setBackgroundResource(R.drawable.qr);

		textView = (TextView) findViewById(R.id.zy);
		pointerBottom = (ImageView) findViewById(R.id.zz);

		setOnClickListener(this);
		// onPreDraw removes this listener, so the width capture runs on the first draw only.
		getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	@SuppressLint("NewApi")
	public float getX() {
		// getX and setX on View exist only from API 11, so older devices go through
		// ViewPropertyHelper; setX, getY and setY follow the same split.
		if (Build.VERSION.SDK_INT >= 11) {
			return super.getX();
		}

		return ViewPropertyHelper.getX(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void setX(float x) {

		if (Build.VERSION.SDK_INT >= 11) {
			super.setX(x);
		} else {
			ViewPropertyHelper.setX(this, x);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public float getY() {

		if (Build.VERSION.SDK_INT >= 11) {
			return super.getY();
		}

		return ViewPropertyHelper.getY(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void setY(float y) {

		if (Build.VERSION.SDK_INT >= 11) {
			super.setY(y);
		} else {
			ViewPropertyHelper.setY(this, y);
		}
	}

	public void dismiss() {

		// On old APIs the offset is kept in RelativeLayout margins; it is moved into x and y and
		// the margins are zeroed. The cast requires a RelativeLayout parent.
		if (Build.VERSION.SDK_INT < 11) {

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
			setX(params.leftMargin);
			setY(params.topMargin);
			params.leftMargin = 0;
			params.topMargin = 0;
			this.setLayoutParams(params);
		}

		// Only display mode 2 removes the tip from its parent; a tip with no config is never
		// removed.
		if (config != null && config.getDisplayMode() == 2 && getParent() != null) {
			((ViewManager) getParent()).removeView(this);
		}
	}

	public void show(TipConfig config, View anchorView) {

		this.config = config;
		this.anchorView = anchorView;

		if (this.config.getText() != null) {
			textView.setText(this.config.getText());
		}

		// A value of 0 means unset, so the current text color or pointer tint is kept.
		if (this.config.getTextColor() != 0) {
			textView.setTextColor(this.config.getTextColor());
		}

		if (this.config.getColor() != 0) {
			setColor(this.config.getColor());
		}

		if (preDrawDone) {

			try {
				updatePosition();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onPreDraw() {

		getViewTreeObserver().removeOnPreDrawListener(this);

		preDrawDone = true;

		// The cast below needs a RelativeLayout parent; the whole view takes the container's
		// width, so both pointers share its horizontal range.
		contentWidth = container.getWidth();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		params.width = contentWidth;
		this.setLayoutParams(params);

		if (config != null) {
			try {
				updatePosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true lets the current frame draw.
		return true;
	}

	public void setColor(int color) {

		// MULTIPLY tints the pointer images so they match the tip color.
		pointerTop.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		pointerBottom.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	private void updatePosition() throws Exception {

		int[] anchorLocation = new int[2];
		anchorView.getLocationOnScreen(anchorLocation);

		Rect windowVisibleRect = new Rect();
		anchorView.getWindowVisibleDisplayFrame(windowVisibleRect);

		int[] root = new int[2];

		View parent = (View) getParent();

		if (parent != null) {
			parent.getLocationOnScreen(root);
		}

		int anchorWidth = anchorView.getWidth();
		int anchorHeight = anchorView.getHeight();

		// Subtracting the parent's screen origin gives parent-relative coordinates; with no
		// parent, root stays 0,0 and screen coordinates are used.
		int anchorXOnParent = anchorLocation[0] - root[0];
		int anchorYOnParent = anchorLocation[1] - root[1];

		// horizontal center of the anchor, where the pointer is placed
		int anchorCenterXOnParent = anchorXOnParent + anchorWidth / 2;
		int normalTopYOnParent = anchorYOnParent - getHeight();
		int normalBottomYOnParent = Math.max(0, anchorYOnParent + anchorHeight);

		// Example: anchor center 500 and width 300 give left 350; if the visible right edge is
		// 600, 350 + 300 = 650 exceeds it, so left becomes 300.
		int leftX = Math.max(0, anchorCenterXOnParent - contentWidth / 2);

		if ((leftX + contentWidth) > windowVisibleRect.right) {
			// adjust left so that the whole tip is shown
			leftX = windowVisibleRect.right - contentWidth;
		}

		setX(leftX);
		setPointerCenterX(anchorCenterXOnParent);

		// show the tip below the anchor when there is no room above it
		boolean displayBelow = normalTopYOnParent < 0;
		// Below API 11 the unused pointer is hidden through alpha, so it still takes space; newer
		// APIs mark it GONE.
		if (Build.VERSION.SDK_INT < 11) {
			ViewPropertyHelper.setAlpha(pointerTop, displayBelow ? 1.0F : 0.0F);
			ViewPropertyHelper.setAlpha(pointerBottom, !displayBelow ? 1.0F : 0.0F);
		} else {
			pointerTop.setVisibility(displayBelow ? VISIBLE : GONE);
			pointerBottom.setVisibility(displayBelow ? GONE : VISIBLE);
		}

		int toolTipPosY = displayBelow ? normalBottomYOnParent : normalTopYOnParent;

		// Only display mode 2 also applies the vertical position, through translation; other modes
		// set x only.
		if (config.getDisplayMode() == 2) {

			ViewPropertyHelper.setTranslationY(this, toolTipPosY);
			ViewPropertyHelper.setTranslationX(this, leftX);
		}
	}

	public void setPointerCenterX(int anchorCenterXOnCurrentWindow) {

		// Pointer x is relative to the tip. Anchor center 500, pointer width 20 and tip x 300 give
		// 500 - 10 - 300 = 190.
		int pointerWidth = Math.max(pointerTop.getMeasuredWidth(), pointerBottom.getMeasuredWidth());

		ViewPropertyHelper.setX(pointerTop, anchorCenterXOnCurrentWindow - pointerWidth / 2 - (int) this.getX());
		ViewPropertyHelper.setX(pointerBottom, anchorCenterXOnCurrentWindow - pointerWidth / 2 - (int) this.getX());
	}

}
