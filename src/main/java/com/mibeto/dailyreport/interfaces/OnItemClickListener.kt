package com.mibeto.dailyreport.interfaces

import android.view.View

/**
 * Single-method callback interface for list item taps.
 */
interface OnItemClickListener {

    /**
     * This method will be invoked when an item is clicked.
     *
     * @param view:     The view within the [RecyclerView] that was clicked.
     * @param position: The position with the **Adapter** for the item that was clicked.
     */
    fun onItemClick(view: View, position: Int)
}
