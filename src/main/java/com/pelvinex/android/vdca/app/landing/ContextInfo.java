package com.pelvinex.android.vdca.app.landing;

import java.io.Serializable;

/**
 * Further details of where a request comes from, carried by its {@link RequestContext}.
 */
public class ContextInfo implements Serializable {
}
