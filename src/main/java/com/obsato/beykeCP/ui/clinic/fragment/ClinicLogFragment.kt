/*
 * Shows the clinic's patient list, first from rows cached in the local database and then from
 * paged server results that replace them. getPatientListData drives loading: on page 1 it starts
 * loadDataBaseData, and when the server answers it cancels that job, fills patientListdata and
 * mirrors the first page back into the database and per-patient folders through insertPatient.
 * Pull-to-refresh resets pageNum to 1 and load-more increments it. Two collectors on the app-wide
 * event flow either reload page 1 or swap one changed row in place.
 */
package com.obsato.beykeCP.ui.clinic.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obsato.beykeCP.AppDatabase
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.PatientListAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseFragment
import com.obsato.beykeCP.databinding.FrgClinicLogBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.PatientFileEntity
import com.obsato.beykeCP.entity.PatientFileInfo
import com.obsato.beykeCP.manager.PatientDao
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.clinic.PatientDetailActivity
import com.obsato.beykeCP.ui.clinic.SearchPatientActivity
import com.obsato.beykeCP.utils.FileUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Paged patient list for the clinic tab; pageNum and patientListdata are shared between the
 * refresh callbacks, the event collectors and the request callbacks, all run on the main thread.
 */
class ClinicLogFragment : BaseFragment<FrgClinicLogBinding>(), View.OnClickListener {
    var adapter: PatientListAdapter? = null
    /**
     * One-based page that the next request fetches; only 1 clears the list and triggers the cache
     * load and database sync.
     */
    var pageNum = 1
    private val pageSize = 20
    private var databaseJob: Job? = null // the cached rows' load, dropped once the network page is shown
    private lateinit var patientDao: PatientDao//数据库
    /**
     * Backing list handed to the adapter; network pages are appended here and single-patient
     * events are written into it by index.
     */
    val patientListdata = mutableListOf<PatientFileInfo>()
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FrgClinicLogBinding {
        return FrgClinicLogBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        initParms()
        initPatientList()
        getPatientListData()
        binding.idIvSearch.setOnClickListener(this)
        // Sets fake bold on the title's paint to embolden the text without a bold typeface.
        binding.txtNavTitle.paint.isFakeBoldText = true
        binding.idRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                getPatientListData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNum is increased before the request because getPatientListData reads it for
                // the page to fetch. A page that fails is rolled back in the callbacks.
                pageNum++
                getPatientListData()
            }
        })
        //刷新列表
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle scope so collection stops when the view is
            // destroyed; a list update event behaves like a pull-to-refresh.
            BeykeApplication.eventModel.eventFlow.filter {
                it == EventModel.Event.EventUpdatePatientList
            }.collect {
                pageNum = 1
                getPatientListData()
            }
        }
        //刷新一条数据
        viewLifecycleOwner.lifecycleScope.launch {
            // A second independent collector on the same flow that handles only single-patient
            // updates, without refetching.
            BeykeApplication.eventModel.eventFlow
                .collect { event ->
                    when (event) {
                        is EventModel.Event.EventUpdatePatient -> {
                            event.data?.let { updatedPatient ->
                                updatedPatient.id?.let { patientId ->
                                    val index = patientListdata.indexOfFirst { it.id == patientId }

                                    // Only rows already loaded are replaced; a patient on an
                                    // unloaded page is ignored and shows up after the next fetch.
                                    if (index != -1) {
                                        patientListdata[index] = updatedPatient
                                        adapter?.notifyItemChanged(index)
                                        LogUtils.debug("患者数据更新成功，位置：$index")
                                    } else {
                                        LogUtils.debug("更新成功后，获取到的患者不在当前列表中，无需刷新")
                                    }
                                } ?: run {
                                    LogUtils.debug("更新成功后，获取到的患者Id为空")
                                }
                            } ?: run {
                                LogUtils.debug("更新成功后，获取到的患者为空")
                            }
                        }
                        else -> {}
                    }
                }
        }
    }

    private fun initParms() {
        // The DAO must be set before getPatientListData runs, because a page-1 load reads the
        // database at once.
        val appDatabase = AppDatabase.getInstance(requireContext())
        patientDao = appDatabase.patientDao()
    }

    private fun initPatientList() {
        // The adapter is built on patientListdata, and a click passes the tapped item to the
        // detail screen under the "patientData" extra.
        adapter = PatientListAdapter(patientListdata).apply {
            setOnItemClickListener(object : PatientListAdapter.OnItemClickListener {
                override fun click(data: PatientFileInfo) {
                    startActivity(Intent(this@ClinicLogFragment.context, PatientDetailActivity::class.java).apply {
                        putExtra("patientData", data)
                    })
                }
            })
        }
        binding.idListPatient.adapter = adapter
        binding.idListPatient.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * @desc 查询患者列表
     */
    private fun getPatientListData(patientName: String? = null) {
        // Cached rows are shown only for the first page, so a refresh paints stored data while the
        // request is in flight; later pages wait for the network.
        if (pageNum == 1) {
            loadDataBaseData()
        }

        // Success cancels the cache job so a slow database read cannot overwrite the fresh page.
        // On error the job is left running, so cached rows stay on screen.
        ApiManager.instance.request(
            context = requireActivity(),
            ob = ApiManager.instance.api().getPatientList(pageNum, pageSize, patientName),
            onSuccess = {
                databaseJob?.cancel()
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
                if (it.isSucc) {
                    // A later page without patients ends load-more and keeps the list shown.
                    if (pageNum > 1 && it.data?.cpPatientFileVoList.isNullOrEmpty()) {
                        binding.idRefresh.finishLoadMoreWithNoMoreData()
                    } else if (it.data == null) {
                        // Reached only on page 1 or with a non-empty later page: on a later page a
                        // null data also has a null list, which the first branch already handled.
                        binding.idListPatient.visibility = View.GONE
                        binding.idLlEmpty.visibility = View.VISIBLE
                    } else {
                        //数据为空时显示空白页
                        if (it.data.cpPatientFileVoList?.firstOrNull() == null) {
                            // firstOrNull covers both a null list and an empty list, so either
                            // shows the empty view.
                            binding.idListPatient.visibility = View.GONE
                            binding.idLlEmpty.visibility = View.VISIBLE
                        } else {
                            binding.idLlEmpty.visibility = View.GONE
                            binding.idListPatient.visibility = View.VISIBLE
                            it.data?.let { res ->
                                if (pageNum == 1) {
                                    // Clearing on page 1 makes a refresh replace the list, while
                                    // later pages append; for example, two pages of 20 give 40
                                    // rows.
                                    patientListdata.clear()
                                }
                                res.cpPatientFileVoList?.let { data ->
                                    patientListdata.addAll(data)
                                }
                                adapter?.setList(patientListdata)
                                // A null totalPage counts as 0, so any page ends load-more. With
                                // totalPage 3, page 3 gives 3 >= 3 and ends paging, while page 2
                                // keeps it open.
                                res.pageRsInfo?.let { info ->
                                    if (pageNum >= (info.totalPage ?: 0)) {
                                        binding.idRefresh.finishLoadMoreWithNoMoreData()
                                    } else {
                                        // Re-arms load-more, which a previous last page or empty
                                        // page may have switched off.
                                        binding.idRefresh.setNoMoreData(false)
                                    }
                                }
                                // 只在第一页时执行增量更新
                                if (pageNum == 1) {
                                    // Only the first page reaches the sync, so stored patients of
                                    // this clinic beyond those 20 rows are deleted with their
                                    // folders.
                                    insertPatient(patientListdata)
                                }
                            }
                        }
                    }
                } else {
                    // Reverts the increment made in onLoadMore, so the next load-more asks for the
                    // same page again.
                    if (pageNum > 1) pageNum--
                    ToastUtils.show(it.msg)
                }
            },
            onError = {
                binding.idRefresh.finishRefresh()
                binding.idRefresh.finishLoadMore()
                if (pageNum > 1) pageNum--
                LogUtils.error("诊所端获取患者列表失败：$it")
            }
        )
    }

    /**
     * @desc 查询数据库中的患者列表
     */
    private fun loadDataBaseData() {
        // The clinic id is parsed with toInt below, so it is expected to be a decimal number; with
        // no clinic id no cached rows are shown.
        val hospitalId = UserManager.getInstance().clinicId
        if (!hospitalId.isNullOrEmpty()) {
            val mutableList = mutableListOf<PatientFileInfo>()
            // The job is kept in databaseJob so the network success callback can cancel it.
            databaseJob = lifecycleScope.launch {
                // Newest id first. An empty result leaves the views as they were.
                val patientList = patientDao.getAllPatients(hospitalId.toInt()).sortedByDescending { it.id }
                if (patientList != null) {
                    for (item in patientList) {
                        val patientFileInfo = PatientFileInfo()
                        patientFileInfo.apply {
                            id = item.id
                            age = item.age
                            // The entity stores sex as a number while the list model holds it as
                            // text.
                            sex = item.sex.toString()
                            patientName = item.patientName
                            phoneNumber = item.phoneNumber
                            patientAvatar = item.patientAvatar
                            cpHospitalStaffId = item.hospitalStaffId
                        }
                        mutableList.add(patientFileInfo)
                        if (mutableList.size > 0) {
                            binding.idLlEmpty.visibility = View.GONE
                            binding.idListPatient.visibility = View.VISIBLE
                        } else {
                            binding.idListPatient.visibility = View.GONE
                            binding.idLlEmpty.visibility = View.VISIBLE
                        }
                        // The adapter gets this separate list, so patientListdata stays untouched
                        // until the network page arrives.
                        adapter?.setList(mutableList)
                        binding.idRefresh.finishRefresh()
                        binding.idRefresh.finishLoadMore()
                    }
                }
            }
        }
    }

    /**
     * @desc 更新数据库中的患者列表，先删除数据库中有但接口数据中没有的数据，然后增量添加数据库中不存在的数据
     */
    private fun insertPatient(infoList: MutableList<PatientFileInfo>) {
        // Syncs the database to the server page. For stored ids {1,2,3} and a page {2,3,4},
        // patient 1 is deleted with its folder, folders are ensured for 2, 3 and 4, and only 4 is
        // inserted.
        lifecycleScope.launch {
            // 获取当前诊所目录
            val clinicDir = UserManager.getInstance().clinicExternalDir

            val clinicId = UserManager.getInstance().clinicId
            if (!clinicId.isNullOrEmpty()) {
                // 查询当前数据库中的所有患者
                val hospitalId = clinicId.toInt()
                // Only patients of the current clinic are compared, so other clinics' rows are
                // never deleted here.
                val currentPatients = patientDao.getAllPatients(hospitalId) ?: emptyList()

                // 接口数据中的患者ID
                val newPatientIds = infoList.map { it.id }.toSet()

                // 找出需要删除的患者（数据库中有但接口数据中没有）
                val patientsToDelete = currentPatients.filter { it.id !in newPatientIds }

                // 删除数据库中多余的患者及其文件夹
                patientsToDelete.forEach { patient ->
                    patient.id?.let { patientId ->
                        // 删除文件夹
                        deletePatientDir(clinicDir, patientId.toString())
                        // 从数据库中删除
                        patientDao.deletePatientById(hospitalId, patientId)
                    }
                }
            }

            // 增量添加：检查每个接口数据是否已存在
            infoList.forEach { newPatient ->
                // 先创建患者档案目录
                createPatientDir(clinicDir, newPatient.id.toString())

                // 查询数据库中是否已存在该患者
                val existingPatient = newPatient.id?.let { patientDao.getPatientById(it) }

                // Existing rows are not updated; only missing ids are inserted, and the lookup is
                // by id alone.
                if (existingPatient == null) {
                    // 不存在则添加到数据库
                    val info = PatientFileEntity()
                    info.apply {
                        id = newPatient.id
                        age = newPatient.age
                        // Converts the text sex back to the entity's number; a null sex stays
                        // null.
                        sex = newPatient.sex?.toInt()
                        phoneNumber = newPatient.phoneNumber
                        patientName = newPatient.patientName
                        patientAvatar = newPatient.patientAvatar
                        hospitalStaffId = newPatient.cpHospitalStaffId
                    }
                    patientDao.insertPatient(info)
                }
            }
        }
    }

    /**
     * @desc 创建新的病患档案文件夹和两个子文件夹（image、pdf）
     * clinic主文件夹
     *      - patient_(用户id)
     *          - image
     *          - pdf
     */
    private fun createPatientDir(clinicDir: File?, patientId: String) {
        // Folder creation is skipped when the clinic directory is missing or the id is empty, and
        // it never throws.
        if (clinicDir == null || !clinicDir.exists()) {
            LogUtils.debug("创建患者文件夹及其子文件夹失败：诊所目录不存在")
            return
        }
        if (patientId.isEmpty()) {
            LogUtils.debug("创建患者文件夹及其子文件夹失败：患者id为空")
            return
        }
        // 创建病患档案文件夹
        val patientDir = File(clinicDir.absolutePath, "patient_${patientId}")
        // For id 42 this gives <clinicDir>/patient_42/pdf, and mkdirs also creates patient_42
        // itself.
        val pdfDir = File(patientDir, "pdf")
        val imageDir = File(patientDir, "image")
        if (!imageDir.exists()) {
            if (imageDir.mkdirs()) {
                LogUtils.debug("创建患者图片文件夹成功：${imageDir.absolutePath}")
            } else {
                LogUtils.debug("创建患者图片文件夹失败：${imageDir.absolutePath}")
            }
        } else {
            LogUtils.debug("创建患者图片文件夹成功：文件已存在_${imageDir.absolutePath}")
        }
        if (!pdfDir.exists()) {
            if (pdfDir.mkdirs()) {
                LogUtils.debug("创建患者PDF文件夹成功：${pdfDir.absolutePath}")
            } else {
                LogUtils.debug("创建患者PDF文件夹失败：${pdfDir.absolutePath}")
            }
        } else {
            LogUtils.debug("创建患者PDF文件夹成功：文件已存在_${pdfDir.absolutePath}")
        }
    }

    /**
     * @desc 删除对应的病患档案文件夹
     * clinic主文件夹
     *      - patient_(用户id)
     *          - image
     *          - pdf
     */
    private fun deletePatientDir(clinicDir: File?, patientId: String) {
        // A missing clinic directory is logged as success, since there is nothing to remove.
        if (clinicDir == null || !clinicDir.exists()) {
            LogUtils.debug("删除患者目录成功：诊所目录不存在")
            return
        }
        if (patientId.isEmpty()) {
            LogUtils.debug("删除患者目录失败：患者id为空")
            return
        }
        // 病患档案文件夹
        val patientDir = File(clinicDir.absolutePath, "patient_${patientId}")
        if (patientDir.exists()) {
            // 删除文件夹
            if (FileUtils.deleteFileRecursively(patientDir)) {
                LogUtils.debug("删除患者目录成功：${patientDir.absolutePath}")
            } else {
                LogUtils.debug("删除患者目录失败：${patientDir.absolutePath}")
            }
        } else {
            LogUtils.debug("删除患者目录成功：患者目录不存在")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_search -> {
                // Opens patient search and marks it with type "from_tab".
                startActivity(Intent(context, SearchPatientActivity::class.java).apply {
                    putExtra("type", "from_tab")
                })
            }
        }
    }
}
