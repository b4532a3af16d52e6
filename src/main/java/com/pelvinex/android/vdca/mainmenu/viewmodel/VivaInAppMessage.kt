/*
 * Holds the product, last four digits and case number for one in-app message, with value equality
 * across all three fields.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

data class VivaInAppMessage(val product: String, val last4: String, val caseNo: String)
