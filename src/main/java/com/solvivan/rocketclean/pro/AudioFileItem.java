/*
 * Shows one file as a row in the junk list, with an icon chosen by its type string, its name, its
 * formatted size and a two-state checkbox. Checking and unchecking go through setChecked. It keeps
 * the activity's selected-file set in step and recomputes the three-state checkState of the owning
 * AudioGroupItem from the checked flags of all that group's items. After a checkbox click the
 * whole adapter is refreshed, so the group header rebinds with its new state. A tap anywhere else
 * on the row is passed to clickListener.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.view.ThreeStatesCheckBox;

import java.io.File;
import java.util.List;

public final class AudioFileItem extends BaseItem implements ChildItem {

	private JunkListActivity callback;
	File file;
	private String type;
	private ParentItem parent;
	// 0 = unchecked, 2 = checked
	private int checkState = 0;
	/**
	 * Kept equal to checkState == 2; setChecked reads this flag on every sibling in the group to
	 * count how many are checked.
	 */
	boolean checked;
	/**
	 * Must be set for the group state to update; while it is null, setChecked only updates this
	 * item and the activity's selection.
	 */
	public AudioGroupItem group;

	public AudioFileItem(JunkListActivity callback, File file, String type) {
		this.callback = callback;
		this.file = file;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public ParentItem getParent() {
		return parent;
	}

	@Override
	public void setParent(ParentItem parent) {
		this.parent = parent;
	}

	/**
	 * A file is added only when the item was not already checked, so checking twice never adds it
	 * twice; unchecking removes it unconditionally. The group then gets 0 when no item is checked,
	 * 2 when all are, and otherwise 1. Example: with three items and one checked, checkNum is 1
	 * and the group becomes 1.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			if (checkState != 2) {
				callback.addSelectedFile(file);
			}
		} else {
			callback.removeSelectedFile(file);
		}
		checkState = checked ? 2 : 0;
		this.checked = checked;
		if (group != null) {
			int checkNum = 0;
			for (AudioFileItem item : group.items) {
				if (item.checked) {
					checkNum++;
				}
			}
			if (checkNum == 0) {
				group.checkState = 0;
			} else {
				if (checkNum == group.items.size()) {
					group.checkState = 2;
				} else {
					group.checkState = 1;
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.qv;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new AudioFileViewHolder(inflater.inflate(R.layout.qv, parent, false), adapter);
	}

	@Override
	public void onBindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		AudioFileViewHolder fileViewHolder = (AudioFileViewHolder) holder;

		// A type string outside these three cases leaves the icon as it was before.
		switch (type) {
			case "WHATS_APP_JUNK_AUDIO":
				fileViewHolder.icon.setImageResource(R.drawable.a8r);
				break;
			case "WHATS_APP_JUNK_VOICE":
				fileViewHolder.icon.setImageResource(R.drawable.a8t);
				break;
			case "WHATS_APP_JUNK_DOCUMENT":
				fileViewHolder.icon.setImageResource(R.drawable.a8s);
				break;
			default:break;
		}
		fileViewHolder.nameView.setText(file.getName());

		// The size is measured from the file on every bind and then formatted for display.
		long fileLength = AnalyticsInit.getSize(file);
		FileSizeFormatter formatter = new FileSizeFormatter(fileLength);
		fileViewHolder.sizeView.setText(formatter.sizeText);

		fileViewHolder.checkBox.setCheckedState(checkState);
		fileViewHolder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {

			@Override
			public void onCheckBoxClick(ThreeStatesCheckBox box, int checkState) {
				// Only a reported state of 2 checks the item; any other value unchecks it. A full
				// refresh follows because the group header's state may have changed as well.
				setChecked(checkState == 2);
				adapter.notifyDataSetChanged();
			}
		});

		fileViewHolder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row taps do nothing until a listener is assigned.
				if (clickListener != null) {
					clickListener.onFileClick(file);
				}
			}
		});
	}

	final class AudioFileViewHolder extends BaseViewHolder {

		RelativeLayout container;
		AppCompatImageView icon;
		TextView nameView;
		TextView sizeView;
		ThreeStatesCheckBox checkBox;

		public AudioFileViewHolder(View itemView, ItemAdapter adapter) {
			super(itemView, adapter);
			container = (RelativeLayout) itemView.findViewById(R.id.b8i);
			icon = (AppCompatImageView) itemView.findViewById(R.id.b8l);
			nameView = (TextView) itemView.findViewById(R.id.b8j);
			sizeView = (TextView) itemView.findViewById(R.id.b8k);
			checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.b8h);
		}

		@Override
		public void addScrollAnimators(List<Animator> animator, int position, boolean isScrollDown) {
			AnimatorUtils.addSlideInAnimator(animator, itemView, adapter.getRecyclerView(), 0.2F);
		}

		@Override
		protected void expandView(int position) {
			super.expandView(position);
			// Requests a partial rebind with payload true only when the adapter reports this
			// position as expanded after the base call.
			if (adapter.isExpanded(position)) {
				adapter.notifyItemChanged(position, true);
			}
		}
	}

	public OnFileClickListener clickListener;

	public interface OnFileClickListener {
		void onFileClick(File file);
	}
}
