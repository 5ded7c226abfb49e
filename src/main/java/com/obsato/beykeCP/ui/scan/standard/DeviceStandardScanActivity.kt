/*
 * Runs a guided camera capture session over a USB camera. It loads two TFLite detectors, opens the
 * UVC camera once USB permission is held, and previews 2688×1520 frames into a TextureView while a
 * DeviceImageAnalyse draws detections over them. A press of the camera's hardware button counts
 * only after the spoken prompt for the current position has played and while the activity is in
 * the foreground. Each counted press runs a 4.2 s progress bar that fires one JPEG capture near
 * its end. The saved file is stored in Constants, shown, and uploaded after a short delay. In
 * first-time mode the positions are walked in turn and the session ends by opening
 * StandardSumitActivity; otherwise it finishes after one upload.
 */
package com.obsato.beykeCP.ui.scan.standard

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope

import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.constants.ImagePosition
import com.obsato.beykeCP.databinding.ActivityDeviceStandardScanBinding
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.ScanImageInfo
import com.obsato.beykeCP.service.UploadService
import com.obsato.beykeCP.utils.DensityUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.SoundHelper
import com.obsato.beykeCP.utils.UsbPermissionHelper
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.dialog.BaseDialog
import com.obsato.beykeCP.yolo.analysis.DeviceImageAnalyse
import com.obsato.beykeCP.yolo.combine.AlgorithmApplication
import com.obsato.beykeCP.yolo.handler.FrontToothDetector
import com.obsato.beykeCP.yolo.handler.ToothDetector
import com.herohan.uvcapp.CameraHelper
import com.herohan.uvcapp.ICameraHelper
import com.herohan.uvcapp.IImageCapture

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.launch

class DeviceStandardScanActivity : BaseActivity(), View.OnClickListener {

    /**
     * initModel loads both detectors before AlgorithmApplication is built from them; a detector
     * stays null only if its constructor throws.
     */
    private var frontToothDetector: FrontToothDetector? = null
    private var algorithmApplication: AlgorithmApplication? = null
    private var toothDetector: ToothDetector? = null
    private var dialogBase: BaseDialog? = null
    /**
     * Read from the intent; when true the shot is appended to Constants.clinicScanImageList
     * instead of a fixed position slot, and the title uses the extra-shot text.
     */
    private var isExtra = false
    /**
     * Position being captured, from the intent extra "id"; in first-time mode uploadScanImage adds
     * one to it after each shot to move to the next prompt.
     */
    private var mImagePosition = 0
    /**
     * Set when a capture is fired, so later updates of the same animation can't take a second
     * picture; cleared by each new prompt and by onCreateStatue.
     */
    private var hasTakePic: Boolean = false

    private lateinit var cameraHelper: ICameraHelper

    /**
     * INIT before the button starts a scan, SCANING while the bar runs, END once a picture is
     * saved; the capture check in startAnimTrans only fires in SCANING.
     */
    private var scanState = ScanState.INIT

    /**
     * Set 500 ms after the prompt plays and consumed by the first hardware-button press, so one
     * prompt allows one scan.
     */
    private var hasCallTip = false
    private var clinicScanRecord: ClinicScanRecord? = null
    /**
     * First-time mode walks all positions in one session, wipes stored results if the user quits,
     * and ends by opening StandardSumitActivity.
     */
    private var isFirst = false
    /**
     * True between onPause and onResume; the hardware-button handler ignores presses while it is
     * set.
     */
    private var isSleep = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Upload step scheduled by onCompleteStatue, kept so onDestroy can remove it if the activity
     * dies during the delay.
     */
    private var runnable: Runnable? = null

    private lateinit var usbPermissionHelper: UsbPermissionHelper

    enum class ScanState { INIT, SCANING, END }

