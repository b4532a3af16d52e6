/*
 * Module declaration that fills a Koin module with the core bindings by calling registerCore.
 */
package com.pelvinex.android.vdca.app.di4

import org.koin.core.module.Module

internal object CoreModuleInit : (Module) -> Unit {
  override fun invoke(module: Module) {
    install(module)
  }

  fun install(module: Module) {
    registerCore(module)
  }
}
