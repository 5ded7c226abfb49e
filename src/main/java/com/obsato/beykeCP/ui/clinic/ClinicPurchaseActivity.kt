/*
 * Lets a user pick a member product and pay for it with Alipay or WeChat, then confirms the
 * payment by asking the server repeatedly. Products load into a horizontal list with a recommended
 * one preselected. Tapping submit with the agreement checked copies the chosen product into the
 * order and opens ClinicPaymentActivity. Pay-result events on the application's shared event flow
 * reopen DialogPay, and the pay type picked there goes to pay, which gets payment parameters from
 * the server and hands off to the Alipay task or the WeChat app. Alipay answers return through
 * mHandler and WeChat returns are caught in onResume through toPay; both lead to startPolling, and
 * pollHandler repeats checkPayResult until the server reports payment, the time limit passes or
 * stopPolling runs.
 */
package com.obsato.beykeCP.ui.clinic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.ProductAdapter
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.databinding.ActivityClinicPurchaseBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.OrderInfoVo
import com.obsato.beykeCP.entity.PayDTO
import com.obsato.beykeCP.entity.PayResult
import com.obsato.beykeCP.entity.PayResultVo
import com.obsato.beykeCP.entity.ProductInfoVo
import com.obsato.beykeCP.ui.WebActivity
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.dialog.DialogPay
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

class ClinicPurchaseActivity : BaseActivity(), View.OnClickListener {

    /**
     * Inflation and setContentView happen on the first read of binding, which is the listener
     * setup in initEvent, so the layout exists only from that point on.
     */
    private val binding: ActivityClinicPurchaseBinding by lazy {
        ActivityClinicPurchaseBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }
    /**
     * Order received from the caller under "orderData"; onClick writes the chosen product into
     * this same object before passing it on.
     */
    private var orderInfo: OrderInfoVo? = null
    private var iwxapi: IWXAPI? = null
    private var adapter: ProductAdapter? = null
    /**
     * Order number that polling and the pay dialog act on; set by Alipay and WeChat results and by
     * the server's pay answer, and cleared on confirmed payment, on submit and on destroy.
     */
    var currentOrderNo: String? = null
    /**
     * The same list instance is handed to ProductAdapter and is refilled in place by
     * getProductList.
     */
    private val productList = mutableListOf<ProductInfoVo>()
    //是否去支付
    private var toPay = false
    // 异步支付结果返回 轮询查询支付结果
    private val POLL_PAY_RESULT = 1002
    /**
     * Polling gives up once more than 60000 ms have passed since startPolling, checked each time a
     * poll message is handled; queries are spaced 2000 ms after the previous answer, so about 30
     * fit at most, fewer as each request takes time.
     */
    private var pollTimeout = 60_000L
    private var pollInterval = 2000L
    /**
     * Gates sendPollMessage so that an answer arriving after stopPolling cannot queue another
     * query.
     */
    private var isPollingActive = false
    private var pollStartTime = 0L

    companion object{
        /**
         * 支付宝
         */
        private const val SDK_PAY_FLAG = 1001

        /**
         * Keys read from the result map returned by PayTask.payV2.
         */
        private const val KEY_RESULT_STATUS = "resultStatus"
        private const val KEY_MEMO = "memo"
    }


    /**
     * getProductList runs before initProductAdapter, so if its callback arrives while adapter is
     * still null, only productList is filled and the preselection and setList are skipped.
     */
    override fun initView(savedInstanceState: Bundle?) {

        initParms()

        initEvent()

        initPageView()

        /**
         * 获取在售会员商品
         */
        getProductList()

        /**
         * 初始化适配器
         */
        initProductAdapter()
    }

