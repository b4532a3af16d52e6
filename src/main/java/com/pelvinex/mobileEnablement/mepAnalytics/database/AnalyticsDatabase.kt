package com.pelvinex.mobileEnablement.mepAnalytics.database

import com.pelvinex.android.vdca.app.entry.HistoryDao
import com.pelvinex.android.vdca.app.entry.PageDao
import com.pelvinex.android.vdca.app.entry.RecordDao2

/**
 * The DAOs of the analytics database: event rows (HistoryDao), client rows (PageDao) and attribute
 * rows (RecordDao2).
 */
interface AnalyticsDatabase {
    fun getEventDao(): HistoryDao

    fun getSessionDao(): PageDao

    fun getSummaryDao(): RecordDao2
}
