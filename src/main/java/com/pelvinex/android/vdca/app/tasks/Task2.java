/*
 * Interface with no members.
 */
package com.pelvinex.android.vdca.app.tasks;

public interface Task2 {
}
