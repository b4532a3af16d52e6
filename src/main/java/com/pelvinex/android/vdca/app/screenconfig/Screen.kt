/*
 * Configuration for one screen: nullable maps of fields, labels, guids and links, where only links
 * can be reassigned.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class Screen(val fields: Map<String, Field>?,
                  val labels: Map<String, Label>?,
                  val guids: Map<String, Map<String, List<Guid>>>?,
                  var links: Map<String, Link>?)
