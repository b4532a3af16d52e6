package com.pelvinex.mobileEnablement.module.inAppCore;

/**
 * <p>Returns the current session data, or null when no session is active.</p>
 */
public final class InAppCoreAccessor {
  public static final AppLevelData getActiveInstance() {
    // The check comes first so that getSession is only called while a session is active.
    if (InAppSession.INSTANCE.hasSession()) {
      return InAppSession.INSTANCE.getSession();
    } else {
      return null;
    }
  }
}
