/*
 * Declares an empty interface with no members, usable only as a type.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface Marker2
