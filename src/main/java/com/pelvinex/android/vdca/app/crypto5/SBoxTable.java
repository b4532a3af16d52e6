/*
 * Holds a private array of string rows and exposes no methods to read or change it.
 */
package com.pelvinex.android.vdca.app.crypto5;

public class SBoxTable {
	private String[] sBoxRow;
}
