/*
 * Shows one patient's header details (name, sex, age, phone) and a paged list of that patient's
 * scan records, and opens a scan's images on tap. For page 1 the list is first filled from rows
 * cached in the local database. The network page then replaces them, and its rows are written back
 * into the cache. The shared state is pageNum, patientDetailListData and databaseJob, all read and
 * changed by getPatientDetailList and its callbacks. The edit button opens UpdatePatientActivity,
 * and an edited patient returned from it redraws the header.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsato.beykeCP.AppDatabase
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.PatientDetailAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityPatientDetailBinding
import com.obsato.beykeCP.entity.ImageLogVo
import com.obsato.beykeCP.entity.ImageUrlInfo
import com.obsato.beykeCP.entity.PatientDetailEntity
import com.obsato.beykeCP.entity.PatientDetailInfo
import com.obsato.beykeCP.entity.PatientFileInfo
import com.obsato.beykeCP.manager.PatientDetailDao
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener so the back and edit buttons share one handler, onClick.
 */
class PatientDetailActivity : BaseActivity(), View.OnClickListener {

    private lateinit var gson: Gson
    /**
     * Stays null if the intent has no "patientData" extra; then the header shows "-" placeholders
     * and no list request or cache read is made.
     */
    private var patientInfo: PatientFileInfo? = null
    private lateinit var patientDetailDao: PatientDetailDao
    // 列表分页
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Holds only network rows, accumulated page by page; cached rows are shown from a separate
     * list, so the two never mix here.
     */
    private val patientDetailListData = mutableListOf<PatientDetailInfo>()
    private var adapter: PatientDetailAdapter? = null
    private var databaseJob: Job? = null // the cached rows' load, dropped once the network page is shown
    // 首次访问时加载布局并设置为内容视图
    private val binding: ActivityPatientDetailBinding by lazy {
        val binding = ActivityPatientDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding
    }
    /*********************** 编辑 ***********************/
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Same extra key that initParm and onClick use. Only the header is redrawn; the record
            // list is not reloaded.
            val patientInfo = result.data?.getParcelableExtra<PatientFileInfo>("patientData")
            if (patientInfo != null) {
                this.patientInfo = patientInfo
                initPage()
            }
        }
    }
    /**
     * Order matters: initParm must set patientInfo and the DAO before initPage and
     * getPatientDetailList read them, and the adapter must exist before the first load calls
     * setList.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initParm()
        initPage()
        initPatientDetailList()
        getPatientDetailList()
        binding.ivBack.setOnClickListener(this)
        binding.idIvEdit.setOnClickListener(this)
        binding.idRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 also re-reads the cache and later clears the accumulated
                // list.
                pageNum = 1
                getPatientDetailList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A page that fails is rolled back in the callbacks, so the next load-more asks
                // for it again.
                pageNum++
                getPatientDetailList()
            }
        })
    }
    private fun initParm() {
        gson = Gson()
        patientInfo = intent.getParcelableExtra("patientData")
        patientDetailDao = AppDatabase.getInstance(this).patientDetailDao()
    }
    private fun initPage() {
        binding.idTxtPatientName.text = patientInfo?.patientName
        // 性别 - 1:男，2：女
        binding.idPatientSex.text = when (patientInfo?.sex) {
            "1" -> {
                getString(R.string.txt_patient_item_sex, getString(R.string.txt_sex_male))
            }
            "2" -> {
                getString(R.string.txt_patient_item_sex, getString(R.string.txt_sex_female))
            }
            else -> getString(R.string.txt_patient_item_sex, "-")
        }
        // An age such as 35 is shown through its string form, "35"; a null age or patient shows
        // "-".
        binding.idPatientAge.text = if (patientInfo?.age == null) {
            getString(R.string.txt_patient_item_age, "-")
        } else {
            getString(R.string.txt_patient_item_age, patientInfo?.age.toString())
        }
        // Both a null and an empty phone number show "-".
        binding.txtPatientPhone.text = if(!patientInfo?.phoneNumber.isNullOrEmpty()) {
            getString(R.string.txt_patient_item_phone, patientInfo?.phoneNumber)
        } else {
            getString(R.string.txt_patient_item_phone, "-")
        }
    }
    private fun initPatientDetailList() {
        adapter = PatientDetailAdapter(patientDetailListData)
        adapter?.setOnItemClickListener(object : PatientDetailAdapter.OnItemClickListener {
            override fun click(data: PatientDetailInfo) {
                // Types 1 and 2 build the same ImageLogVo, differing only in scanType; rows of any
                // other type do nothing on tap. imageCount stays null when imageUrls is null.
                if (data.type == 1) {
                    val intent = Intent(this@PatientDetailActivity, ClinicImageActivity::class.java)
                    val imageVo = ImageLogVo()
                    imageVo.scanType = 1
                    imageVo.pid = data.pid
                    imageVo.isScanProcess = false
                    imageVo.patientName = data.title
                    imageVo.imageUrlList = data.imageUrls
                    imageVo.imageCount = data.imageUrls?.size
                    intent.putExtra("image_data", imageVo)
                    startActivity(intent)
                } else if (data.type == 2) {
                    val intent = Intent(this@PatientDetailActivity, ClinicImageActivity::class.java)
                    val imageVo = ImageLogVo()
                    imageVo.scanType = 2
                    imageVo.pid = data.pid
                    imageVo.isScanProcess = false
                    imageVo.patientName = data.title
                    imageVo.imageUrlList = data.imageUrls
                    imageVo.imageCount = data.imageUrls?.size
                    intent.putExtra("image_data", imageVo)
                    startActivity(intent)
                }
            }
        })
        binding.idListPatientDetail.adapter = adapter
        binding.idListPatientDetail.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }
    private fun getPatientDetailList() {
        // Page 1 first shows the rows cached in the database, so the list is filled before the
        // network answers. The network result then replaces them through setList on
        // patientDetailListData, and a cache read still running is dropped.
        if (pageNum == 1) {
            loadDataBaseData()
        }
        // Null when patientInfo or its id is null, and then no request is sent.
        val api = patientInfo?.id?.let {
            ApiManager.instance.api().getPatientDetail(pageNum, pageSize, it)
        }
        if (api != null) ApiManager.instance.request(
            this,
            api,
            {
                // Both indicators are finished, because this callback serves refresh and load-more
                // alike.
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
                if (it.isSucc) {
                    val data = it.data
                    if (data != null) {
                        // Stops a cache read still running, so its later setList calls cannot
                        // replace the network rows just shown.
                        databaseJob?.cancel()
                        // 第一页时重置列表
                        if (pageNum == 1) {
                            patientDetailListData.clear()
                        }
                        data.cpPatientScanList?.let { list ->
                            patientDetailListData.addAll(list)
                        }
                        adapter?.setList(patientDetailListData)
                        // 判断是否最后一页
                        data.pageInfo?.let { pageInfo ->
                            if (pageNum >= (pageInfo.totalPage ?: 0)) {
                                binding.idRefresh.finishLoadMoreWithNoMoreData()
                            } else {
                                binding.idRefresh.setNoMoreData(false)
                            }
                        }
                        // Only the first page is written back, so the cache mirrors page 1 and no
                        // later pages.
                        if (pageNum == 1) {
                            data.cpPatientScanList?.let { cpPatientScanList ->
                                insertRecord(cpPatientScanList)
                            }
                        }
                    }
                } else {
                    // Page 1 is never lowered, so pageNum stays at least 1.
                    if (pageNum > 1) pageNum--
                    ToastUtils.show(it.msg)
                }
            },
            {
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
                if (pageNum > 1) pageNum--
                LogUtils.error("获取患者详情失败：$it")
            }
        )
    }
    /**
     * 加载缓存到本地的数据
     */
    private fun loadDataBaseData() {
        // Kept apart from patientDetailListData, so cached rows never end up in the network list.
        val dataBaseRecordList = mutableListOf<PatientDetailInfo>()
        // TypeToken keeps the generic List<ImageUrlInfo> type at run time, which Gson needs to
        // rebuild the list from JSON.
        val dataType = object : TypeToken<List<ImageUrlInfo>>() {}.type
        // Runs in lifecycleScope, so the read ends with the activity; the job is kept so a network
        // success can cancel it.
        databaseJob = lifecycleScope.launch {
            val dataBaseRecord = patientInfo?.id?.let { patientDetailDao.getRecordByPid(it) }
            dataBaseRecord?.let { list ->
                for (record in list) {
                    val detail = PatientDetailInfo()
                    detail.pid = record.pid
                    detail.type = record.type
                    detail.id = record.recordId
                    detail.title = record.title
                    detail.createTime = record.createTime
                    detail.dentalTips = record.dentalTips
                    detail.imageUrls = if (!record.imageData.isNullOrEmpty()) {
                        gson.fromJson(record.imageData, dataType)
                    } else {
                        null
                    }
                    dataBaseRecordList.add(detail)
                    // setList runs after each row, so the list grows row by row. With no cached
                    // rows the refresh indicators are left untouched here.
                    adapter?.setList(dataBaseRecordList)
                    binding.idRefresh.finishRefresh()
                    binding.idRefresh.finishLoadMore()
                }
            }
        }
    }
    /**
     * 缓存数据
     */
    private fun insertRecord(data: List<PatientDetailInfo>) {
        lifecycleScope.launch {
            // Without a patient id this is an empty list, so nothing is deleted.
            val dataBaseRecord = patientInfo?.id?.let { patientDetailDao.getRecordByPid(it) } ?: listOf()
            val newCreateTimes = data.map { it.createTime }.distinct()
            // 删除本地多余的记录
            val deleteList = dataBaseRecord.filter { !newCreateTimes.contains(it.createTime) }
            deleteList.forEach {
                it.createTime?.let { it1 ->
                    it.pid?.let { it2 -> patientDetailDao.deleteByCreateTime(it1, it2) }
                }
            }
            // 缓存数据
            for (patientDetailInfo in data) {
                val existingRecord = patientDetailInfo.createTime?.let { it1 ->
                    patientDetailInfo.pid?.let { it2 ->
                        patientDetailDao.getRecordByCreateTime(it1, it2)
                    }
                }
                // An existing row only gets its title and tips refreshed; its type, recordId and
                // image JSON stay as first inserted.
                if (existingRecord == null) {
                    val entity = PatientDetailEntity().apply {
                        pid = patientDetailInfo.pid
                        type = patientDetailInfo.type
                        title = patientDetailInfo.title
                        recordId = patientDetailInfo.id
                        createTime = patientDetailInfo.createTime
                        dentalTips = patientDetailInfo.dentalTips
                        // Gson writes null imageUrls as the text "null", which loadDataBaseData
                        // reads back as null.
                        imageData = gson.toJson(patientDetailInfo.imageUrls)
                    }
                    patientDetailDao.insertRecord(entity)
                } else {
                    existingRecord.let {  patientDetailEntity ->
                        patientDetailEntity.createTime?.let { it1 ->
                            patientDetailEntity.pid?.let { it2 ->
                                patientDetailDao.updateTitleAndTips(
                                    it1, it2,
                                    patientDetailInfo.title ?: "",
                                    patientDetailInfo.dentalTips ?: ""
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.id_iv_edit -> {
                val intent = Intent(this, UpdatePatientActivity::class.java)
                // Passes the current patient under the key that UpdatePatientActivity receives and
                // editLauncher reads back.
                intent.putExtra("patientData", patientInfo)
                editLauncher.launch(intent)
            }
        }
    }
}
