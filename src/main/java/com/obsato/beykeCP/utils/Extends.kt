/*
 * Collects shared extension helpers: reflective view-binding inflation, conversion between hour
 * numbers and "H:00 term" labels, badge counts, SimpleDateFormat wrappers for Date and
 * epoch-millisecond Long values, list helpers that handle out-of-range indexes, and a debounced
 * click listener. Each formatter builds a new SimpleDateFormat per call, so calls share no
 * formatter state. Some Long formatters take their locale from LanguageManager's stored language
 * rather than the device default.
 */
package com.obsato.beykeCP.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns a lazy delegate. On first read it uses reflection to call the static
 * inflate(LayoutInflater) that the binding class VB declares, then installs the binding's root
 * with setContentView, so the layout appears only once the binding is read. getMethod throws if VB
 * has no such method.
 */
inline fun <reified VB : ViewBinding> Activity.inflate() = lazy {
    val method = VB::class.java.getMethod(
        "inflate",
        LayoutInflater::class.java
    )
    val binding = method.invoke(null, this.layoutInflater) as VB
    setContentView(binding.root)
    binding
}

/**
 * Uses the same reflective lookup as Activity.inflate, but only builds the binding and leaves
 * attaching its root to the caller.
 */
inline fun <reified VB : ViewBinding> inflateBinding(layoutInflater: LayoutInflater): VB {
    val method = VB::class.java.getMethod(
        "inflate",
        LayoutInflater::class.java
    )
    val binding = method.invoke(null, layoutInflater) as VB
    return binding
}


/**
 * Badge text: 0 gives an empty string, 1 to 98 give the number itself, and every other value,
 * including 99 and negatives, gives "99+".
 */
fun Int.toCount(): String {
    return when {
        this in 1..98 -> this.toString()
        this == 0 -> ""
        else -> "99+"
    }
}

/**
 * Formats 1 to 12 as "8:00 PM" for 8 with term "PM". Any other value, including 0, becomes "Turn
 * Off", which toHourValue maps back to -1.
 */
fun Int.toHourTime(term: String): String {
    return when {
        this in 1..12 -> "$this:00 $term"
        else -> "Turn Off"
    }
}

@SuppressLint("ConstantLocale")
fun String.toHourValue(term: String): Int {
    if (this == "Turn Off") return -1

    // The whole trimmed text must be the hour plus ":00", optionally followed by the term as
    // toHourTime writes it. "8:00" and "8:00 PM" (term "PM") give 8; other trailing letters fail.
    val regex = Regex("""(\d{1,2}):00\s*(?:${Regex.escape(term.uppercase())})?""")
    val matchResult = regex.matchEntire(trim().uppercase())

    // A matched hour outside 1..12 and text that does not match at all fall back to the same
    // default: 9 for "AM", 7 for "PM", 6 for any other term. For example, "13:00 PM" matches but
    // gives 7.
    return matchResult?.groupValues?.get(1)?.toInt()?.let {
        if (it in 1..12) it else if (term == "AM") 9 else if (term == "PM") 7 else 6
    }
        ?: if (term == "AM") 9 else if (term == "PM") 7 else 6
}


@SuppressLint("ConstantLocale")
fun Date.dateAndMD2(pattern: String = "MM月dd日"): String {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}

@SuppressLint("ConstantLocale")
fun Date.dateAndMDHour(pattern: String = "MM月dd日 HH:mm"): String {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}

fun Date.dateAndYM(pattern: String = "yyyy-MM"): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}


/**
 * Parses with the default locale; a failure arrives as a ParseException from
 * SimpleDateFormat.parse rather than as null.
 */
fun String.dateAndYM(pattern: String = "yyyy-MM"): Date? {
    val simpleDateFormat = SimpleDateFormat(pattern,)
    return simpleDateFormat.parse(this)
}


@SuppressLint("ConstantLocale")
fun Date.dateToHHmm(pattern: String = "HH:mm"): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}

fun Date.dateAndTime(pattern: String = "yyyy-MM-dd HH:mm",): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}

@SuppressLint("ConstantLocale")
fun Date.dateAndTimeHour(pattern: String = "HH:mm"): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}

@SuppressLint("ConstantLocale")
fun Date.dateAndTimeHourSecond(pattern: String = "HH:mm:ss"): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}
fun Date.dateAndTimeS(pattern: String = "yyyy-MM-dd HH:mm:ssZ"): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}

