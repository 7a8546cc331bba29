/*
 * Shows a stepped progress bar with an end-marker image that moves along with the fill. initView
 * inflates the layout and keeps the bar and the marker. Each updateProgress call adds 20 and pulls
 * the marker forward by shrinking its end margin. Once progress is at or past 80, or on a complete
 * call, it jumps to 100 and re-anchors both views for the full state. findCachedView keeps a
 * lazily built id-to-view map, which clearViewCache empties.
 */
package com.tornetra.animal_elimination.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.tornetra.animal_elimination.R
import com.tornetra.base.qmui.QMUIDisplayHelper

class GameProgressBar : RelativeLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()
    }

    private var progressBar: ProgressBar? = null
    private var progressEndView: ImageView? = null
    /**
     * The threshold is checked before adding: calls from 0 reach 20, 40, 60 and 80, and the fifth
     * call fills the bar to 100.
     */
    private val progressLimit = 80
    private var progress: Int = 0

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_game_progress, this, true)
        progressBar = findViewById(R.id.pb_progress)
        progressEndView = findViewById(R.id.iv_progress_end)
    }


    /**
     * 更新进度
     */
    fun updateProgress(complete: Boolean = false) {
        // Both are null only if the inflated layout lacks pb_progress or iv_progress_end, and the
        // call is then ignored.
        if (progressBar == null || progressEndView == null) {
            return
        }
        val totalWidth: Int = QMUIDisplayHelper.dp2px(context, 202)
        if (complete || progress >= progressLimit) {
            //进度条满格
            progress = 100
            progressBar!!.progress = progress
            var lp = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.addRule(RelativeLayout.START_OF, R.id.iv_progress_end)
            lp.addRule(RelativeLayout.END_OF, R.id.iv_progress_start)
            progressBar!!.layoutParams = lp
            lp = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.marginEnd = 0
            lp.addRule(ALIGN_PARENT_END)
            progressEndView!!.layoutParams = lp
            return
        }
        progress += 20
        progressBar!!.progress = progress


        // The cast needs the marker to carry RelativeLayout params, or it throws
        // ClassCastException.
        var lp = progressEndView!!.layoutParams as LayoutParams
        // This is integer math with the multiply before the divide: with totalWidth 606 px and
        // progress 20, 606 - 23*606/100 = 606 - 139 = 467.
        lp.marginEnd = totalWidth - (progress + 3) * totalWidth / 100
        progressEndView!!.layoutParams = lp
    }


    //-------------------------------------------findViewById 缓存相关-------------------------------------------------
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // Only non-null lookups are stored, so a missing id is searched again on every call.
        return viewCache!![id] ?: findViewById<View>(id)?.apply {
            viewCache!![id] = this
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
