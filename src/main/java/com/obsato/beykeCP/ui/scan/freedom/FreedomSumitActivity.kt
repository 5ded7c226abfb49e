/*
 * Lets the user build up a grid of extra scan pictures and submit them together as one image
 * record. Each view in extraPicViews sits at the same index as its entry in the shared
 * Constants.clinicScanImageList. A trailing placeholder view follows them until limitCount views
 * exist. An app-wide event adds a view, while the remove callback and the clear button shrink both
 * lists together; resume and rotation rebind each view's file from the shared list by index.
 * Submitting first uploads every entry that lacks a URL, then posts the record once all uploads
 * have called back, and sends the reply to a results screen, a limit dialog or a toast.
 */
package com.obsato.beykeCP.ui.scan.freedom

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import androidx.lifecycle.lifecycleScope
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.databinding.ActivityFreedomSumitBinding
import com.obsato.beykeCP.entity.ClinicImageDTO
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.ImageLogVo
import com.obsato.beykeCP.entity.ImageUrlInfo
import com.obsato.beykeCP.entity.OrderInfoVo
import com.obsato.beykeCP.service.UploadService
import com.obsato.beykeCP.ui.clinic.ClinicImageActivity
import com.obsato.beykeCP.ui.clinic.ClinicPurchaseActivity
import com.obsato.beykeCP.utils.DensityUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.setDebouncedClickListener
import com.obsato.beykeCP.widget.ExtraPicView
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.base.LoadingView
import com.obsato.beykeCP.widget.dialog.BaseDialog
import com.obsato.beykeCP.widget.dialog.ThemeDialog
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter

/**
 * Serves as its own click listener for the back icon and the clear button; the next button uses a
 * debounced listener instead.
 */
class FreedomSumitActivity : BaseActivity(), View.OnClickListener {
    private var clinicScanRecord: ClinicScanRecord? = null
    private var itemWidth: Int? = null
    private var screenWidth: Int? = null
    private var spacing: Int? = null
    private var itemHeight: Int? = null
    /**
     * The most extra views the grid will hold; once this many exist, no new placeholder is
     * appended.
     */
    internal var limitCount:Int=21
    internal var placeholder: ExtraPicView? = null //置底视图
    /**
     * Kept in the same order as Constants.clinicScanImageList, because removal and rebinding use
     * one index for both lists.
     */
    internal val extraPicViews = mutableListOf<ExtraPicView>() //添加视图



    private var loading: LoadingView? = null
    private var dialogBack: BaseDialog? = null

    // 首次访问时加载布局并设置为内容视图
    private val binding: ActivityFreedomSumitBinding by lazy {
        ActivityFreedomSumitBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before the placeholder is built, so the placeholder can receive the scan record
        // passed in through the intent extras.
        initParms()
        // Sizes must be known before addPlaceholderAtEnd builds its layout params; otherwise width
        // and height fall back to 0.
        windowWidth()
        addPlaceholderAtEnd()
        loading = LoadingView(this)
        dialogBack = BaseDialog(this)

        binding.ivBack.setOnClickListener(this)

        binding.pageIndicator.initWelcome(5)
        binding.pageIndicator.onPageChange(3)

        binding.txtClearImage.setOnClickListener(this)

        //添加图片监听UI change
        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .filter { it == EventModel.Event.EventAddView }
                .collect {
                    addExtraView()
                    placeholder?.removePicView()
                    // 判断是否还要添加占位图
                    if (extraPicViews.size < limitCount) {
                        addPlaceholderAtEnd()
                    }
                }
        }


