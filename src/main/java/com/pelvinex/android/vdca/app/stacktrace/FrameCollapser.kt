/*
 * Shortens a throwable's stack trace in place, keeping at most maxDepth consecutive copies of any
 * repeated block of frames, as deep recursion produces; a null throwable yields null.
 */
package com.pelvinex.android.vdca.app.stacktrace

import com.pelvinex.android.vdca.app.crash2.ThrowableFilter

class FrameCollapser(private val maxDepth: Int) : ThrowableFilter {
    override fun filter(e: Throwable?): Throwable? {
        return if (e != null) {
            val elements = collapseRepeats(e.stackTrace)
            if (elements.size < e.stackTrace.size) {
                e.stackTrace = elements
            }
            e
        } else {
            null
        }
    }

    // Keeps at most [maxDepth] consecutive copies of each repeated block of frames.
    private fun collapseRepeats(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Holds the latest index of each frame; seeing a frame again proposes a block running from
        // that index up to the current one.
        val indexMap: MutableMap<StackTraceElement, Int> = LinkedHashMap()
        val collapsed = arrayOfNulls<StackTraceElement>(elements.size)
        var start = 0
        var outputSize = 0
        var repeatCount = 1
        while (start < elements.size) {
            val element = elements[start]
            val repeatAt = indexMap[element]
            // Example with maxDepth 2 and frames A B A B A B C: at index 2 the block A B repeats
            // and is copied (count 2); at index 4 the count is full, so it is skipped; C is then
            // copied, giving A B A B C.
            if (repeatAt != null && isRepeatAt(elements, repeatAt, start)) {
                val length = start - repeatAt
                if (repeatCount < maxDepth) {
                    System.arraycopy(elements, start, collapsed, outputSize, length)
                    outputSize += length
                    repeatCount++
                }
                // Moving the index to the newest copy lets the next check compare adjacent blocks.
                indexMap[element] = start
                start += length
            } else {
                collapsed[outputSize++] = element
                // Any non-repeating frame ends the run, so the copy count restarts.
                indexMap[element] = start++
                repeatCount = 1
            }
        }
        val outputStack = ArrayList<StackTraceElement>()
        for (i in 0 until outputSize) {
            val kept = collapsed[i]
            if (kept != null) {
                outputStack.add(kept)
            }
        }
        return outputStack.toTypedArray()
    }

    private fun isRepeatAt(elements: Array<StackTraceElement>, start: Int, end: Int): Boolean {
        val length = end - start
        // A block that would run past the end cannot be a full repeat.
        if (end + length > elements.size) return false
        for (i in 0 until length) {
            if (elements[start + i] != elements[end + i]) return false
        }
        return true
    }
}
