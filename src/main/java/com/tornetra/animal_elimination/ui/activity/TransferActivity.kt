/*
 * Opens AppActivity and finishes at once. FLAG_ACTIVITY_CLEAR_TOP clears any activities that sit
 * above an AppActivity already in the task.
 */
package com.tornetra.animal_elimination.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.cocos2dx.javascript.AppActivity

/**
 * 中转页：打开游戏页后关闭
 */
class TransferActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, AppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
