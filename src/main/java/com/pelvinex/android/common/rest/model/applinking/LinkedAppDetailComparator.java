package com.pelvinex.android.common.rest.model.applinking;

import java.util.Comparator;

public final class LinkedAppDetailComparator implements Comparator {

	/**
	 * Compare the two resources
	 *
	 * @param lhs the left hand side resource
	 * @param rhs the right hand side resource
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be LinkedAppDetail, or the cast throws ClassCastException.
		LinkedAppDetail lhAppDetail = (LinkedAppDetail) lhs;
		LinkedAppDetail rhAppDetail = (LinkedAppDetail) rhs;

		return compareDetails(lhAppDetail, rhAppDetail);
	}

	/**
	 * comparison of resources within model object.
	 */
	public int compareDetails(LinkedAppDetail lhs, LinkedAppDetail rhs) {
		int order = Integer.valueOf(lhs.getSortOrder()).compareTo(Integer.valueOf(rhs.getSortOrder()));
		if (order != 0)
			return order;

		// Ties on sort order fall back to case-sensitive name order, so a null left-hand name
		// throws.
		order = lhs.getName().compareTo(rhs.getName());

		return order;
	}
}
