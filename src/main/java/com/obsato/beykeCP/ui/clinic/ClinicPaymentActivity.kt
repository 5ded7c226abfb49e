/*
 * Takes a clinic order passed in the intent, shows its price and product, and lets the user pay by
 * WeChat (type 2) or Alipay (type 1). The order button validates the order, posts it to the
 * server, stores the returned order number and passes the returned payment parameters to the
 * chosen SDK. An Alipay result comes back through mHandler. On a success or pending status it
 * starts a server poll every 2 seconds, bounded by a 60-second timeout. A WeChat payment is polled
 * only when the activity resumes after the request was sent, with at most two checks under a
 * loading dialog. A confirmed payment opens ClinicPayResultActivity; failure, cancellation or an
 * unconfirmed WeChat payment is broadcast through BeykeApplication.eventModel before the screen
 * finishes.
 */
package com.obsato.beykeCP.ui.clinic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.databinding.ActivityClinicPaymentBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.OrderDTO
import com.obsato.beykeCP.entity.OrderInfoVo
import com.obsato.beykeCP.entity.PayResult
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.setDebouncedClickListener
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.base.LoadingView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

/**
 * The activity is its own click listener for the back arrow and the two payment option views; the
 * order button uses a debounced lambda instead.
 */
class ClinicPaymentActivity : BaseActivity(), View.OnClickListener {

    private var iwxapi: IWXAPI? = null
    private var orderInfo: OrderInfoVo? = null
    /**
     * Holds the pay type sent in OrderDTO; postOrder treats 2 as WeChat and 1 as Alipay, and the
     * option views' selection callbacks overwrite it.
     */
    private var selectedPayType: Int = 2 // 默认微信支付
    /**
     * Set from the server reply in postOrder, again by startWXPay and by the Alipay handler from
     * the message bundle. It is cleared when a payment is confirmed or the activity is destroyed,
     * which turns any late poll tick into a no-op.
     */
    private var currentOrderNo: String? = null // 当前订单编号
    private var loadingView: LoadingView? = null
    /**
     * Set just before the WeChat request is sent; onResume uses it to begin polling once the user
     * returns, and stopPollWechat clears it, so a cancel event prevents that poll.
     */
    private var toPay: Boolean = false //先跳转微信，再回来

    // 轮询控制
    private var isPollingActive = false
    /**
     * Gates sendPollMessageWechat, as isPollingActive gates sendPollMessage for the Alipay poll.
     */
    private var isPollingActiveWechat = false
    /**
     * stopPollWechat resets this to 0, and the order button always calls that before ordering, so
     * the initial 1 is overwritten before any check. Each checkPayResultWechat increments it
     * before its request: the first check sees 1, the second sees 2, and then nothing more is
     * scheduled.
     */
    private var checkPayCount = 1//轮询次数
    private var pollStartTime: Long = 0
    private val pollInterval: Long = 2000 // 2秒
    /**
     * Only the Alipay poll checks this limit; the WeChat poll is bounded by checkPayCount instead.
     */
    private val pollTimeout: Long = 60000 // 60秒超时
    /**
     * Message codes for the two poll handlers; each handler removes its own code before
     * re-posting, so at most one tick per handler is queued.
     */
    private val POLL_PAY_RESULT = 1002
    private val POLL_PAY_RESULT_WECHAT = 1003

    companion object {
        /**
         * Message code for the Alipay result; the two keys below are read from the result map that
         * PayTask.payV2 returns.
         */
        private const val SDK_PAY_FLAG = 1001
        private const val KEY_RESULT_STATUS = "resultStatus"
        private const val KEY_MEMO = "memo"
    }

    // 支付宝支付结果处理
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main thread with a message built by startAliPay: obj is the SDK result map
        // and data carries the order number. A non-map result, or a status that is missing or
        // empty, shows an error toast and leaves currentOrderNo unchanged. Otherwise the order
        // number from the bundle is restored before the status is handled.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = msg.obj as? Map<*, *>
                        ?: run {
                            ToastUtils.show(getString(R.string.toast_alipay_result_error))
                            return
                        }

