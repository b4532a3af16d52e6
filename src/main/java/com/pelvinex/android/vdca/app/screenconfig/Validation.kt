/*
 * One validation rule: its RuleType, pattern text, message, and the severity used for that
 * message.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class Validation(val type: RuleType,
                      val pattern: String,
                      val message: String,
                      val messageMode: ValidationSeverity)
