/*
 * Holds a list named aidInfo that starts as an empty ArrayList, not null.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import java.util.ArrayList;
import java.util.List;

public class AidInfoHolder {

    private List<Object> aidInfo = new ArrayList<>();

}
