package com.pelvinex.mobileEnablement.model

sealed class Shape {
    open val radius: Float = 0f

    class PillShape : Shape()

    class SquareShape : Shape()

    class RoundEdge(override val radius: Float = 8f) : Shape()
}
