package com.pelvinex.android.vdca.app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Activity-scoped view model that the card wallet screens share. */
class CardsSharedViewModel(application: Application) : AndroidViewModel(application)
