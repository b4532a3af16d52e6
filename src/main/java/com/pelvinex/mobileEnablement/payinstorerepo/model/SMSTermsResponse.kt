package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Terms shown before a code is sent by text message. */
class SMSTermsResponse(private val content: Array<Content>?) {
    fun getContent(): Array<Content>? = content
}
