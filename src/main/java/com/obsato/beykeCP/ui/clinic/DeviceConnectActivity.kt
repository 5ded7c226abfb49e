/*
 * Waits for a USB device to be attached and allowed, then passes the scan parameters it was given
 * on to the standard scan screen. initView reads id, isExtra and the ClinicScanRecord from the
 * launching intent, creates the UsbPermissionHelper with the callback object, then registers it.
 * onDestroy unregisters the helper. When a device is attached, the helper asks for permission.
 * Once permission is granted for scan type 1 or 2, this screen starts DeviceStandardScanActivity
 * with the same extras plus isFirst and closes itself.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityDeviceConnectBinding
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.ui.scan.standard.DeviceStandardScanActivity
import com.obsato.beykeCP.utils.UsbPermissionHelper

class DeviceConnectActivity : BaseActivity(), View.OnClickListener {
    /** 设备插拔权限管理 */
    private lateinit var usbPermissionHelper: UsbPermissionHelper

    /**
     * Set only just before forwarding, from the launching intent's isFirst extra, which defaults
     * to true.
     */
    private var isFirst: Boolean = true

    /** id */
    private var id: Int = 0

    /** 扩展 */
    private var isExtra: Boolean = false

    /** 传入的扫描实体数据 */
    private var clinicScanRecord: ClinicScanRecord? = null

    private val binding by lazy { ActivityDeviceConnectBinding.inflate(layoutInflater).also { setContentView(it.root) } }

    /**
     * These callbacks arrive through usbPermissionHelper. A detach or a denial only shows a toast,
     * so the screen stays open until the next attach.
     */
    private val permissionCallBack = object : UsbPermissionHelper.Callback {
        override fun onDeviceDetached(device: UsbDevice) {
            Toast.makeText(this@DeviceConnectActivity, getString(R.string.toast_device_detached), Toast.LENGTH_SHORT).show()
        }

        override fun onDeviceAttached(device: UsbDevice) {
            usbPermissionHelper.requestPermission(device)
        }

        override fun onPermissionDenied(device: UsbDevice) {
            Toast.makeText(this@DeviceConnectActivity, getString(R.string.toast_device_permission_deny), Toast.LENGTH_SHORT).show()
        }

        override fun onPermissionGranted(device: UsbDevice) {

            // A null record, or any other scanType, matches no branch, so a granted permission
            // does nothing and the screen stays open.
            when (clinicScanRecord?.scanType) {
                1, 2 -> {
                    isFirst = intent.getBooleanExtra("isFirst", true)
                    startActivity(Intent(this@DeviceConnectActivity, DeviceStandardScanActivity::class.java).also {
                        it.putExtra("isExtra", isExtra)
                        it.putExtra("id", id)
                        it.putExtra("isFirst", isFirst)
                        it.putExtra("scanData", clinicScanRecord)
                    })
                    // Closing here keeps this screen out of the back stack once the scan screen is
                    // shown.
                    finish()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initParms must run first because it creates usbPermissionHelper, and reading a lateinit
        // field before it is set throws.
        initParms()
        usbPermissionHelper.register()
        binding.ivBack.setOnClickListener(this)
    }

    private fun initParms() {
        id = intent.getIntExtra("id", 0)
        isExtra = intent.getBooleanExtra("isExtra", false)
        clinicScanRecord = intent.getParcelableExtra<ClinicScanRecord>("scanData")
        usbPermissionHelper = UsbPermissionHelper(this, permissionCallBack)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        usbPermissionHelper.unregister()
    }

}
