/*
 * Loads short audio clips into an Android SoundPool kept in a singleton, then plays them by small
 * integer position and controls the most recent stream. A caller first runs one init variant,
 * waits for its onComplete callback if it passed one, and only then calls play() with a position
 * that exists in that variant's map. The pool, the map and streamId are shared by every method.
 * The load counters and callback are used only by the variants that take onComplete. pause(),
 * resume() and stop() act on whatever stream the last play() started.
 */
package com.obsato.beykeCP.utils

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.obsato.beykeCP.R

/**
 * Holds one SoundPool at a time. Each init method releases the old pool and replaces it and the
 * position-to-sample map, so the same position passed to play() gives a different clip depending
 * on which init ran last.
 */
object SoundHelper {

    /**
     * Every init method builds this pool with maxStreams set to 1, so at most one clip sounds at a
     * time. It is null before the first init and after release().
     */
    var mSoundPool: SoundPool? = null

    /**
     * Keys are play() positions and values are the sample IDs that SoundPool.load() returned.
     * Loading the same raw file twice gives two different sample IDs.
     */
    var soundPoolMap: HashMap<Int, Int>? = null

    /**
     * Set by each play(). SoundPool returns 0 when playback fails. release() does not clear this
     * value, but later pause(), resume() and stop() calls do nothing because mSoundPool is then
     * null.
     */
    var streamId: Int? = null

    /**
     * This counter and expectLoadCount are reset by each init variant that takes onComplete before
     * it creates its pool. The other variants leave both untouched.
     */
    private var currentLoadCount = 0 // 当前加载完成的音频数量
    private var expectLoadCount = 0 // 预期加载的音频总数
    /**
     * The load listeners count every completion without checking its status, so a sample that
     * fails to load still moves the count toward the target.
     */
    private var onLoadCompleteListener: (() -> Unit)? = null // 所有音频加载完成的回调

