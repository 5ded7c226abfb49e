/*
 * Robolectric smoke tests that open each listed screen with the extras its caller would supply,
 * then check that it reached RESUMED, is not finishing and shows a laid-out content view. Each
 * intent is built lazily inside `open`, which turns every problem into one text line, so a single
 * assertion reports all broken screens at once. The signed-in test takes its clinic id and image
 * URL from `server`, so the records passed as extras name the signed-in clinic. The last test
 * shows each dialog, binds one row per adapter, checks the custom toast and inflates every
 * generated binding class found in the source tree.
 */
package com.obsato.beykeCP

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsato.beykeCP.adapter.clinic.BottomAdapter
import com.obsato.beykeCP.adapter.clinic.ImageAdapter
import com.obsato.beykeCP.adapter.clinic.OrderAdapter
import com.obsato.beykeCP.adapter.clinic.OrderNavAdapter
import com.obsato.beykeCP.adapter.clinic.PatientDetailAdapter
import com.obsato.beykeCP.adapter.clinic.PatientListAdapter
import com.obsato.beykeCP.adapter.clinic.ProductAdapter
import com.obsato.beykeCP.entity.ClinicInfoUpdateVo
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.entity.ImageInfoEntity
import com.obsato.beykeCP.entity.ImageLogVo
import com.obsato.beykeCP.entity.ImageUrlInfo
import com.obsato.beykeCP.entity.OrderBeanVo
import com.obsato.beykeCP.entity.OrderInfoVo
import com.obsato.beykeCP.entity.PatientDetailInfo
import com.obsato.beykeCP.entity.PatientFileInfo
import com.obsato.beykeCP.entity.PayInfoVo
import com.obsato.beykeCP.entity.ProductInfoVo
import com.obsato.beykeCP.ui.ImagePreviewActivity
import com.obsato.beykeCP.ui.LoginSelectActivity
import com.obsato.beykeCP.ui.WebActivity
import com.obsato.beykeCP.ui.clinic.*
import com.obsato.beykeCP.ui.scan.freedom.FreedomSumitActivity
import com.obsato.beykeCP.ui.scan.standard.DeviceStandardScanActivity
import com.obsato.beykeCP.ui.scan.standard.StandardSumitActivity
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.UserAgreeView
import com.obsato.beykeCP.widget.base.LoadingView
import com.obsato.beykeCP.widget.dialog.BaseDialog
import com.obsato.beykeCP.widget.dialog.DialogPay
import com.obsato.beykeCP.widget.dialog.DialogSingle
import com.obsato.beykeCP.widget.dialog.ThemeDialog
import com.obsato.beykeCP.wxapi.WXPayEntryActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Every screen of the manifest opens with the extras its caller gives; every dialog and row inflates. */
class ScreensTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns a factory, not an Intent, so building the intent (and any server lookup inside
     * `extras`) runs within `open`'s try block, where a throw becomes that screen's failure line
     * instead of aborting the whole list.
     */
    private fun screen(type: Class<out Activity>, extras: Intent.() -> Unit = {}) = { Intent(app, type).apply(extras) }

    /**
     * Takes the class from the intent's component, so factories that build their own Intent (the
     * camera and crop entries) need no separate class argument.
     */
    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // `setup()` drives create, start, postCreate, resume and visible, so the window is
        // attached and measured; an exception in any of these callbacks propagates to the caller.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the screen's start-up calls answer (the looper, the app's threads and the server). */
    private fun settle() {
        // The predicate stays false until 300 ms of wall-clock time have passed, so each settle
        // lasts at least that long however early the screen's work ends.
        val end = System.currentTimeMillis() + 300
        idleUntil { System.currentTimeMillis() > end }
    }

    /**
     * `isShown` also needs every ancestor visible, and a view that was never measured has width 0,
     * so this rejects a content root that is present but hidden or never laid out.
     */
    private fun shown(root: View?) = root != null && root.isShown && root.width > 0 && root.height > 0

    /** Opens each screen; returns what went wrong, one line a screen. */
    private fun open(screens: List<() -> Intent>, noContent: Set<Class<*>> = emptySet()): List<String> =
        screens.mapNotNull { make ->
            var name = "?"
            try {
                val intent = make()
                name = intent.component!!.shortClassName
                val activity = launch(intent)
                settle()
                val content = activity.findViewById<ViewGroup>(android.R.id.content)
                // The checks run in order and the first match wins, so a screen that is both
                // paused and finishing reports only its lifecycle state.
                when {
                    (activity as LifecycleOwner).lifecycle.currentState != Lifecycle.State.RESUMED ->
                        "$name: ${activity.lifecycle.currentState}"
                    activity.isFinishing -> "$name: finishing"
                    // Child 0 of `android.R.id.content` is the root view set by `setContentView`;
                    // classes in `noContent` skip this check and are judged only by lifecycle and
                    // finishing.
                    activity.javaClass !in noContent && !shown(content.getChildAt(0)) -> "$name: content not shown"
                    else -> null
                }.also { activity.finish() }
            } catch (e: Throwable) {
                "$name: ${e.stackTraceToString().lines().take(6).joinToString(" | ")}"
            }
        }

    /**
     * Builds a `UsbDevice` through the platform builder, so it can be registered with the shadow
     * `UsbManager` in the camera entry below.
     */
    private fun usbCamera(): UsbDevice = UsbDevice.Builder(
        "/dev/bus/usb/001/002", 0x0c45, 0x6366, 239, 2, 1, "Obsato", "Oral camera", "1.0",
        arrayOf(), "SN1", false, false, false, false, true
    ).build(IUsbSerialReader.Default())

    @Test
    fun signedOutScreensOpen() {
        // These screens open with no signed-in session; only the web screen needs extras, a title
        // string and a bundled asset page.
        val failed = open(listOf(
            screen(LoginSelectActivity::class.java),
            screen(ClinicLoginActivity::class.java),
            screen(ClinicRegisterActivity::class.java),
            screen(ClinicForgetActivity::class.java),
            screen(ClinicLanguageActivity::class.java),
            screen(WebActivity::class.java) {
                putExtra("title", app.getString(R.string.txt_user))
                putExtra("url", "file:///android_asset/html/protocal.html")
            },
        ))
        // On failure the message lists every broken screen, one per line.
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }

    @Test
    fun signedInScreensOpen() {
        val phone = signIn()
        // Uses the clinic id the server assigned to this phone, so the patient, order and scan
        // extras below belong to the signed-in clinic rather than to an arbitrary id.
        val clinicId = server.clinicInfo(phone)["id"].asString
        // Granting these permissions in advance means a screen that checks them at start finds
        // them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val scan = ClinicScanRecord(30, 1, 1, "13900000001", "Li Lei", "1", clinicId)
        val patient = PatientFileInfo(1, 30, "1", "Li Lei", "13900000001", null, clinicId.toInt())
        val order = OrderInfoVo(1, 99, "Member", "VIP1", clinicId)
        val image = server.baseUrl() + "img/1.jpg"
        // Six entries, each pointing to the same server image under a different label.
        val urls = listOf("main", "left", "right", "top", "bottom", "none").map { ImageUrlInfo(image, it) }
        val failed = open(listOf(
            screen(ClinicMainActivity::class.java),
            screen(ClinicAboutActivity::class.java),
            screen(ClinicContactActivity::class.java),
            screen(ClinicInfoActivity::class.java) { putExtra("clinicData", ClinicInfoUpdateVo(phone, null, "Clinic")) },
            screen(ClinicSignOutActivity::class.java),
            screen(UpdatePasswordActivity::class.java),
            screen(ClinicOrderActivity::class.java),
            screen(ClinicPurchaseActivity::class.java) { putExtra("orderData", order) },
            screen(ClinicPaymentActivity::class.java) { putExtra("orderData", order) },
            screen(ClinicPayUpdateActivity::class.java) { putExtra("payData", PayInfoVo(2, 99, "NO1", "Member")) },
            screen(ClinicPayResultActivity::class.java) { putExtra("from", "payment") },
            screen(PatientListActivity::class.java) { putExtra("cpHospitalStaffId", clinicId) },
            screen(SearchPatientActivity::class.java) {
                putExtra("type", "from_list")
                putExtra("cpHospitalStaffId", clinicId)
            },
            screen(CreatePatientActivity::class.java) { putExtra("cpHospitalStaffId", clinicId) },
            screen(PatientDetailActivity::class.java) { putExtra("patientData", patient) },
            screen(UpdatePatientActivity::class.java) { putExtra("patientData", patient) },
            screen(ClinicImageActivity::class.java) {
                putExtra("image_data", ImageLogVo(1, 1, 1, 6, "2024-05-01 10:00", "Li Lei", false, urls))
            },
            screen(ImagePreviewActivity::class.java) {
                putExtra("type", "url")
                putExtra("imageUrl", image)
            },
            screen(ScanModeSelectActivity::class.java) { putExtra("scanData", scan) },
            screen(DeviceConnectActivity::class.java) { putExtra("scanData", scan) },
            {
                // The camera is plugged in and allowed, as DeviceConnectActivity saw it.
                val usb = app.getSystemService(Context.USB_SERVICE) as UsbManager
                // Registered when the factory runs, just before the intent is built, with the
                // permission flag true, so the scan screen finds the camera attached and allowed
                // when it starts.
                shadowOf(usb).addOrUpdateUsbDevice(usbCamera(), true)
                Intent(app, DeviceStandardScanActivity::class.java).putExtra("isExtra", false).putExtra("id", 0)
                    .putExtra("isFirst", true).putExtra("scanData", scan)
            },
            screen(StandardSumitActivity::class.java) { putExtra("scanData", scan) },
            screen(FreedomSumitActivity::class.java) { putExtra("scanData", scan.copy(scanType = 2)) },
            screen(WXPayEntryActivity::class.java),
            {
                // The avatar crop, as the clinic info screen starts it.
                val info = launch(Intent(app, ClinicInfoActivity::class.java))
                // Writes the file so the source `Uri` points at an existing file.
                val source = File(app.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1)) }
                UCrop.of(Uri.fromFile(source), Uri.fromFile(File(app.cacheDir, "crop.jpg")))
                    .withAspectRatio(1f, 1f).withMaxResultSize(400, 400).start(info)
                // `start(info)` asks `info` to start the crop activity; Robolectric records that
                // request instead of running it, and `nextStartedActivity` returns the recorded
                // intent, which `open` then launches as the crop screen.
                shadowOf(info).nextStartedActivity
            },
        ), noContent = setOf(WXPayEntryActivity::class.java))
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }

    /** Every dialog through its class, every list row through its adapter, every layout through its binding. */
    @Test
    fun dialogsRowsAndLayoutsInflate() {
        signIn()
        // Dialogs and adapters need an activity context; this screen also serves as the host whose
        // content is replaced by each list below.
        val host = launch(Intent(app, ClinicContactActivity::class.java))
        val dialogs: List<Dialog> = listOf(
            BaseDialog(host).apply { setTvTitle("t"); setTvContent("c") },
            DialogSingle(host).apply { setTvTitle("t"); setTvContent("c") },
            ThemeDialog(host).apply { setTitleTxt("t"); setContentTxt("c") },
            DialogPay(host).apply { setPrice("99") },
            LoadingView(host),
            UserAgreeView(host),
        )
        // Each dialog is shown, settled and checked for a visible, sized root, then dismissed
        // before the next one is shown.
        for (dialog in dialogs) {
            dialog.show()
            settle()
            val root = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            assertTrue(dialog.javaClass.simpleName, dialog.isShowing && shown(root))
            dialog.dismiss()
        }
        // `BottomAdapter` is a `ListView`-style adapter, so its row is built by calling `getView`
        // directly rather than through a layout pass.
        val bottom = BottomAdapter(host, listOf("a", "b")).getView(0, null, ListView(host))
        assertTrue(bottom.findViewById<View>(R.id.id_txt_item) != null)
        ToastUtils.show("hi")
        settle()
        assertEquals("hi", toast())
        // Besides the text, the latest toast must carry the app's custom view containing
        // `toast_tv`.
        assertTrue(ShadowToast.getLatestToast().view!!.findViewById<View>(R.id.toast_tv) != null)

        // Each adapter gets exactly one item, which is why the check below expects `childCount ==
        // 1`.
        val rows: List<RecyclerView.Adapter<*>> = listOf(
            OrderAdapter(mutableListOf(OrderBeanVo().apply {
                productName = "Member"; orderStatusDesc = "0"; orderAmount = 99; createTime = 1714550400000
            })),
            OrderNavAdapter(mutableListOf("All")),
            PatientListAdapter(mutableListOf(PatientFileInfo(1, 30, "1", "Li Lei", "13900000001"))),
            PatientDetailAdapter(mutableListOf(PatientDetailInfo(1, 1, 1, "Scan", 1714550400000, "1", "tips"))),
            ProductAdapter(mutableListOf(ProductInfoVo().apply { id = 1; price = 99; productName = "Member"; productType = 1 })),
            ImageAdapter(host, listOf(ImageInfoEntity().apply { imgUrl = server.baseUrl() + "img/1.jpg" }))
                .apply { setOnImageClickLisenter(object : ImageAdapter.OnImageClickListener { override fun click(imageUrl: String) {} }) },
        )
        for (adapter in rows) {
            val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
            // Replaces the host's content with a new list each round, so the list is measured
            // inside a visible window and the previous adapter's list is detached.
            host.setContentView(list)
            settle()
            // One child means the single item was bound and laid out; the `shown` check also
            // requires it to have a nonzero size.
            assertTrue(adapter.javaClass.simpleName, list.childCount == 1 && shown(list.getChildAt(0)))
        }

        val inflater = LayoutInflater.from(host)
        // Reads the generated binding sources relative to the working directory, and each file
        // name minus ".java" is used as a class name; `!!` throws if the folder is not found from
        // there.
        val bindings = File("src/main/java/com/obsato/beykeCP/databinding").list()!!.map { it.removeSuffix(".java") }
        // Pins the number of binding classes, so adding or removing a layout makes this fail until
        // the count is changed, and an empty listing cannot pass silently.
        assertEquals(57, bindings.size)
        for (name in bindings) {
            // Calls each binding's static `inflate(LayoutInflater)` with a null receiver; unlike
            // `open`, the first layout that fails to inflate throws and ends the test.
            Class.forName("com.obsato.beykeCP.databinding.$name").getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater)
        }
    }
}
