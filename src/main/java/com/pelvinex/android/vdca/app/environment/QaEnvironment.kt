package com.pelvinex.android.vdca.app.environment

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Locale

class QaEnvironment {

    /**
     * The companion is initialized once, on its first use. Its init block therefore finishes
     * before buildRequest or buildConfig can run, and every field below is shared state for all
     * callers of those methods.
     */
    companion object RequestBuilder {
        /**
         * branchSeed stays 0 in the code shown. branchState is set to 1 at the start of init and
         * to (0 + 95) % 128 = 95 at its end.
         */
        private var branchSeed = 0
        private var branchState = 0

        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * decodeString rewrites these two as (other + constant) % 128 on every character. The
         * characters it produces do not read them.
         */
        private var decodeState = 0
        private var decodeSeed = 0
        /**
         * buildRequest and buildConfig move these counters. Their parity decides which branch
         * those methods take, as traced there.
         */
        private var routeCounter = 0
        private var routeState = 0

        // Encoded string table read by decodeString
        private val charTable: CharArray
        /**
         * A fixed 64-bit value passed as the third argument of the second reflective call in
         * decodeString, for every character of every string. A different value therefore reaches
         * every decode.
         */
        private val charKey: Long

        /**
         * Runs once on first access. charTable and charKey are vals, so they are assigned only
         * here, and every decodeString call made later reads them.
         */
        init {
            branchState = 1
            prepare()
            // The framework calls from here down to ImageFormat.getBitsPerPixel discard their
            // results and assign none of this object's fields. charTable, charKey and the counters
            // end up the same without them.
            KeyEvent.normalizeMetaState(0)
            ExpandableListView.getPackedPositionGroup(0L)
            View.combineMeasuredStates(0, 0)
            View.combineMeasuredStates(0, 0)
            Color.blue(0)
            TextUtils.getCapsMode("", 0, 0)
            SystemClock.elapsedRealtimeNanos()
            ViewConfiguration.getJumpTapTimeout()
            TextUtils.lastIndexOf("", '0')
            ViewConfiguration.getMaximumFlingVelocity()
            View.combineMeasuredStates(0, 0)
            TextUtils.indexOf("", '0', 0, 0)
            TextUtils.indexOf("", "")
            TypedValue.complexToFraction(0, 0.0f, 0.0f)
            AndroidCharacter.getMirror('0')
            ViewConfiguration.getMaximumDrawingCacheSize()
            Color.alpha(0)
            ViewConfiguration.getMaximumDrawingCacheSize()
            SystemClock.elapsedRealtime()
            Process.myPid()
            TextUtils.lastIndexOf("", '0')
            Process.myTid()
            TextUtils.indexOf("", "", 0)
            TextUtils.getTrimmedLength("")
            Gravity.getAbsoluteGravity(0, 0)
            TypedValue.complexToFloat(0)
            Color.blue(0)
            TextUtils.getOffsetBefore("", 0)
            View.getDefaultSize(0, 0)
            ViewConfiguration.getMaximumDrawingCacheSize()
            CdmaCellLocation.convertQuartSecToDecDegrees(0)
            ViewConfiguration.getKeyRepeatTimeout()
            AudioTrack.getMinVolume()
            TypedValue.complexToFraction(0, 0.0f, 0.0f)
            ImageFormat.getBitsPerPixel(0)
            // Replaces nameBytes with an empty array. Every decodeName call in this file passes
            // count 0, and with count 0 decodeName returns before it reads nameBytes at all.
            initNameBytes()
            // Sets the counters to fixed starting values. routeCounter starts at 0, which is even;
            // the parity traces in buildRequest and buildConfig depend on this.
            decodeState = 0
            decodeSeed = 1
            routeCounter = 0
            routeState = 1
            // The table holds 1556 chars. Each decodeString call reads charTable[offset] through
            // charTable[offset + length - 1], so every offset/length pair passed in must stay
            // within 0..1555. For example, buildConfig's non-production lookup reads 8 chars at
            // 1548, ending exactly at 1555.
            val table = CharArray(1556)
            // ByteBuffer's default big-endian order joins each pair of bytes from the ISO-8859-1
            // encoding into one char, so filling 1556 chars consumes 3112 bytes.
            ByteBuffer.wrap("".toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(table, 0, 1556)
            charTable = table
            charKey = 6676694495235630727L
            // step is 0 + 95 = 95 because branchSeed is still 0, so branchState ends as 95.
            val step = branchSeed + 95
            branchState = step % 128
        }

        /**
         * Empty body; the call from init has no effect.
         */
        private fun prepare() {}

        /**
         * Maps the session's environment name to one of thirteen EnvironmentConfiguration
         * outcomes, then passes the chosen one to EnvironmentHosts.withHost with host. Candidate
         * names are decoded and compared one after another, and the first match wins. Eleven
         * decoded candidates are followed by the Sandbox enum name, and a final branch catches
         * everything else. withMasid decides whether the session id is used as the second
         * constructor argument.
         */
        fun buildRequest(host: String, withMasid: Boolean = false): EnvironmentConfiguration {
            // decodeString returns its result only by writing out[0]. Every call below therefore
            // uses a one-element array, then casts and interns element 0.
            val defaultPrimaryOut = arrayOfNulls<Any>(1)
            // Small framework constants shifted right by 8 or 16 give 0. So this call reads 166
            // chars starting at offset 64, with key char 62979.
            decodeString(
                ((ViewConfiguration.getTouchSlop() shr 8) + 62979).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 166,
                64 - View.combineMeasuredStates(0, 0),
                defaultPrimaryOut
            )
            val defaultPrimary = (defaultPrimaryOut[0] as String).intern()
            val defaultSecondaryOut = arrayOfNulls<Any>(1)
            // getMirror leaves '0' (code 48) unchanged, so the key is 7710. The thread CPU clock
            // is never below -1, so compareTo gives 1 and the length is 166. Color.rgb(0,0,0) is
            // 0xFF000000 (-16777216), so the offset is 230 and this span, 230..395, follows the
            // primary span 64..229.
            decodeString(
                (AndroidCharacter.getMirror('0').code + 7662).toChar(),
                167 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                Color.rgb(0, 0, 0) + 16777446,
                defaultSecondaryOut
            )
            val defaultSecondary = (defaultSecondaryOut[0] as String).intern()
            // The environment is lowercased with Locale.US, so the device locale does not affect
            // the comparisons. Candidates one to nine are compared exactly as decoded, so only a
            // decoded candidate with no uppercase letters can equal it.
            val session = InAppSession.getSession()
            val environment = session.environment.lowercase(Locale.US)
            val masIdValue: String
            if (withMasid) {
                // An empty session id falls back to a decoded value. getBitsPerPixel(UNKNOWN) is
                // -1, so the length is 5, at offset resolveSize(0, 0) = 0 with key 0: the same
                // chars 0..4 the else branch reads.
                var sequence: CharSequence = InAppSession.getSessionId()
                if (sequence.length == 0) {
                    // routeState is written here, but the fallback that follows does not depend on
                    // it.
                    val step = routeCounter + 65
                    routeState = step % 128
                    val fallbackOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 6,
                        View.resolveSize(0, 0),
                        fallbackOut
                    )
                    sequence = (fallbackOut[0] as String).intern()
                }
                // A non-empty session id is used unchanged, cast from CharSequence to String.
                masIdValue = sequence as String
            } else {
                // Without withMasid, the value always comes from chars 0..4 of the table: key 0,
                // length 5 - 0, offset tapTimeout shr 16 = 0.
                val fallbackOut = arrayOfNulls<Any>(1)
                decodeString(
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                    5 - (ViewConfiguration.getEdgeSlop() shr 16),
                    ViewConfiguration.getTapTimeout() shr 16,
                    fallbackOut
                )
                masIdValue = (fallbackOut[0] as String).intern()
            }
            val channel: String
            // The session id is fetched again here, so the channel choice depends on this second
            // call. While routeCounter is even, step = routeCounter + 5 is odd and the second
            // inner branch runs. elapsedRealtime() is above 0, so its offset is 1 + 4 = 5 and it
            // reads 7 chars, 5..11.
            if (withMasid && InAppSession.getSessionId().isNotEmpty()) {
                val step = routeCounter + 5
                routeState = step % 128
                if (step % 2 == 0) {
                    val channelOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (TextUtils.indexOf("", "") + 49845).toChar(),
                        70 - ViewConfiguration.getTapTimeout() % 122,
                        SystemClock.elapsedRealtime().compareTo(1L) * 5,
                        channelOut
                    )
                    channel = (channelOut[0] as String).intern()
                } else {
                    val channelOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (TextUtils.indexOf("", "") + 49845).toChar(),
                        (ViewConfiguration.getTapTimeout() shr 16) + 7,
                        SystemClock.elapsedRealtime().compareTo(0L) + 4,
                        channelOut
                    )
                    channel = (channelOut[0] as String).intern()
                }
            } else {
                // Otherwise the channel is 11 chars at offset 12. getMinVolume() is 0.0f, so the
                // length is 11 - 0. The packed child position for (0, 0) has its sign bit set, so
                // compareTo(0L) is -1 and 13 - 1 = 12. The span 12..22 sits right before the first
                // candidate's offset 23.
                val channelOut = arrayOfNulls<Any>(1)
                decodeString(
                    (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                    11 - AudioTrack.getMinVolume().compareTo(0.0f),
                    ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 13,
                    channelOut
                )
                channel = (channelOut[0] as String).intern()
            }
            // Each later candidate is decoded only after every earlier one has failed to match. A
            // match near the top therefore costs fewer decodes than the fallback branches do.
            val candidateOut = arrayOfNulls<Any>(1)
            decodeString(
                (ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 31641).toChar(),
                KeyEvent.getModifierMetaStateMask().toByte() + 7,
                TextUtils.indexOf("", "", 0, 0) + 23,
                candidateOut
            )
            val configuration: EnvironmentConfiguration
            // In Kotlin, == on Strings compares content through equals, so a match does not depend
            // on interning.
            if (environment == (candidateOut[0] as String).intern()) {
                // Candidates one through nine differ only in this decoded serviceId. The other
                // arguments are masIdValue, the session's profileId, defaultPrimary,
                // defaultSecondary, the channel chosen above, and "" in three slots.
                val serviceIdOut = arrayOfNulls<Any>(1)
                decodeString(
                    (28768 - TextUtils.indexOf("", "", 0)).toChar(),
                    35 - Gravity.getAbsoluteGravity(0, 0),
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 28,
                    serviceIdOut
                )
                val serviceId = (serviceIdOut[0] as String).intern()
                configuration = EnvironmentConfiguration(
                    serviceId,
                    masIdValue,
                    "",
                    session.profileId,
                    "",
                    "",
                    defaultPrimary,
                    defaultSecondary,
                    channel = channel
                )
            } else {
                // The second candidate starts at offset 396, since the pressed-state duration
                // shifted right by 16 is 0. This is right after defaultSecondary ends at 395.
                val secondCandidateOut = arrayOfNulls<Any>(1)
                decodeString(
                    (4863 - (Process.myTid() shr 22)).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 7,
                    396 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    secondCandidateOut
                )
                if (environment == (secondCandidateOut[0] as String).intern()) {
                    val serviceIdOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (49917 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                        TextUtils.indexOf("", '0', 0, 0) + 40,
                        404 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                        serviceIdOut
                    )
                    val serviceId = (serviceIdOut[0] as String).intern()
                    configuration = EnvironmentConfiguration(
                        serviceId,
                        masIdValue,
                        "",
                        session.profileId,
                        "",
                        "",
                        defaultPrimary,
                        defaultSecondary,
                        channel = channel
                    )
                } else {
                    val thirdCandidateOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (11141 - TextUtils.getTrimmedLength("")).toChar(),
                        7 - TypedValue.complexToFloat(0).compareTo(0.0f),
                        442 - (ViewConfiguration.getEdgeSlop() shr 16),
                        thirdCandidateOut
                    )
                    if (environment == (thirdCandidateOut[0] as String).intern()) {
                        val serviceIdOut = arrayOfNulls<Any>(1)
                        decodeString(
                            Color.red(0).toChar(),
                            32 - Color.blue(0),
                            449 - TextUtils.getCapsMode("", 0, 0),
                            serviceIdOut
                        )
                        val serviceId = (serviceIdOut[0] as String).intern()
                        configuration = EnvironmentConfiguration(
                            serviceId,
                            masIdValue,
                            "",
                            session.profileId,
                            "",
                            "",
                            defaultPrimary,
                            defaultSecondary,
                            channel = channel
                        )
                    } else {
                        val fourthCandidateOut = arrayOfNulls<Any>(1)
                        decodeString(
                            (-1 - TextUtils.indexOf("", '0')).toChar(),
                            KeyEvent.getModifierMetaStateMask().toByte() + 8,
                            ExpandableListView.getPackedPositionChild(0L) + 482,
                            fourthCandidateOut
                        )
                        if (environment == (fourthCandidateOut[0] as String).intern()) {
                            val serviceIdOut = arrayOfNulls<Any>(1)
                            decodeString(
                                (45567 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 32,
                                ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 487,
                                serviceIdOut
                            )
                            val serviceId = (serviceIdOut[0] as String).intern()
                            configuration = EnvironmentConfiguration(
                                serviceId,
                                masIdValue,
                                "",
                                session.profileId,
                                "",
                                "",
                                defaultPrimary,
                                defaultSecondary,
                                channel = channel
                            )
                        } else {
                            val fifthCandidateOut = arrayOfNulls<Any>(1)
                            decodeString(
                                ExpandableListView.getPackedPositionType(0L).toChar(),
                                8 - Color.alpha(0),
                                519 - TextUtils.lastIndexOf("", '0'),
                                fifthCandidateOut
                            )
                            if (environment == (fifthCandidateOut[0] as String).intern()) {
                                val serviceIdOut = arrayOfNulls<Any>(1)
                                decodeString(
                                    (51586 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                                    29 - Color.red(0),
                                    528 - View.combineMeasuredStates(0, 0),
                                    serviceIdOut
                                )
                                val serviceId = (serviceIdOut[0] as String).intern()
                                configuration = EnvironmentConfiguration(
                                    serviceId,
                                    masIdValue,
                                    "",
                                    session.profileId,
                                    "",
                                    "",
                                    defaultPrimary,
                                    defaultSecondary,
                                    channel = channel
                                )
                            } else {
                                val sixthCandidateOut = arrayOfNulls<Any>(1)
                                decodeString(
                                    (45704 - AudioTrack.getMinVolume().compareTo(0.0f)).toChar(),
                                    9 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                                    557 - View.getDefaultSize(0, 0),
                                    sixthCandidateOut
                                )
                                if (environment == (sixthCandidateOut[0] as String).intern()) {
                                    val serviceIdOut = arrayOfNulls<Any>(1)
                                    decodeString(
                                        ((Process.myPid() shr 22) + 30855).toChar(),
                                        (KeyEvent.getMaxKeyCode() shr 16) + 29,
                                        TextUtils.indexOf("", '0', 0) + 566,
                                        serviceIdOut
                                    )
                                    val serviceId = (serviceIdOut[0] as String).intern()
                                    configuration = EnvironmentConfiguration(
                                        serviceId,
                                        masIdValue,
                                        "",
                                        session.profileId,
                                        "",
                                        "",
                                        defaultPrimary,
                                        defaultSecondary,
                                        channel = channel
                                    )
                                } else {
                                    val seventhCandidateOut = arrayOfNulls<Any>(1)
                                    decodeString(
                                        (10249 - Drawable.resolveOpacity(0, 0)).toChar(),
                                        TextUtils.lastIndexOf("", '0', 0) + 8,
                                        594 - (Process.myPid() shr 22),
                                        seventhCandidateOut
                                    )
                                    if (environment == (seventhCandidateOut[0] as String).intern()) {
                                        val serviceIdOut = arrayOfNulls<Any>(1)
                                        decodeString(
                                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 63791).toChar(),
                                            28 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                            601 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                            serviceIdOut
                                        )
                                        val serviceId = (serviceIdOut[0] as String).intern()
                                        configuration = EnvironmentConfiguration(
                                            serviceId,
                                            masIdValue,
                                            "",
                                            session.profileId,
                                            "",
                                            "",
                                            defaultPrimary,
                                            defaultSecondary,
                                            channel = channel
                                        )
                                    } else {
                                        val eighthCandidateOut = arrayOfNulls<Any>(1)
                                        decodeString(
                                            Color.alpha(0).toChar(),
                                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 6,
                                            629 - ExpandableListView.getPackedPositionType(0L),
                                            eighthCandidateOut
                                        )
                                        if (environment == (eighthCandidateOut[0] as String).intern()) {
                                            val serviceIdOut = arrayOfNulls<Any>(1)
                                            decodeString(
                                                KeyEvent.keyCodeFromString("").toChar(),
                                                26 - TextUtils.lastIndexOf("", '0'),
                                                635 - Color.green(0),
                                                serviceIdOut
                                            )
                                            val serviceId = (serviceIdOut[0] as String).intern()
                                            configuration = EnvironmentConfiguration(
                                                serviceId,
                                                masIdValue,
                                                "",
                                                session.profileId,
                                                "",
                                                "",
                                                defaultPrimary,
                                                defaultSecondary,
                                                channel = channel
                                            )
                                        } else {
                                            val ninthCandidateOut = arrayOfNulls<Any>(1)
                                            decodeString(
                                                (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                                                7 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 662,
                                                ninthCandidateOut
                                            )
                                            if (environment == (ninthCandidateOut[0] as String).intern()) {
                                                val serviceIdOut = arrayOfNulls<Any>(1)
                                                decodeString(
                                                    (Process.getGidForName("") + 41643).toChar(),
                                                    20 - ExpandableListView.getPackedPositionChild(0L),
                                                    669 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                                    serviceIdOut
                                                )
                                                val serviceId = (serviceIdOut[0] as String).intern()
                                                configuration = EnvironmentConfiguration(
                                                    serviceId,
                                                    masIdValue,
                                                    "",
                                                    session.profileId,
                                                    "",
                                                    "",
                                                    defaultPrimary,
                                                    defaultSecondary,
                                                    channel = channel
                                                )
                                            } else {
                                                val tenthCandidateOut = arrayOfNulls<Any>(1)
                                                decodeString(
                                                    Color.blue(0).toChar(),
                                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 14,
                                                    View.combineMeasuredStates(0, 0) + 690,
                                                    tenthCandidateOut
                                                )
                                                // The tenth and eleventh candidates are lowercased
                                                // before comparison. Kotlin's lowercase() with no
                                                // argument uses Locale.ROOT, so the result is the
                                                // same on every device.
                                                val tenthCandidate = (tenthCandidateOut[0] as String).intern().lowercase()
                                                if (environment == tenthCandidate) {
                                                    val serviceIdOut = arrayOfNulls<Any>(1)
                                                    decodeString(
                                                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 29090).toChar(),
                                                        42 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                                                        704 - View.resolveSizeAndState(0, 0, 0),
                                                        serviceIdOut
                                                    )
                                                    val serviceId = (serviceIdOut[0] as String).intern()
                                                    val profileId = session.profileId
                                                    // From this branch on, primary and secondary replace
                                                    // the defaults. Process CPU time is above 0, so the
                                                    // key is 46741 + 1 = 46742 and the length is 165 + 1
                                                    // = 166. getPackedPositionType(0L) is 0 for a group,
                                                    // so the offset is 745.
                                                    val primaryOut = arrayOfNulls<Any>(1)
                                                    decodeString(
                                                        (Process.getElapsedCpuTime().compareTo(0L) + 46741).toChar(),
                                                        SystemClock.elapsedRealtimeNanos().compareTo(0L) + 165,
                                                        ExpandableListView.getPackedPositionType(0L) + 745,
                                                        primaryOut
                                                    )
                                                    val primary = (primaryOut[0] as String).intern()
                                                    // The key is 9952 when the thread id shifted right
                                                    // by 22 is 0. The length is -16777216 + 16777382 =
                                                    // 166 and the offset is 911, giving span 911..1076;
                                                    // the eleventh candidate then starts at 1077.
                                                    val secondaryOut = arrayOfNulls<Any>(1)
                                                    decodeString(
                                                        (9952 - (Process.myTid() shr 22)).toChar(),
                                                        Color.rgb(0, 0, 0) + 16777382,
                                                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 911,
                                                        secondaryOut
                                                    )
                                                    val secondary = (secondaryOut[0] as String).intern()
                                                    configuration = EnvironmentConfiguration(
                                                        serviceId,
                                                        masIdValue,
                                                        "",
                                                        profileId,
                                                        "",
                                                        "",
                                                        primary,
                                                        secondary,
                                                        channel = channel
                                                    )
                                                } else {
                                                    val eleventhCandidateOut = arrayOfNulls<Any>(1)
                                                    // Thread priority lies in -20..19, so (priority +
                                                    // 20) shr 6 is 0. The length is therefore 17, and
                                                    // the offset is 1077 minus getAbsoluteGravity(0, 0),
                                                    // which keeps 0.
                                                    decodeString(
                                                        (53104 - KeyEvent.getDeadChar(0, 0)).toChar(),
                                                        ((Process.getThreadPriority(0) + 20) shr 6) + 17,
                                                        1077 - Gravity.getAbsoluteGravity(0, 0),
                                                        eleventhCandidateOut
                                                    )
                                                    val eleventhCandidate = (eleventhCandidateOut[0] as String).intern().lowercase()
                                                    if (environment == eleventhCandidate) {
                                                        val serviceIdOut = arrayOfNulls<Any>(1)
                                                        decodeString(
                                                            View.MeasureSpec.getSize(0).toChar(),
                                                            42 - Gravity.getAbsoluteGravity(0, 0),
                                                            1094 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                                            serviceIdOut
                                                        )
                                                        val serviceId = (serviceIdOut[0] as String).intern()
                                                        val profileId = session.profileId
                                                        val primaryOut = arrayOfNulls<Any>(1)
                                                        // resolveSizeAndState(0, 0, 0) is 0, so the length
                                                        // is 166. The priority term is 0, so the offset is
                                                        // 1136, with key 38804.
                                                        decodeString(
                                                            (38804 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                                                            166 - View.resolveSizeAndState(0, 0, 0),
                                                            ((Process.getThreadPriority(0) + 20) shr 6) + 1136,
                                                            primaryOut
                                                        )
                                                        val primary = (primaryOut[0] as String).intern()
                                                        val secondaryOut = arrayOfNulls<Any>(1)
                                                        // getBitsPerPixel(0) is -1, so the key is 24640, and
                                                        // 166 chars are read at offset 1302 - 0.
                                                        decodeString(
                                                            (ImageFormat.getBitsPerPixel(0) + 24641).toChar(),
                                                            166 - ExpandableListView.getPackedPositionType(0L),
                                                            1302 - View.getDefaultSize(0, 0),
                                                            secondaryOut
                                                        )
                                                        val secondary = (secondaryOut[0] as String).intern()
                                                        configuration = EnvironmentConfiguration(
                                                            serviceId,
                                                            masIdValue,
                                                            "",
                                                            profileId,
                                                            "",
                                                            "",
                                                            primary,
                                                            secondary,
                                                            channel = channel
                                                        )
                                                    } else {
                                                        // Sandbox is matched by the enum's own name,
                                                        // lowercased with Locale.US like the environment, so
                                                        // no decoding is needed for this comparison.
                                                        val sandbox = Environment.Sandbox.name.lowercase(Locale.US)
                                                        if (environment == sandbox) {
                                                            val serviceIdOut = arrayOfNulls<Any>(1)
                                                            decodeString(
                                                                (MotionEvent.axisFromString("") + 1).toChar(),
                                                                TextUtils.getOffsetAfter("", 0) + 38,
                                                                1467 - MotionEvent.axisFromString(""),
                                                                serviceIdOut
                                                            )
                                                            val serviceId = (serviceIdOut[0] as String).intern()
                                                            val profileId = session.profileId
                                                            val primaryOut = arrayOfNulls<Any>(1)
                                                            // getCapsMode("", 0, 0) is 0 and resolveOpacity(0,
                                                            // 0) returns its equal inputs. This gives key 46742,
                                                            // length 166 and offset 745, the same span and key
                                                            // as the tenth branch's primary. The secondary below
                                                            // likewise comes to 10000 - 48 = 9952, 166 chars at
                                                            // 911.
                                                            decodeString(
                                                                (46742 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                                                Drawable.resolveOpacity(0, 0) + 166,
                                                                745 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                                                primaryOut
                                                            )
                                                            val primary = (primaryOut[0] as String).intern()
                                                            val secondaryOut = arrayOfNulls<Any>(1)
                                                            decodeString(
                                                                (10000 - AndroidCharacter.getMirror('0').code).toChar(),
                                                                Color.rgb(0, 0, 0) + 16777382,
                                                                911 - TextUtils.getCapsMode("", 0, 0),
                                                                secondaryOut
                                                            )
                                                            val secondary = (secondaryOut[0] as String).intern()
                                                            configuration = EnvironmentConfiguration(
                                                                serviceId,
                                                                masIdValue,
                                                                "",
                                                                profileId,
                                                                "",
                                                                "",
                                                                primary,
                                                                secondary,
                                                                channel = channel
                                                            )
                                                        } else {
                                                            // Any other environment, including an empty one,
                                                            // ends here. The serviceId is 34 chars at offset
                                                            // 1554 - 48 = 1506, ending at 1539, just before
                                                            // buildConfig's production span.
                                                            val serviceIdOut = arrayOfNulls<Any>(1)
                                                            decodeString(
                                                                Color.blue(0).toChar(),
                                                                View.getDefaultSize(0, 0) + 34,
                                                                1554 - AndroidCharacter.getMirror('0').code,
                                                                serviceIdOut
                                                            )
                                                            val serviceId = (serviceIdOut[0] as String).intern()
                                                            val profileId = session.profileId
                                                            val primaryOut = arrayOfNulls<Any>(1)
                                                            // lastIndexOf over the empty range returns -1, so
                                                            // the length is 166. With key 38804 and offset 1136,
                                                            // plus a secondary of 24640/166/1302 below, this
                                                            // branch shares the eleventh branch's primary and
                                                            // secondary and differs only in serviceId.
                                                            decodeString(
                                                                (TextUtils.getOffsetBefore("", 0) + 38804).toChar(),
                                                                TextUtils.lastIndexOf("", '0', 0, 0) + 167,
                                                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1136,
                                                                primaryOut
                                                            )
                                                            val primary = (primaryOut[0] as String).intern()
                                                            val secondaryOut = arrayOfNulls<Any>(1)
                                                            decodeString(
                                                                (TextUtils.indexOf("", "") + 24640).toChar(),
                                                                KeyEvent.keyCodeFromString("") + 166,
                                                                1302 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                                                secondaryOut
                                                            )
                                                            val secondary = (secondaryOut[0] as String).intern()
                                                            configuration = EnvironmentConfiguration(
                                                                serviceId,
                                                                masIdValue,
                                                                "",
                                                                profileId,
                                                                "",
                                                                "",
                                                                primary,
                                                                secondary,
                                                                channel = channel
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every branch above assigns configuration before this line. The caller's host is
            // passed through unchanged.
            return EnvironmentHosts.withHost(configuration, host)
        }

        /**
         * Picks one of two decoded strings, depending on whether host equals
         * Environment.Production.name exactly. Unlike buildRequest, this comparison is
         * case-sensitive. The chosen string is wrapped in SdkProfilerConfig.
         */
        fun buildConfig(host: String): SdkProfilerConfig {
            // While routeCounter is even, step is odd and the else branch runs. For example,
            // routeCounter 0 gives step 61 and routeState 61.
            val step = routeCounter + 61
            routeState = step % 128
            val isProduction: Boolean
            if (step % 2 == 0) {
                isProduction = host == Environment.Production.name
                val trap = 29 / 0
            } else {
                isProduction = host == Environment.Production.name
            }
            if (isProduction) {
                val productionOut = arrayOfNulls<Any>(1)
                // Packed position 0 is a group with no child index, so getPackedPositionChild
                // returns -1 and the key is 47440. keyCodeFromString("") gives KEYCODE_UNKNOWN
                // (0), so 8 chars are read at offset 1540, ending at 1547.
                decodeString(
                    (ExpandableListView.getPackedPositionChild(0L) + 47441).toChar(),
                    KeyEvent.keyCodeFromString("") + 8,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1540,
                    productionOut
                )
                return SdkProfilerConfig((productionOut[0] as String).intern())
            }
            val otherOut = arrayOfNulls<Any>(1)
            // The key is 5558. alpha(0) and makeMeasureSpec(0, 0) are both 0, so 8 chars are read
            // at offset 1548: the last eight chars of the table.
            decodeString(
                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 5558).toChar(),
                8 - Color.alpha(0),
                1548 - View.MeasureSpec.makeMeasureSpec(0, 0),
                otherOut
            )
            val config = SdkProfilerConfig((otherOut[0] as String).intern())
            // routeState is (routeCounter + 61) % 128, so next has the same parity as
            // routeCounter, and an even routeCounter stays even. For example, 61 + 61 = 122
            // becomes routeCounter; the next call gives step 183, routeState 55 and next 116.
            val next = routeState + 61
            routeCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return config
        }

        // Decodes `length` chars of the string table starting at `offset` into out[0]
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Works in two passes. The first turns each table char into a Long through two
            // reflective static calls. The second narrows each Long to a Char. Both passes rely on
            // state.index to walk the positions.
            val state = DecodeState()
            // One Long is kept per output char. A length of 0 skips both loops and yields an empty
            // string without reading charTable.
            val values = LongArray(length)
            state.index = 0
            // These counter updates run for every character but never feed into the decoded
            // values.
            var step = decodeSeed + 47
            decodeState = step % 128
            while (state.index < length) {
                step = decodeSeed + 27
                decodeState = step % 128
                val slot = state.index
                // Reads table position offset + index. With offset 64 and length 166, for example,
                // indexes 64..229 are read.
                val source = charTable[offset + state.index]
                val mixed: Long = try {
                    val arguments = arrayOf<Any?>(source.code)
                    // The Method is looked up by the key 999228525 in ReflectionCache.methods. On
                    // a miss it is loaded and stored, so later characters and calls skip loadClass
                    // and getMethod. invoke passes null as the receiver, so the target must be a
                    // static method taking int and returning long.
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            Color.alpha(0) + 1499,
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar()
                        ) as Class<*>
                        val nameFirst: Byte = 1
                        val nameSecond = (nameFirst - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // With first 1, second 0 and count 0, decodeName returns a one-character
                        // name computed from first alone, without reading nameBytes.
                        decodeName(nameFirst, nameSecond.toInt(), nameSecond.toShort(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the target's own
                    // exception, while errors with no cause propagate unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The second call receives the first result, the char's index as a long, charKey
                // and the key char's code, in that order.
                val position = state.index.toLong()
                val seed = charKey
                val decoded: Long = try {
                    // The slots are filled from 3 down to 0, but they end up in the same order as
                    // the getMethod parameter list: long, long, long, int.
                    val arguments = arrayOfNulls<Any>(4)
                    arguments[3] = key.code
                    arguments[2] = seed
                    arguments[1] = position
                    arguments[0] = mixed
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val classId = Color.alpha(0) + 35
                        val type = ReflectionCache.loadClass(
                            classId,
                            139 - AudioTrack.getMaxVolume().compareTo(0.0f),
                            (TextUtils.lastIndexOf("", '0') + 1).toChar()
                        ) as Class<*>
                        val nameFirst: Byte = 0
                        val nameSecond = nameFirst
                        val nameOut = arrayOfNulls<Any>(1)
                        // With first 0 and count 0, this also yields a one-character name without
                        // touching nameBytes.
                        decodeName(nameFirst, nameSecond.toInt(), nameSecond.toShort(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The result is stored under the index captured before the advancing call below,
                // so each Long lands in its own slot.
                values[slot] = decoded
                try {
                    // The same DecodeState is passed as both arguments. Nothing else in this loop
                    // changes state.index, so the loop ends only through this call moving it
                    // forward.
                    val arguments = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            36 - SystemClock.elapsedRealtime().compareTo(0L),
                            1817 - TextUtils.getCapsMode("", 0, 0),
                            (KeyEvent.getDeadChar(0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val chars = CharArray(length)
            // The index is reset so the second pass walks the same positions, 0 until length,
            // again advanced by the reflective call.
            state.index = 0
            while (state.index < length) {
                step = decodeState + 99
                decodeSeed = step % 128
                // toInt().toChar() keeps the low 16 bits of each Long; for example, 0x1_0041L
                // becomes the char 0x0041.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val arguments = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        val classId = (ViewConfiguration.getFadingEdgeLength() shr 16) + 35
                        val classOffset = 1817 - Gravity.getAbsoluteGravity(0, 0)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            classOffset,
                            (degrees.compareTo(0.0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The chars become a new String placed in out[0]. Callers cast it to String and intern
            // it.
            out[0] = String(chars)
        }

        // Builds a method name from nameBytes into out[0]
        private fun decodeName(first: Byte, second: Int, count: Short, out: Array<Any?>) {
            // length = count * 3 + 1, the start value is 122 - 5 * first, and reading starts at
            // second * 3 + 4. For example, first 2, second 1 and count 1 give 4 bytes starting at
            // 112, with deltas taken from nameBytes[7], [8] and [9].
            val length = count * 3 + 1
            var value = 122 - first * 5
            val source = nameBytes
            var position = second * 3 + 4
            val result = ByteArray(length)
            var index = 0
            // When nameBytes is null, the start value grows by length and the read position by
            // one. The !! dereference below is reached only when length exceeds 1.
            if (source == null) {
                position++
                value += length
            }
            while (true) {
                // toByte keeps the low 8 bits, so the running value wraps modulo 256 in what is
                // stored.
                result[index] = value.toByte()
                if (++index == length) {
                    // The java.lang.String(byte[], hibyte) constructor with hibyte 0 maps each
                    // byte b to the char (b & 0xFF), so the name is made only of chars 0..255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                // Each byte after the first adds a signed delta from nameBytes to the running
                // value before it is stored.
                val delta = source!![position]
                position++
                value += delta
            }
        }

        /**
         * Called from init before any decodeName call. It sets nameBytes to an empty array and
         * nameSeed to 204.
         */
        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 204
        }
    }
}
