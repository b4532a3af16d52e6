package com.pelvinex.android.vdca.app.resources

import androidx.compose.runtime.Composable
import com.pelvinex.android.vdca.app.ul.getString

@Composable
fun getResourceStrings(id: Int): String = getString(id)
