package com.pelvinex.android.vdca.app.model

import android.net.Uri
import android.view.View

class CardItem(val name: String, val phoneNumber: String, val iconUri: Uri?) {

    val iconVisibility: Int
        get() = if (iconUri != null) View.VISIBLE else View.GONE

    val initialsVisibility: Int
        get() = if (iconUri != null) View.GONE else View.VISIBLE

    val initials: String
        get() = name.trim().split(Regex("\\s+"))
            .filter { it.isNotEmpty() && it[0].isLetter() }
            .take(2)
            .joinToString("") { it.substring(0, 1).uppercase() }
}
