/*
 * Receives a row click with its holder, the clicked view and the adapter position.
 */
package com.lorlabex.tools.widget.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(KGHolder holder, View view, int position);
}
