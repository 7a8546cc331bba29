/*
 * Presents a share sheet with four mutually exclusive options (WeChat friend, Moments, QR code and
 * link) and a confirm button that acts on whichever option is selected. init fills in the download
 * link, preselects the WeChat option and registers this activity as the click listener for every
 * button. onClick sends option taps to clickShareOption, which records the choice in mCheckedId
 * and updates the icons, preview views and confirm label. Confirm calls clickToShare, which
 * branches on mCheckedId to share a cached image, save the QR image to the album, or copy the
 * link. Image work runs on the IO dispatcher and moves back to Main for toasts, sharing and
 * finishing.
 */
package com.tornetra.animal_elimination.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tornetra.animal_elimination.R
import com.tornetra.animal_elimination.base.BaseActivity
import com.tornetra.animal_elimination.common.AnalyticsTracker
import com.tornetra.animal_elimination.common.ServerUrls
import com.tornetra.animal_elimination.utils.FileUtils
import com.tornetra.animal_elimination.utils.ShareUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun init(savedInstanceState: Bundle?) {
        // The same URL is what both copy actions put on the clipboard, so the text shown matches
        // what gets copied.
        findViewById<TextView?>(R.id.tv_share_link)?.text = ServerUrls.getApkUrl()
        // Preselection happens before the listeners are attached, and it also sends the
        // WeChat-selected analytics event each time the page opens. This uses the non-null
        // findViewById, so the layout must contain this view.
        clickShareOption(findViewById<ImageView>(R.id.iv_share_wechat))
        findViewById<ImageView?>(R.id.iv_share_wechat)?.setOnClickListener(this@ShareActivity)
        findViewById<ImageView?>(R.id.iv_share_pyq)?.setOnClickListener(this@ShareActivity)
        findViewById<ImageView?>(R.id.iv_share_qrcode)?.setOnClickListener(this@ShareActivity)
        findViewById<ImageView?>(R.id.iv_share_link)?.setOnClickListener(this@ShareActivity)
        findViewById<TextView?>(R.id.tv_share_cancel)?.setOnClickListener(this@ShareActivity)
        findViewById<TextView?>(R.id.tv_share_comfirm)?.setOnClickListener(this@ShareActivity)
        findViewById<TextView?>(R.id.tv_copy_link)?.setOnClickListener(this@ShareActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 closes the page; any other result leaves it open, and resultCode
        // is not checked.
        if (requestCode == 1001) {
            finish()
        }
    }

    /**
     * Reads mCheckedId, so it must run after the selection is stored. The WeChat, Moments and
     * unset (0) cases all fall to the else label.
     */
    private fun getShareText(): String {
        return when (mCheckedId) {
            R.id.iv_share_link -> {
                "复制链接"
            }
            R.id.iv_share_qrcode -> {
                "保存二维码"
            }
            else -> {
                "分享好友"
            }
        }
    }

    /**
     * Holds the view id of the selected option. It is 0 until init preselects WeChat, and
     * clickToShare does nothing while it matches no option.
     */
    private var mCheckedId: Int = 0

    private fun clickShareOption(v: View) {
        mCheckedId = v.id
        // Every icon is reset to its unselected drawable first, so after the when below highlights
        // one, exactly one option looks selected, like a radio group.
        findViewById<ImageView?>(R.id.iv_share_wechat)?.setImageResource(R.drawable.ic_share_wechat_nor)
        findViewById<ImageView?>(R.id.iv_share_pyq)?.setImageResource(R.drawable.ic_share_pyq_nor)
        findViewById<ImageView?>(R.id.iv_share_qrcode)?.setImageResource(R.drawable.ic_share_qrcode_nor)
        findViewById<ImageView?>(R.id.iv_share_link)?.setImageResource(R.drawable.ic_share_link_nor)
        findViewById<TextView?>(R.id.tv_share_comfirm)?.text = getShareText()
        // Each branch sets all three preview areas: the share image for both WeChat targets, the
        // link panel for the link option, and the QR image for the QR option.
        when (mCheckedId) {
            R.id.iv_share_wechat -> {
                findViewById<ImageView?>(R.id.iv_share_img)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.iv_share_qrcode_img)?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.cl_share_link)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.iv_share_wechat)?.setImageResource(R.drawable.ic_share_wechat_sel)
                AnalyticsTracker.trackAppClick("分享页", "选中微信", "")
            }
            R.id.iv_share_pyq -> {
                findViewById<ImageView?>(R.id.iv_share_img)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.iv_share_qrcode_img)?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.cl_share_link)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.iv_share_pyq)?.setImageResource(R.drawable.ic_share_pyq_sel)
                AnalyticsTracker.trackAppClick("分享页", "选中朋友圈", "")
            }
            R.id.iv_share_link -> {
                findViewById<ImageView?>(R.id.iv_share_img)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.iv_share_qrcode_img)?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.cl_share_link)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.iv_share_link)?.setImageResource(R.drawable.ic_share_link_sel)
                AnalyticsTracker.trackAppClick("分享页", "选中链接", "")
            }
            R.id.iv_share_qrcode -> {
                findViewById<ImageView?>(R.id.iv_share_img)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.iv_share_qrcode_img)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout?>(R.id.cl_share_link)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.iv_share_qrcode)?.setImageResource(R.drawable.ic_share_qrcode_sel)
                AnalyticsTracker.trackAppClick("分享页", "选中二维码", "")
            }
        }
    }

    /**
     * The default true targets a chat share and false targets Moments. The bundled image is
     * written to the share path only when no file exists there yet, so later shares reuse it.
     */
    private fun saveToShareImage(isShareToWechat: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            val file: File = File(FileUtils.getShareImagePath())
            if (!file.isFile || !file.exists()) {
                ImageUtils.save(BitmapFactory.decodeResource(resources, R.mipmap.ic_share_img), FileUtils.getShareImagePath(), Bitmap.CompressFormat.PNG, true)
            }
            // Both branches send the same file path, whether it was just written or already
            // present. A file that could not be written is not shared.
            withContext(Dispatchers.Main) {
                // File.isFile checks the disk again, so this sees the result of the save above.
                // For example, if the write failed, the failure toast shows and nothing is shared.
                if (!file.isFile) {
                    toast("分享失败")
                } else if (isShareToWechat) {
                    ShareUtils.shareToWechat(this@ShareActivity, file.absolutePath, "分享好友")
                } else {
                    ShareUtils.shareToMoments(this@ShareActivity, file.absolutePath, "分享好友")
                }
            }
        }
    }

    /**
     * The bitmap is decoded fresh from resources on each call, and the page closes whether or not
     * the save succeeded.
     */
    private fun saveQrCodeToLocal() {
        CoroutineScope(Dispatchers.IO).launch {
            // The QR image goes to the album. The page then shows whether it was saved and closes
            // on the main thread.
            val saved = FileUtils.saveToAlbum(this@ShareActivity, BitmapFactory.decodeResource(resources, R.mipmap.ic_share_qrcode_img))
            withContext(Dispatchers.Main) {
                toast(if (saved) "保存成功" else "保存失败")
                finish()
            }
        }
    }

    private fun clickToShare() {
        // Acts on the stored selection, not on the tapped view. The two image branches return at
        // once and finish their work in a coroutine.
        when (mCheckedId) {
            R.id.iv_share_wechat -> {
                saveToShareImage()
                AnalyticsTracker.trackAppClick("分享页", "分享好友-微信", "")
            }
            R.id.iv_share_pyq -> {
                saveToShareImage(false)
                AnalyticsTracker.trackAppClick("分享页", "分享好友-朋友圈", "")
            }
            R.id.iv_share_qrcode -> {
                saveQrCodeToLocal()
                AnalyticsTracker.trackAppClick("分享页", "保存二维码", "")
            }
            R.id.iv_share_link -> {
                ClipboardUtils.copyText(ServerUrls.getApkUrl())
                toast("复制成功")
                // finish() only schedules the close, so the tracking call after it still runs.
                finish()
                AnalyticsTracker.trackAppClick("分享页", "复制链接", "")
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_share_wechat, R.id.iv_share_pyq, R.id.iv_share_qrcode, R.id.iv_share_link -> {
                // v is non-null here because a null v gives a null id, which matches no branch.
                clickShareOption(v!!)
            }
            R.id.tv_share_cancel -> {
                finish()
                AnalyticsTracker.trackAppClick("分享页", "取消分享", "")
            }
            R.id.tv_share_comfirm -> {
                clickToShare()
            }
            R.id.tv_copy_link -> {
                // Does the same copy, toast and close as the link option in clickToShare, but is
                // reached directly rather than through the confirm button.
                ClipboardUtils.copyText(ServerUrls.getApkUrl())
                toast("复制成功")
                finish()
                AnalyticsTracker.trackAppClick("分享页", "复制链接", "")
            }
        }
        // Runs after the when for every click, including ids that no branch matched and clicks
        // that have just called finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