    /**
     * Runs on the main looper; each POLL_PAY_RESULT either ends polling with a timeout toast or
     * queries the current order again, and checkPayResult decides whether to post the next
     * message.
     */
    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == POLL_PAY_RESULT) {
                if (System.currentTimeMillis() - pollStartTime > pollTimeout) {
                    ToastUtils.show(getString(R.string.toast_pay_timeout))
                    stopPolling()
                } else {
                    currentOrderNo?.let { checkPayResult(it) }
                }
            }
        }
    }

    private fun initParms() {
        orderInfo = intent.getParcelableExtra("orderData")

        // The WeChat API object is kept for startWXPay and registered under the same app id it was
        // created with.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.APPID_WECHAT, true).apply {
            registerApp(Constants.APPID_WECHAT)
        }

        AlipayApi.registerApp(this, Constants.APPID_ALIPAY)
    }

    private fun initEvent() {
        binding.ivBack.setOnClickListener(this)
        binding.idTxtSumit.setOnClickListener(this)

        // 创建一个监听器，用于在收到特定事件后结束当前活动
        lifecycleScope.launch {
            // Four separate collectors read the same eventFlow, each acting on one event kind;
            // they run in lifecycleScope and stop when the activity is destroyed.
            BeykeApplication.eventModel.eventFlow
                .filter { it == EventModel.Event.EventFinish }
                .collect {
                    finish()
                }
        }

        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .collect { event ->
                    when(event) {
                        is EventModel.Event.EventPayResultAli -> {
                            // An Alipay result event carries the order number and price used to
                            // reopen the pay dialog.
                            event.data?.let { handleAliResult(it) }
                        }
                        else -> {}
                    }
                }
        }

        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .collect { event ->
                    when(event) {
                        is EventModel.Event.EventPayResultWechat -> {
                            event.data?.let { handleWechatResult(it) }
                        }
                        else -> {}
                    }
                }
        }

        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .filter { it == EventModel.Event.EventPayCancel }
                .collect {
                    // A cancel event ends any polling in progress, which also clears toPay so
                    // onResume does not restart it.
                    ToastUtils.show(getString(R.string.toast_pay_cancel))
                    stopPolling()
                }
        }
    }

    private fun initPageView() {
        val builder= SpannableStringBuilder()
        builder.append(getString(R.string.txt_member_about))

        // Only the agreement text appended after the plain intro gets the colour and click spans,
        // each covering its full length.
        val aboutWeiYuanSpan = SpannableString(getString(R.string.txt_member_agreement))
        // 创建前景色Span
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent))
        aboutWeiYuanSpan.setSpan(foregroundColorSpan, 0, getString(R.string.txt_member_agreement).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 为会员协议添加ClickableSpan
        val aboutWeiYuanClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@ClinicPurchaseActivity, WebActivity::class.java)
                intent.putExtra("title", getString(R.string.txt_member))
                intent.putExtra("url", getString(R.string.txt_url_member))
                startActivity(intent)
            }

            // Keeps the link in the accent colour and removes the default underline of a clickable
            // span.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@ClinicPurchaseActivity, R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }
        aboutWeiYuanSpan.setSpan(aboutWeiYuanClickableSpan, 0, getString(R.string.txt_member_agreement).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(aboutWeiYuanSpan)

        binding.idTxtMemberAgreement.text = builder
        binding.idTxtMemberAgreement.movementMethod = LinkMovementMethod.getInstance() // 确保SpannableTextView可以处理点击事件
    }

    /**
     * 获取在售商品接口
     */
    private fun getProductList(){
        ApiManager.instance.request(this, ApiManager.instance.api().productList, { resultVo ->
                if (resultVo.isSucc) {
                    resultVo.data?.let {
                        productList.clear()
                        productList.addAll(it.cpMemberProductList)
                        // Preselects the first recommended product, or index 0 when none is
                        // recommended; with products A, B recommended, C recommended, the index is
                        // 1.
                        val recommendIndex = it.cpMemberProductList.indexOfFirst { it.recommend }
                        adapter?.setSelectedPosition(if (recommendIndex != -1) recommendIndex else 0)
                        adapter?.setList(productList)
                    }
                } else {
                    ToastUtils.show(resultVo.msg)
                }
            }, { error ->
                ToastUtils.show(error)
                LogUtils.error("获取在售信息失败：${error}")
            })
    }

    private fun initProductAdapter() {
        adapter = ProductAdapter(productList)
        binding.idProductList.adapter = adapter
        // Products scroll sideways in a single row.
        binding.idProductList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_back -> finish()

            R.id.id_txt_sumit -> {
                // Submitting needs the agreement box checked and a product selected in the
                // adapter.
                if (binding.idMemberCheck.isChecked) {
                    val productInfo = adapter?.getSelectedProduct()
                    if (Objects.isNull(productInfo)) {
                        ToastUtils.show(getString(R.string.toast_product_empty))
                    } else {
                        val intent = Intent(this, ClinicPaymentActivity::class.java)
                        // Price, id, name and code of the chosen product overwrite those in
                        // orderInfo; when orderInfo is null, the extra is sent as null.
                        orderInfo?.price = productInfo?.price
                        orderInfo?.productId = productInfo?.id
                        orderInfo?.productName = productInfo?.productName
                        orderInfo?.productCode = productInfo?.productCode
                        intent.putExtra("orderData", orderInfo)
                        startActivity(intent)
                        // 停止支付轮询
                        stopPolling()
                        // Leaving for the payment screen drops polling, the order number and any
                        // queued Alipay message in mHandler, so a result still waiting in the
                        // queue is not acted on here.
                        currentOrderNo = null
                        mHandler.removeCallbacksAndMessages(null)
                    }
                } else {
                    ToastUtils.show(getString(R.string.toast_member_agreement_unselect))
                }
            }
        }
    }

    /**
     * Handles an Alipay result delivered as an event: it adopts the event's order number, reopens
     * the pay dialog so the user can try again and reports the status; unlike handleAlipayResult
     * it never starts polling.
     */
    fun handleAliResult(payResult: PayResult) {
        currentOrderNo = payResult.currentOrderNo
        showPayDialog(payResult.price, payResult.currentOrderNo)
        when (payResult.resultStatus) {
            "4000" -> { // 系统繁忙
                ToastUtils.show(getString(R.string.toast_pay_error, payResult.resultStatus, payResult.memo))
            }
            "5000" -> { // 重复请求
                LogUtils.debug("支付失败：状态码=${payResult.resultStatus}，备注=${payResult.memo}")
            }
            "6001" -> { // 用户取消
                ToastUtils.show(getString(R.string.toast_pay_cancel))
            }
            "6002" -> { // 网络连接出错
                ToastUtils.show(getString(R.string.toast_network_error1))
            }
            else -> {
                ToastUtils.show(getString(R.string.toast_pay_error, payResult.resultStatus, payResult.memo))
            }
        }
    }

    private fun showPayDialog(price: String?, currentOrderNo: String?) {
        // Each call builds a new dialog, and the chosen pay type is forwarded to pay with the
        // order number captured here.
        val dialogPay = DialogPay(this)
        price?.let { dialogPay.setPrice(it) }
        dialogPay.setOnPaySelectListener(object : DialogPay.OnPaySelectListener {
            override fun pay(payType: Int) {
                this@ClinicPurchaseActivity.pay(currentOrderNo, payType)
            }
        })
        dialogPay.show()
    }

    private fun pay(orderNo: String?, payType: Int) {
        // A null orderNo returns from pay before any request is made.
        ApiManager.instance.request(this, ApiManager.instance.api().postPay(PayDTO(orderNo ?: return, payType)), { resultVo ->
            if (resultVo.isSucc) {
                val orderVo = resultVo.data
                if (orderVo === null) {
                    ToastUtils.show(getString(R.string.toast_post_order_fail))
                    return@request
                }

                // Checks run in order (data, order number, pay params, pay type), and the first
                // missing one shows its own toast and stops.
                if (orderVo.orderNo.isNullOrEmpty()) {
                    ToastUtils.show(getString(R.string.toast_post_order_fail1))
                    return@request
                }

                // The server's order number replaces the current one before the pay params are
                // checked, so it stays set even when a later check fails.
                currentOrderNo = orderVo.orderNo

                if (orderVo.payParams === null) {
                    ToastUtils.show(getString(R.string.toast_pay_parms_empty))
                    return@request
                }

                if (orderVo.payParams?.payType === null) {
                    ToastUtils.show(getString(R.string.toast_pay_type_empty))
                    return@request
                }

                // A payType other than 1 or 2 starts no payment and shows nothing.
                when (orderVo.payParams?.payType) {
                    //支付宝
                    1 -> {
                        if (orderVo.payParams?.aliPayOrderStr === null) {
                            ToastUtils.show(getString(R.string.toast_alipay_parms_empty1))
                            return@request
                        }

                        orderVo.payParams?.aliPayOrderStr?.let {
                            orderVo.orderNo?.let { it1 -> startAliPay(it, it1) }
                        }
                    }

                    //微信支付
                    2 -> {
                        if (orderVo.payParams?.wxAppPayParams === null) {
                            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty1))
                            return@request
                        }

                        orderVo.payParams?.wxAppPayParams?.let {
                            iwxapi?.let { it1 ->
                                orderVo.orderNo?.let { it2 -> startWXPay(it1, it, it2) }
                            }
                        }
                    }
                }

            } else {
                ToastUtils.show(resultVo.msg)
            }
        }, { error ->
            ToastUtils.show(error)
            LogUtils.error("${orderNo}支付接口调用失败：${error}")
        })
    }

    /**
     * Queries the server once for orderNo; a non-success answer shows its message and schedules no
     * further query, so the chain of polls ends there.
     */
    private fun checkPayResult(orderNo: String) {
        ApiManager.instance.request(this, ApiManager.instance.api().getPayResult(orderNo), { resultVo ->
            if (resultVo.isSucc) {
                // On isPay the result page opens and EventFinish is broadcast, which the collector
                // in initEvent also answers by finishing this activity. Any other isPay value
                // schedules another query, as does an answer without data.
                val payRes: PayResultVo? = resultVo.data
                if (payRes?.isPay == true) {
                    val intent = Intent(this@ClinicPurchaseActivity, ClinicPayResultActivity::class.java)
                    intent.putExtra("from", "payment")
                    startActivity(intent)

                    //发送通知
                    lifecycleScope.launch {
                        BeykeApplication.eventModel.sendEvent(EventModel.Event.EventFinish)
                    }

                    // 停止支付轮询
                    stopPolling()
                    // Clearing the order number before finishing leaves nothing for a late poll
                    // message to query.
                    currentOrderNo = null
                    //关闭当前页面
                    finish()
                } else {
                    // 继续轮询
                    sendPollMessage()
                }
            } else {
                ToastUtils.show(resultVo.msg)
            }
        }, { error ->
            ToastUtils.show(error)
            // 继续轮询
            sendPollMessage()
            LogUtils.error("${orderInfo.toString()}获取支付结果失败：${error}")
        })
    }


    /**
     * 调取微信支付
     */
    private fun startWXPay(wxApi: IWXAPI, payParams: Map<String, Any>, orderNo: String) {
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.show(getString(R.string.toast_wx_empty))
            return
        }

        // Each of the seven fields must be present in payParams as a String; a missing or
        // non-String value shows the same toast and no request is sent.
        val appId = payParams["appid"] as? String
        if (appId === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        val partnerId = payParams["partnerid"] as? String
        if (partnerId === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        val prepayId = payParams["prepayid"] as? String
        if (prepayId === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        val packageValue = payParams["package"] as? String
        if (packageValue === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        val nonceStr = payParams["noncestr"] as? String
        if (nonceStr === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        val timeStamp = payParams["timestamp"] as? String
        if (timeStamp === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        val sign = payParams["sign"] as? String
        if (sign === null) {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }

        // toPay and currentOrderNo are set only after every field is valid, so onResume starts
        // polling for this order when the user returns from WeChat.
        toPay = true
        currentOrderNo = orderNo
        // 发送支付请求
        val request = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.sign = sign
        }
        wxApi.sendReq(request)
    }

    /**
     * 调取支付宝支付
     */
    private fun startAliPay(aliPayOrderStr: String, orderNo: String) {
        //必须异步调用
        lifecycleScope.launch(Dispatchers.IO) {
            // payV2 blocks until the Alipay flow ends, hence the IO dispatcher; the result map is
            // then posted to mHandler on the main thread, with the order number in the message
            // bundle.
            val payTask = PayTask(this@ClinicPurchaseActivity)
            val result = payTask.payV2(aliPayOrderStr, true)

            withContext(Dispatchers.Main) {
                val bundle = Bundle()
                bundle.putString("orderNo", orderNo)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                msg.data = bundle
                mHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Receives the Alipay result map; a missing memo becomes empty, while a missing status shows
     * an error and returns before the order number is adopted.
     */
    @SuppressLint("HandlerLeak")
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val result = msg.obj as? Map<*, *>
                    // 解析结果
                    if (result === null) {
                        ToastUtils.show(getString(R.string.toast_alipay_result_error))
                        return
                    }

                    // 安全地将结果转换为字符串
                    val memo = result[KEY_MEMO] as? String ?: ""
                    val resultStatus = result[KEY_RESULT_STATUS] as? String ?: ""

                    // 确保 resultStatus 不为空后再进行后续操作
                    if (resultStatus.isEmpty()) {
                        ToastUtils.show(getString(R.string.toast_alipay_result_error1))
                        return
                    }
                    val bundle = msg.data

                    // The bundled order number becomes currentOrderNo, which handleAlipayResult
                    // uses to start polling.
                    val orderNo = bundle.getString("orderNo", "")
                    currentOrderNo = orderNo

                    handleAlipayResult(resultStatus, memo)
                }
            }
        }
    }

    /**
     * 处理支付宝支付结果返回
     * @param resultStatus 支付状态码
     * @param memo 附加信息
     */
    fun handleAlipayResult(resultStatus: String, memo: String) {
        // Only statuses 8000 and 9000 start polling, and both need a currentOrderNo; 5000 is only
        // logged and every other status shows a toast.
        when (resultStatus) {
            "4000" -> { // 系统繁忙
                ToastUtils.show(getString(R.string.toast_pay_error, resultStatus, memo))
            }
            "5000" -> { // 重复请求
                LogUtils.debug("支付失败：状态码=${resultStatus}，备注=${memo}")
            }
            "6001" -> { // 用户取消
                ToastUtils.show(getString(R.string.toast_pay_cancel))
            }
            "6002" -> { // 网络连接出错
                ToastUtils.show(getString(R.string.toast_network_error1))
            }
            "8000" -> { // 支付结果确认中
                ToastUtils.show(getString(R.string.toast_paying))
                currentOrderNo?.let { startPolling(it) }
            }
            "9000" -> { // 支付成功
                currentOrderNo?.let { startPolling(it) }
            }
            else -> {
                ToastUtils.show(getString(R.string.toast_pay_error, resultStatus, memo))
            }
        }
    }

    /**
     * 处理微信支付结果事件，重新弹出支付选择框
     */
    fun handleWechatResult(payResult: PayResult) {
        // Adopts the order number and price from the WeChat event and reopens the dialog; polling
        // for WeChat starts from onResume instead.
        currentOrderNo = payResult.currentOrderNo
        showPayDialog(payResult.price, payResult.currentOrderNo)
    }

    /**
     *  发送消息轮询调取查询订单支付结果
     */
    private fun sendPollMessage() {
        // Removing before sending keeps at most one poll message queued, so overlapping answers
        // cannot raise the query rate.
        if (isPollingActive) {
            pollHandler.removeMessages(POLL_PAY_RESULT)
            pollHandler.sendEmptyMessageDelayed(POLL_PAY_RESULT, pollInterval)
        }
    }

    /**
     * 开始轮询
     */
    private fun startPolling(orderNo: String) {
        // The time limit counts from here, so calling startPolling again restarts the full 60000
        // ms window.
        isPollingActive = true
        pollStartTime = System.currentTimeMillis()
        // 立即发送第一次请求
        checkPayResult(orderNo)
    }

    /**
     * 停止轮询
     */
    fun stopPolling() {
        // Clearing toPay keeps onResume from restarting polling; removeCallbacksAndMessages(null)
        // also drops any other posts on pollHandler.
        toPay = false
        isPollingActive = false
        pollHandler.removeMessages(POLL_PAY_RESULT)
        pollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 恢复时相关逻辑
     */
    override fun onResume() {
        super.onResume()
        // Acts on a return from the WeChat app: toPay, set in startWXPay, triggers one polling
        // start and is cleared first so a later resume does not start it again.
        if (toPay) {
            currentOrderNo?.let {
                toPay = false
                startPolling(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both handlers keeps queued poll and Alipay messages from running after the
        // activity is gone.
        stopPolling()
        currentOrderNo = null
        mHandler.removeCallbacksAndMessages(null)
    }
}
