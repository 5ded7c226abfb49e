package com.obsato.beykeCP.utils

import java.util.Date
import java.util.concurrent.TimeUnit

object UtilHelper {
    /** Whole days from date to now; 0 for no date. */
    fun getDaysBetween2(date: Date?): Long =
        if (date == null) 0 else TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.time)
}
