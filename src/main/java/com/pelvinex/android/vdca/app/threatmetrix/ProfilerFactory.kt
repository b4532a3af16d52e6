/*
 * Maps a ProfilerType to a fresh ProfilingSessionProvider. THM, the default, is the only branch
 * the when lists.
 */
package com.pelvinex.android.vdca.app.threatmetrix

internal class ProfilerFactory {
    companion object {
        fun create(profilerType: ProfilerType = ProfilerType.THM): ProfilingSessionProvider {
            return when (profilerType) {
                ProfilerType.THM -> ProfilingSessionProvider()
            }
        }
    }
}
