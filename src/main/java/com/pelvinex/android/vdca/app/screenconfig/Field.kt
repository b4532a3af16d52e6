/*
 * Settings for one field: realtime flag, changeable required flag, title, optional validations.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class Field(val realtime: Boolean,
                 var required: Boolean,
                 val title: String,
                 val validations: List<Validation>?)
