package com.pelvinex.mobileEnablement.uiComponents.topAppBar.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** What the top app bar of a screen shows. */
sealed class TopAppBarStyle {

    /** Content of the caller's own that fills the whole bar. */
    class Custom(content: @Composable RowScope.() -> Unit) : TopAppBarStyle() {
        val topBarContent: @Composable RowScope.() -> Unit = content
    }

    /** A title with an optional navigation icon and actions. */
    class Title(
        val title: StringValue? = null,
        val navigationIcon: (@Composable () -> Unit)? = null,
        val actions: (@Composable RowScope.() -> Unit)? = null,
    ) : TopAppBarStyle()

    /** No top app bar. */
    object None : TopAppBarStyle()

    companion object {
        /**
         * The usual bar: the title, and a back arrow that runs the back action when one is given. The
         * alternative parameter names stand for the same title and back action.
         */
        fun createBaseStyle(
            title: StringValue? = null,
            onBackClick: (() -> Unit)? = null,
            titleText: StringValue? = null,
            backClick: (() -> Unit)? = null,
            onBackButtonClick: (() -> Unit)? = null,
        ): TopAppBarStyle {
            val back = onBackClick ?: backClick ?: onBackButtonClick
            return Title(
                title = title ?: titleText,
                navigationIcon = back?.let { action ->
                    @Composable {
                        IconButton(onClick = action) {
                            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                        }
                    }
                },
            )
        }
    }
}
