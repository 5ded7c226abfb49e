/*
 * Shows a paged, pull-to-refresh list of patient files fetched through ApiManager, and turns a
 * tapped patient into a scan record for the next step. pageNum drives every request: refresh
 * resets it to 1 and load-more increments it. getPatientListData then either replaces or extends
 * patientListData, the list the adapter was built on. Tapping an item copies its fields, plus the
 * staff id from the launching intent, into clinicScanRecord and opens ScanModeSelectActivity. The
 * search icon opens SearchPatientActivity with the same staff id.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.PatientListAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityPatientListBinding
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.entity.PatientFileInfo
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PatientListActivity : BaseActivity(), View.OnClickListener {
    private val binding by lazy { ActivityPatientListBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    
    /**
     * The page index starts at 1 and is the only paging state, so the success callback compares it
     * with 1 to choose between clearing and appending.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * This same list is passed to the adapter in initPatientList and again to setList after each
     * load, so it is mutated in place, never reassigned.
     */
    private val patientListData = mutableListOf<PatientFileInfo>()
    private var adapter: PatientListAdapter? = null
    private var cpHospitalStaffId: String? = null
    /**
     * One record instance is reused for every tap, and each click overwrites its patient fields
     * before the record is put into the intent.
     */
    private var clinicScanRecord: ClinicScanRecord? = ClinicScanRecord()

    override fun initView(
        savedInstanceState: Bundle?
    ) {
        initParms()
        initPatientList()
        // The first load runs with pageNum 1 and no name filter, so it clears and fills the list.
        getPatientListData()
        binding.ivBack.setOnClickListener(this)
        binding.idIvSearch.setOnClickListener(this)
        binding.pageIndicator.initWelcome(5)
        binding.idRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before the request makes the success callback clear patientListData
                // instead of appending to it.
                pageNum = 1
                getPatientListData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Any page other than 1 appends its results to patientListData. A page that fails
                // is rolled back in the callbacks, so the next load-more asks for it again.
                pageNum++
                getPatientListData()
            }

        })
    }

    private fun initParms() {
        cpHospitalStaffId = intent.getStringExtra("cpHospitalStaffId")
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.id_iv_search -> {
                startActivity(Intent(this, SearchPatientActivity::class.java).also {
                    it.putExtra("type", "from_list")
                    it.putExtra("cpHospitalStaffId", cpHospitalStaffId)
                })
            }
        }
    }

    private fun initPatientList() {
        adapter = PatientListAdapter(patientListData).apply {
            setOnItemClickListener(object : PatientListAdapter.OnItemClickListener {
                override fun click(data: PatientFileInfo) {
                    // The fields come from the tapped PatientFileInfo. patientFileId is built with
                    // a string template, so the id travels as text.
                    clinicScanRecord?.age = data.age
                    clinicScanRecord?.sex = data.sex?.toInt()
                    clinicScanRecord?.phoneNumber = data.phoneNumber
                    clinicScanRecord?.scanUsername = data?.patientName
                    clinicScanRecord?.patientFileId = "${data?.id}"
                    clinicScanRecord?.cpHospitalStaffId = cpHospitalStaffId
                    startActivity(Intent(this@PatientListActivity, ScanModeSelectActivity::class.java).also {
                        it.putExtra("scanData", clinicScanRecord)
                    })
                    LogUtils.debug("获取患者的档案信息：" + clinicScanRecord)
                }
            })
        }
        binding.idListPatient.adapter = adapter
        binding.idListPatient.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * 获取患者列表
     *
     *
     * @param patientName
     */
    private fun getPatientListData(
        patientName: String? = null,
    ) {

        // patientName is forwarded as a filter, and every call in this class leaves it null. Both
        // callbacks first stop the refresh and load-more indicators, so neither spinner stays
        // visible whatever the outcome.
        ApiManager.instance.request(
            context = this,
            ob = ApiManager.instance.api().getPatientList(pageNum, pageSize, patientName),
            onSuccess = {
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
                if (it.isSucc()) {
                    // Null data or an empty page returns before patientListData changes: on page 1
                    // it shows the empty view, on a later page it ends load-more.
                    if (pageNum > 1 && it.data?.cpPatientFileVoList.isNullOrEmpty()) {
                        // Example: if page 3 comes back empty, load-more is marked finished and
                        // the two pages already shown stay on screen.
                        binding.idRefresh.finishLoadMoreWithNoMoreData()
                        return@request
                    }
                    if (it.data == null) {
                        binding.idListPatient.visibility = View.GONE
                        binding.idLlEmpty.visibility = View.VISIBLE
                        return@request
                    }
                    if (it.data.cpPatientFileVoList.isNullOrEmpty()) {
                        binding.idListPatient.visibility = View.GONE
                        binding.idLlEmpty.visibility = View.VISIBLE
                        return@request
                    }
                    binding.idLlEmpty.visibility = View.GONE
                    binding.idListPatient.visibility = View.VISIBLE
                    it.data.apply {
                        // Page 1 replaces the list. After a refresh, for example, the old rows are
                        // dropped only now, once new data has arrived.
                        if (pageNum == 1) {
                            patientListData.clear()
                        }
                        this.cpPatientFileVoList?.let {
                            patientListData.addAll(it)
                        }
                        adapter?.setList(patientListData)

                        // Worked case: pageNum 2 with totalPage 3 turns load-more back on, while
                        // pageNum 3, or a null totalPage read as 0, marks no more data. A missing
                        // pageRsInfo leaves the footer state unchanged.
                        this.pageRsInfo?.let { pageInfo ->
                            if (pageNum < (pageInfo.totalPage ?: 0)) {
                                binding.idRefresh.setNoMoreData(false)
                            } else binding.idRefresh.finishLoadMoreWithNoMoreData()
                        }

                    }
                } else {
                    if (pageNum > 1) pageNum--
                    ToastUtils.show(it.msg)
                }

            },
            onError = {
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
                if (pageNum > 1) pageNum--

                LogUtils.error("获取患者列表失败：$it")
            }
        )
    }

}
