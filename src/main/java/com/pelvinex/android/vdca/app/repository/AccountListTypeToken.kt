/*
 * Captures BffConfig as a Gson TypeToken so that its full reflected type can be passed to a
 * request call.
 */
package com.pelvinex.android.vdca.app.repository

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.screenconfig.BffConfig

class AccountListTypeToken : TypeToken<BffConfig>()
