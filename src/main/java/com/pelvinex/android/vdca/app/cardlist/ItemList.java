package com.pelvinex.android.vdca.app.cardlist;

import java.util.ArrayList;

/**
 * A list of card states with typed lookup helpers.
 *
 */
public final class ItemList extends ArrayList<CardProvisionState> {

    /**
     * Returns the index of the first occurrence of the specified element
     * in this list, or -1 if this list does not contain the element.
     * More formally, returns the lowest index {@code i} such that
     * {@code (o==null ? get(i)==null : o.equals(get(i)))},
     * or -1 if there is no such index.
     *
     * @param item element to search for
     * @return the index of the first occurrence of the specified element in
     * this list, or -1 if this list does not contain the element
     */
    @Override
    public final int indexOf(final Object item) {
        if (!(item instanceof CardProvisionState)) return -1;
        return indexOfItem((CardProvisionState) item);
    }

    /**
     * Same as {@link #indexOf(Object)}
     *
     * @param item element to search for
     * @return the index of the first occurrence of the specified element in
     * this list, or -1 if this list does not contain the element
     * @see #indexOf(Object)
     */
    public int indexOfItem(final CardProvisionState item) {
        return super.indexOf(item);
    }

    /**
     * Returns {@code true} this list has the specified element.  More formally, 
     * returns {@code true} if and only if this list has at least one element 
     * {@code e} such that {@code o==null ? e==null : o.equals(e)}.
     *
     * @param item element whose presence in this list is to be tested
     * @return {@code true} if this list has the specified element
     */
    @Override
    public final boolean contains(final Object item) {
        if (!(item instanceof CardProvisionState)) return false;
        return containsItem((CardProvisionState) item);
    }

    /**
     * Same as {@link #contains(Object)}
     *
     * @param item element whose presence in this list is to be tested
     * @return {@code true} if this list has the specified element
     * @see #contains(Object)
     */
    public boolean containsItem(final CardProvisionState item) {
        return super.contains(item);
    }

    /**
     * @return number of members in the list
     * @see java.util.ArrayList#size()
     */
    public int count() {
        return super.size();
    }

    /**
     * Returns the index of the last occurrence of the specified element
     * in this list, or -1 if this list does not contain the element.
     * More formally, returns the highest index {@code i} such that
     * {@code (o==null ? get(i)==null : o.equals(get(i)))},
     * or -1 if there is no such index.
     *
     * @param item element to search for
     * @return the index of the last occurrence of the specified element in
     * this list, or -1 if this list does not contain the element
     */
    @Override
    public final int lastIndexOf(final Object item) {
        if (!(item instanceof CardProvisionState)) return -1;
        return lastIndexOfItem((CardProvisionState) item);
    }

    /**
     * Same as {@link #lastIndexOf(Object)}
     *
     * @param item element to search for
     * @return the index of the last occurrence of the specified element in
     * this list, or -1 if this list does not contain the element
     * @see {@link #lastIndexOf(Object)}
     */
    public int lastIndexOfItem(final CardProvisionState item) {
        return super.lastIndexOf(item);
    }

    /**
     * Removes the first occurrence of the specified element from this list,
     * if it is present.  If the list does not contain the element, it is
     * unchanged.  More formally, removes the element with the lowest index
     * {@code i} such that
     * {@code (o==null ? get(i)==null : o.equals(get(i)))}
     * (if such an element exists).  Returns {@code true} if this list
     * contained the specified element (or equivalently, if this list
     * changed as a result of the call).
     *
     * @param item element to be removed from this list, if present
     * @return {@code true} if this list contained the specified element
     */
    @Override
    public final boolean remove(final Object item) {
        if (!(item instanceof CardProvisionState)) return false;
        return removeItem((CardProvisionState) item);
    }

    /**
     * Same as {@link #remove(Object)}
     *
     * @param item element to be removed from this list, if present
     * @return {@code true} if this list contained the specified element
     * @see #remove(Object)
     */
    public boolean removeItem(final CardProvisionState item) {
        return super.remove(item);
    }

    /**
     * @return number of members in the list
     * @see #count()
     */
    @Override
    public final int size() {
        return count();
    }

}
