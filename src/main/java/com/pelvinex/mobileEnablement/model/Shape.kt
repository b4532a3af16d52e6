package com.pelvinex.mobileEnablement.model

sealed class Shape {
    class PillShape : Shape()

    class SquareShape : Shape()

    class RoundEdge : Shape()
}
