/*
 * Captures the generic type ArrayList<TnCObject> so Gson can deserialize JSON lists.
 */
package com.pelvinex.android.vdca.app.reactivate

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.TnCObject

class MerchantListType : TypeToken<ArrayList<TnCObject>>() {}