@SuppressLint("ConstantLocale")
fun Date.dateAndTime3(pattern: String = "HH:mm"): String? {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}



fun Date.dateToYYYYDDMM(pattern: String = "yyyy-MM-dd"): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

@SuppressLint("ConstantLocale")
fun Date.dateToYYYYDDMM2(pattern: String = "yyyy/MM/dd"): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

/**
 * Locale.US keeps the MMM month abbreviation in English whatever the device language, and "yyy"
 * prints the full year.
 */
@SuppressLint("ConstantLocale")
fun Date.dateToMMMDDYYY(pattern: String = "MMM,dd,yyy"): String {
    return SimpleDateFormat(pattern, Locale.US).format(this)
}

@SuppressLint("ConstantLocale")
fun Date.dateToDDMM(pattern: String = "MMM dd"): String {
    return SimpleDateFormat(pattern, Locale.US).format(this)
}


/**
 * The Long receiver is taken as milliseconds since the epoch, which SimpleDateFormat.format
 * accepts as a Number.
 */
@SuppressLint("ConstantLocale")
fun Long.dateToYYYYDDMM3(pattern: String = "yyyy年MM月dd日"): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

@SuppressLint("ConstantLocale")
fun Long.dateAndTime2(
    context: Context,
    pattern: String = "yyy年MM月dd日 HH:mm",
): String {
    // Builds the locale from the stored language code as it stands, whereas dateToYYYYDDMM2 first
    // resolves "system" to "zh" or "en" through getCurrentLanguageOnce.
    val simpleDateFormat = SimpleDateFormat(
        pattern,
        Locale(LanguageManager.getCurrentLanguage(context))
    )
    return simpleDateFormat.format(this)
}

@SuppressLint("ConstantLocale")
fun Long.dateAndTime(pattern: String = " dd MMM ",): String {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
    return simpleDateFormat.format(this)
}

@SuppressLint("ConstantLocale")
fun Long.dateAndTime3(pattern: String = "yyyy/MM/dd"): String {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}


@SuppressLint("ConstantLocale")
fun Long.dateToYYYYDDMM(pattern: String = "yyyy-MM-dd"): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

@SuppressLint("ConstantLocale")
fun Long.dateToYYYYDDMM2(
    context: Context,
    pattern: String = "yyyy-MM-dd HH:mm:ss",
): String {
    return SimpleDateFormat(
        pattern,
        Locale(LanguageManager.getCurrentLanguageOnce(context))
    ).format(this)
}

@SuppressLint("ConstantLocale")
fun Long.onlyTime(
    pattern: String = "HH:mm",
): String? {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)

}

/**
 * Reads the hour as 0..23 in the default time zone: 0 to 12 give "Good Morning", 13 to 18 "Good
 * Afternoon", and 19 to 23 "Good Evening". For example, 18:45 gives afternoon.
 */
fun Date.toStr(): String {
    val simpleDateFormat = SimpleDateFormat("HH", Locale.getDefault())
    val theDate = simpleDateFormat.format(this)
    val hour = theDate.toInt()
    return if (hour >= 0 && hour <= 6) {
        "Good Morning"
    } else if (hour > 6 && hour <= 12) {
        "Good Morning"
    } else if (hour >= 13 && hour <= 18) {
        println("")
        "Good Afternoon"
    } else if (hour > 18 && hour <= 24) {
        "Good Evening"
    } else ""
}

/**
 * Replaces the element when index exists; any index at or past the end appends instead. So
 * setOrAdd(5, x) on a two-element list puts x at index 2.
 */
fun <T> MutableList<T>.setOrAdd(index: Int, value: T) {
    if (index < this.size) {
        this[index] = value
    } else {
        this.add(value)
    }
}

/**
 * Removes only when index is below size, so an index past the end is ignored.
 */
fun MutableList<String>.removeAtSafe(index: Int) {
    if (this.size > index)
        this.removeAt(index)
}


fun View.setDebouncedClickListener(
    debounceTime: Long = 1000L, // 防抖时间（毫秒）
    action: (View) -> Unit       // 实际业务逻辑
) {
    // lastClickTime lives in this closure, one per registration, so setting the listener again
    // resets it, and its start value of 0 lets the first click through. With debounceTime 1000,
    // clicks at t, t+600 and t+1001 run the action only at t and t+1001.
    var lastClickTime = 0L
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > debounceTime) {
            lastClickTime = currentTime
            action(view)
        }
    }
}
