/*
 * Pairs month and year as plain strings, with no format or range checks.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

data class Expiration(val month: String, val year: String)
