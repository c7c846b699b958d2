package com.lorlabex.tools.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder whose clicks reach its adapter's item click listener with the holder, the clicked view
 * and the row's position.
 */
public class KGHolder<H extends KGHolder<H>> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private KGAdapter<?> mAdapter;

    public KGHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public H setAdapter(KGAdapter<?> adapter) {
        // Without this, or with no listener set on the adapter, clicks are dropped.
        mAdapter = adapter;
        return (H) this;
    }

    @Override
    public void onClick(View view) {
        if (mAdapter != null && mAdapter.getOnItemClickListener() != null) {
            // May be RecyclerView.NO_POSITION when the row has no current place in the adapter.
            mAdapter.getOnItemClickListener().onItemClick(this, view, getAdapterPosition());
        }
    }
}
