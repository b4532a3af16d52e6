// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.activeaccountmanagement;

import android.content.Context;

import com.pelvinex.cbp.sdk.facade.data.TokenKey;

import java.util.ArrayList;

public interface ReplenishCallbackInterface
{
    void doReplenish(Context context, ArrayList<TokenKey> listOfTokensForReplenishment);

    void doOdaReplenish(Context context, ArrayList<TokenKey> listOfTokensForODAReplenishment);
}
