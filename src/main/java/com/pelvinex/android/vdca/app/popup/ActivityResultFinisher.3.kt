package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c

public object ActivityResultFinisher {
    /**
     * Both fields stay in 0..127 because every update takes % 128, and their parity picks the
     * branches below.
     */
    private var counter = 0
    private var cursor = 0

    private fun finishWithResult(
            activity: Activity,
            success: Boolean,
            fdsToken: String,
            provisionType: c? = run {
                counter = (cursor + 17) % 128
                null
            },
    ) {
        val hasToken: Boolean
        // The token extra is set only when fdsToken is non-empty and cursor + 23 is odd, e.g.
        // cursor 0 gives 23, so it is kept. Otherwise no result is set here.
        if (fdsToken.isNotEmpty()) {
            val next = cursor + 23
            counter = next % 128
            hasToken = next % 2 != 0
        } else {
            hasToken = false
        }
        if (hasToken) {
            val intent = Intent()
            intent.putExtra(run {
                    val out = arrayOfNulls<Any>(1)
                    decodeChars(
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            16 - View.resolveSize(0, 0),
                            128 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            out)
                    out[0] as String
                }.intern(), fdsToken)
            // A null provisionType, the default, adds no second extra.
            if (provisionType != null) {
                intent.putExtra(
                        run {
                            // The key depends on the parity of counter + 31, e.g. counter 100
                            // gives 131, odd, and cursor becomes 3.
                            val next = counter + 31
                            cursor = next % 128
                            val out = arrayOfNulls<Any>(1)
                            if (next % 2 != 0) {
                                decodeChars(
                                        (1 / TextUtils.indexOf("", '^')).toChar(),
                                        106 shr TextUtils.indexOf("", ""),
                                        12870 - SystemClock.elapsedRealtime().compareTo(1L),
                                        out)
                            } else {
                                decodeChars(
                                        (TextUtils.indexOf("", '0') + 1).toChar(),
                                        TextUtils.indexOf("", "") + 16,
                                        145 - SystemClock.elapsedRealtime().compareTo(0L),
                                        out)
                            }
                            out[0] as String
                        }.intern(),
                    provisionType.toString())
            }
            if (success) {
                val next = cursor + 107
                counter = next % 128
                if (next % 2 == 0) {
                    activity.setResult(Activity.RESULT_OK, intent)
                    throw NullPointerException()
                }
                activity.setResult(Activity.RESULT_OK, intent)
            } else {
                activity.setResult(Activity.RESULT_CANCELED, intent)
            }
        }
        // finish runs either way, so without a token the caller gets any earlier result, or
        // RESULT_CANCELED by default.
        activity.finish()
        val next = counter + 67
        cursor = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }
}
