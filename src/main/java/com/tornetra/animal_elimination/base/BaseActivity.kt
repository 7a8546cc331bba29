package com.tornetra.animal_elimination.base

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import me.drakeet.support.toast.ToastCompat

abstract class BaseActivity : Activity() {

    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        init(savedInstanceState)
    }

    fun toast(text: String) {
        ToastCompat.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
