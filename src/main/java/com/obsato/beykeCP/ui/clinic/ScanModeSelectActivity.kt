/*
 * Lets the user pick a standard or freedom scan for the ClinicScanRecord passed in under the
 * "scanData" extra. Once the required permissions are held, it sends the updated record on to the
 * next screen. A mode tap stores scanType (1 or 2) on the record and calls checkPermission. That
 * either goes straight to startNext or shows a dialog that requests the permissions or opens app
 * settings. onRequestPermissionsResult calls startNext on a grant and saves a
 * "permissionCameraDeny" flag when the system will no longer prompt.
 */
package com.obsato.beykeCP.ui.clinic

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obsato.api.utils.SaveUtils
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityScanModeSelectBinding
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.ui.scan.freedom.FreedomSumitActivity
import com.obsato.beykeCP.utils.LanguageManager
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.PermissionListener
import com.obsato.beykeCP.utils.SoundHelper
import com.obsato.beykeCP.widget.base.LoadingView
import com.obsato.beykeCP.widget.dialog.BaseDialog

class ScanModeSelectActivity : BaseActivity(),View.OnClickListener {
    private var loadingView: LoadingView? = null
    /**
     * Request code matched in onRequestPermissionsResult, so only results from the dialog's own
     * request can trigger startNext.
     */
    private val REQUEST_PERMISSION_CAPTURE = 18
    /**
     * Inflation and setContentView happen on the first access of binding, so the layout is
     * attached only when initView first touches it.
     */
    private val binding: ActivityScanModeSelectBinding by lazy {
        ActivityScanModeSelectBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    /**
     * Stays null if the launching intent has no "scanData" extra. In that case the mode taps
     * change nothing and startNext matches neither branch.
     */
    private var clinicScanRecord: ClinicScanRecord? = null
    override fun initView(savedInstanceState: Bundle?) {
        loadingView = LoadingView(this).also { it.setVisible(View.VISIBLE) }
        binding.ivBack.setOnClickListener(this)
        binding.pageIndicator.initWelcome(5)
        binding.pageIndicator.onPageChange(1)
        binding.idModeViewFreedom.setOnClickListener(this)
        binding.idModeViewStandard.setOnClickListener(this)
        // The record is read after the click listeners are set, but a click cannot run before
        // initView returns.
        clinicScanRecord = intent.getParcelableExtra("scanData")
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.id_mode_view_standard -> {
                // The mode is written before the permission check so that startNext, whether
                // called now or after the permission result, sees the chosen type.
                clinicScanRecord?.scanType = 1
                checkPermission()
            }
            R.id.id_mode_view_freedom -> {
                clinicScanRecord?.scanType = 2
                checkPermission()
            }
        }
    }

    /**
     * Routes by the scanType set in onClick and by the current language. Only "zh" and "en" have
     * branches, so any other language value starts nothing.
     */
    private fun startNext() {
        if (clinicScanRecord?.scanType == 1) {
            // The loading view stays up until the sound helper's callback runs, and the callback
            // is where DeviceConnectActivity is started.
            loadingView?.show()
            when (LanguageManager.getCurrentLanguageOnce(this)) {
                "zh" -> {
                    SoundHelper.initDeviceStandardSound(this) {
                        val intent = Intent(this@ScanModeSelectActivity, DeviceConnectActivity::class.java)
                        intent.putExtra("scanData", clinicScanRecord)
                        LogUtils.debug("扫描模式 ："+clinicScanRecord.toString())
                        loadingView?.cancelDialog()
                        startActivity(intent)
                    }
                }
                "en" -> {
                    SoundHelper.initDeviceStandardEnSound(this) {
                        val intent = Intent(this@ScanModeSelectActivity, DeviceConnectActivity::class.java)
                        intent.putExtra("scanData", clinicScanRecord)
                        LogUtils.debug("扫描模式 ："+clinicScanRecord.toString())
                        loadingView?.cancelDialog()
                        startActivity(intent)
                    }
                }
            }

        } else if (clinicScanRecord?.scanType == 2){
            when (LanguageManager.getCurrentLanguageOnce(this)) {
                "zh" -> {
                    // Here the sound helper is called without a callback and the next activity
                    // starts at once, with no loading view.
                    SoundHelper.initDeviceStandardSound(this)
                    val intent = Intent(this, FreedomSumitActivity::class.java)
                    intent.putExtra("scanData", clinicScanRecord)
                    LogUtils.debug("扫描模式 ："+clinicScanRecord.toString())
                    startActivity(intent)
                }
                "en" -> {
                    SoundHelper.initDeviceStandardEnSound(this)
                    val intent = Intent(this, FreedomSumitActivity::class.java)
                    intent.putExtra("scanData", clinicScanRecord)
                    LogUtils.debug("扫描模式 ："+clinicScanRecord.toString())
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Either proceeds directly or shows one of two dialogs. Which one depends on the saved flag
     * that records a permanent denial.
     */
    private fun checkPermission() {
        if (cameraPermissionsGranted()) {
            startNext()
        } else {
            // This flag is only set in onRequestPermissionsResult, after a denial for which the
            // system reports no rationale should be shown.
            val isDenyAlways = SaveUtils.getBoolean("permissionCameraDeny", false)
            if (isDenyAlways) {
                BaseDialog(this).apply {
                    this.setTvContent(getString(R.string.dialog_content_permission_camera))
                    this.setTvTitle(getString(R.string.dialog_title_permission_camera))
                    this.setBtnOkText(getString(R.string.dialog_btn_setting))
                    this.setIsCenter(Gravity.CENTER)
                    // Opens this app's system details page, where the user can grant the
                    // permission by hand, because the runtime prompt will not appear again.
                    this.setOnOkButtonLisener {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.data = Uri.parse("package:$packageName")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(intent)
                    }
                }.show()
            } else {
                BaseDialog(this).apply {
                    this.setTvContent(getString(R.string.dialog_content_camera))
                    this.setTvTitle(getString(R.string.dialog_title_permission))
                    this.setIsCenter(Gravity.CENTER)
                    this.setOnOkButtonLisener {
                        ActivityCompat.requestPermissions(
                            this@ScanModeSelectActivity,
                            PermissionListener.REQUIRED_PERMISSIONS,
                            REQUEST_PERMISSION_CAPTURE
                        )
                    }
                }.show()
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when all of them
     * are granted, and also when REQUIRED_PERMISSIONS is empty.
     */
    private fun cameraPermissionsGranted():Boolean{
        for (permission in PermissionListener.REQUIRED_PERMISSIONS) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                baseContext,
                permission
            )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, which happens when the request is interrupted, is ignored.
        if (requestCode == REQUEST_PERMISSION_CAPTURE && grantResults.isNotEmpty()) {
            // Branches on the result count. One result means camera only. Otherwise only the first
            // two entries are checked, in the order camera, then storage.
            if (grantResults.size == 1){//相机权限
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, false here means the user chose not to be asked again, so
                    // the flag switches later taps to the settings dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                         )
                    ) {
                        //表示拒绝并且不再询问
                        SaveUtils.put("permissionCameraDeny", true)
                    }
                } else {
                    startNext()
                }
            } else {//相机权限和存储权限
                // Both must be granted. For example, [GRANTED, DENIED] does not proceed and falls
                // through to the rationale check below.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startNext()
                } else {
                    // The flag is saved only when neither the camera nor the storage permission
                    // would show a rationale.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        //表示拒绝并且不再询问
                        SaveUtils.put("permissionCameraDeny", true)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading view, which may still be showing if a standard-mode sound callback
        // has not run before the activity is destroyed.
        loadingView?.cancelDialog()
    }
}
