package com.pelvinex.android.vdca.app.navigation7

/**
 * Marker interface for navigation helpers.
 */
interface Navigator2
