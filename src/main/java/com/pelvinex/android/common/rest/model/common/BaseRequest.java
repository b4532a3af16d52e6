package com.pelvinex.android.common.rest.model.common;

import java.io.Serializable;

/**
 * Common parent of the request bodies that Gson serialises; subclasses hold the fields.
 */
public abstract class BaseRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
