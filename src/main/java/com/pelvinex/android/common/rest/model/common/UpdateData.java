package com.pelvinex.android.common.rest.model.common;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The body of a profile update: the profile fields to change, by name.
 */
public class UpdateData extends HashMap<String, Object> implements Serializable {
}
