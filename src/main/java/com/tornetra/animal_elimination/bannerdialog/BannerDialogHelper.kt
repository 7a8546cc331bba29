package com.tornetra.animal_elimination.bannerdialog

object BannerDialogHelper {

    fun init() {
        BannerState.isBannerShowing = false
    }
}
