/*
 * Collects a waybill number and one cropped photo for a package, then uploads them. Tapping the
 * image checks camera permission and takes a photo into photoFile. When the camera returns, the
 * photo's uri is sent to cropping, and the crop result is saved to a file that becomes the single
 * upload photo. Submitting checks both inputs, and the upload presenter then reports through
 * startUp, loadValue or loadError. On success the package id goes back to the caller as
 * "dabaobean" and the screen closes.
 */
package com.zalrivik.task_ysgl.ui.activity.fhsc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.view.View
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.net.upload.OnLoadResult
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.popup.PermissionUtils
import com.zalrivik.task_ysgl.popup.PhotoCallback
import com.zalrivik.task_ysgl.popup.PhotoHelper
import com.zalrivik.task_ysgl.popup.PhotoSaver
import com.zalrivik.task_ysgl.presenter.PhotoUploadPresenter
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_photo.*
import org.json.JSONObject
import java.io.File

/**
 * 拍照上传页面：为打包号提交运单号与照片
 */
class PhotoActivity : BaseActivity(),
                      View.OnClickListener,
                      OnLoadResult {

  private var billNo = ""
  private var packageId = ""
  private var waybillNo = ""
  /**
   * Holds at most one file, because each new crop replaces index 0.
   */
  private var photos = arrayListOf<File>()
  /**
   * Fixed once per activity instance, so every shot taken on this screen writes to the same file.
   */
  private val photoFile = File(Environment.getExternalStorageDirectory(),
                               PhotoHelper().createImageFileName())
  /**
   * Compared against the request code in onActivityResult to tell a camera return from a crop
   * return.
   */
  private val cameraRequestCode = 1

  override fun closeMvp() {
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_photo
  }

  @SuppressLint("SetTextI18n")
  override fun initView() {
    setToolBar("拍照上传")

    // 申明点击事件
    btn_tijiao.setOnClickListener(this)
    iv_paizhao.setOnClickListener(this)

    // Both ids come from the caller's intent and are sent unchanged with the upload.
    billNo = intent.getStringExtra("djbh")
    packageId = intent.getStringExtra("spid")
    tv_spid.text = "打包号：$packageId"
    tv_riqi.text = "打包日期：${intent.getStringExtra("riqi")}　" +
      intent.getStringExtra("time")
    tv_dwmc.text = "单位名称：${intent.getStringExtra("dwmc")}"
    tv_scr.text = "提交人：${UserPrefs().userName}"
  }

  override fun loadError(message: String?) {
    CommonDialog.dismiss()
    // Closes the loading dialog first, then shows the message in a confirm dialog whose handler
    // does nothing, so the screen stays open for a retry.
    CommonDialog.showConfirmDialog(this, "提示", message!!) { _, msg -> }
  }

  override fun loadValue(response: JSONObject?) {
    CommonDialog.dismiss()
    showToast(this@PhotoActivity, "上传成功")
    val intent = Intent()
    // The caller matches this value against each row's spid to mark that row shipped.
    intent.putExtra("dabaobean", packageId)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Crop results are checked before camera results, and a crop that returns no data is ignored.
    if (requestCode == PhotoHelper().cropRequestCode) {
      // 裁剪图片后的返回
      if (data != null) {
        PhotoSaver.saveIntentBitmap(this, data, PhotoCallback { bitmap, file ->
          // PhotoSaver hands on no file when the crop had no picture or could not be written
          if (file == null) return@PhotoCallback
          if (photos.size == 0) {
            photos.add(file)
          } else {
            photos[0] = file
          }
          iv_paizhao.setImageBitmap(bitmap)
        })
      }
    } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
      // 拍照完成后的返回
      // 从文件中创建uri
      var uri: Uri = Uri.fromFile(photoFile)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Android 7.0 及以上需通过 FileProvider 获取 uri
        val authority = "com.shikong.cangchu.fileprovider"
        uri = FileProvider.getUriForFile(this, authority, photoFile)
      }
      // 裁剪图片
      val photoHelper = PhotoHelper()
      photoHelper.cropImage(this@PhotoActivity, uri)
    }
  }

  override fun onClick(v: View?) {
    when {
      v?.id == R.id.btn_tijiao -> {
        waybillNo = ed_search.text.toString().trim()
        // The photo is checked before the waybill number, so when both are missing only the photo
        // message appears.
        if (photos.size == 0) {
          showToast(this, "图片不能为空")
        } else if (waybillNo.isEmpty()) {
          showToast(this, "运单号不能为空")
        } else {
          PhotoUploadPresenter().uploadReceiptPhotos(this@PhotoActivity, billNo, packageId, waybillNo, photos, this)
        }
      }
      v?.id == R.id.iv_paizhao -> {
        val hasCameraPermission = PermissionUtils.checkPermission(this@PhotoActivity, 1)
        // Without permission the camera is not started; only a toast is shown.
        if (hasCameraPermission) {
          val takePhotoHelper = PhotoHelper()
          takePhotoHelper.takePhoto(photoFile, this)
        } else {
          showToast(this@PhotoActivity, "没有拍照权限")
        }
      }
    }
  }

  /**
   * 启动上传
   */
  override fun startUp() {
    // The uploader calls this when sending begins, and both loadValue and loadError dismiss this
    // dialog.
    CommonDialog.showLoading(this)
  }
}
