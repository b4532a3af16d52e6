/*
 * Callback through which a list reports the chosen value; OfflineConfigActivity implements it to
 * open the next configuration fragment.
 */
package com.pelvinex.android.vdca.offline;

interface ListItemSelectionListener {

    void onListItemSelected(String value);

}
