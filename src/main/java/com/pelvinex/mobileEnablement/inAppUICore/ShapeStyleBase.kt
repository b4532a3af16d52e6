/*
 * A base class for widget styles: it holds a Shape, which is square by default and can be set
 * fluently before init.
 */
package com.pelvinex.mobileEnablement.inAppUICore

import com.pelvinex.mobileEnablement.model.Shape

abstract class ShapeStyleBase {

    @JvmField
    protected var shape: Shape = Shape.SquareShape()

    fun setShape(shape: Shape): ShapeStyleBase {
        this.shape = shape
        return this
    }

    /*
     * Initialize the widget using the configured style.
     */
    abstract fun init()

}
