/*
 * Shows a paged list of clinic orders with a status filter strip, pull-to-refresh and load-more,
 * and lets the user pay for or cancel an order. Every fetch goes through getOrderData, which reads
 * the shared pageNum field and merges each page into orderBeanList, the same list object the
 * OrderAdapter was built over. Tab changes, refresh, update events from the app-wide event flow
 * and successful cancels all go through updateData, which resets pageNum to 1 and passes the
 * current status. Paying does not call the server here; it opens ClinicPayUpdateActivity with a
 * PayInfoVo.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.OrderAdapter
import com.obsato.beykeCP.adapter.clinic.OrderNavAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.databinding.ActivityClinicOrderBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.OrderBeanListVo
import com.obsato.beykeCP.entity.OrderBeanVo
import com.obsato.beykeCP.entity.PayInfoVo
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.base.LoadingView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class ClinicOrderActivity : BaseActivity(), View.OnClickListener {

    /**
     * The layout is set as content only when binding is first read, so no view is attached before
     * initListener touches binding.
     */
    private val binding by lazy { ActivityClinicOrderBinding.inflate(layoutInflater).apply { setContentView(root) } }
    private var iwxapi: IWXAPI? = null
    /**
     * Holds the server status code of the selected tab ("0", "1" or "3"); null requests orders of
     * every status.
     */
    var status: String? = null // 订单状态
    private var loadingView: LoadingView? = null
    /**
     * One-based page index shared by the request and its callbacks: raised in onLoadMore, reset in
     * updateData and lowered again when a later page fails.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 20
    private var orderBeanList: MutableList<OrderBeanVo> = mutableListOf()
    private var adapter: OrderAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        this.initParms()
        this.initListener()
        this.initOrderNav()
        this.initOrderList()
        // Loads the first page with no status filter and no loading dialog, matching status
        // starting as null.
        this.getOrderData(null, null)
    }

    private fun initParms() {
        this.iwxapi = WXAPIFactory.createWXAPI(this, Constants.APPID_WECHAT, true).also {
            it?.registerApp(Constants.APPID_WECHAT)
        }
    }

    private fun initListener() {
        // Each filter runs in its own coroutine because collect does not return while the flow
        // keeps emitting; lifecycleScope cancels both when the activity is destroyed.
        this.lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .filter { it == EventModel.Event.EventFinish }
                .collect { this@ClinicOrderActivity.finish() }
        }
        this.lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .filter { it == EventModel.Event.EventUpdateOrderList }
                .collect { this@ClinicOrderActivity.updateData(this@ClinicOrderActivity.status, null) }
        }
        this.binding.ivBack.setOnClickListener(this)
        // Refresh starts again from page 1 with the current tab's status, while load-more asks for
        // the next page of that same status.
        this.binding.idRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@ClinicOrderActivity.updateData(this@ClinicOrderActivity.status, null)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNum is raised before the request because getOrderData reads the field, not a
                // parameter. A page that fails is rolled back in the callbacks.
                this@ClinicOrderActivity.pageNum++
                this@ClinicOrderActivity.getOrderData(this@ClinicOrderActivity.status, null)
            }
        })
    }

    private fun initOrderNav() {
        val adapter: OrderNavAdapter = OrderNavAdapter(
            mutableListOf(
                getString(R.string.txt_all),
                getString(R.string.txt_order_status_unpaid),
                getString(R.string.txt_order_status_unpain_success),
                getString(R.string.txt_order_status_invalid)
            )
        )
        adapter.setOnItemSelectListener(object : OrderNavAdapter.OnItemSelectListener {
            override fun select(position: Int) {
                // Maps tab position to status code; position 0 or any other value clears the
                // filter. Example: tapping the third tab (position 2) sets status "1" and reloads
                // from page 1.
                this@ClinicOrderActivity.status = when (position) {
                    1 -> "0"
                    2 -> "1"
                    3 -> "3"
                    else -> null
                }
                this@ClinicOrderActivity.updateData(this@ClinicOrderActivity.status, null)
            }
        })
        this.binding.idListOrderNav.adapter = adapter
        this.binding.idListOrderNav.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter.setSelectedPosition(0)
    }

    private fun initOrderList() {
        this.adapter = OrderAdapter(this.orderBeanList)
        this.binding.idListOrder.adapter = this.adapter
        this.adapter?.setOnOrderClickListener(object : OrderAdapter.OnOrderClickListener {
            override fun onPay(data: OrderBeanVo) {
                // An order without an order number shows a toast. Pay types 1 and 2 both open the
                // pay screen, and any other type, including missing payParams, does nothing.
                data.orderNo?.takeIf { it.isNotEmpty() }?.let {
                    when (data.payParams?.payType) {
                        1 -> this@ClinicOrderActivity.pay(data)
                        2 -> this@ClinicOrderActivity.pay(data)
                        else -> Unit
                    }
                } ?: ToastUtils.show(this@ClinicOrderActivity.getString(R.string.toast_error_product_orderNo))
            }
            override fun onCancelOrder(data: OrderBeanVo) {
                // 数据处理转圈
                this@ClinicOrderActivity.loadingView = LoadingView(this@ClinicOrderActivity)
                this@ClinicOrderActivity.loadingView?.show()
                // 取消订单
                this@ClinicOrderActivity.closeOrder(data, this@ClinicOrderActivity.loadingView)
            }
        })
        this.binding.idListOrder.layoutManager = LinearLayoutManager(this@ClinicOrderActivity, RecyclerView.VERTICAL, false)
    }

    /**
     * 跳转支付页面
     */
    private fun pay(data: OrderBeanVo) {
        val intent: Intent = Intent(this, ClinicPayUpdateActivity::class.java)
        // Copies only the order number, amount, product name and pay type into the extra read by
        // the pay screen under the "payData" key.
        val vo: PayInfoVo = PayInfoVo()
        vo.orderNo = data.orderNo
        vo.price = data.orderAmount
        vo.productName = data.productName
        vo.payType = data.payParams?.payType
        intent.putExtra("payData", vo)
        this.startActivity(intent)
    }

    /**
     * 获取订单列表
     */
    private fun getOrderData(status: String?, loadingView: LoadingView?) {
        val instance = ApiManager.instance
        // The first lambda handles a server reply, whether or not it succeeded; the second handles
        // a failed request and receives an error value that is shown and logged.
        instance.request(
            this,
            instance.api().getOrder(this.pageNum, this.pageSize, status),
            {
                // Both refresh and load-more animations are stopped on every reply, since the
                // callback does not know which gesture started the request.
                loadingView?.cancelDialog()
                this.binding.idRefresh.finishRefresh()
                this.binding.idRefresh.finishLoadMore()
                if (it.isSucc) {
                    // A later page without orders ends load-more and keeps the orders shown.
                    if (this.pageNum > 1 && it.data?.cpMemberOrderList.isNullOrEmpty()) {
                        this.binding.idRefresh.finishLoadMoreWithNoMoreData()
                    } else if (it.data == null) {
                        this.binding.idLlEmpty.visibility = View.VISIBLE
                        this.binding.idListOrder.visibility = View.GONE
                    } else {
                        val orderBeanListVo: OrderBeanListVo = it.data
                        if (orderBeanListVo.cpMemberOrderList?.firstOrNull() == null) {
                            this.binding.idLlEmpty.visibility = View.VISIBLE
                            this.binding.idListOrder.visibility = View.GONE
                        } else {
                            this.binding.idLlEmpty.visibility = View.GONE
                            this.binding.idListOrder.visibility = View.VISIBLE
                            // 第一页时清空旧数据
                            if (this.pageNum == 1) {
                                this.orderBeanList.clear()
                            }
                            orderBeanListVo.cpMemberOrderList?.let { this.orderBeanList.addAll(it) }
                            this.adapter?.setList(this.orderBeanList)
                            // Example: with totalPage 3, page 3 ends load-more and page 2
                            // re-enables it after an earlier end. A null totalPage counts as 0, so
                            // any page is treated as the last; without pageRsInfo the load-more
                            // state stays as it was.
                            orderBeanListVo.pageRsInfo?.let { pageInfoVo ->
                                if (this.pageNum >= (pageInfoVo.totalPage ?: 0)) {
                                    this.binding.idRefresh.finishLoadMoreWithNoMoreData()
                                } else {
                                    this.binding.idRefresh.setNoMoreData(false)
                                }
                            }
                        }
                    }
                } else {
                    // Rolling back lets the next load-more retry the same page; page 1 is never
                    // lowered.
                    if (this.pageNum > 1) this.pageNum--
                    ToastUtils.show(it.msg)
                }
            }, {
                ToastUtils.show(it)
                loadingView?.cancelDialog()
                this.binding.idRefresh.finishRefresh()
                this.binding.idRefresh.finishLoadMore()
                if (this.pageNum > 1) this.pageNum--
                LogUtils.error("获取诊所订单列表失败：" + it)
            }
        )
    }

    /**
     * Resetting to page 1 makes the reply clear the old orders; the given loadingView is dismissed
     * when that reply arrives.
     */
    internal fun updateData(status: String?, loadingView: LoadingView?) {
        this.pageNum = 1
        this.getOrderData(status, loadingView)
    }

    /**
     * 取消订单
     */
    private fun closeOrder(data: OrderBeanVo, loadingView: LoadingView?) {
        // Without an order number no request is sent and only the spinner is closed.
        if (data.orderNo.isNullOrEmpty()) {
           loadingView?.cancelDialog()
        } else data.orderNo?.let {
            val instance = ApiManager.instance
            instance.request(
                this,
                instance.api().closeOrder(it),
                {
                    // On success the spinner is handed to the reload so it stays up until the new
                    // list arrives, and return@request skips the cancelDialog below.
                    if (it.isSucc) {
                        this.updateData(this.status, loadingView)
                        return@request
                    } else {
                        ToastUtils.show(it.msg)
                    }
                    loadingView?.cancelDialog()
                }, {
                    ToastUtils.show(it)
                    loadingView?.cancelDialog()
                    LogUtils.error("诊所取消订单失败：" + it)
                }
            )
        }
    }

    override fun onClick(v: View?) {
        // Only the back icon is handled; it closes the screen.
        when (v?.id) {
            R.id.iv_back -> this.finish()
        }
    }
}
