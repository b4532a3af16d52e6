package com.pelvinex.android.vdca.app.auth2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.crypto3.DeviceEnrollResponse

class WebContentHost : TypeToken<DeviceEnrollResponse>()
