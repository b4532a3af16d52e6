/*
 * Wraps status events; the generated equals compares this array by reference, not by contents.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class TokenNotificationStatus (val tokenStatusEventDetails: Array<TokenStatusEvent>)
