package com.pelvinex.mobileEnablement.visastoppayment.model

/**
 * Audit information
 * @property originChannel String Channel of creation
 * @property createdByUser String Created by
 * @property extendedDateTime String? Date Extended
 * @property lastUpdateChannel String? Update channel
 * @property extendedByUser String? Extended by
 * @property creationDateTime String Date Created
 * @constructor
 */
data class VSPAuditInformation(val originChannel: String,
                                        val createdByUser: String,
                                        val extendedDateTime: String?,
                                        val lastUpdateChannel: String?,
                                        val extendedByUser: String?,
                                        val creationDateTime: String)