    /**
     * Inflating on first access also calls setContentView, so the first use of binding decides
     * when content is set; in initView that is initTextureView, after initStatusBar.
     */
    private val binding: ActivityDeviceStandardScanBinding by lazy {
        ActivityDeviceStandardScanBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    /**
     * Order matters: initParms creates usbPermissionHelper, which initDeviceCamera registers and
     * stateCallback uses, and initStatusBar's requestWindowFeature must run before binding's lazy
     * setContentView, as Android requires window features to be requested before content is set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initModel()
        initParms()
        initStatusBar()
        initDeviceCamera()
        initTextureView()
        initEventListener()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_scan_finish -> {
                // A new dialog is built on each tap; the field keeps the latest so onDestroy can
                // dismiss it.
                dialogBase = BaseDialog(this)
                dialogBase!!.setTvTitle(getString(R.string.dialog_title_scan_finish))
                dialogBase!!.setTvContent(getString(R.string.dialog_content_scan_finish))
                dialogBase!!.setIsCenter(Gravity.CENTER)
                dialogBase!!.setOnOkButtonLisener {
                    // Quitting a first-time session clears every position's file and URL in
                    // Constants, so a partial set isn't kept; the extra image list is left as it
                    // is.
                    if (isFirst) {
                        clearImg()
                    }
                    finish()
                }
                dialogBase!!.show()
            }

            // The start button only shows the prompt and swaps the layout; the scan itself is
            // started by the camera's hardware button once the prompt has played.
            R.id.id_ll_start -> {
                showScanNoticeTitle()
                playScanNoticeMusic()
                binding.idLlStart.visibility = View.GONE
                binding.idRlProgress.visibility = View.VISIBLE
            }
        }
    }

    private var deviceImageAnalyse: DeviceImageAnalyse? = null

    /**
     * 初始化参数
     */
    private fun initParms() {
        isExtra = this.intent.getBooleanExtra("isExtra", false)
        mImagePosition = this.intent.getIntExtra("id", 0)
        clinicScanRecord =
            this.intent.getParcelableExtra<ClinicScanRecord>("scanData")
        isFirst = this.intent.getBooleanExtra("isFirst", false)
        usbPermissionHelper = UsbPermissionHelper(this, permissionCallBack)
    }

    /**
     * 初始化模型
     */
    private fun initModel() {
        initDetectorModel()
        initFrontToothModel()
        // AlgorithmApplication receives whatever the two loaders left, including null for a
        // detector whose constructor threw.
        algorithmApplication = AlgorithmApplication(frontToothDetector, toothDetector)
    }

    /**
     * 设置状态栏
     */
    private fun initStatusBar() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE) //隐藏标题
        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )//设置全屏
    }

    /**
     * 初始化相机
     */
    private fun initDeviceCamera() {
        cameraHelper = CameraHelper()
        cameraHelper.setStateCallback(stateCallback)
        // Registering lets the helper report permission results and detachment through
        // permissionCallBack; releaseCamera unregisters it.
        usbPermissionHelper.register()
    }

    /**
     * 释放资源
     */
    private fun releaseCamera() {
        // The analyser is released first and the field nulled, so any frame still delivered to the
        // callback set in startPreview finds null and is skipped.
        deviceImageAnalyse?.release()
        deviceImageAnalyse = null
        // The preview is stopped and the camera closed before its surface is removed and the
        // helper released.
        cameraHelper.stopPreview()
        cameraHelper.closeCamera()
        cameraHelper.removeSurface(binding.uvcPreview.surfaceTexture)
        usbPermissionHelper.unregister()
        cameraHelper.release()
        cameraHelper.releaseAll()
    }

    /**
     * 初始化TextureView
     */
    private fun initTextureView() {
        binding.uvcPreview.setCropFill(true)// 按比例裁剪填充（视频画面铺满整个TextureView，某些情况下，某些视频不希望有黑边，可以填充整个TextureView，这样画面可能会某一边被裁剪一点）
    }

    /**
     * 开始预览
     */
    private fun startPreview() {
        // The analyser is built from the helper's preview size as it stands here, before the lines
        // below set 2688×1520; if algorithmApplication is null, no analyser is made and frames are
        // ignored.
        val analyse = algorithmApplication?.let {
            DeviceImageAnalyse(
                cameraHelper.previewSize.width,
                cameraHelper.previewSize.height, binding.boxLabelCanvas, binding.uvcPreview, it
            )
        }
        deviceImageAnalyse = analyse
        // Any running preview is stopped before the size change and started again after the
        // surface is attached. The same size is given to the TextureView so its crop-fill scales
        // against the real frame shape.
        cameraHelper.stopPreview()
        cameraHelper.previewSize.width = 2688
        cameraHelper.previewSize.height = 1520
        cameraHelper.setPreviewSize(cameraHelper.previewSize)
        binding.uvcPreview.setSourceSize(
            cameraHelper.previewSize.width,
            cameraHelper.previewSize.height
        )
        cameraHelper.addSurface(binding.uvcPreview.surfaceTexture, false)
        cameraHelper.startPreview()
        // Each frame reaches the analyser through the field, so once releaseCamera nulls it,
        // frames are dropped.
        cameraHelper.setFrameCallback(
            { frame -> deviceImageAnalyse?.analyzeFrame(frame) },
            4
        )
        // Only status 1 is acted on. The scan starts only if the prompt has played and the
        // activity isn't paused. hasCallTip is cleared so further presses start nothing until the
        // next prompt.
        cameraHelper.setButtonCallback { _, status ->
            if (status == 1) {
                // Moved to the UI thread because startCameraScan changes views and starts an
                // animator.
                runOnUiThread({
                    if (hasCallTip && !isSleep) {
                        hasCallTip = false
                        startCameraScan()
                    }
                })
            }
        }
    }

    /**
     * 设置事件监听器
     */
    private fun initEventListener() {
        binding.idLlStart.setOnClickListener(this)
        binding.idIvScanFinish.setOnClickListener(this)
        // 监听息屏解锁的状态
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        // Only ACTION_SCREEN_OFF has a branch in screenReceiver, and it ends the session;
        // onDestroy unregisters the receiver.
        registerReceiver(screenReceiver, intentFilter)
    }

    /**
     * 显示扫描提醒标题
     */
    private fun showScanNoticeTitle() {
        // Any position outside the five named ones, including extra shots, gets the extra-shot
        // title.
        when (mImagePosition) {
            ImagePosition.POSITION_MAIN -> binding.txtScanTitle.text =
                getText(R.string.content_scan_device_main_1)

            ImagePosition.POSITION_LEFT -> binding.txtScanTitle.text =
                getText(R.string.content_scan_device_left_1)

            ImagePosition.POSITION_RIGHT -> binding.txtScanTitle.text =
                getText(R.string.content_scan_device_right_1)

            ImagePosition.POSITION_TOP -> binding.txtScanTitle.text =
                getText(R.string.content_scan_device_top_1)

            ImagePosition.POSITION_BOTTOM -> binding.txtScanTitle.text =
                getText(R.string.content_scan_device_bottom_1)

            else -> binding.txtScanTitle.text =
                getText(R.string.content_scan_device_extra)
        }
    }

    /**
     * 播放扫描语音
     */
    private fun playScanNoticeMusic() {
        // hasCallTip becomes true only when this delayed block runs, so a button press in the
        // first 500 ms is ignored; hasTakePic is reset for the coming scan.
        Handler(Looper.getMainLooper()).postDelayed({
            SoundHelper.play(mImagePosition)
            hasCallTip = true
            hasTakePic = false
        }, 500)
    }

    /**
     * 开始拍摄
     */
    private fun startCameraScan() {
        // Called only from the hardware-button handler in startPreview.
        onBeginStatue()
        startAnimTrans()
    }

    /**
     * 开始扫描
     */
    private fun onBeginStatue() {
        // Entering SCANING arms the capture check in startAnimTrans, and the finish button is
        // hidden until the scan completes or the capture fails.
        scanState = ScanState.SCANING
        binding.txtScanTitle.text = getText(R.string.content_scan_status_2)
        binding.idIvScanFinish.visibility = View.GONE
        binding.rlProgress.visibility = View.VISIBLE
        SoundHelper.play(6)
    }

    /**
     * 加载进度条动画
     */
    private fun startAnimTrans() {
        // End offset of the bar in pixels: three fifths of the window width less 80. For example,
        // width 720 gives 720*3/5 = 432, minus 80 = 352.
        val scannerHeight = DensityUtils.getWindowWidth(this) * 3 / 5 - 80f
        // Sets the animator duration scale to 1 through reflection, as setDurationScale isn't
        // public API, so the system's animation scale setting can't shorten or skip the 4200 ms
        // run that times the capture.
        val animDurationScale = ValueAnimator::class.java.getMethod(
            "setDurationScale", java.lang.Float.TYPE
        )
        animDurationScale.invoke(null, 1.0f)
        val transAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(binding.rlProgress, "translationX", -100f, scannerHeight)
        transAnim.repeatCount = 0
        transAnim.duration = 4200
        transAnim.addUpdateListener { valueAnimator ->
            val dy = valueAnimator.animatedValue as Float
            // Bar value is the offset as a percentage plus 12. With scannerHeight 352, the start
            // dy of -100 gives -28 + 12 = -16 and the end gives 100 + 12 = 112, so the 108
            // threshold falls near the end.
            val progress = (dy * 100 / scannerHeight).toInt() + 12
            binding.progressDay.progress = progress
            // The capture fires on the first update at or past 108, which is dy of about 545 px in
            // the 568 example, so a dropped frame can't skip it. hasTakePic stops a later update
            // from taking another picture, and a bar whose capture failed (the view is back at its
            // start) takes none.
            if (progress >= 108 && !hasTakePic && scanState == ScanState.SCANING) {
                hasTakePic = true
                takePicture()
            }
        }
        transAnim.start()
    }

    /**
     *拍照操作
     */
    private fun takePicture() {
        // Saved under the app's external cache, named by the current time in milliseconds;
        // externalCacheDir is asserted non-null.
        val originPhotoFile = File(
            externalCacheDir!!.absolutePath,
            (System.currentTimeMillis()).toString() + ".jpg"
        )
        val options =
            IImageCapture.OutputFileOptions.Builder(originPhotoFile).build()
        // Success goes through savePic, which ends the scan. Failure returns to the prompt through
        // onCreateStatue, which replays it and sets hasCallTip again after 500 ms.
        cameraHelper.takePicture(options,
            object : IImageCapture.OnImageCaptureCallback {
                override fun onImageSaved(outputFileResults: IImageCapture.OutputFileResults) {
                    savePic(originPhotoFile)
                }

                override fun onError(imageCaptureError: Int, message: String, cause: Throwable?) {
                    ToastUtils.show("未知错误，报错失败")
                    // The view goes back to its start, so the button can take it again, and the
                    // finish button is shown, so the scan can be left.
                    binding.idIvScanFinish.visibility = View.VISIBLE
                    onCreateStatue()
                }
            })
    }

    /**
     * 纠正图片到正立位置
     */
    private fun rotateFileIfNeeded(photoFile: File): File {
        // A missing orientation tag reads as NORMAL, so such files are returned untouched without
        // decoding.
        val originPhotoExiOri = ExifInterface(photoFile.absolutePath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        if (originPhotoExiOri == ExifInterface.ORIENTATION_NORMAL) return photoFile
        val bitmapOrigin: Bitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
        val matrix = Matrix()
        // Only the three rotations set the matrix; mirrored or other orientations leave it as
        // identity, so the file is just re-encoded.
        when (originPhotoExiOri) {
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        // Rotating by 90 or 270 swaps the sides, e.g. a 1520×2688 bitmap comes out 2688×1520.
        val bitmapNormal: Bitmap = Bitmap.createBitmap(
            bitmapOrigin,
            0,
            0,
            bitmapOrigin.width,
            bitmapOrigin.height,
            matrix,
            true
        )
        // The upright image overwrites the same file at JPEG quality 100. Bitmap.compress writes
        // no EXIF, so a later read sees NORMAL and returns early. The same File object is
        // returned.
        FileOutputStream(photoFile).use { fos ->
            bitmapNormal.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        }
        return photoFile
    }

    /**
     * 保证图片尺寸
     */
    private fun ensureSize(photoFile: File): File {
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so a file
        // that is already 1920×1080 costs no full decode.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(photoFile.path, options)
        if (options.outWidth == 1920 && options.outHeight == 1080) return photoFile
        val origin = BitmapFactory.decodeFile(photoFile.path)!!
        // Scales both axes independently: a 2688×1520 frame is scaled by about 0.714 across and
        // 0.711 down, close to its shape, but a portrait 1080×1920 file would be stretched.
        val dest = Bitmap.createScaledBitmap(origin, 1920, 1080, true)
        origin.recycle()
        // Overwrites the file in place at quality 100 and returns the same File.
        FileOutputStream(photoFile).use { fos ->
            dest.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        }
        return photoFile
    }

    /**
     * 清理图片
     */
    private fun clearImg() {
        // Clears both the uploaded URLs and the captured files of all five positions.
        Constants.topUrl = ""
        Constants.bottomUrl = ""
        Constants.mainUrl = ""
        Constants.leftUrl = ""
        Constants.rightUrl = ""
        Constants.URL_MAIN_PIC = null
        Constants.URL_TOP_PIC = null
        Constants.URL_LETF_PIC = null
        Constants.URL_RIGHT_PIC = null
        Constants.URL_BOTTOM_PIC = null
    }

    /**
     * 保存图片
     */
    @SuppressLint("SetTextI18n")
    private fun savePic(file: File) {
        var bitmap: Bitmap?
        (binding.ivTooth.drawable as? BitmapDrawable)?.bitmap.let {
            bitmap = it
            it?.recycle()
        }
        binding.ivTooth.setImageBitmap(null)
        bitmap = null
        // Extra shots are appended to the shared list, and EventAddView is sent from
        // lifecycleScope. Positioned shots overwrite that position's file, and a position outside
        // the five stores nothing.
        if (isExtra) {
            lifecycleScope.launch {
                BeykeApplication.eventModel.sendEvent(EventModel.Event.EventAddView)
            }
            Constants.clinicScanImageList.add(ScanImageInfo(file))
        } else {
            when (mImagePosition) {
                ImagePosition.POSITION_MAIN -> Constants.URL_MAIN_PIC = file
                ImagePosition.POSITION_LEFT -> Constants.URL_LETF_PIC = file
                ImagePosition.POSITION_RIGHT -> Constants.URL_RIGHT_PIC = file
                ImagePosition.POSITION_TOP -> Constants.URL_TOP_PIC = file
                ImagePosition.POSITION_BOTTOM -> Constants.URL_BOTTOM_PIC = file
            }
        }
        // The file is decoded at full size for display.
        bitmap = BitmapFactory.decodeFile(file.absolutePath)
        binding.ivTooth.setImageBitmap(bitmap)
        onCompleteStatue()
    }

    /**
     * 扫描完成
     */
    private fun onCompleteStatue() {
        // END stops the capture check for the rest of the running animation.
        scanState = ScanState.END
        // The last step of a first-time session plays sound 8, shows its own title and keeps the
        // finish button hidden; every other case plays sound 7 and shows the finish button.
        if (mImagePosition == ImagePosition.POSITION_BOTTOM && isFirst) {
            SoundHelper.play(8)
            binding.txtScanTitle.text =
                getText(R.string.content_scan_status_12)
        } else {
            SoundHelper.play(7)
            binding.idIvScanFinish.visibility = View.VISIBLE
            binding.txtScanTitle.text =
                getText(R.string.content_scan_complete)
        }
        binding.rlSure.visibility = View.VISIBLE
        binding.layoutScan.visibility = View.GONE
        binding.boxLabelCanvas.visibility = View.GONE
        binding.resultDialog.startAnim()
        runnable = Runnable {
            if (isFirst) {
                uploadScanImage()
            } else {
                uploadSingleImage()
            }
        }
        // The upload waits 3000 ms after the last first-time shot and 2400 ms otherwise; the
        // runnable is kept so onDestroy can cancel it.
        mainHandler.postDelayed(
            runnable!!, if (mImagePosition == ImagePosition.POSITION_BOTTOM && isFirst)
                3000 else 2400
        )
    }

    /**
     * 上传图片
     *
     */
    private fun uploadScanImage() {
        // In first-time mode each upload runs while the session moves on at once. The callback
        // fills the URL later, with null stored as an empty string. mImagePosition is raised by
        // one so onCreateStatue prompts for the position with the next value.
        when (mImagePosition) {
            ImagePosition.POSITION_MAIN -> {
                // The URL is emptied before each upload, so the old one isn't left if no callback
                // comes; a null file skips the upload but still advances.
                Constants.mainUrl = ""
                Constants.URL_MAIN_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_MAIN) { path ->
                        LogUtils.debug("扫描完成，Main上传成功")
                        Constants.mainUrl = path ?: ""
                    }
                }
                mImagePosition += 1
                onCreateStatue()
            }

            ImagePosition.POSITION_LEFT -> {
                Constants.leftUrl = ""
                Constants.URL_LETF_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_LEFT) { path ->
                        Constants.leftUrl = path ?: ""
                        LogUtils.debug("扫描完成，Left上传成功")
                    }
                }
                mImagePosition += 1
                onCreateStatue()
            }

            ImagePosition.POSITION_RIGHT -> {
                Constants.rightUrl = ""
                Constants.URL_RIGHT_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_RIGHT) { path ->
                        LogUtils.debug("扫描完成，Right上传成功")
                        Constants.rightUrl = path ?: ""
                    }
                }
                mImagePosition += 1
                onCreateStatue()
            }

            ImagePosition.POSITION_TOP -> {
                Constants.topUrl = ""
                Constants.URL_TOP_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_TOP) { path ->
                        LogUtils.debug("扫描完成，Top上传成功")
                        Constants.topUrl = path ?: ""
                    }
                }
                mImagePosition += 1
                onCreateStatue()
            }

            ImagePosition.POSITION_BOTTOM -> {
                Constants.bottomUrl = ""
                Constants.URL_BOTTOM_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_BOTTOM) { path ->
                        LogUtils.debug("扫描完成，Bottom上传成功")
                        Constants.bottomUrl = path ?: ""
                    }
                }
                // Bottom is the final step: the session ends 2000 ms later whether or not the
                // upload callback has arrived.
                Handler(Looper.getMainLooper()).postDelayed({
                    scanEnd()
                }, 2000)

            }

            else -> {
                // Any other position shows the completion state again, which schedules another
                // upload pass.
                onCompleteStatue()
            }
        }
    }

    /**
     * 上传image
     */
    private fun uploadSingleImage() {
        // Single-shot mode: for the five positions scanEnd runs inside the upload callback, so the
        // activity stays open until the upload reports back; a null path is stored as an empty
        // string.
        when (mImagePosition) {
            ImagePosition.POSITION_MAIN -> {
                Constants.mainUrl = ""
                Constants.URL_MAIN_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_MAIN) { path ->
                        LogUtils.debug("扫描完成，Main上传成功")
                        Constants.mainUrl = path ?: ""
                        scanEnd()
                    }
                }
            }

            ImagePosition.POSITION_LEFT -> {
                Constants.leftUrl = ""
                Constants.URL_LETF_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_LEFT) { path ->
                        LogUtils.debug("扫描完成，Left上传成功")
                        Constants.leftUrl = path ?: ""
                        scanEnd()
                    }
                }
            }

            ImagePosition.POSITION_RIGHT -> {
                Constants.rightUrl = ""
                Constants.URL_RIGHT_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_RIGHT) { path ->
                        LogUtils.debug("扫描完成，Right上传成功")
                        Constants.rightUrl = path ?: ""
                        scanEnd()
                    }
                }
            }

            ImagePosition.POSITION_TOP -> {
                Constants.topUrl = ""
                Constants.URL_TOP_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_TOP) { path ->
                        LogUtils.debug("扫描完成，Top上传成功")
                        Constants.topUrl = path ?: ""
                        scanEnd()
                    }
                }
            }

            ImagePosition.POSITION_BOTTOM -> {
                Constants.bottomUrl = ""
                Constants.URL_BOTTOM_PIC?.let {
                    UploadService().uploadPicService2(this, it, ImagePosition.POSITION_BOTTOM) { path ->
                        LogUtils.debug("扫描完成，Bottom上传成功")
                        Constants.bottomUrl = path ?: ""
                        scanEnd()
                    }
                }
            }

            else -> {
                // Assumes the list has at least one entry. With isExtra, savePic has just appended
                // this shot, and its upload's URL goes to that same entry.
                val image = Constants.clinicScanImageList[Constants.clinicScanImageList.size - 1]
                // The id passed is the list size plus 4, e.g. 7 when three extra shots are listed;
                // unlike the positioned cases, scanEnd runs without waiting for the callback.
                image.imageFile?.let {
                    UploadService().uploadPicService2(
                        this, it, Constants.clinicScanImageList.size
                                + 4
                    ) { path ->
                        LogUtils.debug("扫描完成，上传成功")
                        image.imageUrl = path
                    }
                }
                scanEnd()
            }
        }
    }

    /**
     * 扫描状态初始化
     */
    @SuppressLint("SetTextI18n")
    private fun onCreateStatue() {
        // Returns to the pre-scan state for the current position and replays its prompt, so the
        // next hardware press can scan again; used after a capture error and between first-time
        // positions.
        hasTakePic = false
        scanState = ScanState.INIT
        binding.boxLabelCanvas.visibility = View.VISIBLE
        binding.layoutScan.visibility = View.VISIBLE
        binding.rlSure.visibility = View.GONE
        binding.ivTooth.setImageResource(0)
        binding.progressDay.progress = 0
        binding.resultDialog.reset()
        showScanNoticeTitle()
        playScanNoticeMusic()
    }

    /**
     * Ends the session on the upload, device-detach and screen-off paths. In first-time mode it
     * first opens StandardSumitActivity with the record passed in.
     */
    private fun scanEnd() {
        if (isFirst) {
            val intent = Intent(this, StandardSumitActivity::class.java)
            intent.putExtra(
                "scanData",
                clinicScanRecord
            )
            startActivity(intent)
        }
        finish()
    }

    /**
     * 加载正常的检测单牙
     */
    private fun initDetectorModel() {
        // A load failure is only logged; if initialModel throws, toothDetector keeps the instance
        // whose load failed, and that instance is still passed to AlgorithmApplication.
        try {
            toothDetector = ToothDetector()
            toothDetector!!.initialModel(this, "best-s-fp16.tflite")
        } catch (e: Exception) {
            Log.e("image", "load model error: " + e.message.toString())
        }

    }

    /**
     * 加载正牙模型
     */
    private fun initFrontToothModel() {
        // Same handling as initDetectorModel, with the front-tooth model file.
        try {
            frontToothDetector = FrontToothDetector()
            frontToothDetector!!.initialModel(this, "best-fp16.tflite")
        } catch (e: Exception) {
            Log.e("model", "load model error" + e.message.toString())
        }
    }


    /**
     * Back key events are consumed in dispatchKeyEvent, so this isn't reached through the key.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both down and up events of the back key are swallowed, so the scan can only be left
        // through the finish dialog or the scanEnd paths.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        //否则的话就交给系统处理
        return super.dispatchKeyEvent(event)
    }


    /**
     * 监听相机状态
     */
    private val stateCallback = object : ICameraHelper.StateCallback {
        // With permission the device is selected, which leads through onDeviceOpen to openCamera
        // and through onCameraOpen to startPreview; otherwise the permission result arrives in
        // permissionCallBack.
        override fun onAttach(device: UsbDevice) {
            if (usbPermissionHelper.hasPermission(device)) {
                cameraHelper.selectDevice(device)
            } else {
                usbPermissionHelper.requestPermission(device)
            }
        }

        override fun onDeviceOpen(device: UsbDevice, isFirstOpen: Boolean) {
            cameraHelper.openCamera()
        }

        override fun onCameraOpen(device: UsbDevice) {
            startPreview()
        }

        override fun onCameraClose(device: UsbDevice) {}

        // Closing the device closes the camera; detachment itself is handled in
        // permissionCallBack.onDeviceDetached, which ends the session.
        override fun onDeviceClose(device: UsbDevice) {
            cameraHelper.closeCamera()
        }

        override fun onDetach(device: UsbDevice) {

        }

        override fun onCancel(device: UsbDevice) {

        }
    }

    /**
     * 相机权限状态
     */
    private val permissionCallBack = object : UsbPermissionHelper.Callback {
        // Nothing here opens the device; opening still goes through stateCallback.onAttach, which
        // selects it once hasPermission is true.
        override fun onPermissionGranted(device: UsbDevice) {
            // The helper made at start is released before the new one takes its place.
            cameraHelper.release()
            cameraHelper = CameraHelper()
            cameraHelper.setStateCallback(stateCallback)
        }

        override fun onPermissionDenied(device: UsbDevice) {
            Toast.makeText(
                this@DeviceStandardScanActivity, getString(R.string.toast_device_permission_deny),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Pulling the camera out ends the session like a screen-off: sound is paused and scanEnd
        // runs, opening the submit screen in first-time mode.
        override fun onDeviceDetached(device: UsbDevice) {
            Toast.makeText(
                this@DeviceStandardScanActivity, getString(R.string.toast_device_detached),
                Toast.LENGTH_SHORT
            ).show()
            SoundHelper.pause()
            scanEnd()
        }

    }

    override fun onPause() {
        super.onPause()
        // isSleep blocks hardware-button scans while the activity isn't in the foreground.
        isSleep = true
        SoundHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        isSleep = false
        SoundHelper.resume()
    }

    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // Screen off ends the session at once; ACTION_SCREEN_ON is registered but has no
                // branch.
                Intent.ACTION_SCREEN_OFF -> {
                    scanEnd()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera is released first; then the dialog, the delayed upload and the sound are
        // dropped. removeCallbacksAndMessages(null) also clears every other post on mainHandler.
        releaseCamera()
        dialogBase?.safeDismiss()
        runnable?.let { mainHandler.removeCallbacks(it) }
        mainHandler.removeCallbacksAndMessages(null)
        SoundHelper.pause()
        SoundHelper.stop()
        // Matches the registerReceiver in initEventListener.
        unregisterReceiver(screenReceiver)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

}
