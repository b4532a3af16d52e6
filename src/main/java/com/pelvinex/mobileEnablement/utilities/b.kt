package com.pelvinex.mobileEnablement.utilities

import com.pelvinex.android.vdca.app.event.SingleLiveEvent

typealias b<T> = SingleLiveEvent<T>
