package com.pelvinex.android.vdca.base

/** Marks the app's base fragments, whose host is a BaseActivity. */
interface BaseFragmentContract
