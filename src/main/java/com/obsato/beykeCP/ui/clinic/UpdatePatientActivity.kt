/*
 * Lets a clinic user edit a patient's name, age, phone and sex, starting from the PatientFileInfo
 * passed in the intent under "patientData". initPage fills the fields, and onClick sends taps to
 * going back, the sex picker or the submit path. The submit path runs updatePatientInfo, which
 * checks the age, then postPatientInfo, which builds a PatientUpdateDTO for ApiManager. On success
 * the in-memory patient is overwritten, stored through patientDao, broadcast as an event and
 * returned as the activity result. The activity also watches the name field itself, trimming names
 * whose weighted length exceeds 6 and enabling the next button only for a non-blank name.
 */
package com.obsato.beykeCP.ui.clinic

import android.annotation.SuppressLint
import android.app.Activity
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
import com.obsato.beykeCP.databinding.ActivityUpdatePatientBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.PatientFileEntity
import com.obsato.beykeCP.entity.PatientFileInfo
import com.obsato.beykeCP.entity.PatientUpdateDTO
import com.obsato.beykeCP.manager.PatientDao
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.inflate
import com.obsato.beykeCP.widget.ToastUtils
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.BottomMenu
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import java.util.Objects
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class UpdatePatientActivity: BaseActivity(),View.OnClickListener, TextWatcher {
    private val binding: ActivityUpdatePatientBinding by inflate()
    /**
     * Holds the patient from the intent; it is changed in place after a successful update and sent
     * back as the result.
     */
    var patientInfo: PatientFileInfo? = null
    /**
     * These three are set only when their field holds usable input, so an empty field sends
     * whatever value is already stored here, initially null.
     */
    private var patientPhone: String? = null
    private var sex: Int? = null
    private var age: Int? = null
    /**
     * Assigned in initParms, which must run before updateDataBasePatient uses it.
     */
    private lateinit var patientDao: PatientDao

    override fun initView(savedInstanceState: Bundle?) {
        initParms();
        initPage()
        binding.ivBack.setOnClickListener(this);
        binding.txtNext.setOnClickListener(this);
        binding.idTxtSex.setOnClickListener(this);

        // The listener is added after initPage, so the initial setText calls do not trigger the
        // name length clipping or gravity handling.
        binding.txtUserName.addTextChangedListener(this);

    }

    private fun initParms() {
        patientDao = AppDatabase.getInstance(this).patientDao()
    }

    @SuppressLint("SetTextI18n")
    private fun initPage() {

        // If the extra is absent, patientInfo stays null, the fields stay blank and the next
        // button is disabled.
        intent.getParcelableExtra<PatientFileInfo>("patientData").apply {
            patientInfo = this
        }

        if(!Objects.isNull(this.patientInfo?.age)) {
            binding.idEtAge.setText(this.patientInfo?.age.toString())
        }

        if(!Objects.isNull(this.patientInfo?.phoneNumber)) {
            binding.idEtPhone.setText(this.patientInfo?.phoneNumber.toString())
        }

        // A missing name shows "-", but the button state below still reads the stored name, so it
        // stays disabled until the user types.
        if(Objects.isNull(this.patientInfo?.patientName)) {
            binding.txtUserName.setText("-")
            binding.txtUserName.gravity = Gravity.CENTER
        }else{
            binding.txtUserName.setText(this.patientInfo?.patientName.toString())
            binding.txtUserName.gravity = Gravity.CENTER
        }

        // Sex is stored as the string "1" or "2"; any other value shows an empty label, and
        // postPatientInfo then leaves sex as null.
        binding.idTxtSex.setText(
            when (this.patientInfo?.sex) {
                "1" -> getString(R.string.txt_sex_male)
                "2" -> getString(R.string.txt_sex_female)
                else -> ""
            }
        )
        // Gives the next button its starting state; from then on afterTextChanged controls it.
        binding.txtNext.isEnabled = !this.patientInfo?.patientName.isNullOrEmpty()

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.txt_next -> {
                this.updatePatientInfo();
            }
            R.id.id_txt_sex -> {
                this.showSexOptions()
            }
        }
    }




    //性別
    private fun showSexOptions() {
        var content = mutableListOf<String>(
            getString(R.string.txt_sex_male),
            getString(R.string.txt_sex_female)
        )

        val adapter = BottomAdapter(this, content);

        // The chosen label is written straight into idTxtSex, and postPatientInfo maps it back to
        // 1 or 2, so both places must use the same string resources.
        BottomMenu.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_MIUI)
            .setMenuTextList(content)
            .setCustomAdapter(adapter)
            .setShowCancelButton(false)
            .setOnMenuItemClickListener(OnMenuItemClickListener{ str, index->
                binding.idTxtSex.text = str
            })
            .show()
    }


    //修改用户信息请求
    private fun updatePatientInfo() {
        var idAge = binding.idEtAge.text.toString();
        if(idAge.length > 0 && idAge != "-") {
            // Only ages from 1 to 100 are accepted; text that is no number, or too large for
            // one, is refused the same way. An empty field or "-" skips this check and keeps the
            // current value of age.
            if(idAge.toIntOrNull() in 1..100) {
                age = binding.idEtAge.text.toString().toInt()
            }else {
                ToastUtils.show(getString(R.string.toast_age_error));
                return;
            }
        }

        // The submit button is only enabled for a non-blank trimmed name, so this value is
        // normally non-empty.
        val lasterName = binding.txtUserName.text.toString().trim();
        this.postPatientInfo(lasterName);
    }

    private fun postPatientInfo(lasterName:String) {

        if(!binding.idTxtSex.text.isNullOrEmpty()) {
            sex = when(binding.idTxtSex.text) {
                getString(R.string.txt_sex_male) -> 1
                getString(R.string.txt_sex_female) -> 2
                else -> null
            }
        }

        // A phone field holding only "-" clears the phone to null; a blank field keeps the
        // previous patientPhone.
        if(binding.idEtPhone.text.trim().length > 0) {
            patientPhone = binding.idEtPhone.text.toString().trim()
            if(patientPhone == "-") {
                patientPhone = null
            }
        }

        // If patientInfo or its id is null, the request is built with a null body.
        ApiManager.instance
            .request(this, ApiManager.instance.api().updatePatientInfo(
                patientInfo?.let {
                    it.id?.let { it1 ->
                        PatientUpdateDTO(
                            age = age,
                            patientAvatar = null,
                            patientName = lasterName,
                            phoneNumber = patientPhone,
                            sex = sex,
                            patientFileId = it1
                        )
                    }
                }

                ), {
                if(it.isSucc){
                    ToastUtils.show(getString(R.string.toast_update_success))
                    // Writes the submitted values back, converting sex to its "1"/"2" string form
                    // so it matches what initPage reads.
                    patientInfo?.let {
                        it.id = it.id
                        it.patientName = lasterName
                        it.age = age
                        it.patientAvatar = patientInfo?.patientAvatar
                        it.cpHospitalStaffId = patientInfo?.cpHospitalStaffId
                        it.phoneNumber = patientPhone
                        it.sex = sex?.toString()
                    }
                    // Not cancelled with this screen: finish() below destroys it before the write
                    // and the event are done.
                    lifecycleScope.launch(NonCancellable) {
                        patientInfo?.let { it1 -> updateDataBasePatient(it1) }
                        BeykeApplication.eventModel.sendEvent(EventModel.Event.EventUpdatePatient(patientInfo))
                    }
                    // Returns the updated patient under the same key it arrived with.
                    val intent = Intent().apply {
                        putExtra("patientData", patientInfo)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }else{
                    // The server answered but reported failure; its message is shown and the
                    // screen stays open.
                    ToastUtils.show(it.msg)
                }
            },
            {
                // The request itself failed; the message is shown and logged.
                ToastUtils.show(it)
                LogUtils.error("诊所端修改患者档案失败："+it)
            }
        )
    }

    /**
     * Only updates a row that already exists: a null id or a patient not found in the database
     * returns without writing anything. A new entity is built instead of changing the fetched row,
     * so only the seven fields set here come from the patient.
     */
    suspend fun updateDataBasePatient(patient: PatientFileInfo) {
        var patientFromDb = patient.id?.let { patientDao.getPatientById(it) }
        if (patientFromDb == null) {
            return
        } else {
            patientFromDb =  PatientFileEntity().apply{
                id = patient.id
                sex = patient.sex?.toInt()
                age = patient.age
                phoneNumber = patient.phoneNumber
                patientName = patient.patientName
                patientAvatar = patient.patientAvatar
                hospitalStaffId = patient.cpHospitalStaffId
            }
            patientFromDb.let { patientDao.updatePatient(it) }
        }

    }

    //计算长度
    private fun calculateLength(c: CharSequence): Long {
        var len = 0.0
        for (i in 0..c.length - 1) {
            val tmp = c.get(i).toInt()
            if (tmp > 0 && tmp < 127) len += 0.5 else len++
        }
        //进位取整
        return Math.round(len)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Gravity is only centred while the field holds non-blank text.
        if (binding.txtUserName.text.toString().trim().length == 0) {
            binding.txtUserName.gravity = Gravity.NO_GRAVITY
        } else {
            binding.txtUserName.gravity = Gravity.CENTER
        }
        var selectionStart: Int = binding.txtUserName.selectionStart
        var selectionEnd: Int = binding.txtUserName.selectionEnd
        // Deletes the character before the cursor until the weighted length is at most 6, so a
        // paste is cut back from its end. For example, a thirteenth ASCII letter gives 6.5, which
        // rounds to 7 and is removed.
        while(calculateLength(s.toString()) > 6L) {
            (s as Editable).delete(selectionStart-1,selectionEnd)
            selectionStart--
            selectionEnd--
        }

    }

    override fun afterTextChanged(s: Editable?) {
        val lasterName = binding.txtUserName.text.toString().trim()
        // The button tracks the trimmed name, so a name made only of spaces cannot be submitted.
        binding.txtNext.isEnabled = lasterName.isNotEmpty()
    }

}
