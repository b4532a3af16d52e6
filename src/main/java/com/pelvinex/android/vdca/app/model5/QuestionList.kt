/*
 * Gson model holding an array of Question and an array of ServiceType, both filled during
 * deserialization since their setters are private; toString turns it back into JSON through
 * GsonUtils.
 */
package com.pelvinex.android.vdca.app.model5

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.validation5.ServiceType
import java.io.Serializable

class QuestionList : Serializable {
    @SerializedName("questionsList")
    var questionsList: Array<Question>? = null
        private set

    @SerializedName("serviceTypes")
    var serviceTypes: Array<ServiceType> = emptyArray()
        private set

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
