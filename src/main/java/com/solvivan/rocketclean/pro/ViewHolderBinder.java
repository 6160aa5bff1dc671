/*
 * Single callback that binds a RecyclerView view holder together with its list of partial-update
 * payloads.
 */
package com.solvivan.rocketclean.pro;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface ViewHolderBinder {

    void bind(RecyclerView.ViewHolder holder, List<Object> payloads);
}
