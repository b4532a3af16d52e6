package com.pelvinex.mobileEnablement.mepAnalytics.database

import androidx.room.RoomDatabase

import com.pelvinex.android.vdca.app.entry.ItemDao
import com.pelvinex.android.vdca.app.entry.PageDao
import com.pelvinex.android.vdca.app.entry.RecordDao2

/**
 * Room database of the crash reports: event rows (ItemDao), client rows (PageDao) and attribute rows (RecordDao2).
 * MepCrashlyticsDatabase_Impl is its generated implementation.
 */
abstract class MepCrashlyticsDatabase : RoomDatabase() {
    abstract fun getMetricDao(): ItemDao

    abstract fun getSessionDao(): PageDao

    abstract fun getReportDao(): RecordDao2
}
