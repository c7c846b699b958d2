/*
 * A RecyclerView adapter whose subclass owns the backing list through getData. The item count and
 * the bulk replace both go through that list, and the item click listener for its holders is held
 * here.
 */
package com.lorlabex.tools.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over the list that getData gives.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class KGAdapter<H extends KGHolder<H>> extends RecyclerView.Adapter<H> {

    private OnItemClickListener mOnItemClickListener;

    public abstract List getData();

    // Replaces the contents in place, so getData must return a mutable list; null just empties it.
    // No notify call is made here.
    public void updateAllData(List data) {
        getData().clear();
        if (data != null) {
            getData().addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }
}
