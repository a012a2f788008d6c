/*
 * A RecyclerView whose height is capped at the recycler_max_width dimension.
 */
package com.yandex.scooter.app.ui.orders

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yandex.scooter.app.R

class StationRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's height spec is replaced by AT_MOST that dimension, so the list shrinks to
        // fit its rows but never exceeds the cap, while the width spec passes through unchanged.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(
                resources.getDimensionPixelSize(R.dimen.recycler_max_width),
                View.MeasureSpec.AT_MOST))
    }
}
