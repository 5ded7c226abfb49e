/*
 * Lets the user edit a clinic's display name and avatar, then sends both to the server. Initial
 * values come from the launching intent. Tapping the avatar opens a gallery or camera menu; each
 * path checks runtime permissions first and hands the chosen image to a square UCrop crop. The
 * cropped file is copied into the cache, uploaded, and the returned URL replaces avatarUrl. Save
 * then submits avatarUrl with the edited name. Request codes route the asynchronous results back
 * in, and imageUriCamera, destinationUri and imageFile carry state between the launching call and
 * its result callback.
 */
package com.obsato.beykeCP.ui.clinic

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.obsato.api.utils.SaveUtils
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicInfoBinding
import com.obsato.beykeCP.entity.ClinicInfoDTO
import com.obsato.beykeCP.entity.ClinicInfoUpdateVo
import com.obsato.beykeCP.service.UploadService
import com.obsato.beykeCP.utils.GlideUtils
import com.obsato.beykeCP.utils.KeyBoradUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.PermissionListener
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.base.LoadingView
import com.obsato.beykeCP.widget.dialog.BaseDialog
import com.bumptech.glide.Glide
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.util.TextInfo
import com.kongzue.dialog.v3.BottomMenu
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream

class ClinicInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * The first read of binding inflates the layout and installs it as the content view, so
     * nothing is shown until some method touches it; in initView that is initEvent.
     */
    private val binding: ActivityClinicInfoBinding by lazy {
        ActivityClinicInfoBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    /**
     * Holds the intent's data and is read only while the page is first filled; later edits go to
     * avatarUrl and nickName instead.
     */
    private var clinicInfo: ClinicInfoUpdateVo? = null
    /**
     * Starts as the intent's avatar URL and is replaced only by a completed upload; its current
     * value is what a save sends.
     */
    private var avatarUrl: String? = null
    private var nickName: String? = null

    private var loadingDialog: LoadingView?= null

    /**
     * initParam must run first, because initPageView reads the clinicInfo and loadingDialog values
     * it sets.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initParam()
        initEvent()
        initPageView()
    }


    private fun initParam() {
        // A missing extra leaves clinicInfo null, and with it avatarUrl, nickName and the shown
        // fields.
        clinicInfo = intent.getParcelableExtra<ClinicInfoUpdateVo>("clinicData")
        avatarUrl = clinicInfo?.avatarUrl
        nickName = clinicInfo?.clinicName

        // One dialog is created here and reused for every upload.
        loadingDialog = LoadingView(this)
    }

    private fun initEvent() {
        binding.apply {
            idIvBack.setOnClickListener(this@ClinicInfoActivity)
            idRlIcon.setOnClickListener(this@ClinicInfoActivity)
            idBtnSave.setOnClickListener(this@ClinicInfoActivity)
        }
    }

    private fun initPageView() {
        // Loads only when an avatar URL exists; otherwise the layout's own image stays.
        clinicInfo?.avatarUrl?.let {
            GlideUtils.loadImage(
                this@ClinicInfoActivity,
                it,
                binding.ivUserAvatar
            )
        }

        binding.idTxtAccount.text = clinicInfo?.phone
        binding.idEtName.setText(clinicInfo?.clinicName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_back -> finish()
            R.id.id_rl_icon -> {
                showOptionList()
            }
            R.id.id_btn_save -> {
                binding.idEtName.clearFocus()
                KeyBoradUtils.closeKeyboard(this)
                // toString() never returns null, so the !! below holds; a name of only spaces
                // counts as non-empty and is saved.
                nickName = binding.idEtName.text.toString()
                if (nickName!!.isNotEmpty()) {
                    updateInfo()
                } else {
                    ToastUtils.show(getString(R.string.toast_account_empty))
                }
            }
        }
    }

    /**
     * Sends the current avatarUrl (initial or freshly uploaded) and the checked name. A response
     * with isSucc closes the screen, any other response shows its msg, and the error callback
     * shows and logs the error.
     */
    private fun updateInfo() {
        // A clinic without an avatar sends the name alone.
        ApiManager.instance.request(
            this,
            ApiManager.instance.api().updateClinicInfo(
                ClinicInfoDTO(avatarUrl, nickName!!)
            ),
            {
                if (it.isSucc) {
                    ToastUtils.show(getString(R.string.toast_update_success))
                    finish()
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            {
                ToastUtils.show(it)
                LogUtils.error("修改诊所信息失败：$it")
            }
        )
    }

    /**
     * Open a bottom dialog for user to choose photo from gallery or capture by camera.
     */
    private fun showOptionList() {
        // The list order fixes the menu index used below: 0 is gallery and 1 is camera.
        val options = arrayListOf<String>(
            getString(R.string.txt_gallery),
            getString(R.string.txt_camera)
        )
        BottomMenu.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_MIUI)
            .setMenuTextList(options)
            .setMenuTextInfo(TextInfo().setFontSize(13).setGravity(Gravity.CENTER))
            .setCancelButtonTextInfo(TextInfo().setFontSize(13).setGravity(Gravity.CENTER))
            .setCancelButtonText(getString(R.string.btn_cancel))
            .setOnMenuItemClickListener { _, index ->
                when (index) {
                    0 -> startGalley()
                    1 -> startCamera()
                }
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Start Gallery to select image file, handle permission if app has no right to access External storage
     */
    private fun startGalley() {
        // Above S_V2, i.e. API 33 and up, the system photo picker runs with no permission request
        // and returns through galleryPermissionLauncher. Older versions use the permission flow
        // below.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.S_V2){
            galleryPermissionLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }else{
            // Three cases: permission held opens the picker; a stored permanent-denial flag leads
            // to the settings dialog; otherwise a rationale dialog precedes the request.
            if (imagePermissionGranted()) {
                gallery()
            } else if (SaveUtils.getBoolean("permissionGalleryDeny", false)) {
                /**
                 * Permission denied if the key is true, open a dialog to explain to user
                 * why this app needs this right and go to App Permission Setting page
                 */
                BaseDialog(this).apply {
                    setTvContent(getString(R.string.dialog_content_permission_gallery))
                    setTvTitle(getString(R.string.dialog_title_permission_gallery))
                    setIsCenter(Gravity.CENTER)
                    setBtnOkText(getString(R.string.dialog_btn_setting))
                    setOnOkButtonLisener {
                        val intent = Intent()
                        // Opens this app's details page in system settings, where the user must
                        // grant the permission manually; coming back does not retry the gallery.
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.data = Uri.parse("package:$packageName")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(intent)
                    }
                    show()
                }
            } else {
                /**
                 * Not denied before: open a dialog to explain to user
                 * why this app needs this right, then request the permission.
                 */
                BaseDialog(this).apply {
                    setTvContent(getString(R.string.dialog_content_gallery))
                    setTvTitle(getString(R.string.dialog_title_permission))
                    setIsCenter(Gravity.CENTER)
                    setOnOkButtonLisener {
                        // The answer arrives in onRequestPermissionsResult under
                        // REQUEST_PERMISSION_GALLERY, which calls startGalley again once
                        // everything is granted.
                        ActivityCompat.requestPermissions(
                            this@ClinicInfoActivity,
                            PermissionListener.IMAGE,
                            REQUEST_PERMISSION_GALLERY
                        )
                    }
                    show()
                }
            }
        }
    }

    private fun gallery() {
        // The chosen image returns in onActivityResult under REQUEST_CODE_GALLERY and goes on to
        // startCrop.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    private fun startCamera() {
        // Follows the same three cases as startGalley, using the camera flag and
        // REQUEST_PERMISSION_CAPTURE.
        if (cameraPermissionsGranted()) {
            camera()
        } else if (SaveUtils.getBoolean("permissionCameraDeny", false)) {
            /**
             * Permission denied if the key is true, open a dialog to explain to user
             * why this app needs this right and go to App Permission Setting page
             */
            BaseDialog(this).apply {
                setTvContent(getString(R.string.dialog_content_permission_camera))
                setTvTitle(getString(R.string.dialog_title_permission_camera))
                setBtnOkText(getString(R.string.dialog_btn_setting))
                setIsCenter(Gravity.CENTER)
                setOnOkButtonLisener {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:$packageName")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    startActivity(intent)
                }
                show()
            }
        } else {
            /**
             * Not denied before: open a dialog to explain to user
             * why this app needs this right, then request the permission.
             */
            BaseDialog(this).apply {
                setTvContent(getString(R.string.dialog_content_camera))
                setTvTitle(getString(R.string.dialog_title_permission))
                setIsCenter(Gravity.CENTER)
                setOnOkButtonLisener {
                    // This set can produce one or two grant results; onRequestPermissionsResult
                    // handles both sizes.
                    ActivityCompat.requestPermissions(
                        this@ClinicInfoActivity,
                        PermissionListener.REQUIRED_PERMISSIONS,
                        REQUEST_PERMISSION_CAPTURE
                    )
                }
                show()
            }
        }
    }

    private fun camera() {
        // Creates an empty MediaStore image entry for the camera to write into. Its name is "IMG_"
        // plus the current milliseconds, and on Q and later it goes under Pictures.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        // Stored in a field because the capture result carries no URI; onActivityResult reads this
        // one to crop or delete.
        imageUriCamera = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, imageUriCamera)
        }
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
    }

    /**
     * Deletes the previous crop target, then picks a new path in the external cache. The file is
     * only named here, not created; UCrop writes it. If externalCacheDir is null, the !! throws,
     * the exception is printed, and imageFile keeps its old value.
     */
    private fun createImageFile() {
        try {
            if (imageFile != null) {
                if (imageFile!!.exists()) {
                    imageFile!!.delete()
                }
            }
            val storageDir = externalCacheDir!!.absolutePath
            // Milliseconds come straight before the suffix, e.g. 1234 gives "1234avatar.jpg".
            val mImageName = System.currentTimeMillis().toString() + "avatar.jpg"
            imageFile = File(storageDir, mImageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares a fresh destination, gives the uCrop package access to both URIs, and starts a
     * square crop. The result returns in onActivityResult as UCrop.REQUEST_CROP.
     */
    private fun startCrop(sourceUri: Uri) {
        createImageFile()
        val options = UCrop.Options()
        // Above N, i.e. API 25 and up, the destination is a FileProvider content URI for the
        // authority below; API 24 and lower use a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            /**
             * FileProvider is a content uri, should invoke grantUriPermission function
             * Use FileProvider to protect the file path
             */
            authority = "com.obsato.beykeCP.widget.CgmFileProvider"
            // A null imageFile leaves destinationUri as it was after the previous crop.
            imageFile?.let {
                destinationUri = FileProvider.getUriForFile(
                    this@ClinicInfoActivity,
                    authority!!,
                    it
                )
            }
        } else {
            destinationUri = Uri.fromFile(imageFile)
        }
        destinationUri?.let {
            // Read and write access is granted on both the source and the destination, since the
            // cropper reads one and writes the other.
            for (uri in listOf(sourceUri, it)) {
                grantUriPermission(
                    "com.yalantis.ucrop",
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        options.setHideBottomControls(true)
        options.setToolbarColor(getColor(R.color.black))
        options.setStatusBarColor(getColor(R.color.black))
        options.setToolbarWidgetColor(getColor(R.color.white))

        // With no destination, no crop is started and the selection is dropped silently.
        destinationUri?.let {
            // The 1:1 ratio with a 400 by 400 cap means, for example, that a 1200 by 1200
            // selection comes back scaled to 400 by 400.
            UCrop.of(sourceUri, it)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(400, 400)
                .withOptions(options)
                .start(this)

            grantUriPermission(
                "com.yalantis.ucrop",
                sourceUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Shows the cropped image at once from its local URI, whatever the upload's outcome. The
     * upload runs in parallel, and its callback stores the server URL.
     */
    private fun displayImgAvatar(imageUri: Uri) {
        loadingDialog?.show()
        loadingDialog?.let {
            // An image that can't be copied is not uploaded; the dialog is closed instead.
            UploadService().uploadIconPicService(this, it, uriToFile(imageUri) ?: return it.cancelDialog()) { result ->
                avatarUrl = result
                loadingDialog?.cancelDialog()
            }
        }

        Glide.with(this)
            .load(imageUri)
            .into(binding.ivUserAvatar)
    }

    /**
     * Copies the content behind the URI into a new "temp_" file in cacheDir, so the upload works
     * on a plain file. Any exception yields null, and a null input stream yields an empty file.
     */
    private fun uriToFile(uri: Uri): File? {
        return try {
            val tempFile =
                File.createTempFile("temp_", "", cacheDir) // Use the app's cache directory
            val inputStream = contentResolver.openInputStream(uri)
            inputStream?.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }
            tempFile
        } catch (e: Exception) {
            null
        }
    }

    /**
     * True only when every permission in REQUIRED_PERMISSIONS is granted.
     */
    private fun cameraPermissionsGranted() = PermissionListener.REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun imagePermissionGranted() = PermissionListener.IMAGE.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Routes results by request code; crop output is handled only after the capture or pick result
     * has started the crop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, except that a cancelled camera's empty gallery
        // entry is deleted.
        if (resultCode != Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            imageUriCamera?.let { contentResolver.delete(it, null, null) }
        }
        if (resultCode == Activity.RESULT_OK) {
            // The capture intent returns no data, so the URI made in camera() is cropped.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                imageUriCamera?.let {
                    startCrop(it)
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                data?.data?.let {
                    startCrop(it)
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // A missing data intent or missing crop output skips the avatar update.
                val imgAvatar = data?.let { UCrop.getOutput(it) }
                if (imgAvatar != null) {
                    displayImgAvatar(imgAvatar)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permanent-denial flag is set only when a permission is refused and the system would
        // no longer show a rationale, so the next attempt shows the settings dialog instead of a
        // request.
        if (requestCode == REQUEST_PERMISSION_CAPTURE) {
            if (grantResults.isNotEmpty()) {
                // REQUIRED_PERMISSIONS may yield one or two results.
                if (grantResults.size == 1) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA)
                        ) {
                            SaveUtils.put("permissionCameraDeny", true)
                        }
                    } else {
                        // Calling startCamera again re-checks the permissions, which now pass, and
                        // opens the camera.
                        startCamera()
                    }
                } else {
                    // Both results must be granted. The flag is set only if neither CAMERA nor
                    // WRITE_EXTERNAL_STORAGE would show a rationale.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        startCamera()
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA) && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            SaveUtils.put("permissionCameraDeny", true)
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_GALLERY) {
            if (grantResults.isNotEmpty()) {
                // Stops at the first refused permission, flagging it as permanent only when no
                // rationale would be shown, and returns without retrying. If every result is
                // granted, or the array is empty, the code falls through to startGalley.
                for ((index, i) in grantResults.withIndex()) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                permissions[index])
                        ) {
                            SaveUtils.put("permissionGalleryDeny", true)
                        }
                        return
                    }
                }
            }
            startGalley()
        }
    }

    /**
     * These codes keep activity and permission results apart in the two callbacks above; each
     * value must differ from the others.
     */
    private val REQUEST_CODE_GALLERY = 16
    private val REQUEST_IMAGE_CAPTURE = 17
    private val REQUEST_PERMISSION_CAPTURE = 18
    private val REQUEST_PERMISSION_GALLERY = 19
    /**
     * Set in camera() and read after the capture result, to crop the photo or to delete the unused
     * entry.
     */
    private var imageUriCamera: Uri? = null
    /**
     * Set by startCrop for the crop output and kept between crops.
     */
    private var destinationUri: Uri? = null
    private var authority: String? = null
    /**
     * The current crop target; startCrop deletes the previous one before making a new path.
     */
    private var imageFile: File? = null


    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. A null URI (picker dismissed) does nothing.
     */
    private val galleryPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { startCrop(it) }
        }

}
