/*
 * Captures Void? as a Gson TypeToken so execute can handle a response with no body.
 */
package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken

class ValidateOtpTypeToken : TypeToken<Void?>()
