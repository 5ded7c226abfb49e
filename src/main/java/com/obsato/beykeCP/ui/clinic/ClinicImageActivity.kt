/*
 * Shows one record's clinic scan pictures, read from the "image_data" extra, and saves them
 * watermarked to the device gallery. initView reads the record first, then sets the title area and
 * places each picture by its position tag, so both later steps depend on the data field it fills.
 * Pictures tagged "none" go into noneImageUrlList and appear in a three-column grid whose items
 * open a preview screen. Saving runs on a background thread that fetches, watermarks and writes
 * each picture, then shows one toast on the UI thread.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.ImageAdapter
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicImageBinding
import com.obsato.beykeCP.entity.ImageInfoEntity
import com.obsato.beykeCP.entity.ImageLogVo
import com.obsato.beykeCP.ui.ImagePreviewActivity
import com.obsato.beykeCP.utils.DensityUtils
import com.obsato.beykeCP.utils.WatermarkUtility
import com.obsato.beykeCP.utils.inflateBinding
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.base.LoadingView
import com.bumptech.glide.Glide
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ClinicImageActivity : BaseActivity(), View.OnClickListener {
	/**
	 * The binding is built lazily, on first use, which is the setContentView call in initView.
	 */
	private val binding by lazy { inflateBinding<ActivityClinicImageBinding>(layoutInflater) }

	/**
	 * Null when the intent has no "image_data" extra. Every reader uses safe calls, so a missing
	 * record leaves the views untouched.
	 */
	private var data: ImageLogVo? = null
	/**
	 * Cleared at the start of each initPageImage call, so a repeat call on a configuration change
	 * does not add duplicate grid items.
	 */
	private val noneImageUrlList: MutableList<ImageInfoEntity> = ArrayList()
	/**
	 * Created after the page set-up. It is shown when saving starts and cancelled on the UI thread
	 * when saving ends.
	 */
	private var loadingDialog: LoadingView? = null



	override fun initView(savedInstanceState: Bundle?) {
		setContentView(binding.root)

		// Must run before the two init calls, because both of them read data.
		getData()
		initPageTitle()
		initPageImage()

		loadingDialog = LoadingView(this)

		binding.ivBack.setOnClickListener(this)
		binding.ivToothTop.setOnClickListener(this)
		binding.ivToothPic.setOnClickListener(this)
		binding.ivToothLeft.setOnClickListener(this)
		binding.idBtnSavePic.setOnClickListener(this)
		binding.ivToothRight.setOnClickListener(this)
		binding.idBtnComplete.setOnClickListener(this)
		binding.ivToothBottom.setOnClickListener(this)
	}

	private fun getData() {
		data = intent.getParcelableExtra("image_data")
	}

	/**
	 * A known position gives the matching view the record's pid and the URL, and reveals its row,
	 * its container and the shared picture title. A null entry, an empty or null URL, or an
	 * unknown position is skipped. For example, "top" and "main" reveal idLlTop with idLlContain1
	 * and idLlMain with idLlContain2.
	 */
	private fun initPageImage() {
		noneImageUrlList.clear()
		data?.imageUrlList?.forEach {
			when (it?.position) {
				"top" -> {
					if (it.imgUrl?.isNotEmpty() == true) {
						it.imgUrl?.let {
							data?.pid?.let { binding.ivToothTop.setPid(it) }
							binding.ivToothTop.setUrl(it)
						}
						binding.idLlTop.visibility = View.VISIBLE
						binding.idLlContain1.visibility = View.VISIBLE
						binding.idRlTitleImage.visibility = View.VISIBLE
					}
				}
				"bottom" -> {
					if (it.imgUrl?.isNotEmpty() == true) {
						it.imgUrl?.let {
							data?.pid?.let { binding.ivToothBottom.setPid(it) }
							binding.ivToothBottom.setUrl(it)
						}
						binding.idLlBottom.visibility = View.VISIBLE
						binding.idLlContain3.visibility = View.VISIBLE
						binding.idRlTitleImage.visibility = View.VISIBLE
					}
				}
				"left" -> {
					if (it.imgUrl?.isNotEmpty() == true) {
						it.imgUrl?.let {
							data?.pid?.let { binding.ivToothLeft.setPid(it) }
							binding.ivToothLeft.setUrl(it)
						}
						binding.idLlLeft.visibility = View.VISIBLE
						binding.idLlContain2.visibility = View.VISIBLE
						binding.idRlTitleImage.visibility = View.VISIBLE
					}
				}
				"main" -> {
					if (it.imgUrl?.isNotEmpty() == true) {
						it.imgUrl?.let {
							data?.pid?.let { binding.ivToothPic.setPid(it) }
							binding.ivToothPic.setUrl(it)
						}
						binding.idLlMain.visibility = View.VISIBLE
						// "main", "left" and "right" share idLlContain2, so any one of them makes
						// that middle row visible.
						binding.idLlContain2.visibility = View.VISIBLE
						binding.idRlTitleImage.visibility = View.VISIBLE
					}
				}
				"right" -> {
					if (it.imgUrl?.isNotEmpty() == true) {
						it.imgUrl?.let {
							data?.pid?.let { binding.ivToothRight.setPid(it) }
							binding.ivToothRight.setUrl(it)
						}
						binding.idLlRight.visibility = View.VISIBLE
						binding.idLlContain2.visibility = View.VISIBLE
						binding.idRlTitleImage.visibility = View.VISIBLE
					}
				}
				"none" -> {
					if (it.imgUrl?.isNotEmpty() == true) {
						// Each grid item takes its pid from the record, not from the list entry.
						noneImageUrlList.add(ImageInfoEntity().apply {
							this.pid = data?.pid
							this.imgUrl = it.imgUrl
							this.position = it.position
						})
						binding.idRlTitleExtra.visibility = View.VISIBLE
					}
				}
			}
		}
		// The grid is set up only when at least one "none" picture exists. Otherwise idRvImage
		// keeps the visibility it has in the layout.
		if (noneImageUrlList.isNotEmpty()) {
			val adapter = ImageAdapter(this, noneImageUrlList)
			adapter.setOnImageClickLisenter(object : ImageAdapter.OnImageClickListener {
				override fun click(imageUrl: String) {
					val intent = Intent(this@ClinicImageActivity, ImagePreviewActivity::class.java)
					intent.putExtra("type", "url")
					intent.putExtra("imageUrl", imageUrl)
					startActivity(intent)
				}
			})
			binding.idRvImage.layoutManager = GridLayoutManager(this, 3)
			binding.idRvImage.adapter = adapter
			binding.idRvImage.visibility = View.VISIBLE
		}
	}

	private fun initPageTitle() {
		data?.let {
			// In the scan process the step indicator is set to 5 pages at index 4. Otherwise the
			// patient name becomes the title, the complete button and the indicator are hidden,
			// and the save button gets a different label.
			if (it.isScanProcess == true) {
				binding.pageIndicator.initWelcome(5)
				binding.pageIndicator.onPageChange(4)
				binding.pageIndicator.visibility = View.VISIBLE
			} else {
				it.patientName?.let { binding.txtTitle.text = it }
				binding.idBtnComplete.visibility = View.GONE
				binding.pageIndicator.visibility = View.GONE
				binding.idBtnSavePic.text = getString(R.string.btn_clinic_save_pic1)
				// A scanType of 1 gives the extra section a fixed title and puts 20dp left and
				// 10dp top margins on the picture title. Any other value, null included, shows the
				// image count and puts a 20dp left margin on the extra title.
				if (it.scanType != null && it.scanType == 1) {
					binding.idTxtTitleExtra.text = getString(R.string.custom_pic_title)
					(binding.idRlTitleImage.layoutParams as ViewGroup.MarginLayoutParams)
						.setMargins(DensityUtils.dp2px(this, 20f), DensityUtils.dp2px(this, 10f), 0, 0)
				} else {
					binding.idTxtTitleExtra.text = getString(R.string.custom_pic_count, it.imageCount.toString())
					(binding.idRlTitleExtra.layoutParams as ViewGroup.MarginLayoutParams).setMargins(DensityUtils.dp2px(this, 20f), 0, 0, 0)
				}
			}
		}
	}

	override fun onClick(v: View?) {
		val intent = Intent(this, ImagePreviewActivity::class.java)
		intent.putExtra("type", "url")

		when(v?.id) {
			R.id.iv_back, R.id.id_btn_complete -> returnToMainOrFinish()
			R.id.id_btn_save_pic -> {
				// Collects every non-null URL from all positions, "none" included, and keeps empty
				// strings. A null record or list gives an empty list, which shows the empty toast.
				val imageUrls = data?.imageUrlList?.mapNotNull { it?.imgUrl } ?: emptyList()
				if (imageUrls.isNotEmpty()) {
					saveAllImagesToGallery(this, imageUrls)
				} else {
					ToastUtils.show(getString(R.string.toast_save_pic_empty))
				}
			}
		}
	}

	private fun returnToMainOrFinish() {
		// CLEAR_TOP with SINGLE_TOP removes the activities above an existing ClinicMainActivity in
		// the task and reuses that instance. overridePendingTransition(0, 0) turns off the
		// transition animation.
		if (data?.isScanProcess == true) {
			val intent = Intent(this, ClinicMainActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
			startActivity(intent)
			overridePendingTransition(0, 0)
		} else {
			finish()
		}
	}

	/**
	 * Save all clinic pictures to the system gallery, watermarked with the logo,
	 * the patient name and the current date.
	 */
	private fun saveAllImagesToGallery(context: Context, imageUrls: List<String>) {
		loadingDialog?.show()
		// A separate thread is used because Glide's submit().get() blocks until the bitmap is
		// loaded.
		Thread {
			try {
				val now = Calendar.getInstance()
				val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				// The date is formatted once, so every picture from one save carries the same
				// text. A missing patient name leaves a leading space before the date.
				val dateString = dateFormat.format(now.time)
				val watermarkText = "${data?.patientName ?: ""} $dateString"
				// Set when an image is not saved; the others are still saved, and the end toast
				// then tells the failure.
				var failed = false
				
				imageUrls.forEachIndexed { index, url ->
					try {
						// The logo watermark is drawn first, and the text watermark is then drawn
						// on that result.
						val baseBitmap = Glide.with(context).asBitmap().load(url).submit().get()
						val watermarkedBitmap = WatermarkUtility.addLogoWatermarkToImage(baseBitmap, "Beyke")
						val finalBitmap = WatermarkUtility.addTextWatermarkToImage(watermarkedBitmap, watermarkText)
						
						// The index keeps names apart when several images share the same
						// millisecond, for example clinic_<millis>_0.jpg and
						// clinic_<millis>_1.jpg.
						val filename = "clinic_${System.currentTimeMillis()}_$index.jpg"
						val contentValues = ContentValues().apply {
							put(MediaStore.Images.Media.DISPLAY_NAME, filename)
							put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
							// With IS_PENDING set to 1, other apps cannot see the entry until the
							// update after the write sets it back to 0.
							put(MediaStore.Images.Media.IS_PENDING, 1)
						}
						
						val contentResolver = context.contentResolver
						val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
						
						// A null URI from insert skips this image, as a failure.
						if (imageUri == null) failed = true
						imageUri?.let {
							// If openOutputStream returns null, no bytes are written, but the
							// pending flag is still cleared. JPEG quality is 95 out of 100.
							contentResolver.openOutputStream(it)?.use { outputStream: OutputStream ->
								finalBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
							}
							// Clearing the values first means the update changes only IS_PENDING.
							contentValues.clear()
							contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
							contentResolver.update(it, contentValues, null, null)
						}
						
					} catch (e: Exception) {
						e.printStackTrace()
						failed = true
					}
				}
				
				// The flag is read after the loop, so one failed image out of many still gives the
				// failure toast.
				runOnUiThread {
					loadingDialog?.cancelDialog()
					ToastUtils.show(getString(if (failed) R.string.toast_save_pic_fail else R.string.toast_save_pic_success))
				}
				
			} catch (e: Exception) {
				// Reached only by errors outside the per-image try. It reports failure in the same
				// way.
				e.printStackTrace()
				runOnUiThread {
					loadingDialog?.cancelDialog()
					ToastUtils.show(getString(R.string.toast_save_pic_fail))
				}
			}
		}.start()
	}

	override fun onBackPressed() {
		super.onBackPressed()
		// Runs after the default back handling and uses the same exit path as the back and
		// complete buttons.
		returnToMainOrFinish()
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Rebuilds the picture views and the grid from the stored record. The title area is not
		// set again.
		initPageImage()
	}
}
