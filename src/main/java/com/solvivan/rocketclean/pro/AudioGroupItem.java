/*
 * Shows a collapsible header over a list of AudioFileItem rows, with a title picked by a number, a
 * subtitle, an expand-state icon and a three-state checkbox. This header does not keep checkState
 * on its own. Each AudioFileItem.setChecked recomputes it from all items, and a header click sets
 * it to 0 or 2 and pushes the matching value to every item. After either change the adapter is
 * fully refreshed, so the header and its rows rebind together.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.view.RobotoMediumTextView;
import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.List;

public final class AudioGroupItem extends BaseItem implements Expandable, ParentItem {

	/**
	 * Public and changed directly by callers; each child also needs its group field pointing here
	 * for its clicks to update checkState.
	 */
	public List<AudioFileItem> items = new ArrayList<>();
	private boolean expanded = true;
	private int titleType;
	private String subtitle;
	// 0 = unchecked, 1 = half checked, 2 = checked
	int checkState = 0;

	public AudioGroupItem(int titleType, String subtitle) {
		this.titleType = titleType;
		this.subtitle = subtitle;
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public List<AudioFileItem> getChildren() {
		return items;
	}

	@Override
	public int getLayoutId() {
		return R.layout.qt;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new AudioGroupViewHolder(inflater.inflate(R.layout.qt, parent, false), adapter);
	}

	@Override
	public void onBindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		AudioGroupViewHolder groupViewHolder = (AudioGroupViewHolder) holder;
		// Values other than 1 to 4 leave the title text untouched.
		switch (titleType) {
			case 1:
				groupViewHolder.titleView.setText(R.string.anz);
				break;
			case 2:
				groupViewHolder.titleView.setText(R.string.any);
				break;
			case 3:
				groupViewHolder.titleView.setText(R.string.ao0);
				break;
			case 4:
				groupViewHolder.titleView.setText(R.string.anx);
				break;
			default:
				break;
		}
		groupViewHolder.iconView.setImageResource(expanded ? R.drawable.gf : R.drawable.gg);
		groupViewHolder.subtitleView.setText(subtitle);
		groupViewHolder.checkBox.setCheckedState(checkState);
		// The tag holds this item, so the listener's groupItem is the same object as
		// AudioGroupItem.this.
		groupViewHolder.checkBox.setTag(AudioGroupItem.this);
		groupViewHolder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {

			@Override
			public void onCheckBoxClick(ThreeStatesCheckBox box, int checkState) {
				AudioGroupItem groupItem = ((AudioGroupItem) box.getTag());
				// unchecked or half checked turns into checked, checked turns into unchecked
				boolean checked = (AudioGroupItem.this.checkState == 0
						|| AudioGroupItem.this.checkState == 1);
				// Set here first, but each setChecked call below recomputes it from the items,
				// giving the same 0 or 2 once all items match. With an empty list the loop does
				// not run and this value stays.
				groupItem.checkState = checked ? 2 : 0;
				for (AudioFileItem item : groupItem.items) {
					// Each item adds or removes its own file in the activity's selection; items
					// that are already checked skip re-adding their file.
					item.setChecked(checked);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	final class AudioGroupViewHolder extends BaseViewHolder {

		RobotoMediumTextView titleView;
		AppCompatImageView iconView;
		ThreeStatesCheckBox checkBox;
		TextView subtitleView;

		public AudioGroupViewHolder(View itemView, ItemAdapter adapter) {
			super(itemView, adapter);
			titleView = (RobotoMediumTextView) itemView.findViewById(R.id.b8b);
			iconView = (AppCompatImageView) itemView.findViewById(R.id.b8a);
			checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.b8_);
			subtitleView = (TextView) itemView.findViewById(R.id.b8c);
		}

		@Override
		public void addScrollAnimators(List<Animator> animator, int position, boolean isScrollDown) {
			AnimatorUtils.addSlideInAnimator(animator, itemView, adapter.getRecyclerView(), 0.2F);
		}

		@Override
		protected void expandView(int position) {
			super.expandView(position);
			if (adapter.isExpanded(position)) {
				adapter.notifyItemChanged(position, true);
			}
		}

		@Override
		protected void collapseView(int moveTimes) {
			super.collapseView(moveTimes);
			// moveTimes is used as the adapter position here, and the row rebinds only when the
			// adapter reports it collapsed.
			if (!adapter.isExpanded(moveTimes)) {
				adapter.notifyItemChanged(moveTimes, true);
			}
		}
	}
}
