/*
 * Holds one Koin module process-wide; setModule must run before getModule, which otherwise throws
 * UninitializedPropertyAccessException.
 */
package com.pelvinex.android.vdca.app.viva

import org.koin.core.module.Module

object ModuleHolder {
    private lateinit var module: Module

    fun setModule(module: Module) {
        this.module = module
    }

    fun getModule(): Module {
        return module
    }
}
