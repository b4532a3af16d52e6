package com.pelvinex.android.vdca.app.decode2

/**
 * PatternRule whose pattern is built from an optional min bound followed by the max bound.
 */
class LengthBoundRule(required: Boolean, min: Int?, max: Int, errorMessage: String) :
        PatternRule(required, "^.{" + (min?.let { "$it," } ?: "") + max + "}$", errorMessage)
