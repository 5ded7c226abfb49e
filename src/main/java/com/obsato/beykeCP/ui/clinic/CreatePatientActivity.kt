/*
 * Collects a new patient's name, age, sex and phone, and posts them to the server. On success it
 * fills clinicScanRecord, starts a coroutine that stores the patient in the local database with
 * its folders, and opens ScanModeSelectActivity with the record. It also sends a list-refresh
 * event. The text watcher caps the name's weighted length at 6 and enables Next only while the
 * trimmed name is non-empty. patientDao is set in initParms, so initView must run before any save.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obsato.beykeCP.AppDatabase
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.BottomAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityCreatePatientBinding
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.PatientFileEntity
import com.obsato.beykeCP.entity.PatientInfoDTO
import com.obsato.beykeCP.manager.PatientDao
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.utils.FileUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.BottomMenu
import java.io.File
import kotlinx.coroutines.launch

class CreatePatientActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    /**
     * The first access inflates the layout and sets it as the content view, so whichever access
     * comes first in initView also installs the screen.
     */
    private val binding: ActivityCreatePatientBinding by lazy {
        ActivityCreatePatientBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    /**
     * Filled only after a successful server reply, then sent to the next screen as the "scanData"
     * extra.
     */
    var clinicScanRecord: ClinicScanRecord? = ClinicScanRecord()
    
    /**
     * Read from the "cpHospitalStaffId" extra and stays null if it is absent; addPatient later
     * converts it to an Int.
     */
    private var cpHospitalStaffId: String? = null
    private var age: Int? = null
    private var sex: Int? = null
    /**
     * Assigned in initParms; addPatient uses it, so it must not run before initView.
     */
    private lateinit var patientDao: PatientDao
    private var patientPhone: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        initParms()
        binding.txtUserName.setSelection(0)

        binding.ivBack.setOnClickListener(this)
        binding.txtNext.setOnClickListener(this)
        binding.idTxtSex.setOnClickListener(this)

        binding.pageIndicator.initWelcome(5)

        binding.txtUserName.addTextChangedListener(this)
    }

    private fun initParms() {
        cpHospitalStaffId = intent.getStringExtra("cpHospitalStaffId")
        patientDao = AppDatabase.getInstance(this).patientDao()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.txt_next -> selectScanMode()
            R.id.id_txt_sex -> showSexOptions()
        }
    }

    /**
     * Picking an entry only sets the label text; createPatient later turns that text into the
     * numeric sex code.
     */
    private fun showSexOptions() {
        val sexList = listOf(
            getString(R.string.txt_sex_male),
            getString(R.string.txt_sex_female),
        )
        val bottomAdapter = BottomAdapter(this, sexList)

        BottomMenu.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_MIUI)
            .setMenuTextList(sexList)
            .setCustomAdapter(bottomAdapter)
            .setShowCancelButton(false)
            .setOnMenuItemClickListener { text, index ->
                // 点击菜单后的回调
                binding.idTxtSex.text = text
            }
            .show()
    }

    private fun selectScanMode() {
        // 跳转到选择扫描方式页面
        val age = binding.idEtAge.text.toString()
        if (age.isNotEmpty()) {
            // Only 1 to 100 inclusive is accepted, and a number too large for an Int is refused
            // too. An empty field leaves age null and skips the check.
            if (age.toIntOrNull() in 1..100) {
                this.age = binding.idEtAge.text.toString().toInt()
            } else {
                ToastUtils.show(getString(R.string.toast_age_error))
                return
            }
        }

        // 真正创建档案跳转
        createPatient(binding.txtUserName.text.toString().trim())
    }

    private fun createPatient(patientName: String) {
        // Any non-empty label that differs from the male string is stored as 2, so only the exact
        // male text gives 1.
        if (binding.idTxtSex.text != null && binding.idTxtSex.text.isNotEmpty()) {
            this.sex =
                if (binding.idTxtSex.text == getString(R.string.txt_sex_male)) 1 else 2
        }
        // A blank or whitespace-only phone leaves patientPhone untouched; otherwise the trimmed
        // value is sent.
        if (binding.idEtPhone.text.trim().isNotEmpty()) {
            this.patientPhone = binding.idEtPhone.text.toString().trim()
        }
        ApiManager.instance.request(
            context = this,
            ob = ApiManager.instance.api()
                .postPatientInfo(
                    PatientInfoDTO(
                        this.age,
                        patientName = patientName,
                        phoneNumber = this.patientPhone,
                        sex = this.sex,
                    )
                ),
            onSuccess = {
                if (it.isSucc()) {
                    clinicScanRecord?.age = this.age
                    clinicScanRecord?.sex = this.sex
                    // The server's id becomes patientFileId, which addPatient uses as the local
                    // row id and the folder suffix.
                    clinicScanRecord?.patientFileId = it.data.id
                    clinicScanRecord?.scanUsername = patientName
                    clinicScanRecord?.phoneNumber = this.patientPhone
                    clinicScanRecord?.cpHospitalStaffId = cpHospitalStaffId
                    // This save is not awaited, so the next screen starts while the row and
                    // folders may still be being written.
                    lifecycleScope.launch {
                        clinicScanRecord?.let { patient -> addPatient(patient) } // 保存到数据库
                    }
                    val intent = Intent(
                        this,
                        ScanModeSelectActivity::class.java,
                    )
                    intent.putExtra("scanData", clinicScanRecord)
                    startActivity(intent)
                    // 刷新列表
                    lifecycleScope.launch {
                        BeykeApplication.eventModel.sendEvent(EventModel.Event.EventUpdatePatientList)
                    }
                    LogUtils.debug("创建患者，患者的档案信息：${clinicScanRecord}")
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            onError = {
                ToastUtils.show(it)
                LogUtils.error("诊所端新建患者档案失败：${it}")
            }
        )
    }

    /**
     * Does nothing without a clinic id. Otherwise it evicts at most one old patient, creates this
     * patient's folders, then inserts the row under the server id.
     */
    private suspend fun addPatient(data: ClinicScanRecord) {

        if (UserManager.getInstance().getClinicId() == null ||
            UserManager.getInstance().getClinicId().isEmpty()
        ) {
            return
        }

        val cacheFile = UserManager.getInstance().getClinicExternalDir()

        // The clinic id must be numeric text, since toInt throws on anything else.
        val clinicId = UserManager.getInstance().getClinicId().toInt()

        val patients = patientDao.getAllPatients(clinicId).sortedByDescending { it.id }
        // The local cache keeps at most 20 patients per clinic. When it is full, the last entry
        // of the list, sorted newest first, is dropped (the oldest patient), files first and then
        // the row.
        if (patients.isNotEmpty() && patients.size >= 20) {
            // 删除本地文件和数据库记录
            val deleteData = patients.last()
            // The local id is used as the folder suffix, matching the "patient_<id>" name that
            // createPatientDir builds.
            deletePatientDir(cacheFile, deleteData.id.toString())
            patientDao.deletePatient(deleteData)
        }

        // No folders are created when the server gave no id.
        data.patientFileId?.let { createPatientDir(cacheFile, it) }

        val patient =
            PatientFileEntity()
        patient.id = data.patientFileId?.toInt()
        patient.age = data.age
        patient.sex = data.sex
        patient.phoneNumber = data.phoneNumber
        patient.patientName = data.scanUsername
        // This stays null when the staff id extra was missing; non-numeric text would throw.
        patient.hospitalStaffId = data.cpHospitalStaffId?.toInt()

        patientDao.insertPatient(patient)
    }

    /**
     * Builds patient_<id>/image and patient_<id>/pdf under the clinic folder. mkdirs also creates
     * the patient folder itself. Each failure is only logged, so the caller goes on to insert the
     * row either way.
     */
    private fun createPatientDir(clinicDir: File?, patientId: String) {
        if (clinicDir == null || !clinicDir.exists()) {
            LogUtils.debug("创建患者文件夹及其子文件夹失败：诊所目录不存在")
            return
        }
        if (patientId.isEmpty()) {
            LogUtils.debug("创建患者文件夹及其子文件夹失败：患者id为空")
            return
        }

        val patientDir = File(clinicDir.absolutePath, "patient_$patientId")
        val patientPdfDir = File(patientDir, "pdf")
        val patientPicDir = File(patientDir, "image")

        if (!patientPicDir.exists()) {
            if (patientPicDir.mkdirs()) {
                LogUtils.debug(
                    "创建患者图片文件夹成功：${patientPicDir.absolutePath}"
                )
            } else {
                LogUtils.debug(
                    "创建患者图片文件夹失败：${patientPicDir.absolutePath}"
                )
            }
        } else {
            LogUtils.debug(
                "创建患者图片文件夹成功：文件已存在_${patientPicDir.absolutePath}"
            )
        }

        if (!patientPdfDir.exists()) {
            if (patientPdfDir.mkdirs()) {
                LogUtils.debug(
                    "创建患者PDF文件夹成功：${patientPdfDir.absolutePath}"
                )
            } else {
                LogUtils.debug(
                    "创建患者PDF文件夹失败：${patientPdfDir.absolutePath}"
                )
            }
        } else {
            LogUtils.debug(
                "创建患者PDF文件夹成功：文件已存在_${patientPdfDir.absolutePath}"
            )
        }

    }

    /**
     * A missing clinic folder or patient folder counts as nothing to delete. A failed recursive
     * delete is only logged, and the caller still deletes the database row.
     */
    private fun deletePatientDir(clinicDir: File?, patientId: String) {
        if (clinicDir == null || !clinicDir.exists()) {
            LogUtils.debug("删除患者目录成功：诊所目录不存在")
            return
        }

        if (patientId.isEmpty()) {
            LogUtils.debug("删除患者目录失败：患者id为空")
            return
        }

        val patientDir = File(clinicDir.absolutePath, "patient_$patientId")
        if (patientDir.exists()) {
            if (FileUtils.deleteFileRecursively(patientDir)) {
                LogUtils.debug(
                    "删除患者目录成功：${patientDir.absolutePath}"
                )
            } else {
                LogUtils.debug("删除患者目录失败：${patientDir.absolutePath}")
            }
        } else {
            LogUtils.debug("删除患者目录成功：患者目录不存在")
        }
    }

    /**
     * An empty name keeps default gravity and a non-empty one is centred. The loop then removes
     * the character before the cursor until the weighted length is 6 or less.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (binding.txtUserName.text.toString().trim().isEmpty()) {
            binding.txtUserName.gravity = Gravity.NO_GRAVITY
        } else {
            binding.txtUserName.gravity = Gravity.CENTER
        }
        var selectionStart = binding.txtUserName.selectionStart
        var selectionEnd = binding.txtUserName.selectionEnd
        // For example, 13 ASCII letters weigh 6.5, which rounds to 7, so one is removed; 12
        // letters weigh 6.0 and stop the loop. Seven CJK characters weigh 7, so one is removed.
        while (calculateLength(s.toString()) > 6) {
            (s as Editable).delete(selectionStart - 1, selectionEnd) //删除多余输入的字（不会显示出来）
            selectionStart--
            selectionEnd--
        }
    }

    /**
     * 计算名字长度，ASCII字符按半个字计算
     */
    private fun calculateLength(c: CharSequence): Long {
        // Half-width weights are summed as a double so that halves add up before the final
        // rounding.
        var len = 0.0
        for (i in 0..<c.length) {
            val tmp = c[i].code
            // Only codes 1 to 126 weigh 0.5. Code 0, code 127 and every non-ASCII character weigh
            // 1.
            if (tmp in 1..<127) {
                len += 0.5
            } else {
                len++
            }
        }
        // Math.round rounds halves up, so 6.5 becomes 7 and fails the limit, while 6.0 passes.
        return Math.round(len)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The trimmed length is used, so a name of only spaces keeps Next disabled.
     */
    override fun afterTextChanged(editable: Editable?) {
        val count = binding.txtUserName.text.toString().trim().length
        binding.txtNext.isEnabled = count > 0
    }
}
