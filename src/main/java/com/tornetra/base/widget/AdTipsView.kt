/*
 * A TextView with white text on translucent black and 8 dp padding that removes itself from its
 * parent 3 seconds after it is attached. The timer starts in onAttachedToWindow, so each new
 * attachment schedules another removal.
 */
package com.tornetra.base.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

/**
 * 广告提示：显示提示文字，几秒后移除自己
 */
class AdTipsView(context: Context) : TextView(context) {

    init {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x99000000.toInt())
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setContent(content: String) {
        text = content
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, SHOW_MILLIS)
    }

    companion object {
        private const val SHOW_MILLIS = 3000L
    }
}
