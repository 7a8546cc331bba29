package com.tornetra.animal_elimination.bannerdialog

/**
 * 横幅弹窗状态
 */
object BannerState {
    var isBannerShowing = false
    var isForeground = false
    var lastBackgroundTime = 0L
}