    /**
     * Fills positions 0 to 19 (20 loads). No load listener is set, so a caller gets no signal when
     * the samples are ready. Positions 0 and 5 both load guide_begin_0, and 9 and 15 both load
     * end_0.
     */
    fun init(context: Context) {
        mSoundPool?.release()
        // Arguments are maxStreams 1, the music stream type and srcQuality 0.
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        soundPoolMap = HashMap()
        // load() returns a sample ID at once while decoding continues in the background. Calling
        // play() immediately after init may therefore find the sample not ready yet.
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.guide_begin_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.guide_begin_5, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.guide_begin_1, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.guide_begin_6, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.guide_begin_2, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.guide_begin_0, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.guide_begin_7, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.guide_begin_3, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.guide_begin_4, 1))
        soundPoolMap?.put(9, mSoundPool!!.load(context, R.raw.end_0, 1))
        soundPoolMap?.put(10, mSoundPool!!.load(context, R.raw.end_1, 1))
        soundPoolMap?.put(11, mSoundPool!!.load(context, R.raw.end_2, 1))
        soundPoolMap?.put(12, mSoundPool!!.load(context, R.raw.end_3, 1))
        soundPoolMap?.put(13, mSoundPool!!.load(context, R.raw.end_4, 1))
        soundPoolMap?.put(14, mSoundPool!!.load(context, R.raw.audio3, 1))
        soundPoolMap?.put(15, mSoundPool!!.load(context, R.raw.end_0, 1))
        soundPoolMap?.put(16, mSoundPool!!.load(context, R.raw.end_1, 1))
        soundPoolMap?.put(17, mSoundPool!!.load(context, R.raw.audio3, 1))
        soundPoolMap?.put(18, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(19, mSoundPool!!.load(context, R.raw.audio19, 1))
    }

    /**
     * Fills positions 0 to 11. Its listener only logs, so it neither counts loads nor signals
     * completion, and positions here map to different clips than in init().
     */
    fun initScan(context: Context) {
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // Runs once per finished load, so this log line appears 12 times for the 12 loads below.
        mSoundPool?.setOnLoadCompleteListener { _, _, _ ->
            LogUtils.error("加载完成...")
        }
        LogUtils.error("加载开始...")
        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.guide_begin_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.guide_begin_1, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.guide_begin_2, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.guide_begin_3, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.guide_begin_4, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.end_0, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.end_1, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.end_2, 1))
        soundPoolMap?.put(9, mSoundPool!!.load(context, R.raw.end_3, 1))
        soundPoolMap?.put(10, mSoundPool!!.load(context, R.raw.audio19, 1))
        soundPoolMap?.put(11, mSoundPool!!.load(context, R.raw.audio3, 1))
    }


    /*
    拍照对应的整体音效
     */
    fun initCameraScanSound(context: Context, onComplete: (() -> Unit)? = null) {
        currentLoadCount = 0
        // Must equal the number of load() calls below (positions 0 to 11, 12 loads). If a clip is
        // added without raising this number, onComplete fires before the last clip is ready. If a
        // clip is removed without lowering it, onComplete never fires.
        expectLoadCount = 12
        onLoadCompleteListener = onComplete
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)

        // 设置加载完成监听（累加计数）
        mSoundPool?.setOnLoadCompleteListener { _, _, status ->
            currentLoadCount++
            // 所有音频加载完成后触发回调
            if (currentLoadCount >= expectLoadCount) {
                // With 12 expected, the 12th completion makes currentLoadCount 12 and triggers the
                // callback once. Because each reset happens before the new pool exists, this
                // pool's own completions are the only ones counted.
                onLoadCompleteListener?.invoke()
            }
        }
        // The listener is attached before any load() call, so no completion can happen before it
        // is in place.
        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.guide_begin_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.guide_begin_5, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.guide_begin_1, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.guide_begin_6, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.guide_begin_2, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.guide_begin_0, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.guide_begin_7, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.guide_begin_3, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.guide_begin_4, 1))
        soundPoolMap?.put(9, mSoundPool!!.load(context, R.raw.audio3, 1))
        soundPoolMap?.put(10, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(11, mSoundPool!!.load(context, R.raw.audio19, 1))

    }


    /*
拍照对应的局部音效
 */
    fun initCameraImageSound(context: Context) {
        // Fills positions 0 to 7 without a listener. Counters and callback stay as a previous
        // variant left them, but this pool never reads them.
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.begin_main, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.begin_left, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.begin_right, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.begin_top, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.begin_bottom, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.extra, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.audio19, 1))
    }


    // 初始化 SoundPool 并加载音频
    fun initCameraStandardSound(context: Context, onComplete: (() -> Unit)? = null) {
        // Nine loads follow (positions 0 to 8), so onComplete fires on the ninth completion.
        expectLoadCount = 9
        currentLoadCount = 0
        onLoadCompleteListener = onComplete
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // 设置加载完成监听（累加计数）
        mSoundPool?.setOnLoadCompleteListener { _, _, status ->
            currentLoadCount++
            // 所有音频加载完成后触发回调
            if (currentLoadCount >= expectLoadCount) {
                onLoadCompleteListener?.invoke()
            }
        }
        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.guide_begin_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.guide_begin_1, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.guide_begin_2, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.guide_begin_3, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.guide_begin_4, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.extra, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.audio19, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.audio3, 1))

    }


    /*
设备对应的整体音效
 */
    fun initDeviceScanSound(context: Context, onComplete: (() -> Unit)? = null) {
        // Same flow and 12-clip count as initCameraScanSound, but uses the device_begin files.
        // Positions 0 and 5 both hold device_begin_0.
        currentLoadCount = 0
        expectLoadCount = 12
        onLoadCompleteListener = onComplete
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // 设置加载完成监听（累加计数）
        mSoundPool?.setOnLoadCompleteListener { _, _, status ->
            currentLoadCount++
            // 所有音频加载完成后触发回调
            if (currentLoadCount >= expectLoadCount) {
                onLoadCompleteListener?.invoke()
            }
        }

        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.device_begin_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.device_begin_5, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.device_begin_1, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.device_begin_6, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.device_begin_2, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.device_begin_0, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.device_begin_7, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.device_begin_3, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.device_begin_4, 1))
        soundPoolMap?.put(9, mSoundPool!!.load(context, R.raw.audio3, 1))
        soundPoolMap?.put(10, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(11, mSoundPool!!.load(context, R.raw.audio19, 1))


    }


    // 初始化 SoundPool 并加载音频
    fun initDeviceStandardSound(context: Context, onComplete: (() -> Unit)? = null) {
        // Same flow and 9-clip count as initCameraStandardSound, using device files. Position 5 is
        // device_extra.
        expectLoadCount = 9
        currentLoadCount = 0
        onLoadCompleteListener = onComplete
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // 设置加载完成监听（累加计数）
        mSoundPool?.setOnLoadCompleteListener { _, _, status ->
            currentLoadCount++
            // 所有音频加载完成后触发回调
            if (currentLoadCount >= expectLoadCount) {
                onLoadCompleteListener?.invoke()
            }
        }

        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.device_begin_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.device_begin_1, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.device_begin_2, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.device_begin_3, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.device_begin_4, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.device_extra, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.audio2, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.audio19, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.audio3, 1))

    }

    // 初始化 SoundPool 并加载音频
    fun initDeviceStandardEnSound(context: Context, onComplete: (() -> Unit)? = null) {
        // Mirrors initDeviceStandardSound with the same positions and count of 9, but loads the
        // _en files. Code that switches between the two can keep its play() positions.
        expectLoadCount = 9
        currentLoadCount = 0
        onLoadCompleteListener = onComplete
        mSoundPool?.release()
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // 设置加载完成监听（累加计数）
        mSoundPool?.setOnLoadCompleteListener { _, _, status ->
            currentLoadCount++
            // 所有音频加载完成后触发回调
            if (currentLoadCount >= expectLoadCount) {
                onLoadCompleteListener?.invoke()
            }
        }

        soundPoolMap = HashMap()
        soundPoolMap?.put(0, mSoundPool!!.load(context, R.raw.device_begin_en_0, 1))
        soundPoolMap?.put(1, mSoundPool!!.load(context, R.raw.device_begin_en_1, 1))
        soundPoolMap?.put(2, mSoundPool!!.load(context, R.raw.device_begin_en_2, 1))
        soundPoolMap?.put(3, mSoundPool!!.load(context, R.raw.device_begin_en_3, 1))
        soundPoolMap?.put(4, mSoundPool!!.load(context, R.raw.device_begin_en_4, 1))
        soundPoolMap?.put(5, mSoundPool!!.load(context, R.raw.device_extra_en, 1))
        soundPoolMap?.put(6, mSoundPool!!.load(context, R.raw.audio_en_2, 1))
        soundPoolMap?.put(7, mSoundPool!!.load(context, R.raw.audio_en_19, 1))
        soundPoolMap?.put(8, mSoundPool!!.load(context, R.raw.audio_en_3, 1))

    }

    /**
     * Looks up the sample ID for the position and plays it at full left and right volume, priority
     * 0, no looping and normal rate. If no init has run, or after release(), the map is null and
     * nothing happens. A position missing from the current map makes `!!` throw. For example,
     * play(8) after initCameraImageSound throws, because that map only has keys 0 to 7.
     */
    fun play(position: Int) {
        soundPoolMap?.let {
            streamId = mSoundPool?.play(it[position]!!, 1f, 1f, 0, 0, 1f)
        }

    }

    /**
     * Frees the pool's samples and clears the map, so a new init is needed before play() does
     * anything.
     */
    fun release() {
        mSoundPool?.release()
        mSoundPool = null

        soundPoolMap?.clear()
        soundPoolMap = null
    }

    /**
     * Only the stream from the last play() can be paused. If that clip already finished, SoundPool
     * ignores the call.
     */
    fun pause() {
        streamId?.let {
            mSoundPool?.pause(it)
        }
    }

    /**
     * Resumes the stream that pause() acted on, identified by the same streamId.
     */
    fun resume() {
        streamId?.let {
            mSoundPool?.resume(it)
        }
    }

    /**
     * Stops the last started stream. streamId keeps its value, so a later resume() call passes the
     * old stream ID back to the pool.
     */
    fun stop() {
        streamId?.let {
            mSoundPool?.stop(it)
        }
    }
}
