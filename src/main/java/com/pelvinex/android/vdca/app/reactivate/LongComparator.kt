/*
 * Orders Long values in ascending order by delegating to the standard compareValues helper.
 */
package com.pelvinex.android.vdca.app.reactivate

class LongComparator : Comparator<Long> {
    override fun compare(o1: Long, o2: Long): Int {
        return compareValues(o1, o2)
    }
}
