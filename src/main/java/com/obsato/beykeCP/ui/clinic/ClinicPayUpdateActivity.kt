/*
 * Runs the payment screen for an existing order: it reads a PayInfoVo from the intent, lets the
 * user choose Alipay (payType 1) or WeChat (payType 2), and asks the backend for payment
 * parameters. pay() validates the server response and hands the parameters to startAliPay or
 * startWXPay. Alipay's result comes back through mHandler. WeChat's result is picked up when
 * onResume sees toPay set. Both paths end in polling: startPolling, checkPayResult and pollHandler
 * share currentOrderNo, isPollingActive and pollStartTime until the backend reports the order
 * paid, the timeout passes, or stopPolling runs.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.databinding.ActivityClinicPayUpdateBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.entity.PayDTO
import com.obsato.beykeCP.entity.PayInfoVo
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.utils.setDebouncedClickListener
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.BeykeApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

class ClinicPayUpdateActivity : BaseActivity(), View.OnClickListener {

    /**
     * The first access inflates the layout and also calls setContentView, so whichever statement
     * touches binding first attaches the view.
     */
    private val binding by lazy { ActivityClinicPayUpdateBinding.inflate(layoutInflater).also { setContentView(it.root) } }

    private var payInfo: PayInfoVo? = null
    /**
     * Holds 1 or 2 and starts as the payType from the intent. The selection listeners only ever
     * overwrite it, so it never returns to null after being set.
     */
    private var selectedPayType: Int? = null
    private var iwxapi: IWXAPI? = null
    /**
     * Comes from the intent, may be replaced by the order number returned from postPay or carried
     * in the Alipay message, and is cleared once payment is confirmed or the activity is
     * destroyed.
     */
    var currentOrderNo: String? = null

    companion object {
        private const val SDK_PAY_FLAG = 1001

        // 支付宝返回的Map中，status和memo的key
        private const val KEY_RESULT_STATUS = "resultStatus"
        private const val KEY_MEMO = "memo"
    }

    /**
     * Receives the Alipay result on the main thread after startAliPay has run the blocking SDK
     * call on an IO coroutine.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // 处理支付宝支付结果
                    val result = msg.obj as? Map<*, *> ?: run {
                        ToastUtils.show(getString(R.string.toast_alipay_result_error))
                        return
                    }
                    val memo = result[KEY_MEMO] as? String ?: ""
                    val resultStatus = result[KEY_RESULT_STATUS] as? String ?: ""
                    if (resultStatus.isEmpty()){
                        ToastUtils.show(getString(R.string.toast_alipay_result_error1))
                        return
                    }
                    // The bundle carries the order number captured when the payment started, which
                    // overrides whatever currentOrderNo holds now.
                    currentOrderNo = msg.data?.getString("orderNo", "")
                    handleAlipayResult(resultStatus, memo)
                }
            }
        }
    }

    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == POLL_PAY_RESULT) {
                // The timeout is measured from the pollStartTime set in startPolling. With a 60000
                // ms timeout and a 2000 ms interval, a tick whose elapsed time exceeds 60000 ms
                // shows the timeout toast and stops instead of querying.
                if (System.currentTimeMillis() - pollStartTime > pollTimeout) {
                    ToastUtils.show(getString(R.string.toast_pay_timeout))
                    stopPolling()
                    return
                }
                currentOrderNo?.let { checkPayResult(it) }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initParm()
        initPage()
        binding.ivBack.setOnClickListener(this)
        binding.idPayViewWechat.setOnClickListener(this)
        binding.idPayViewAlipay.setOnClickListener(this)
        binding.idPayViewWechat.onSelectChangeListener = { isSelected, payType ->
            if (isSelected) {
                selectedPayType = payType
            }
        }
        binding.idPayViewAlipay.onSelectChangeListener = { isSelected, payType ->
            if (isSelected) {
                selectedPayType = payType
            }
        }
        binding.btnPay.setDebouncedClickListener {
            // Clears any polling and any pending toPay from an earlier attempt before starting a
            // new one.
            stopPolling()
            if (currentOrderNo.isNullOrEmpty()) {
                ToastUtils.show(getString(R.string.toast_post_pay_fail))
                return@setDebouncedClickListener
            }
            // WeChat availability is checked before the network call so no order request is sent
            // when the app cannot complete it; startWXPay checks again.
            if (selectedPayType == 2 && (iwxapi == null || !iwxapi!!.isWXAppInstalled)) {
                ToastUtils.show(getString(R.string.toast_wx_empty))
                return@setDebouncedClickListener
            }
            currentOrderNo?.let { orderNo ->
                selectedPayType?.let { payType ->
                    pay(orderNo, payType)
                }
            }
        }

        // A pay-cancel event on the shared event flow ends polling. The collector lives for the
        // activity's lifecycleScope.
        lifecycleScope.launch {
            BeykeApplication.eventModel.eventFlow
                .filter { it == EventModel.Event.EventPayCancel }
                .collect {
                    stopPolling()
                }
        }

    }

    private fun initParm() {
        payInfo = intent.getParcelableExtra("payData")
        selectedPayType = payInfo?.payType
        currentOrderNo = payInfo?.orderNo

        // finish() does not stop initView, so initPage still runs and falls back to the default
        // price and product texts when payInfo is null.
        if (payInfo == null) {
            ToastUtils.show(getString(R.string.toast_order_fail))
            finish()
            return
        }

        // The WeChat API object is only created when payInfo exists, which leaves iwxapi null
        // after the early return.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.APPID_WECHAT, true)
        iwxapi?.registerApp(Constants.APPID_WECHAT)

        AlipayApi.registerApp(this, Constants.APPID_ALIPAY)
    }

    private fun initPage() {
        val txtPriceString = getString(R.string.txt_price, payInfo?.price?.toString() ?: getString(R.string.txt_default) )
        binding.tvPrice.text = txtPriceString
        binding.tvBottomPrice.text = txtPriceString
        binding.txtProductName.text = payInfo?.productName ?: getString(R.string.pay_product_empty)
        // A payType other than 1 or 2 leaves both options unselected until the user taps one.
        when (selectedPayType) {
            1 -> {
                binding.idPayViewAlipay.setSelect(true)
                binding.idPayViewWechat.setSelect(false)
            }
            2 -> {
                binding.idPayViewWechat.setSelect(true)
                binding.idPayViewAlipay.setSelect(false)
            }
        }
    }

    /**
     * Tapping an option selects it and deselects the other. selectedPayType itself is updated
     * through the onSelectChangeListener callbacks set in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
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
     * Each failure along the response chain (null data, empty orderNo, missing payParams, payType
     * or channel parameters) shows its own toast and returns without starting payment. The channel
     * is chosen by the server's payParams.payType, not by the selectedPayType that was sent.
     */
    private fun pay(orderNo: String, payType: Int) {
        ApiManager.instance.request(
            this,
            ApiManager.instance.api().postPay(PayDTO(orderNo, payType)),
            onSuccess = { result ->
                if (result.isSucc()) {
                    val order = result.data
                    if (order == null) {
                        ToastUtils.show(getString(R.string.toast_post_pay_fail1))
                        return@request
                    }
                    if (order.orderNo.isNullOrEmpty()) {
                        ToastUtils.show(getString(R.string.toast_post_pay_fail2))
                        return@request
                    }
                    // Later polling uses the server's order number rather than the one from the
                    // intent.
                    currentOrderNo = order.orderNo

                    // 处理支付参数
                    val payParams = order.payParams ?: run {
                        ToastUtils.show(getString(R.string.toast_pay_parms_empty))
                        return@request
                    }
                    when (payParams.payType ?: run {
                        ToastUtils.show(getString(R.string.toast_pay_type_empty))
                        return@request
                    }) {
                        1 -> { // 支付宝
                            val aliPayOrderStr = payParams.aliPayOrderStr ?: run {
                                ToastUtils.show(getString(R.string.toast_alipay_parms_empty1))
                                return@request
                            }
                            order.orderNo?.let { orderNo -> startAliPay(aliPayOrderStr, orderNo) }
                        }
                        2 -> { // 微信
                            val wechatParams = payParams.wxAppPayParams ?: run {
                                ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty1))
                                return@request
                            }
                            iwxapi?.let { wxApi ->
                                order.orderNo?.let { orderNo ->
                                    startWXPay(wxApi, wechatParams, orderNo)
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.show(result.msg)
                }
            },
            onError = {
                ToastUtils.show(it)
                LogUtils.error("${orderNo}支付接口调用失败：$it")
            }
        )
    }

    /**
     * Set only after all WeChat parameters pass validation. onResume consumes it when the user
     * comes back from WeChat, and stopPolling clears it.
     */
    private var toPay: Boolean = false

    // 启动微信支付
    private fun startWXPay(wxApi: IWXAPI, payParams: Map<String, Any>, orderNo: String) {
        // 检查是否安装了微信
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.show(getString(R.string.toast_wx_empty))
            return
        }
        // Every key must hold a String. A numeric value, such as a timestamp sent as a number,
        // fails the cast and aborts with the generic parameter toast.
        val appid = payParams["appid"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val partnerid = payParams["partnerid"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val prepayid = payParams["prepayid"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val packagePay = payParams["package"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val noncestr = payParams["noncestr"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val timestamp = payParams["timestamp"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        val sign = payParams["sign"] as? String ?: run {
            ToastUtils.show(getString(R.string.toast_wxin_pay_parms_empty))
            return
        }
        toPay = true
        currentOrderNo = orderNo
        // 构建微信支付请求
        val req = PayReq().apply {
            this.appId = appid
            this.partnerId = partnerid
            this.prepayId = prepayid
            this.packageValue = packagePay
            this.nonceStr = noncestr
            this.timeStamp = timestamp
            this.sign = sign
        }
        // 发起支付请求
        wxApi.sendReq(req)
    }

    private fun startAliPay(aliPayOrderStr: String, orderNo: String) {
        // payV2 blocks until the Alipay flow finishes, so it runs on Dispatchers.IO. The result is
        // then posted to mHandler on the main thread together with the order number.
        lifecycleScope.launch(Dispatchers.IO) {
            val alipay = PayTask(this@ClinicPayUpdateActivity)
            val result = alipay.payV2(aliPayOrderStr, true)

            withContext(Dispatchers.Main) {
                val bundle = Bundle()
                bundle.putString("orderNo", orderNo)
                mHandler.sendMessage(Message().apply {
                    what = SDK_PAY_FLAG
                    obj = result  // 直接传递支付结果
                    data = bundle
                })
            }
        }
    }

    // 单独处理支付宝结果
    fun handleAlipayResult(resultStatus: String,memo: String) {
        // Only 9000 and 8000 start polling, and 8000 also tells the user the result is still being
        // confirmed. 5000 is only logged, and every other code shows a toast.
        when (resultStatus) {
            "9000" -> {        // 支付成功
                currentOrderNo?.let { startPolling(it) }
            }
            "8000" -> {        // 支付结果确认中
                ToastUtils.show(getString(R.string.toast_paying))
                currentOrderNo?.let { startPolling(it) }
            }
            "4000" -> ToastUtils.show(getString(R.string.toast_pay_error,resultStatus, memo))
            "5000" -> {        //重复请求
                LogUtils.debug("支付失败：状态码=$resultStatus，备注=$memo")
            }
            "6001" -> ToastUtils.show(getString(R.string.toast_pay_cancel))
            "6002" -> ToastUtils.show(getString(R.string.toast_network_error1))
            else -> ToastUtils.show(getString(R.string.toast_pay_error,resultStatus, memo))
        }
    }

    /**
     * A successful query that is not yet paid, or a network error, schedules the next attempt
     * through sendPollMessage. A response that fails isSucc() only shows its message and schedules
     * nothing, so polling ends there.
     */
    private fun checkPayResult(orderNo: String) {
        ApiManager.instance.request(
            this,
            ApiManager.instance.api().getPayResult(orderNo),
            onSuccess = { result ->
                if (result.isSucc()) {
                    // Null data or a null isPay counts as unpaid.
                    val paySuccess = result.data?.isPay ?: false
                    if (paySuccess == true) {
                        // On confirmed payment the result screen opens with from=update, polling
                        // stops, and this activity finishes.
                        val intent = Intent(this, ClinicPayResultActivity::class.java)
                        intent.putExtra("from", "update")
                        startActivity(intent)
                        stopPolling()
                        currentOrderNo = null
                        finish()
                    } else {
                        sendPollMessage()
                    }
                } else {
                    ToastUtils.show(result.msg)
                }
            },
            onError = {
                ToastUtils.show(it)
                sendPollMessage()
                LogUtils.error("${orderNo}获取支付结果失败：$it")
            }
        )
    }


    /**
     * Guards sendPollMessage, so a response that arrives after stopPolling does not schedule
     * another query.
     */
    private var isPollingActive = false
    private var pollStartTime = 0L
    private val POLL_PAY_RESULT = 1002
    /**
     * Requests are not cancelled, so the actual gap between queries is 2000 ms plus the request's
     * own duration.
     */
    private var pollInterval = 2 * 1000L          // 轮询间隔2秒
    private var pollTimeout = 1 * 60 * 1000L    // 轮询超时1分钟

    /**
     * The first query runs immediately. Later ones are driven by pollHandler until the timeout,
     * success, or stopPolling.
     */
    private fun startPolling(orderNo: String) {
        isPollingActive = true
        pollStartTime = System.currentTimeMillis()
        checkPayResult(orderNo)
    }

    fun stopPolling() {
        toPay = false
        isPollingActive = false
        pollHandler.removeMessages(POLL_PAY_RESULT)
        // Also drops any other callbacks queued on pollHandler, not just poll messages.
        pollHandler.removeCallbacksAndMessages(null)
    }

    private fun sendPollMessage() {
        if (isPollingActive) {
            // Removing a pending poll before posting keeps at most one query scheduled, even if
            // two responses arrive close together.
            pollHandler.removeMessages(POLL_PAY_RESULT)
            pollHandler.sendEmptyMessageDelayed(POLL_PAY_RESULT, pollInterval)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the WeChat app resumes this activity. At that point toPay is cleared
        // first, so a later resume does not restart polling a second time.
        if (toPay) {
            currentOrderNo?.let {
                toPay = false
                startPolling(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPolling()
        currentOrderNo = null
        // Discards an Alipay result that has not been handled yet, so handleAlipayResult never
        // runs on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }

}
