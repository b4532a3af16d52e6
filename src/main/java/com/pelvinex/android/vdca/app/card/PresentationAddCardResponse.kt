package com.pelvinex.android.vdca.app.card

import java.io.Serializable

/** The add-card screen definition the dashboard service returns; handed whole to the add-card form. */
class PresentationAddCardResponse : Serializable
