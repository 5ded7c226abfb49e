/*
 * Shows the clinic home screen. On each resume it requests the clinic info and the notice text
 * from the server, and meanwhile fills the screen from the clinic row stored in the local
 * database. A successful clinic reply cancels that stored load, saves the clinic id, writes the
 * row back through insertClinic and redraws the avatar and texts. cpHospitalStaffId is set by
 * whichever path loads a clinic and is passed to both patient screens on click. createClinicDir
 * saves the per-clinic directory that loadAvatar then uses to cache the avatar bitmap.
 */
package com.obsato.beykeCP.ui.clinic.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.obsato.beykeCP.AppDatabase
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseFragment
import com.obsato.beykeCP.databinding.FrgClinicHomeBinding
import com.obsato.beykeCP.entity.ClinicInfoEntity
import com.obsato.beykeCP.entity.ClinicInfoVo
import com.obsato.beykeCP.manager.ClinicDao
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.clinic.CreatePatientActivity
import com.obsato.beykeCP.ui.clinic.PatientListActivity
import com.obsato.beykeCP.utils.FileUtils
import com.obsato.beykeCP.utils.GlideUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.UtilHelper
import com.obsato.beykeCP.widget.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 诊所端首页
 */
class ClinicHomeFragment : BaseFragment<FrgClinicHomeBinding>(), View.OnClickListener {

    /**
     * Stays null until a stored row or a server reply supplies an id, so a click before then
     * passes a null extra.
     */
    private var cpHospitalStaffId :String ?= null
    private var databaseJob: Job? = null // the stored row's load, dropped once the reply arrives
    /**
     * Set in initView; any database read or write before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clinicDao: ClinicDao

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FrgClinicHomeBinding {
        return FrgClinicHomeBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.idMarqueeNotice.setTextSize(12f)
        binding.rlPatientAdd.setOnClickListener(this)
        binding.rlPatientList.setOnClickListener(this)
        binding.txtNavTitle.paint.isFakeBoldText = true
        clinicDao = AppDatabase.getInstance(requireContext()).clinicDao()
        binding.idMarqueeNotice.setTextColor(requireContext().getColor(R.color.textcolor))
    }

    /**
     * Both entries start their screen with cpHospitalStaffId under the same extra key; clicks on
     * any other view id are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_patient_add -> {
                val intent = Intent(activity, CreatePatientActivity::class.java)
                intent.putExtra("cpHospitalStaffId", cpHospitalStaffId)
                startActivity(intent)
            }
            R.id.rl_patient_list -> {
                val intent = Intent(activity, PatientListActivity::class.java)
                intent.putExtra("cpHospitalStaffId", cpHospitalStaffId)
                startActivity(intent)
            }
        }

    }

    /**
     * 查询诊所信息
     */
    private fun getClinicInfo() {

        // The stored copy fills the screen while the request is pending. A successful reply later
        // overwrites the same views and the stored row; a stored copy read after it is not shown.
        databaseJob = lifecycleScope.launch {
            loadDatabaseClinic()
        }

        // The first callback gets every reply the server returns; the second gets request
        // failures.
        ApiManager.instance.request(requireContext(), ApiManager.instance.api().getClinicInfo(),
            { resultModel ->
                databaseJob?.cancel()
                // The stored-copy job is already cancelled at this point, so a non-success reply
                // leaves whatever the screen showed before.
                if (resultModel.isSucc) {
                    val vo = resultModel.data
                    if (vo != null) {
                        // This overrides any id taken from the stored row, so later clicks use the
                        // server's value.
                        cpHospitalStaffId = vo.id
                        // A null id becomes the text "null" here, which createClinicDir rejects
                        // alongside the empty string.
                        createClinicDir(vo.id.toString())

                        // 保存 clinicId
                        UserManager.getInstance().saveClinicId(cpHospitalStaffId)

                        // 将后台最新诊所信息更新到本地数据库
                        lifecycleScope.launch {
                            // The database write runs in its own coroutine, so the views below are
                            // filled without waiting for it.
                            insertClinic(vo)
                        }

                        // createTime is read as epoch milliseconds, so a non-numeric or missing
                        // value gives a null date, and that null is passed to getDaysBetween2 as
                        // is.
                        val clinicTime = vo.createTime?.toLongOrNull()?.let { Date(it) }

                        // 头像显示逻辑
                        vo.avatarUrl?.let {
                            loadAvatar(it)
                        }

                        binding.idTxtHomeWelcome.text = getString(R.string.txt_home_welcome, vo.clinicName.toString())
                        binding.idTxtHomeContent.text =  getString(R.string.txt_home_content,
                            UtilHelper.getDaysBetween2(clinicTime).toString())
                    }
                } else {
                    ToastUtils.show(resultModel.msg)
                }
            },
            {
                // The stored-copy job is not cancelled on failure, so the database copy can still
                // fill the screen.
                ToastUtils.show(it)
                LogUtils.error("获取用户信息失败：$it")
            })
    }

