/*
 * Immutable value holder for one activation code string, exposed as a Java field.
 */
package com.pelvinex.android.vdca.app.model5

data class ActivationCode(@JvmField val activationCode: String)
