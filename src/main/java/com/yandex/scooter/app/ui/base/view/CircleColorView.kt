/*
 * Draws a filled circle in a color given as a hex string. The setter of circleColor calls
 * invalidate, and onDraw parses the string again, so each change shows on the next draw.
 */
package com.yandex.scooter.app.ui.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleColorView : View {

    private val paint = Paint()
    var circleColor: String = "#0F53FB"
        set(c) {
            field = c
            invalidate()
        }

    constructor(context: Context?) : super(context) {
        paint.color = Color.parseColor(circleColor)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.color = Color.parseColor(circleColor)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.color = Color.parseColor(circleColor)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            paint.color = Color.parseColor(circleColor)
            // Halves use integer division before conversion. A 100 by 61 view gives center (50,
            // 30) and radius 30, so the circle spans the height.
            drawCircle((width / 2).toFloat(), (height / 2).toFloat(), (height / 2).toFloat(), paint)
        }
    }

}
