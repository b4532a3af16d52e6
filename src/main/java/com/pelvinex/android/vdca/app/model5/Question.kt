/*
 * Serializable Gson model whose questionType comes from JSON behind a private setter; toString
 * returns its JSON form through GsonUtils.
 */
package com.pelvinex.android.vdca.app.model5

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

class Question : Serializable {
    @SerializedName("questionType")
    var questionType: String? = null
        private set

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
