// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade;

import android.content.Context;

public interface TokenMigrationService
{
    void preInitiateReperso(Context context, Object... args);

    void initiateReperso(Context context, Object... args);

    void postInitiateReperso(Context context, Object... args);
}
