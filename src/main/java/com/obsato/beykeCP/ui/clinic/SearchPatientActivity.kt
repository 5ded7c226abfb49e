/*
 * Searches the clinic's patient files by name and shows the matches as a paged list with
 * pull-to-refresh and load-more. Every edit of the search text, or an Enter press, resets to page
 * one and asks for results. Load-more asks for the next page. A reply is merged into
 * patientListdata only if its page and search text still match the screen. The "type" launch extra
 * sets the role: "from_tab" opens a patient's details on tap and patches the list when an
 * updated-patient event arrives, while "from_list" copies the tapped patient into a scan record
 * and goes on to scan-mode selection.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.PatientListAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivitySearchPatientBinding
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.PatientFileInfo
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch

class SearchPatientActivity : BaseActivity(), View.OnClickListener, View.OnKeyListener, TextWatcher {

    /**
     * Inflating the binding also installs it as the content view, so the first access, in
     * initPatientList, is what puts the layout on screen.
     */
    private val binding: ActivitySearchPatientBinding by lazy {
        ActivitySearchPatientBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    /**
     * Only "from_tab" and "from_list" change behaviour; any other value, or none, makes taps do
     * nothing and skips event collection.
     */
    private var source: String? = null
    private var cpHospitalStaffId: String? = null
    /**
     * This is the page last requested, starting at 1. It can run one ahead of the loaded data
     * while a load-more request is pending.
     */
    private var pageNum = 1
    private val pageSize = 20
    var adapter: PatientListAdapter? = null
    /**
     * Holds every loaded page in order: page one replaces its contents, later pages append, and
     * update events replace single entries in place.
     */
    var patientListdata:MutableList<PatientFileInfo> = mutableListOf()
    /**
     * The same record is reused for every tap in "from_list" mode, and each tap overwrites its
     * patient fields before it is sent.
     */
    private var clinicScanRecord: ClinicScanRecord? = ClinicScanRecord()

    override fun initView(savedInstanceState: Bundle?) {
        initParms()
        initPatientList()

        binding.etSearch.setOnKeyListener(this)
        binding.idIvClose.setOnClickListener(this)
        binding.etSearch.addTextChangedListener(this)

        binding.idRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, and the request reads it when
                // the reply arrives; a page that fails is rolled back there.
                pageNum += 1
                getPatientListData(binding.etSearch.text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                // With no search text there is nothing to reload, so the spinners are just
                // stopped.
                if (binding.etSearch.text.isNullOrEmpty()) {
                    binding.idRefresh.finishRefresh()
                    binding.idRefresh.finishLoadMore()
                } else {
                    getPatientListData(binding.etSearch.text.toString())
                }
            }
        })
    }


    private fun initParms() {
        source = intent.getStringExtra("type")
        cpHospitalStaffId = intent.getStringExtra("cpHospitalStaffId")

        if (source == "from_tab") {
            // The collector runs in lifecycleScope, so it stops when the activity is destroyed.
            lifecycleScope.launch {
                BeykeApplication.eventModel.eventFlow.collect {
                    when (it) {
                        is EventModel.Event.EventUpdatePatient -> {
                            val updatedPatientInfo = it.data
                            if (updatedPatientInfo != null) {
                                val updatedPatientId = updatedPatientInfo.id
                                updatedPatientId?.let {
                                    // 在列表中匹配患者ID并更新
                                    val index = patientListdata.indexOfFirst { it.id == updatedPatientId }
                                    if (index != -1) { // 找到了匹配的患者
                                        // 使用 updatedPatientInfo 替换旧数据
                                        patientListdata[index]= updatedPatientInfo
                                        adapter?.notifyItemChanged(index)
                                        LogUtils.debug("患者数据更新成功，位置：$index")
                                    }else{
                                        LogUtils.debug("更新成功后，获取到的患者不在当前列表中，无需刷新")
                                    }
                                } ?: LogUtils.debug("更新成功后，获取到的患者Id为空")
                            } else {
                                LogUtils.debug("更新成功后，获取到的患者为空")
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun initPatientList() {
        adapter = PatientListAdapter(patientListdata).apply {
            setOnItemClickListener(object : PatientListAdapter.OnItemClickListener {
                override fun click(data: PatientFileInfo) {
                    if (source == "from_tab") {
                        val intent = Intent(this@SearchPatientActivity, PatientDetailActivity::class.java)
                        intent.putExtra("patientData",data)
                        startActivity(intent)
                        LogUtils.debug("列表获取的患者详情数据：$data")
                    } else if (source == "from_list") {
                        clinicScanRecord?.age = data.age
                        clinicScanRecord?.sex = data.sex?.toInt()
                        clinicScanRecord?.phoneNumber = data.phoneNumber
                        clinicScanRecord?.scanUsername = data.patientName
                        clinicScanRecord?.patientFileId = data.id.toString()
                        // The staff id comes from the launch extras, not from the tapped patient.
                        clinicScanRecord?.cpHospitalStaffId = cpHospitalStaffId

                        val intent = Intent(this@SearchPatientActivity, ScanModeSelectActivity::class.java)
                        intent.putExtra("scanData",clinicScanRecord)
                        startActivity(intent)
                        LogUtils.debug("列表获取患者的档案信息：${clinicScanRecord.toString()}")
                    }
                }
            })
        }
        binding.idListPatient.adapter = adapter
        binding.idListPatient.layoutManager = LinearLayoutManager(this@SearchPatientActivity, LinearLayoutManager.VERTICAL, false)
    }


    private fun getPatientListData(patientName:String? = null){
        val instance = ApiManager.instance
        // A reply is current while the page and the search text are still the ones it asked for;
        // a late reply to an earlier search or page changes nothing.
        val page = pageNum
        // Both sides are trimmed, so a load-more request sent with untrimmed text still matches; a
        // null name never equals the field text, so it is never current.
        val current = { page == pageNum && patientName?.trim() == binding.etSearch.text.toString().trim() }
        instance.request(this, instance.api().getPatientList(pageNum,pageSize,patientName),{
                // The spinners are stopped before the staleness check, so even a discarded reply
                // ends the refresh or load-more animation.
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
            if (!current()) return@request
            if (it.isSucc()){
                val patientListInfoVo = it.data
                patientListInfoVo?.let {
                    // Page one replaces the list instead of appending to it. A repeated page-one
                    // reply, such as Enter pressed after typing the same text, therefore leaves no
                    // duplicates.
                    if (pageNum == 1){
                        patientListdata.clear()
                    }
                    patientListInfoVo.cpPatientFileVoList?.let {
                        patientListdata.addAll(it)
                    }
                    adapter?.setList(patientListdata)

                    val pageRsInfo = patientListInfoVo.pageRsInfo
                    if (pageRsInfo != null) {
                        // A missing totalPage counts as 0, which ends paging. For example, with
                        // totalPage 3, page 3 marks no more data while page 2 leaves load-more
                        // enabled.
                        if (pageNum >= (pageRsInfo.totalPage ?: 0)){
                            binding.idRefresh.finishLoadMoreWithNoMoreData()
                        }else{
                            binding.idRefresh.setNoMoreData(false)
                        }
                    }
                }
            }else {
                // This undoes the load-more increment so the failed page is requested again. For
                // example, a failed page 3 leaves pageNum at 2, and the next load-more asks for 3.
                if (pageNum > 1) pageNum--
                ToastUtils.show(it.msg)
            }
        },{
            binding.idRefresh.finishRefresh()
            binding.idRefresh.finishLoadMore()
            // Only a current request rolls back, so a late failure cannot step back a page that a
            // newer search or load-more has set.
            if (current() && pageNum > 1) pageNum--
            LogUtils.error("诊所端获取患者列表失败："+ it)
        })
    }

    private fun searchByname(patientName: String){
        pageNum = 1
        // Old results are dropped at once, before any reply, so the list never shows matches for
        // earlier text.
        patientListdata.clear()
        if (patientName.isEmpty()){
            adapter?.setList(patientListdata)
            // This re-enables load-more, which an earlier search may have ended with no more data.
            binding.idRefresh.setNoMoreData(false)
        }else{
            getPatientListData(patientName)

        }
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.id_iv_close->{
                finish()
            }
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (v?.id) {
            R.id.et_search -> {
                // Enter reruns the search for the trimmed text and consumes the key. Other keys
                // return false, so the field still receives them.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                    searchByname(binding.etSearch.text.toString().trim())
                    return true
                }
            }
            else -> return true
        }

        return false
    }

    override fun afterTextChanged(s: Editable?) {
        // This runs on every edit, so typing sends one request per keystroke; the staleness check
        // in getPatientListData drops replies for text that has since changed.
        searchByname(s.toString().trim())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
