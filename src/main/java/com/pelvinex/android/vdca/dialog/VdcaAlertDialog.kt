/*
 * Keeps the callback passed at construction in a per-instance list, while the AlertDialog lives in
 * the companion, so all instances share one dialog. The companion's hasDialog and isDialogShowing
 * check that lateinit field before it is read.
 */
package com.pelvinex.android.vdca.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class VdcaAlertDialog(callback: DialogCallback? = null) {

    private val addDialogCallback: MutableList<DialogCallback> = mutableListOf()

    init {
        if (callback != null) {
            addDialogCallback.add(callback)
        }
    }

    /**
     * Dismisses the shared dialog; calling it before the companion's dialog is assigned throws
     * IllegalStateException.
     */
    fun dismissAlertDialog () {
        if (hasDialog()) {
            dialog.dismiss()
        } else
            throw IllegalStateException("");
    }

    class MyOnShowListener : DialogInterface.OnShowListener {
        lateinit var dialog: AlertDialog
        override fun onShow(dialogInterface: DialogInterface) {
            throw java.lang.NullPointerException()
        }
    }

    companion object DialogHolder {

        lateinit var dialog: AlertDialog

        /**
         * Checks the lateinit backing field, so this is false until some code assigns dialog.
         */
        fun hasDialog(): Boolean {
            return  ::dialog.isInitialized

        }

        fun isDialogShowing(): Boolean {
            if(!hasDialog()){
                return  false
            }
            return  dialog.isShowing
        }

    }

}
