/*
 * Wraps a card repository as a state marker, holding it privately without members.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.CardRepository

class ConfigHolder(private val config: CardRepository) : StateMarker
