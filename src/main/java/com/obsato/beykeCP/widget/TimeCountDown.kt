/*
 * Counts down from totalTime in steps of interval, shows what is left as HH:MM:SS in timeTextView,
 * and calls onFinish at zero. Each start builds a new CountDownTimer from remainingTime. Pause
 * cancels that timer but keeps the last ticked value, so resume carries on from there. Reset and
 * release both restore totalTime, but only reset redraws the text.
 */
package com.obsato.beykeCP.widget

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.obsato.beykeCP.R
import java.util.Locale

class TimeCountDown(
    private val context: Context,
    private val interval: Long = 1000,
    private val totalTime: Long = 60 * 1000,
    private val timeTextView: TextView,
    private val onFinish: () -> Unit
) {
    private var countDownTimer: CountDownTimer? = null
    private var isRunning = false
    private var remainingTime: Long = totalTime

    init {
        updateTimeText(totalTime)
    }

    fun start() {
        // A second start while running would leave two timers ticking into the same fields; a
        // finished timer needs reset first.
        if (isRunning || remainingTime <= 0) return

        isRunning = true
        countDownTimer = object : CountDownTimer(remainingTime, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // Saved on every tick so a later resume picks up from this value.
                remainingTime = millisUntilFinished
                updateTimeText(millisUntilFinished)
            }

            override fun onFinish() {
                isRunning = false
                remainingTime = 0
                timeTextView.text = context.getString(R.string.txt_count_down_time)
                this@TimeCountDown.onFinish.invoke()
            }
        }.start()
    }

    private fun updateTimeText(millis: Long) {
        // Example: 3725000 ms gives 3725 s, so 1 hour, 62 seconds into the hour gives 2 minutes,
        // and 5 seconds, shown as "01:02:05".
        val hours = millis / 1000 / 3600
        val minutes = (millis / 1000 % 3600) / 60
        val seconds = (millis / 1000) % 60
        val time = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
        timeTextView.text = time
    }

    fun pause() {
        if (!isRunning) return

        countDownTimer?.cancel()
        isRunning = false
    }

    fun resume() {
        if (isRunning || remainingTime <= 0) return

        start()
    }

    fun reset() {
        pause()
        remainingTime = totalTime
        updateTimeText(remainingTime)
    }

    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        isRunning = false
        remainingTime = totalTime
    }

    fun isRunning(): Boolean {
        return isRunning
    }
}