        //提交扫描记录
        binding.txtNext.setDebouncedClickListener {
            // An empty shared list stops here with a toast, so sumitScanRecord never runs with
            // nothing to send.
            if (!checkImageFileValid()) return@setDebouncedClickListener
            sumitScanRecord()
        }
    }

    private fun initParms() {
        clinicScanRecord = intent.getParcelableExtra("scanData")
    }

    //获取窗口宽度
    private fun windowWidth() {
        screenWidth = resources.displayMetrics.widthPixels
        spacing = DensityUtils.dp2px(this, 10f)
        //item宽度 = (屏幕宽度 - 4个间距) / 3列
        itemWidth = screenWidth?.minus((spacing?:0)*4)?.div(3)
        itemHeight = DensityUtils.dp2px(this, 62f)
    }

    /*
    添加ExtraPicView
     */
    internal fun addExtraView() {
        // Built the same way as the placeholder, but only real extra views get the remove callback
        // and are tracked in extraPicViews.
        val extraPicView = ExtraPicView(this).apply {
            mode = 5
            setIsExtraPic(true)
            setPic()
            clinicScanRecord?.let { setClinicScanRecord(it) }

            onRemoveClicked = {
                removeExtraView(it)
            }
        }
        val params = GridLayout.LayoutParams().apply {
            width = itemWidth ?:0
            height = (itemWidth ?:0 )*9/16 //图片比例
            spacing?.let { setMargins(it, 0, 0, it) }
        }

        extraPicView.layoutParams = params
        binding.llCustom.addView(extraPicView)
        extraPicViews.add(extraPicView)
    }


    /*
    添加占位ExtraPicView
     */
    internal fun addPlaceholderAtEnd() {
         // Replaces the placeholder reference and appends the new view after every view already in
         // the grid.
         placeholder = ExtraPicView(this).apply {
            mode = 5
            setIsExtraPic(true)
            setPic()
             clinicScanRecord?.let { setClinicScanRecord(it) }
        }
        val params = GridLayout.LayoutParams().apply {
            width = itemWidth ?:0// 设置占位示意图的宽度
            height = (itemWidth ?:0)*9/16
            spacing?.let { setMargins(it, 0, 0, it) }
        }
        placeholder?.layoutParams = params
        binding.llCustom.addView(placeholder)
    }

    /*
    移除ExtraPicView
     */
    private fun removeExtraView(view: ExtraPicView) {
        // The same position is used to drop the matching entry from the shared image list, so both
        // lists must stay aligned; a view that isn't tracked is ignored.
        val index = extraPicViews.indexOf(view)
        if (index == -1) return

        view.removePicView()
        extraPicViews.removeAt(index) // 在集合中移除对应位置的视图
        Constants.clinicScanImageList.removeAt(index)
        // 判断是否还要添加占位图
        if (extraPicViews.size == limitCount-1) {
            addPlaceholderAtEnd()
        }
    }

    /*
清除所有图片
 */
    private fun clearImage() {
        // Only the shared list is cleared here; the caller resets the views.
        Constants.clinicScanImageList.clear() // 清空所有扫描对象信息
    }

    // 提交扫描记录
    private fun sumitScanRecord() {
        loading?.show()

        // 遍历扫描图片列表检查图片URL是否为空
        val missingImages = Constants.clinicScanImageList.withIndex().filter { (index, scanImageInfo) ->
            scanImageInfo.imageUrl.isNullOrEmpty()
        }.map { "none" to it.index + 5 } // 将索引映射到加上5的值上,以此代表图片位置
        // 定义一个标志变量来追踪上传状态
        if (missingImages.isNotEmpty()) {
            // 如果有缺失的图片，上传这些缺失的图片
            val totalUploads = missingImages.size
            // Upload callbacks can arrive in any order, so an atomic count decides which one
            // triggers postRecord; it fires only after every upload has reported a URL.
            val successfulUploads = AtomicInteger(0)
            missingImages.forEach { (type, index) ->
                LogUtils.debug("缺少"+type+" 图")
                UploadService().uploadPicService2(
                    this, Constants.clinicScanImageList[index-5].imageFile!!,  index, loading
                ) {
                    // Writes the URL back into the same entry, so postRecord then finds it in the
                    // list.
                    Constants.clinicScanImageList[index-5].imageUrl = it
                    if (successfulUploads.incrementAndGet() == totalUploads) {
                        postRecord(true)
                    }
                }
            }
        } else {
            // 没有缺失的图片，直接提交
            postRecord(true)
        }
    }


    // 处理提交
    private fun postRecord(sync:Boolean) {
        // Receives sync true on the first submit, and false when the user cancels the limit
        // dialog.
        val clinicImageDTO = ClinicImageDTO()
        // 准备图片 URL 列表
        val imagesList = mutableListOf<ImageUrlInfo>()
        Constants.clinicScanImageList.forEach { scanImageInfo ->
            scanImageInfo.imageUrl?.let { ImageUrlInfo(imgUrl = it, position = "none") }?.let {
                imagesList.add(
                    it
                )
            }
        }
        clinicImageDTO.sync = sync
        clinicImageDTO.imageUrls = imagesList
        clinicImageDTO.scanType = clinicScanRecord?.scanType
        // Example: files of 2,097,152 and 3,145,728 bytes total 5,242,880 bytes, which is 5.0 MB.
        clinicImageDTO.imageSize = calculateTotalImageFileSize()
        clinicImageDTO.patientName = clinicScanRecord?.scanUsername
        clinicImageDTO.patientFileId = clinicScanRecord?.patientFileId
        val apiManager = ApiManager.instance
        apiManager.request(
            this, apiManager.api().postClinicStaffImageRecord(clinicImageDTO), {
                // Loading is dismissed before the result is checked, so it closes on every reply
                // that reaches this callback.
                loading?.cancelDialog()
                if (it.isSucc) {
                    val intent = Intent(this, ClinicImageActivity::class.java)
                    val imageLogVo = ImageLogVo().apply {
                        scanType = 2
                        isScanProcess = true
                        imageUrlList = clinicImageDTO.imageUrls
                        patientName = clinicImageDTO.patientName
                        imageCount = clinicImageDTO.imageUrls?.size
                    }
                    intent.putExtra("image_data", imageLogVo)
                    startActivity(intent)
                } else if (it.code == 1107) {
                    showLimitDialog(it.msg)
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            {
                // Request errors arrive as a message string, which is shown as it is.
                ToastUtils.show(it)
                loading?.cancelDialog()
            })
    }

    private fun calculateTotalImageFileSize(): Double {
        var totalSizeInBytes = 0L // 使用Long来累加文件大小

        Constants.clinicScanImageList.forEach { scanImageInfo ->
            scanImageInfo.imageFile?.let { file ->
                if (file.exists() && file.isFile) {
                    totalSizeInBytes += file.length()
                }
            }
        }

        // 将字节转换为MB
        return totalSizeInBytes / ((1024 * 1024).toDouble())
    }


    private fun checkImageFileValid(): Boolean {
        return if (Constants.clinicScanImageList.isEmpty()) {
            ToastUtils.show(getString(R.string.toast_tooth_image_empty))
            false
        } else {
            true
        }
    }

    /* click事件处理 */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                dialogBack?.setTvTitle(getString(R.string.dialog_sumit_back_title))
                dialogBack?.setTvContent(getString(R.string.dialog_sumit_back_content))
                dialogBack?.setIsCenter(Gravity.CENTER)
                dialogBack?.setOnOkButtonLisener {
                    finish()
                }
                dialogBack?.show()
            }

            R.id.txt_clear_image -> {
                clearImage()
                // At the cap no placeholder exists, so one is appended before the views are
                // cleared.
                if (extraPicViews.size >= limitCount ) {
                    addPlaceholderAtEnd()
                }

                // Each view is reset before the tracking list is emptied, so later index-based
                // rebinding covers no views.
                extraPicViews.forEach { it.setPic(); it.removePicView() }
                extraPicViews.clear()
            }
        }
    }
    //恢复页面时刷新图片
    override fun onResume() {
        super.onResume()
        // Rebinds by index and relies on the shared list holding at least as many entries as
        // extraPicViews; otherwise get throws.
        extraPicViews.forEachIndexed { index, view ->
            view.imgUri = Constants.clinicScanImageList.get(index).imageFile
            view.setPic()
        }
    }
    //页面旋转后调用
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the item width for the new screen width before every view's params are
        // rebuilt with it.
        windowWidth()

        extraPicViews.forEachIndexed { index, view ->
            val params = GridLayout.LayoutParams().apply {
                width = itemWidth ?:0
                height = (itemWidth ?:0)*9/16
                spacing?.let { setMargins(it, 0, 0, it) }
            }
            view.layoutParams = params
        }

        placeholder?.run {
            // 更新 placeholder 的布局参数
            val params = GridLayout.LayoutParams().apply {
                width = itemWidth ?:0
                height = (itemWidth ?:0)*9/16
                spacing?.let { setMargins(it, 0, 0, it) }
            }
            placeholder?.layoutParams = params
        }
        // Same index-based rebind as in onResume, so the same length rule applies.
        extraPicViews.forEachIndexed { index, view ->
            view.imgUri = Constants.clinicScanImageList.get(index).imageFile
            view.setPic()
        }
    }

    //弹窗
    private fun showLimitDialog(content: String) {
        // Confirm opens the purchase screen with the staff id from the scan record, while cancel
        // resubmits with sync false.
        val purchaseDialog=ThemeDialog(this)
        purchaseDialog.setCancelTxt(getString(R.string.dialog_confirm))
        purchaseDialog.setConfirmTxt(getString(R.string.dialog_storage_confirm))
        purchaseDialog.setTitleTxt(getString(R.string.dialog_title_storage_limit))
        purchaseDialog.setContentTxt(content)
        purchaseDialog.setOnConfirmClickListener {
            val intent = Intent(this, ClinicPurchaseActivity::class.java)
            val orderInfoVo = OrderInfoVo().apply {
                cpHospitalStaffId = clinicScanRecord?.cpHospitalStaffId
            }
            intent.putExtra("orderData", orderInfoVo )
            startActivity(intent)
        }
        purchaseDialog.setOnCancelClickListener {
            // Sends the same images again through postRecord, with no new uploads, because their
            // URLs are already stored in the shared list.
            postRecord(false)

        }
        purchaseDialog.show()
    }

    /**
     * super.onBackPressed runs only from the dialog's OK button, so pressing back changes nothing
     * until the user confirms.
     */
    override fun onBackPressed() {
        dialogBack?.setTvTitle(getString(R.string.dialog_sumit_back_title))
        dialogBack?.setTvContent(getString(R.string.dialog_sumit_back_content))
        dialogBack?.setIsCenter(Gravity.CENTER)
        dialogBack?.setOnOkButtonLisener {
            finish()
            super.onBackPressed()
        }
        dialogBack?.show()
    }
    override fun onDestroy() {
        super.onDestroy()

        // Clears the shared image list so that a later visit starts with no leftover images.
        clearImage()
        //清除所有数据值
        extraPicViews.clear()
    }
}