                    val memo = payResult[KEY_MEMO] as? String ?: ""
                    val resultStatus = payResult[KEY_RESULT_STATUS] as? String ?: ""
                    if (resultStatus.isEmpty()) {
                        ToastUtils.show(getString(R.string.toast_alipay_result_error1))
                        return
                    }
                    currentOrderNo = msg.data.getString("orderNo", "")
                    handleAlipayResult(resultStatus, memo)
                }
            }
        }
    }

    // 支付结果轮询
    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        // Each delayed tick first checks the time elapsed since startPolling. For example, a tick
        // arriving 60.5 s after the start ends polling with a timeout toast instead of querying.
        // Otherwise it queries the server and does nothing if the order number was cleared.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                POLL_PAY_RESULT -> {
                    if (System.currentTimeMillis() - pollStartTime > pollTimeout) {
                        ToastUtils.show(getString(R.string.toast_pay_timeout))
                        stopPolling()
                        return
                    }
                    currentOrderNo?.let { orderNo ->
                        checkPayResult(orderNo)
                    }
                }
            }
        }
    }
    // 支付结果轮询
    private val pollHandlerWeChat = object : Handler(Looper.getMainLooper()) {
        // Fires the next WeChat check with no time limit, since sendPollMessageWechat posts it
        // only while fewer than two checks have run.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                POLL_PAY_RESULT_WECHAT -> {
                    currentOrderNo?.let { orderNo ->
                        checkPayResultWechat(orderNo)
                    }
                }
            }
        }
    }

    /**
     * The first access inflates the layout and sets it as the content view, so initPage's first
     * use of binding is what attaches the layout.
     */
    private val binding by lazy {
        ActivityClinicPaymentBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }


    /**
     * Reads the order and sets up the SDKs before filling the page, then wires the controls and
     * subscribes to payment events in lifecycleScope.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initParm()
        initPage()
        binding.ivBack.setOnClickListener(this)
        binding.idPayViewWechat.setOnClickListener(this)
        binding.idPayViewAlipay.setOnClickListener(this)
        //微信选择
        binding.idPayViewWechat.onSelectChangeListener = { isSelect, payType ->
            if (isSelect) {
                selectedPayType = payType
            }
        }
        //支付宝选择
        binding.idPayViewAlipay.onSelectChangeListener = { isSelect, payType ->
            if (isSelect) {
                selectedPayType = payType
            }
        }
        // 下单
        binding.btnOrder.setDebouncedClickListener {
            // Clears any poll left from an earlier attempt and resets the WeChat counter and toPay
            // before a new order is placed.
            stopPolling()
            stopPollWechat()
            // Each required field is checked in turn, and the first null one stops the tap with
            // its own toast; the trailing elvis shows the clinic-id toast only when no order was
            // passed at all.
            orderInfo?.let {
                if (it.cpHospitalStaffId == null) {
                    ToastUtils.show(getString(R.string.toast_error_clinic_id))
                    return@setDebouncedClickListener
                }
                if (it.productId == null) {
                    ToastUtils.show(getString(R.string.toast_error_product_id))
                    return@setDebouncedClickListener
                }
                if (it.productCode == null) {
                    ToastUtils.show(getString(R.string.toast_error_product_code))
                    return@setDebouncedClickListener
                }
                // The price is required even though OrderDTO does not carry it; it is used for the
                // page text and in PayResult events.
                if (it.price == null) {
                    ToastUtils.show(getString(R.string.toast_error_product_price))
                    return@setDebouncedClickListener
                }
                // WeChat is refused before any order is created when the app is not installed, and
                // also when iwxapi is null, because the nullable comparison treats a null result
                // as not installed.
                if (selectedPayType == 2 && iwxapi?.isWXAppInstalled != true) {
                    ToastUtils.show(getString(R.string.toast_wx_empty))
                    return@setDebouncedClickListener
                }
                // The product id is sent as a string; the non-null assertions are covered by the
                // checks above.
                val orderDto = OrderDTO(
                    it.cpHospitalStaffId!!,
                    selectedPayType,
                    it.productCode!!,
                    it.productId.toString()
                )
                postOrder(orderDto)
            } ?: ToastUtils.show(getString(R.string.toast_error_clinic_id))
        }

        // Any EventPayCancel stops a pending or running WeChat poll and, by clearing toPay, also
        // keeps onResume from starting one.
        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .filter { event ->
                    event == EventModel.Event.EventPayCancel
                }.collect {
                    stopPollWechat()
                }
        }
        // A WeChat cancel event that carries data is forwarded as EventPayResultWechat with the
        // order's price, the event's memo and status, and the current order number, and then the
        // screen closes. The PayResult is null when either the order or the order number is
        // missing, and events without data are ignored.
        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow.collect { event ->
                when (event) {
                    is EventModel.Event.EventPayCancelWechat -> {
                        event.data?.let {
                            lifecycleScope.launch {
                                BeykeApplication.eventModel.sendEvent(
                                    EventModel.Event.EventPayResultWechat(
                                        orderInfo?.let { order ->
                                            currentOrderNo?.let { orderNo ->
                                                PayResult(
                                                    order.price.toString(),
                                                    it.memo,
                                                    it.resultStatus,
                                                    orderNo
                                                )
                                            }
                                        })
                                )
                            }
                            finish()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * When the intent has no "orderData" parcel it toasts, finishes and returns before any SDK
     * setup. Otherwise it creates the WeChat API with signature checking enabled and registers
     * both app ids.
     */
    private fun initParm() {
        loadingView = LoadingView(this)
        orderInfo = intent.getParcelableExtra("orderData")
        if (orderInfo == null) {
            ToastUtils.show(getString(R.string.toast_order_fail))
            finish()
            return
        }
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.APPID_WECHAT, true)
        iwxapi?.registerApp(Constants.APPID_WECHAT)
        // 支付宝SDK初始化
        AlipayApi.registerApp(this, Constants.APPID_ALIPAY)
    }

    /**
     * Both price labels show the same txt_price formatting, of the price or of the default text
     * when the order or its price is null.
     */
    private fun initPage() {
        // 设置支付金额
        val price = orderInfo?.price?.toString() ?: getString(R.string.txt_default)
        binding.tvPrice.text = getString(R.string.txt_price, price)
        binding.tvBottomPrice.text = getString(R.string.txt_price, price)
        binding.txtProductName.text = orderInfo?.productName ?: getString(R.string.pay_product_empty)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            // Selection is kept exclusive by hand: the tapped view is selected and the other is
            // cleared; selectedPayType changes only through the views' onSelectChangeListener
            // callbacks.
            R.id.id_pay_view_wechat -> {
                binding.idPayViewWechat.setSelect(true)
                binding.idPayViewAlipay.setSelect(false)
            }

            R.id.id_pay_view_alipay -> {
                binding.idPayViewAlipay.setSelect(true)
                binding.idPayViewWechat.setSelect(false)
            }
        }
    }

    /**
     * On a successful reply the order number is stored before the pay parameters are checked, so
     * it survives a missing-parameter toast. The order button is disabled once an order number
     * arrives, and nothing in this activity enables it again. A pay type other than 1 or 2 makes
     * no payment call. A non-success reply shows the server message, and the failure callback's
     * message is toasted and logged with the order and pay type.
     */
    private fun postOrder(dto: OrderDTO) {
        val apiManager = ApiManager.instance
        apiManager.request(this,
            apiManager.api().postOrder(dto), {
                if (it.isSucc()) {
                    if (it.data == null) {
                        ToastUtils.show(getString(R.string.toast_post_order_fail))
                        return@request
                    }
                    if (it.data?.orderNo.isNullOrEmpty()) {
                        ToastUtils.show(getString(R.string.toast_post_order_fail1))
                        return@request
                    } else {
                        currentOrderNo = it.data?.orderNo
                    }
                    binding.btnOrder.isEnabled = false
                    val payInfo = it.data?.payParams
                    if (payInfo == null) {
                        ToastUtils.show(getString(R.string.toast_pay_parms_empty))
                        return@request
                    }
                    // Each branch checks its own SDK parameter and shows a type-specific toast if
                    // it is missing, then launches the SDK with the returned order number.
                    when (dto.payType) {
                        1 -> {
                            // 支付宝支付
                            if (it.data?.payParams?.aliPayOrderStr == null) {
                                ToastUtils.show(getString(R.string.toast_alipay_parms_empty1))
                                return@request
                            }
                            it.data?.payParams?.let { payInfo ->
                                if (it.data?.payParams?.aliPayOrderStr == null) {
                                    return@let
                                }
                                it.data?.orderNo?.let { orderNo ->
                                    startAliPay(
                                        it.data?.payParams?.aliPayOrderStr!!,
                                        orderNo
                                    )
                                }
                            }
                        }

                        2 -> {
                            // 微信支付
                            if (it.data?.payParams?.wxAppPayParams == null) {
                                ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty1))
                                return@request
                            }
                            it.data?.payParams?.let { payInfo ->
                                if (it.data?.payParams?.wxAppPayParams == null) {
                                    return@let
                                }
                                iwxapi?.let { api ->
                                    it.data?.orderNo?.let { orderNo ->
                                        startWXPay(
                                            api,
                                            it.data?.payParams?.wxAppPayParams!!,
                                            orderNo
                                        )
                                    }
                                }
                            }
                        }

                    }
                } else {
                    ToastUtils.show(it.msg)
                }
            }, {
                ToastUtils.show(it)
                LogUtils.error(orderInfo.toString() + "," + selectedPayType + "下单失败：" + it)
            })
    }

    /**
     * Each of the seven WeChat fields must be present as a String; a missing key or a non-string
     * value, such as a numeric timestamp, fails the cast and shows the same generic toast. The
     * installed check runs again here because this runs after the server reply.
     */
    private fun startWXPay(wxApi: IWXAPI, payParams: Map<String, Any>, orderNo: String) {
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.show(getString(R.string.toast_wx_empty))
            return
        }
        val appId = payParams["appid"] as? String
        if (appId == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val partnerId = payParams["partnerid"] as? String
        if (partnerId == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val prepayId = payParams["prepayid"] as? String
        if (prepayId == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val packageValue = payParams["package"] as? String
        if (packageValue == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val nonceStr = payParams["noncestr"] as? String
        if (nonceStr == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val timeStamp = payParams["timestamp"] as? String
        if (timeStamp == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val sign = payParams["sign"] as? String
        if (sign == null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        // toPay and the order number are set before sendReq so that onResume can start polling
        // when the user comes back from WeChat.
        toPay = true
        currentOrderNo = orderNo
        val req = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.sign = sign
        }
        wxApi.sendReq(req)
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the IO dispatcher, and its second
     * argument asks the SDK to show its loading indicator. The result goes to mHandler on the main
     * thread with the order number in the message bundle.
     */
    private fun startAliPay(aliPayOrderStr: String, orderNo: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val payTask = PayTask(this@ClinicPaymentActivity)
            val result = payTask.payV2(aliPayOrderStr, true)

            withContext(Dispatchers.Main) {
                val bundle = Bundle()
                bundle.putString("orderNo", orderNo)
                val msg = Message().apply {
                    what = SDK_PAY_FLAG
                    obj = result
                    data = bundle
                }
                mHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Statuses 9000 and 8000 both begin server polling when an order number is set, 8000 with an
     * extra in-progress toast. Any other status is posted as EventPayResultAli, and the screen
     * finishes without querying the server.
     */
    private fun handleAlipayResult(resultStatus: String, memo: String) {
        when {
            resultStatus == "9000" -> {
                currentOrderNo?.let { startPolling(it) }
            }

            resultStatus == "8000" -> {
                // 支付结果确认中，需要轮询查询
                ToastUtils.show(getString(R.string.toast_paying))
                currentOrderNo?.let { startPolling(it) }
            }

            else -> {
                // 支付失败
                lifecycleScope.launch {
                    BeykeApplication.eventModel.sendEvent(
                        EventModel.Event.EventPayResultAli(
                            orderInfo?.let { order ->
                                currentOrderNo?.let { orderNo ->
                                    PayResult(
                                        order.price.toString(),
                                        memo,
                                        resultStatus,
                                        orderNo
                                    )
                                }
                            })
                    )
                }
                finish()
            }
        }
    }

    /**
     * A confirmed payment opens the result screen with from=payment, broadcasts EventFinish, and
     * stops polling and clears the order before finishing. An unpaid reply or the failure callback
     * schedules the next tick. A non-success reply only shows its message and schedules nothing,
     * so polling ends there.
     */
    private fun checkPayResult(orderNo: String) {
        val apiManager = ApiManager.instance
        apiManager.request(this,
            apiManager.api().getPayResult(orderNo), {
                if (it.isSucc()) {
                    if (it.data?.isPay == true) {
                        val intent = Intent(this, ClinicPayResultActivity::class.java)
                        intent.putExtra("from", "payment")
                        startActivity(intent)
                        lifecycleScope.launch {
                            BeykeApplication.eventModel.sendEvent(EventModel.Event.EventFinish)
                        }
                        stopPolling()
                        currentOrderNo = null
                        finish()
                    } else {
                        sendPollMessage()
                    }
                } else {
                    ToastUtils.show(it.msg)
                }
            }, { message ->
                ToastUtils.show(message)
                sendPollMessage()
                LogUtils.error(orderInfo.toString() + "获取支付结果失败：" + message)
            })
    }

    /**
     * Records the start time that the timeout check uses and runs the first query at once rather
     * than after one interval.
     */
    private fun startPolling(orderNo: String) {
        isPollingActive = true
        pollStartTime = System.currentTimeMillis()
        checkPayResult(orderNo)
    }

    /**
     * Clearing the flag stops sendPollMessage from rescheduling, and removing all messages drops
     * any queued tick.
     */
    private fun stopPolling() {
        isPollingActive = false
        pollHandler.removeMessages(POLL_PAY_RESULT)
        pollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Replaces any queued tick, so overlapping replies never stack two checks.
     */
    private fun sendPollMessage() {
        if (isPollingActive) {
            pollHandler.removeMessages(POLL_PAY_RESULT)
            pollHandler.sendEmptyMessageDelayed(POLL_PAY_RESULT, pollInterval)
        }
    }

    /**
     * The counter is incremented before the request, so the check count is fixed here, not in the
     * reply. After a reset to 0, the first unpaid reply sees 1 and schedules one more check. The
     * second sees 2, reports an unconfirmed result with an empty memo and status, and finishes. A
     * non-success reply shows its message and dismisses the loading dialog without rescheduling.
     */
    private fun checkPayResultWechat(orderNo: String) {
        checkPayCount++
        val apiManager = ApiManager.instance
        apiManager.request(this,
            apiManager.api().getPayResult(orderNo), {
                if (it.isSucc()) {
                    if (it.data?.isPay == true) {
                        val intent = Intent(this, ClinicPayResultActivity::class.java)
                        intent.putExtra("from", "payment")
                        startActivity(intent)
                        lifecycleScope.launch {
                            BeykeApplication.eventModel.sendEvent(EventModel.Event.EventFinish)
                        }
                        stopPollWechat()
                        currentOrderNo = null
                        loadingView?.cancelDialog()
                        finish()
                    } else {
                        // Two checks without confirmation are reported as EventPayResultWechat,
                        // with a null PayResult when there is no order.
                        if (checkPayCount >= 2) {
                            lifecycleScope.launch {
                                BeykeApplication.eventModel.sendEvent(
                                    EventModel.Event.EventPayResultWechat(
                                        orderInfo?.let { order ->
                                            PayResult(
                                                order.price.toString(),
                                                "",
                                                "",
                                                orderNo
                                            )
                                        }
                                    )
                                )
                            }
                            loadingView?.cancelDialog()
                            finish()
                        } else {
                            sendPollMessageWechat()
                        }
                    }
                } else {
                    ToastUtils.show(it.msg)
                    loadingView?.cancelDialog()
                }
            }, { message ->
                ToastUtils.show(message)
                // A network error retries only while fewer than two checks have run; after the
                // last one the loading view is hidden, as after a non-success reply.
                sendPollMessageWechat()
                if (checkPayCount >= 2) loadingView?.cancelDialog()
                LogUtils.error(orderInfo.toString() + "获取支付结果失败：" + message)
            })
    }

    /**
     * Shows the loading dialog, which stays up until a confirmed, final or non-success check
     * dismisses it.
     */
    private fun startPollWechat(orderNo: String) {
        loadingView?.show()
        isPollingActiveWechat = true
        checkPayResultWechat(orderNo)
    }

    /**
     * Resets everything onResume and the counter depend on, so the next WeChat payment starts from
     * a count of 0 with no queued check.
     */
    private fun stopPollWechat() {
        toPay = false
        checkPayCount = 0
        isPollingActiveWechat = false
        pollHandlerWeChat.removeMessages(POLL_PAY_RESULT_WECHAT)
        pollHandlerWeChat.removeCallbacksAndMessages(null)
    }

    /**
     * Schedules only while the WeChat poll is active and fewer than two checks have run; after the
     * second check checkPayCount is 2, so nothing is posted.
     */
    private fun sendPollMessageWechat() {
        if (isPollingActiveWechat && checkPayCount < 2) {
            pollHandlerWeChat.removeMessages(POLL_PAY_RESULT_WECHAT)
            pollHandlerWeChat.sendEmptyMessageDelayed(POLL_PAY_RESULT_WECHAT, pollInterval)
        }
    }

    /**
     * Runs on every return to the screen, but toPay is true only between sending a WeChat request
     * and its first resume or cancellation.
     */
    override fun onResume() {
        super.onResume()
        if (toPay) {
            if (currentOrderNo != null) {
                toPay = false//防止再次创建执行
                startPollWechat(currentOrderNo!!)
            }
        }
    }

    /**
     * Stops both polls and removes pending Alipay messages so that no handler callback runs
     * against the destroyed activity, and dismisses the loading dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPolling()
        stopPollWechat()
        currentOrderNo = null
        loadingView?.cancelDialog()
        mHandler.removeCallbacksAndMessages(null)
    }
}