    /**
     * 加载头像框
     */
    private fun loadAvatar(avatarUrl: String){
        // The cached avatar lives in the clinic directory under a name taken from the URL. With no
        // directory, a directory that no longer exists, or an empty name, there is no cache file
        // and the URL is always used.
        val fileName = FileUtils.getImageFileNameFromUrl(avatarUrl)
        val storageDir = UserManager.getInstance().getClinicExternalDir()
        val file = if(storageDir != null && storageDir.exists() && !fileName.isNullOrEmpty()){
            File(storageDir, fileName)
        }else null

        val options = RequestOptions()
            .placeholder(GlideUtils.placeholderImage)
            .error(GlideUtils.errorImage)
            .centerCrop()

        // The request is tied to the activity's lifecycle. It loads the cached file when it exists
        // and the URL otherwise.
        Glide.with(requireActivity())
            .asBitmap()
            .load(file?.takeIf { it.exists() } ?: avatarUrl)  // 如果本地没有就用url
            .apply(options)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.ivUser.setImageBitmap(resource)

                    // 下载并保存
                    if (file != null && !file.exists()) {
                        FileUtils.saveFile(resource,file)
                    }
                }
                // When Glide clears the target, the view drops the bitmap and shows the
                // placeholder, which may be null.
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.ivUser.setImageDrawable(placeholder)
                }
            })

    }

    /**
     * 从数据库获取诊所信息
     */
    private suspend fun loadDatabaseClinic() {
        // Cancelling databaseJob throws CancellationException at a suspension point. That is an
        // Exception, so the catch below logs it and the method returns without touching the views.
        try {
            // Both the literal text "null" and an empty or missing saved id mean no clinic is
            // known yet.
            if(UserManager.getInstance().getClinicId() == "null"){
                return
            }
            if(UserManager.getInstance().getClinicId().isNullOrEmpty()){
                return
            }
            // The directory is set up before the avatar load so loadAvatar can find a cached file.
            createClinicDir(UserManager.getInstance().getClinicId()!!)

            // 查询数据库中是否有诊所信息
            val clinicId = UserManager.getInstance().getClinicId()!!.toIntOrNull() ?: return
            val dbClinic = clinicDao.getClinicById(clinicId)
            if (dbClinic?.id == null) return

            // 获取头像文件
            dbClinic.avatarUrl?.let {
                loadAvatar(it)
            }

            // Taken from the stored row, so the patient screens get an id before the server reply
            // arrives.
            cpHospitalStaffId = dbClinic.id.toString()

            // 转换日期格式
            val clinicTime = dbClinic.createTime?.toLongOrNull()?.let { Date(it) }

            // The views are only touched on the main thread; this also runs after the cancellation
            // check at the database read.
            withContext(Dispatchers.Main) {
                // 更新UI组件
                binding.idTxtHomeWelcome.text = getString(R.string.txt_home_welcome, dbClinic.clinicName.toString())
                binding.idTxtHomeContent.text =  getString(R.string.txt_home_content,
                    UtilHelper.getDaysBetween2(clinicTime).toString())
            }
        } catch (e: Exception) {
            LogUtils.debug("首页获取并展示诊所信息失败:${e.message}")
        }
    }

    /**
     * Upserts one clinic row keyed by the numeric id. It rejects the same "null", empty and
     * non-numeric ids as the load path, and it logs errors instead of throwing them.
     */
    suspend fun insertClinic(networkClinic: ClinicInfoVo) {
        try {
            if(networkClinic.id == "null"){
                return
            }
            if(networkClinic.id.isNullOrEmpty()){
                return
            }

            val clinicId =  networkClinic.id?.toIntOrNull() ?: return

            // 查询数据库是否存在诊所信息，有就更新，没有数据就插入
            val localClinic = clinicDao.getClinicById(clinicId)
            // When a row exists, it is replaced field by field from the reply while keeping the
            // stored id. Any field that is null in the reply becomes null in the row.
            if (localClinic != null) {
                // 更新后台最新诊所信息到本地数据库
                clinicDao.updateClinic(ClinicInfoEntity().apply {
                    this.id = localClinic.id
                    this.phone = networkClinic.phone
                    this.scanType = networkClinic.scanType
                    this.avatarUrl = networkClinic.avatarUrl
                    this.clinicName = networkClinic.clinicName
                    this.createTime = networkClinic.createTime
                    this.lastSyncTime = networkClinic.lastSyncTime
                    // memberStatus is text in the reply, so a value like "2" is stored as 2 and
                    // anything non-numeric is stored as null.
                    this.memberStatus = networkClinic.memberStatus?.toIntOrNull()
                    this.usedCapacity = networkClinic.memberInfo?.usedCapacity?.toLong()
                    this.totalCapacity = networkClinic.memberInfo?.totalCapacity?.toLong()
                })
            } else {
                // 将后台最新诊所信息插入本地数据库
                clinicDao.insertClinic(ClinicInfoEntity().apply {
                    // A new row takes the parsed id, so a reply id "15" is stored as 15.
                    this.id = clinicId
                    this.phone = networkClinic.phone
                    this.scanType = networkClinic.scanType
                    this.avatarUrl = networkClinic.avatarUrl
                    this.clinicName = networkClinic.clinicName
                    this.createTime = networkClinic.createTime
                    this.lastSyncTime = networkClinic.lastSyncTime
                    this.memberStatus = networkClinic.memberStatus?.toIntOrNull()
                    this.usedCapacity = networkClinic.memberInfo?.usedCapacity?.toLong()
                    this.totalCapacity = networkClinic.memberInfo?.totalCapacity?.toLong()
                })
            }
        } catch (e: Exception) {
            // A failed write is only logged; the screen already shows the server data.
            LogUtils.error("诊所信息插入/更新数据库失败：${e.message}")
        }
    }

    /**
     * 查询公告信息
     */
    private fun getNoticeInfo() {
        // Notice failures are only logged, with no toast, unlike the clinic request.
        ApiManager.instance.request(requireActivity(), ApiManager.instance.api().getNoticeInfo(),
            { resultModel ->
                if (resultModel.isSucc) {
                    val vo = resultModel.data
                    if (vo != null) {
                        // Each notice titled "android" with non-null content sets the marquee
                        // text, so when there are several, the last one in the list is shown.
                        vo.noticeList?.forEach {
                            if (it.title == "android") {
                               val noticeContent = it.content
                                if (noticeContent != null) {
                                    binding.idMarqueeNotice.setText("$noticeContent        ")// 尾部空格用于过渡无缝滚动
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.show(resultModel.msg)
                }
            },
            { LogUtils.error("获取获取公告信息失败：$it") })
    }

    /**
     * 创建诊所目录
     */
    private fun createClinicDir(clinicId: String){
        // Builds an app-specific Downloads subfolder named clinic_<id>; for example, id "12" gives
        // clinic_12. Its path is saved only when the folder exists or was just created.
        if(clinicId == "null"){
            LogUtils.debug("创建诊所目录失败：诊所id为空")
            return
        }
        if(clinicId.isEmpty()){
            LogUtils.debug("创建诊所目录失败：诊所id为空")
            return
        }

        // getExternalFilesDir returns null when shared storage is unavailable, and then no path is
        // saved.
        val externalDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if(externalDir == null){
            LogUtils.debug("创建诊所目录失败：获取下载目录失败")
            return
        }
        val folderName = "clinic_${clinicId}"
        val clinicDir = File(externalDir,folderName)

        // 如果目录不存在则创建
        if(!clinicDir.exists()){
            if(clinicDir.mkdirs()){
                UserManager.getInstance().saveClinicExternalDir(clinicDir.absolutePath)
                LogUtils.debug("创建诊所目录成功：${clinicDir.absolutePath}")
            }else{
                // When mkdirs fails, any previously saved directory path is left unchanged.
                LogUtils.debug("创建诊所目录失败：${clinicDir.absolutePath}")
            }
        }else{
            UserManager.getInstance().saveClinicExternalDir(clinicDir.absolutePath)
            LogUtils.debug("创建诊所目录成功：文件已存在_${clinicDir.absolutePath}")
        }
    }

    /**
     * Both requests run on every resume, so returning from the patient screens refreshes the
     * clinic info and the notice.
     */
    override fun onResume() {
        super.onResume()
        getClinicInfo()
        getNoticeInfo()
    }

}
