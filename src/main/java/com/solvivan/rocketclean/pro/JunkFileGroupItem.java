/*
 * Shows up to three files as circular thumbnails in one row, each with its own select frame and
 * check icon, plus a play badge for the video type string. selectionMap holds one flag per slot,
 * keyed 0 to 2. Each slot toggle also adds or removes the file in the activity's selected set,
 * then recomputes the three-state checkState of the parent JunkGroupItem from all of its rows.
 * setSelectionMap is the bulk path used by the group header: it reconciles the activity's
 * selection with the new flags before replacing the map. Thumbnail taps go to previewListener
 * together with the file and its type.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JunkFileGroupItem extends BaseItem implements ChildItem {

	JunkListActivity callback;
	List<File> files;
	/**
	 * The constructor puts keys 0, 1 and 2, so unboxing get(i) for any slot never meets a missing
	 * key.
	 */
	@SuppressLint("UseSparseArrays")
	Map<Integer, Boolean> selectionMap = new HashMap<>();
	String type;
	private ParentItem parent;
	/**
	 * Must be set before any select frame is clicked, because the click handler reads it directly.
	 */
	public JunkGroupItem group;
	public OnPreviewClickListener previewListener;

	public JunkFileGroupItem(JunkListActivity callback, List<File> files, String type) {
		this.callback = callback;
		this.files = files;
		this.type = type;
		selectionMap.put(0, false);
		selectionMap.put(1, false);
		selectionMap.put(2, false);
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

	@Override
	public int getLayoutId() {
		return R.layout.qu;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
		return new FileGroupViewHolder(inflater.inflate(R.layout.qu, parent, false), adapter);
	}

	@Override
	public void onBindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		FileGroupViewHolder groupViewHolder = (FileGroupViewHolder) holder;
		// Walks all three slots on every bind, so a recycled holder's unused slots are hidden and
		// their check icons reset.
		for (int i = 0; i < 3; i++) {
			if (i < files.size()) {
				ImageLoader.with(callback).load(files.get(i).getPath())
						.transform(new ImageTransformation[]{new CircleTransformation(callback)})
						.into(groupViewHolder.thumbnails[i]);
				groupViewHolder.thumbnails[i].setVisibility(View.VISIBLE);
				groupViewHolder.selectFrames[i].setVisibility(View.VISIBLE);
				// Only the video type string shows the play badge.
				if (type.equals("WHATS_APP_JUNK_VIDEO")) {
					groupViewHolder.playIcons[i].setVisibility(View.VISIBLE);
				}
				// A checked slot uses an icon resolved from a theme attribute; an unchecked one
				// uses a vector drawable.
				if (selectionMap.get(i)) {
					groupViewHolder.checkIcons[i].setImageResource(ThemeUtils.getAttrResourceId(callback, R.attr.on));
				} else {
					groupViewHolder.checkIcons[i].setImageDrawable(VectorDrawableCompat.create(callback.getResources(), R.drawable.a92, null));
				}
			} else {
				groupViewHolder.selectFrames[i].setVisibility(View.INVISIBLE);
				groupViewHolder.thumbnails[i].setVisibility(View.INVISIBLE);
				groupViewHolder.playIcons[i].setVisibility(View.INVISIBLE);
				groupViewHolder.checkIcons[i].setImageDrawable(VectorDrawableCompat.create(callback.getResources(), R.drawable.a92, null));
			}
		}

		// Only slots that hold a file get click listeners.
		for (int i = 0; i < files.size(); i++) {
			final int index = i;
			groupViewHolder.selectFrames[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the slot's flag and mirrors the change in the activity's selected
					// files.
					if (selectionMap.get(index)) {
						selectionMap.put(index, false);
						callback.removeSelectedFile(files.get(index));
					} else {
						selectionMap.put(index, true);
						callback.addSelectedFile(files.get(index));
					}

					// recompute the group check state: 0 = unchecked, 1 = half checked, 2 = checked
					int allCheckedGroup = 0;
					boolean halfChecked = false;
					// Starts at 2 and is only lowered below, so a group whose rows are all fully
					// checked keeps 2.
					group.checkState = 2;
					for (JunkFileGroupItem junkFileGroupItem : group.items) {
						int checkedNum = 0;
						for (int i = 0; i < junkFileGroupItem.files.size(); i++) {
							if (junkFileGroupItem.selectionMap.get(i)) {
								checkedNum++;
							}
						}
						int cartoonCheckState;
						if (checkedNum == 0) {
							cartoonCheckState = 0;
						} else {
							if (junkFileGroupItem.files.size() == checkedNum) {
								cartoonCheckState = 2;
							} else {
								cartoonCheckState = 1;
							}
						}
						// A single partly checked row makes the whole group half checked, so the
						// scan stops there.
						if (cartoonCheckState == 1) {
							group.checkState = 1;
							halfChecked = true;
							break;
						} else if (cartoonCheckState == 2) {
							allCheckedGroup++;
						}
					}
					// With no partial row, zero full rows gives 0, and some but not all full rows
					// gives 1. Example: row A with 3 of 3 checked and row B with 0 of 2 give
					// allCheckedGroup 1, which is fewer than 2 rows, so the group becomes 1.
					if (!halfChecked) {
						if (allCheckedGroup == 0) {
							group.checkState = 0;
						} else if (allCheckedGroup < group.items.size()) {
							group.checkState = 1;
						}
					}
					// A full refresh rebinds both this row and the group header with the new
					// states.
					adapter.notifyDataSetChanged();
				}
			});

			groupViewHolder.thumbnails[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Preview taps are ignored while no listener is set.
					if (previewListener != null) {
						previewListener.onPreviewClick(files.get(index), type);
					}
				}
			});
		}
	}

	/**
	 * Adds only files that newly turn on, so files already selected are not added twice, and
	 * removes every file that is off. The given map needs a key for each index below files.size().
	 * It is then kept as this row's map by reference.
	 */
	public void setSelectionMap(Map<Integer, Boolean> selectionMap) {
		for (int i = 0; i < files.size(); i++) {
			if (selectionMap.get(i)) {
				if (!this.selectionMap.get(i)) {
					callback.addSelectedFile(files.get(i));
				}
			} else {
				callback.removeSelectedFile(files.get(i));
			}
		}
		this.selectionMap = selectionMap;
	}

	final class FileGroupViewHolder extends BaseViewHolder {

		/**
		 * Each array is indexed by slot 0 to 2, matching the selectionMap keys.
		 */
		ImageView[] thumbnails = new ImageView[3];
		AppCompatImageView[] checkIcons = new AppCompatImageView[3];
		AppCompatImageView[] playIcons = new AppCompatImageView[3];
		FrameLayout[] selectFrames = new FrameLayout[3];

		public FileGroupViewHolder(View itemView, ItemAdapter adapter) {
			super(itemView, adapter);
			thumbnails[0] = (ImageView) itemView.findViewById(R.id.b8v);
			thumbnails[1] = (ImageView) itemView.findViewById(R.id.b90);
			thumbnails[2] = (ImageView) itemView.findViewById(R.id.b8z);
			checkIcons[0] = (AppCompatImageView) itemView.findViewById(R.id.b80);
			checkIcons[1] = (AppCompatImageView) itemView.findViewById(R.id.b84);
			checkIcons[2] = (AppCompatImageView) itemView.findViewById(R.id.b82);
			playIcons[0] = (AppCompatImageView) itemView.findViewById(R.id.b8w);
			playIcons[1] = (AppCompatImageView) itemView.findViewById(R.id.b8y);
			playIcons[2] = (AppCompatImageView) itemView.findViewById(R.id.b8x);
			selectFrames[0] = (FrameLayout) itemView.findViewById(R.id.b81);
			selectFrames[1] = (FrameLayout) itemView.findViewById(R.id.b85);
			selectFrames[2] = (FrameLayout) itemView.findViewById(R.id.b83);
		}

		@Override
		public float getActivationElevation() {
			return DimenUtils.dpToPx(4);
		}

		@Override
		public void addScrollAnimators(List<Animator> animator, int position, boolean isScrollDown) {
			// Unlike the header rows, this row runs the base class's scroll animators before
			// adding its own slide-in.
			super.addScrollAnimators(animator, position, isScrollDown);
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
			if (!adapter.isExpanded(moveTimes)) {
				adapter.notifyItemChanged(moveTimes, true);
			}
		}
	}

	public interface OnPreviewClickListener {
		void onPreviewClick(File f, String fileType);
	}
}
