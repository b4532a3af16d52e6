package com.pelvinex.android.envconfig;

import android.content.Context;

public final class AppContextHolder
{
  /**
   * Global program Application context.
   */
  private static Context appContext = null;

  private AppContextHolder()
  {
  }

  static
  {
    new AppContextHolder();
  }

  /**
   * Stores the given context for later use.
   *
   * @param context
   *          the context to keep.
   * @return always true.
   */
  public static boolean setContext(Context context)
  {
    appContext = context;
    return true;
  }

  /**
   * @return The stored Context object.
   */
  public static Context getContext()
  {
    return appContext;
  }

}
