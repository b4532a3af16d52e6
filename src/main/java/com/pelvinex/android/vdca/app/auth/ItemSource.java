/*
 * Supplies a list of ValidationItem objects through its only getter.
 */
package com.pelvinex.android.vdca.app.auth;

import java.util.List;

import com.pelvinex.android.vdca.app.mv.ValidationItem;

public interface ItemSource {
    List<ValidationItem> getItems();
}
