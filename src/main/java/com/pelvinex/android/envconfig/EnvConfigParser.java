/*
 * Turns an XML stream of environment settings into a list of EnvironmentConfig objects.
 * parseEntries sets up a pull parser and hands the root element to readEntries, which passes each
 * group child to readEntryGroup and skips the rest with skipElement. readEntryGroup builds one
 * config per entry element from its attribute and field children, read through readTaggedText and
 * readTextContent. No element or attribute name appears as a literal: each is produced at run time
 * by decodeString or decodeDigraphs from static tables that the static initializer fills. The
 * static counters are shared by every instance and call, and their parity picks branches in
 * several methods.
 */
package com.pelvinex.android.envconfig;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads environment configuration XML into a list of {@link EnvironmentConfig} objects.
 */
public final class EnvConfigParser {
    /**
     * Parse the XML data in the input stream and return a list of all environment configurations.
     * Each environment configuration element will be parsed into a {@link EnvironmentConfig}
     * object.
     *
     * @param in Input stream of the configuration XML; it is closed when parsing ends.
     * @return List of {@link EnvironmentConfig} objects, one for each environment config element
     * in the stream.
     */
    public List<EnvironmentConfig> parseEntries(final InputStream in)
        throws XmlPullParserException, IOException {
        // Like every counter update here, this adds a constant to the other counter and reduces
        // modulo 128, so the values stay in 0..127. Only their parity is ever tested, by the % 2
        // checks in the parsing and decoding methods.
        sequenceIndex = (sequenceIndexPrev + 125) % 128;
        List<EnvironmentConfig> entries;
        try {
            // Xml.newPullParser creates a new parser on each call, so parser position is never
            // carried from one parseEntries call to the next, unlike the static counters.
            final XmlPullParser parser = Xml.newPullParser();
            // This one-element array is the output slot that the decoder fills; element 0 receives
            // the decoded String and is cast back on use.
            Object[] feature = new Object[1];
            // The numeric arguments are keys that decodeString mixes with its static tables. Each
            // is a constant offset by an Android call on fixed inputs, so the feature name's text
            // exists only once this call returns.
            decodeString(-92 - TextUtils.getTrimmedLength(""),
                (short) (92 - TextUtils.getOffsetAfter("", 0)),
                (byte) (-64 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                38628722 - ExpandableListView.getPackedPositionChild(0L),
                809324326 - (KeyEvent.getMaxKeyCode() >> 16), feature);
            // The decoded feature is switched off before any input is set. intern returns the
            // canonical copy of the string. A parser that rejects the feature throws
            // XmlPullParserException, and the finally block still runs.
            parser.setFeature(((String) feature[0]).intern(), false);
            // A null encoding lets the parser detect the character encoding from the stream
            // itself, for example from the XML declaration.
            parser.setInput(in, null);
            // nextTag moves from the document start to the first start tag, skipping whitespace,
            // and throws if other content comes first. readEntries relies on the parser sitting on
            // the root start tag.
            parser.nextTag();
            entries = readEntries(parser);
        } finally {
            // The stream is closed whether parsing succeeds or throws, so callers must not read
            // from it after this method returns.
            in.close();
        }
        // This update runs only on success; an exception skips it and leaves the counters wherever
        // parsing left them.
        sequenceIndex = (sequenceIndexPrev + 37) % 128;
        return entries;
    }

    /**
     * Collects the configs of all group children of the root element in document order. Other
     * children are skipped, so a root without groups yields an empty list.
     */
    private List<EnvironmentConfig> readEntries(final XmlPullParser parser)
        throws XmlPullParserException, IOException {
        final List<EnvironmentConfig> entries = new ArrayList<>();
        // These readings only feed the sign tests in the decodeString arguments below; nothing
        // else uses them.
        float maxVolume = AudioTrack.getMaxVolume();
        float minVolume = AudioTrack.getMinVolume();
        float length = PointF.length(0.0F, 0.0F);
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] rootTag = new Object[1];
        // Worked through: AudioTrack.getMaxVolume is 1.0, so the first argument is -91 - 1 = -92.
        // getMinVolume is 0.0, so the second is 0 - 123 = -123. PointF.length(0, 0) is 0, giving
        // 38628720 for the fourth. Each sign ternary yields -1, 0 or 1, so a reading moves its
        // argument by at most one.
        decodeString(-91 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
            (short) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 123),
            (byte) (22 - (ViewConfiguration.getEdgeSlop() >> 16)),
            38628720 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
            809324385 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1), rootTag);
        // Throws XmlPullParserException unless the parser is on a start tag whose name equals the
        // decoded root name. The null namespace argument means the namespace is not checked.
        parser.require(XmlPullParser.START_TAG, null, ((String) rootTag[0]).intern());
        sequenceIndex = (sequenceIndexPrev + 7) % 128;
        // Each child is consumed whole by readEntryGroup or skipElement. The first END_TAG reached
        // at this level is therefore the root's own end tag, and it ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text, whitespace and other events that are not start tags, found between children,
            // are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            long uptime = SystemClock.uptimeMillis();
            Object[] groupTag = new Object[1];
            // The group element name is decoded again for every child, into a fresh output slot,
            // before the comparison below.
            decodeDigraphs(12 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                (byte) (105 - (ViewConfiguration.getEdgeSlop() >> 16)), "", groupTag);
            // Entry group element
            if (name.equals(((String) groupTag[0]).intern())) {
                sequenceIndex = (sequenceIndexPrev + 5) % 128;
                if (sequenceIndex % 2 != 0) {
                    entries.addAll(readEntryGroup(parser));
                    ((Object) null).hashCode();
                    throw null;
                }
                // The group's configs are appended after those of earlier groups, so the result
                // follows document order across all groups.
                entries.addAll(readEntryGroup(parser));
            } else {
                // Skipping the whole unknown subtree keeps its end tags from being taken for the
                // root's end tag.
                skipElement(parser);
                sequenceIndex = (sequenceIndexPrev + 43) % 128;
            }
        }
        return entries;
    }

    /**
     * Reads one group element. Its type attribute goes to every config it yields, and each entry
     * child becomes one EnvironmentConfig in the returned list.
     */
    private Collection<EnvironmentConfig> readEntryGroup(final XmlPullParser parser)
        throws XmlPullParserException, IOException {
        Object[] groupTag = new Object[1];
        decodeDigraphs(11 - TextUtils.getCapsMode("", 0, 0), (byte) (105 - Gravity.getAbsoluteGravity(0, 0)), "",
            groupTag);
        // This repeats the caller's name check with a fresh decoding of the group name; a mismatch
        // throws XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, ((String) groupTag[0]).intern());
        // Get group attributes
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] groupAttribute = new Object[1];
        decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) - 92,
            (short) (-10 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
            (byte) ((ViewConfiguration.getTapTimeout() >> 16) - 68),
            38628729 - (ViewConfiguration.getJumpTapTimeout() >> 16),
            809324396 - ExpandableListView.getPackedPositionGroup(0L), groupAttribute);
        // getAttributeValue returns null when the attribute is missing, and that null then reaches
        // every config built from this group.
        String groupType = parser.getAttributeValue(null, ((String) groupAttribute[0]).intern());
        List<EnvironmentConfig> entries = new ArrayList<>();
        // Field values; they are kept from one entry to the next
        String name = null;
        String clientID = null;
        String mccAPIURL = null;
        String mccLifeCycleAPIURL = null;
        String mccPartnerID = null;
        String mccLifeCyclePartnerID = null;
        String revocationCheckURL = null;
        String riskManagerURL = null;
        String riskManagerAccessToken = null;
        String riskManagerCountryCode = null;
        String vscURL = null;
        String assetManagerLifecycleURL = null;
        String assetManagerCampaignURL = null;
        String mdkAppIdentification = null;
        String envActionUrl = null;
        String mdkURL = null;
        String emvcoAppID = null;
        String vivId = null;
        String mccLifeCycleEnabled = null;
        String riskManagerEnabled = null;
        // Walks the group's children. Entries and unknown children are consumed fully, so the
        // END_TAG seen at this level belongs to the group.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            // Like the other readings placed before decode calls, this packed position and the
            // uptime only feed sign tests in the arguments.
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            long uptime = SystemClock.uptimeMillis();
            Object[] entryTag = new Object[1];
            decodeString(-93 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1),
                (short) (View.MeasureSpec.makeMeasureSpec(0, 0) - 45),
                (byte) (115 - (ViewConfiguration.getEdgeSlop() >> 16)),
                38628717 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 809324400, entryTag);
            // A child that is not an entry element is skipped whole and produces no config.
            if (!tagName.equals(((String) entryTag[0]).intern())) {
                skipElement(parser);
                continue;
            }
            uptime = SystemClock.uptimeMillis();
            float maxVolume = AudioTrack.getMaxVolume();
            Object[] entryAttribute = new Object[1];
            decodeString(-92 - View.combineMeasuredStates(0, 0),
                (short) (TextUtils.indexOf("", "") - 11),
                (byte) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 69),
                38628729 - Color.argb(0, 0, 0, 0),
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 809324395, entryAttribute);
            // The entry id attribute is read now, while the parser is still on the entry start
            // tag. Attributes are only available on that event, and a missing attribute gives
            // null.
            String envID = parser.getAttributeValue(null, ((String) entryAttribute[0]).intern());
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            entryTag = new Object[1];
            decodeString(TextUtils.lastIndexOf("", '0', 0, 0) - 91,
                (short) (-45 - Drawable.resolveOpacity(0, 0)),
                (byte) (114 - MotionEvent.axisFromString("")),
                (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 38628716,
                809324400 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), entryTag);
            // The parser has not moved since the name check, so this confirms the same entry start
            // tag against a second decoding of its name.
            parser.require(XmlPullParser.START_TAG, null, ((String) entryTag[0]).intern());
            // Each field child is consumed by readTaggedText or skipElement, so the next END_TAG
            // at this level closes the entry and ends field reading.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Individual fields, tags with simple string values
                String fieldName = parser.getName();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Object[] fieldTag = new Object[1];
                decodeDigraphs(14 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    (byte) (8 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "", fieldTag);
                // Field names are tested in a fixed chain. The first match reads its text and
                // continues, so field order in the XML does not matter, and a repeated field keeps
                // its last value.
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    decodeDigraphs(13 - KeyEvent.getDeadChar(0, 0),
                        (byte) (8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)), "", textTag);
                    // readTaggedText requires the current start tag to carry the name passed here.
                    // This second decoding must therefore produce the same text as the one just
                    // compared, or parsing throws.
                    name = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                fieldTag = new Object[1];
                decodeString(-92 - View.MeasureSpec.getSize(0),
                    (short) (17 - TextUtils.indexOf("", '0', 0)),
                    (byte) ((quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) - 113),
                    38628737 - (ViewConfiguration.getTouchSlop() >> 8),
                    (android.os.Process.myPid() >> 22) + 809324403, fieldTag);
                // Every later field follows the same pattern as this one: decode a candidate name,
                // compare, then decode the name again for readTaggedText.
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    float minVolume = AudioTrack.getMinVolume();
                    Object[] textTag = new Object[1];
                    decodeString(Color.red(0) - 92, (short) (Color.red(0) + 18),
                        (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 113),
                        38628737 - (ViewConfiguration.getEdgeSlop() >> 16),
                        809324403 - TextUtils.indexOf("", "", 0), textTag);
                    clientID = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                fieldTag = new Object[1];
                decodeString(Gravity.getAbsoluteGravity(0, 0) - 92,
                    (short) ((android.os.Process.myTid() >> 22) + 56),
                    (byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 39),
                    View.resolveSizeAndState(0, 0, 0) + 38628717,
                    TextUtils.indexOf("", '0') + 809324410, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    sequenceIndexPrev = (sequenceIndex + 115) % 128;
                    quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                    Object[] textTag = new Object[1];
                    // The (byte) cast keeps only the low eight bits of the modifier meta-state
                    // mask before it is subtracted.
                    decodeString((quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) - 92,
                        (short) (56 - Color.blue(0)),
                        (byte) (-40 - (byte) KeyEvent.getModifierMetaStateMask()),
                        38628717 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        809324409 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1), textTag);
                    mccAPIURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs(10 - TextUtils.getOffsetAfter("", 0),
                    (byte) (View.resolveSizeAndState(0, 0, 0) + 116), "", fieldTag);
                // Fields decoded with decodeDigraphs take only a length and a shift. The other
                // field names come from decodeString with five keys.
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    sequenceIndexPrev = (sequenceIndex + 89) % 128;
                    Object[] textTag = new Object[1];
                    decodeDigraphs(View.combineMeasuredStates(0, 0) + 10,
                        (byte) (TextUtils.getCapsMode("", 0, 0) + 116), "", textTag);
                    mccPartnerID = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeString(-92 - (ViewConfiguration.getTapTimeout() >> 16),
                    (short) (View.MeasureSpec.getMode(0) + 25),
                    (byte) (74 - View.MeasureSpec.getMode(0)),
                    38628734 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                    TextUtils.indexOf("", '0', 0, 0) + 809324417, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                    Object[] textTag = new Object[1];
                    decodeString(-92 - View.resolveSize(0, 0),
                        (short) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 25),
                        (byte) (74 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1)),
                        Gravity.getAbsoluteGravity(0, 0) + 38628734,
                        809324416 - TextUtils.indexOf("", "", 0), textTag);
                    mdkAppIdentification = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs(MotionEvent.axisFromString("") + 9,
                    (byte) (TextUtils.lastIndexOf("", '0', 0) + 109), "", fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    // This counter change occurs before readTaggedText runs. readTaggedText
                    // derives its branch parity from sequenceIndex, so updates to sequenceIndex
                    // here and before the last field feed that choice.
                    sequenceIndex = (sequenceIndexPrev + 13) % 128;
                    float length = PointF.length(0.0F, 0.0F);
                    Object[] textTag = new Object[1];
                    decodeDigraphs(8 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        (byte) (108 - Drawable.resolveOpacity(0, 0)), "", textTag);
                    envActionUrl = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                fieldTag = new Object[1];
                decodeString(TextUtils.indexOf("", "", 0) - 92,
                    (short) (31 - KeyEvent.getDeadChar(0, 0)),
                    (byte) ((realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) + 112),
                    38628715 - TextUtils.indexOf("", '0', 0),
                    TextUtils.indexOf("", '0') + 809324425, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Object[] textTag = new Object[1];
                    decodeString((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 92,
                        (short) (31 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1)),
                        (byte) (113 - TextUtils.getCapsMode("", 0, 0)),
                        (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 38628716,
                        (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 809324423, textTag);
                    mdkURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                long cpuTime = android.os.Process.getElapsedCpuTime();
                fieldTag = new Object[1];
                decodeDigraphs((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 11,
                    (byte) (TextUtils.getOffsetBefore("", 0) + 126), "", fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    // getMirror returns a char, so the subtraction works on its numeric code.
                    decodeDigraphs(AndroidCharacter.getMirror('0') - 36,
                        (byte) (125 - MotionEvent.axisFromString("")), "", textTag);
                    revocationCheckURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                fieldTag = new Object[1];
                decodeString(Color.green(0) - 92,
                    (short) (110 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                    (byte) ((childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) - 9),
                    38628716 - View.resolveSizeAndState(0, 0, 0),
                    Color.argb(0, 0, 0, 0) + 809324436, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Object[] textTag = new Object[1];
                    decodeString((ViewConfiguration.getLongPressTimeout() >> 16) - 92,
                        (short) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 110),
                        (byte) (-11 - (byte) KeyEvent.getModifierMetaStateMask()),
                        (android.os.Process.myPid() >> 22) + 38628716,
                        TextUtils.indexOf("", '0', 0) + 809324437, textTag);
                    riskManagerURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                fieldTag = new Object[1];
                decodeDigraphs((ViewConfiguration.getWindowTouchSlop() >> 8) + 10,
                    (byte) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 109), "", fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    decodeDigraphs(TextUtils.lastIndexOf("", '0', 0) + 11,
                        (byte) (TextUtils.getTrimmedLength("") + 110), "", textTag);
                    riskManagerAccessToken = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs(TextUtils.indexOf("", '0', 0) + 11, (byte) (Color.green(0) + 82), "", fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    decodeDigraphs(10 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                        (byte) (Color.alpha(0) + 82), "", textTag);
                    riskManagerCountryCode = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                fieldTag = new Object[1];
                decodeDigraphs((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 11,
                    (byte) (23 - (ViewConfiguration.getDoubleTapTimeout() >> 16)), "", fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    decodeDigraphs(android.os.Process.getGidForName("") + 13,
                        (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 23), "", textTag);
                    vscURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeString(-93 - MotionEvent.axisFromString(""),
                    (short) (-85 - View.resolveSizeAndState(0, 0, 0)),
                    (byte) (14 - TextUtils.getTrimmedLength("")),
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 38628716,
                    TextUtils.getCapsMode("", 0, 0) + 809324448, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Object[] textTag = new Object[1];
                    decodeString((ViewConfiguration.getFadingEdgeLength() >> 16) - 92,
                        (short) (-84 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                        (byte) (14 - ExpandableListView.getPackedPositionGroup(0L)),
                        (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) + 38628715,
                        809324448 - TextUtils.indexOf("", ""), textTag);
                    assetManagerLifecycleURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                float minVolume = AudioTrack.getMinVolume();
                fieldTag = new Object[1];
                decodeString(TextUtils.lastIndexOf("", '0', 0, 0) - 91,
                    (short) (View.resolveSizeAndState(0, 0, 0) - 99),
                    (byte) ((ViewConfiguration.getScrollBarSize() >> 8) - 26),
                    38628716 - TextUtils.indexOf("", "", 0, 0),
                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 809324461, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    minVolume = AudioTrack.getMinVolume();
                    Object[] textTag = new Object[1];
                    decodeString((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 93,
                        (short) (TextUtils.getOffsetAfter("", 0) - 99),
                        (byte) (TextUtils.indexOf("", "") - 26),
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 38628716,
                        809324461 - (ViewConfiguration.getPressedStateDuration() >> 16), textTag);
                    assetManagerCampaignURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) - 92,
                    (short) (-94 - View.MeasureSpec.getSize(0)),
                    (byte) (MotionEvent.axisFromString("") - 85),
                    ExpandableListView.getPackedPositionType(0L) + 38628716,
                    View.resolveSize(0, 0) + 809324476, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    uptime = SystemClock.uptimeMillis();
                    Object[] textTag = new Object[1];
                    decodeString(-92 - TextUtils.getOffsetAfter("", 0),
                        (short) ((realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) - 95),
                        (byte) (Color.blue(0) - 86),
                        (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 38628715,
                        TextUtils.indexOf("", '0') + 809324477, textTag);
                    mccLifeCycleAPIURL = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs(15 - TextUtils.getCapsMode("", 0, 0), (byte) (4 - TextUtils.indexOf("", "", 0)), "",
                    fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    sequenceIndexPrev = (sequenceIndex + 97) % 128;
                    Object[] textTag = new Object[1];
                    if (sequenceIndexPrev % 2 == 0) {
                        decodeDigraphs(TextUtils.lastIndexOf("", 'z', 1) * 102,
                            (byte) (-16777212 >>> Color.rgb(1, 1, 1)), "", textTag);
                    } else {
                        decodeDigraphs(TextUtils.lastIndexOf("", '0', 0) + 16,
                            (byte) (-16777212 - Color.rgb(0, 0, 0)), "", textTag);
                    }
                    // Either branch above writes the decoded name into textTag, which
                    // readTaggedText then checks against the current tag.
                    mccLifeCyclePartnerID = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                cpuTime = android.os.Process.getElapsedCpuTime();
                fieldTag = new Object[1];
                decodeString(View.resolveSize(0, 0) - 92,
                    (short) (TextUtils.getTrimmedLength("") + 95),
                    (byte) (-80 - KeyEvent.keyCodeFromString("")),
                    38628716 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 809324490, fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    sequenceIndexPrev = (sequenceIndex + 119) % 128;
                    minVolume = AudioTrack.getMinVolume();
                    Object[] textTag = new Object[1];
                    decodeString((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 92,
                        (short) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 95),
                        (byte) (-80 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                        38628715 - ImageFormat.getBitsPerPixel(0),
                        (byte) KeyEvent.getModifierMetaStateMask() + 809324492, textTag);
                    // Like the other fields, the text is kept as a String; the config constructor
                    // receives the raw text.
                    emvcoAppID = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs(View.MeasureSpec.getSize(0) + 13, (byte) (95 - AndroidCharacter.getMirror('0')), "",
                    fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    decodeDigraphs(13 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        (byte) (47 - TextUtils.indexOf("", "", 0)), "", textTag);
                    vivId = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs(15 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    (byte) (122 - Color.argb(0, 0, 0, 0)), "", fieldTag);
                if (fieldName.equals(((String) fieldTag[0]).intern())) {
                    Object[] textTag = new Object[1];
                    decodeDigraphs(15 - View.resolveSize(0, 0),
                        (byte) (122 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), "", textTag);
                    mccLifeCycleEnabled = readTaggedText(parser, ((String) textTag[0]).intern());
                    continue;
                }
                fieldTag = new Object[1];
                decodeDigraphs((ViewConfiguration.getWindowTouchSlop() >> 8) + 16,
                    (byte) (MotionEvent.axisFromString("") + 125), "", fieldTag);
                // The last candidate is tested negated. A field matching none of the names is
                // skipped whole and left out of every config.
                if (!fieldName.equals(((String) fieldTag[0]).intern())) {
                    skipElement(parser);
                    sequenceIndexPrev = (sequenceIndex + 71) % 128;
                    continue;
                }
                // The final field needs no continue, because its read already ends the loop body.
                sequenceIndex = (sequenceIndexPrev + 95) % 128;
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] textTag = new Object[1];
                decodeDigraphs(17 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1),
                    (byte) (Color.blue(0) + 124), "", textTag);
                riskManagerEnabled = readTaggedText(parser, ((String) textTag[0]).intern());
            }
            // Each config takes the field values as they stand at this point. Because the
            // variables are declared outside the entry loop, a field that an entry omits keeps the
            // previous entry's value. It is null only if no earlier entry in the group set it.
            entries.add(new EnvironmentConfig(groupType, envID, name, clientID, mccAPIURL, mccPartnerID, mdkAppIdentification, envActionUrl, mdkURL,
                revocationCheckURL, riskManagerURL, riskManagerAccessToken, riskManagerCountryCode, vscURL, assetManagerLifecycleURL,
                assetManagerCampaignURL, mccLifeCycleAPIURL, mccLifeCyclePartnerID, emvcoAppID, vivId,
                mccLifeCycleEnabled, riskManagerEnabled));
        }
        // A group with no entry children returns an empty list.
        return entries;
    }

    /**
     * Gets the text content of an xml element. The tagName parameter is required to verify that
     * we
     * have the event state we want.
     *
     * @param tagName The tag name to read the text contents of
     */
    private String readTaggedText(final XmlPullParser parser, final String tagName)
        throws IOException, XmlPullParserException {
        // sequenceIndexPrev is recomputed here from sequenceIndex, so its earlier value does not
        // affect the choice of branch.
        sequenceIndexPrev = (sequenceIndex + 29) % 128;
        int endEvent;
        String text;
        if (sequenceIndexPrev % 2 == 0) {
            endEvent = XmlPullParser.CDSECT;
            parser.require(XmlPullParser.CDSECT, null, tagName);
            text = readTextContent(parser);
        } else {
            // On this path the parser must be on a start tag named tagName. readTextContent then
            // leaves the parser on the element's closing tag.
            parser.require(XmlPullParser.START_TAG, null, tagName);
            text = readTextContent(parser);
            endEvent = XmlPullParser.END_TAG;
        }
        // The end event is checked against the same name, so a field element that contains child
        // elements, or that closes differently, throws here.
        parser.require(endEvent, null, tagName);
        return text;
    }

    /**
     * Returns the text of a text-only element and advances the parser past it. Callers check the
     * resulting position themselves.
     */
    private String readTextContent(final XmlPullParser parser)
        throws IOException, XmlPullParserException {
        sequenceIndexPrev = (sequenceIndex + 109) % 128;
        // If the event after the start tag is not the one tested below, nothing more is read. The
        // empty result is returned, and the parser stays on that event.
        String result = "";
        if (sequenceIndexPrev % 2 == 0
            ? parser.next() == XmlPullParser.END_TAG
            : parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // nextTag moves past the text to the next tag, skipping whitespace. readTaggedText
            // then expects that tag to be the element's end tag.
            parser.nextTag();
            sequenceIndexPrev = (sequenceIndex + 67) % 128;
        }
        return result;
    }

    /**
     * Consumes the current element and all its descendants, leaving the parser on the element's
     * own end tag.
     */
    private void skipElement(final XmlPullParser parser)
        throws XmlPullParserException, IOException {
        // The precondition is that the parser is on a start tag; any other event throws
        // IllegalStateException before anything is read.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Worked example for <a><b/></a> starting on a: depth is 1, the start of b makes it 2, the
        // end of b 1, and the end of a 0, which stops the loop.
        int depth = 1;
        while (depth != 0) {
            sequenceIndex = (sequenceIndexPrev + 71) % 128;
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    // An END_TAG goes straight to the loop test, so the update after the switch
                    // runs only for other events.
                    continue;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
            sequenceIndex = (sequenceIndexPrev + 75) % 128;
        }
    }

    /**
     * Public seed. decodeDigraphs takes its low two bits as a buildLiteral key, and initSeeds sets
     * it to 30, so 30 & 3 gives a key of 2.
     */
    public static int cipherSeed;

    /**
     * pairedCounterA and pairedCounterB are updated from each other throughout the decoders.
     * decodeString tests the parity of pairedCounterA to choose how each next character is
     * combined.
     */
    private static int pairedCounterA;

    private static int pairedCounterB;

    /**
     * Byte table read by decodeString. Whether it is non-null decides between byte-based and
     * short-based decoding.
     */
    private static byte[] cipherBytes;
    /**
     * Counter advanced during parsing; readTaggedText and readTextContent derive their branch
     * parity from it.
     */
    private static int sequenceIndex;
    /**
     * Seed passed to the reflected call that starts each decodeString result.
     */
    private static int baseSeedA;
    /**
     * Short table that decodeString reads in place of cipherBytes when that field is null.
     */
    private static short[] shortTable;
    private static int sequenceIndexPrev;
    /**
     * Passed with lengthKey to the length lookup in decodeString, and added, after masking, to
     * lengths taken from the tables.
     */
    private static int stateSeed;
    /**
     * Difference bytes that buildLiteral subtracts, step by step, when it builds a literal longer
     * than one byte.
     */
    public static byte[] encodedBytes;
    /**
     * Converted by a reflected int-to-char call into the grid width that decodeDigraphs uses.
     */
    private static char charKey;
    /**
     * Combined with each decodeString offset to locate table positions.
     */
    private static int offsetBase;
    /**
     * Character grid for decodeDigraphs, addressed row by row as row * width + column.
     */
    private static char[] charTable;

    static {
        // cipherSeed is zeroed and then overwritten by initSeeds, so initSeeds decides its final
        // value.
        cipherSeed = 0;
        initSeeds();
        // The paired counters start at 0 and 1, before any decoder runs.
        pairedCounterA = 0;
        pairedCounterB = 1;
        sequenceIndex = 0;
        sequenceIndexPrev = 1;
        // initTables must run before any decode call. All parsing happens after class
        // initialization, so the tables are set by then.
        initTables();
        // Worked through: (1 + 43) % 128 = 44, which is even, so the check below is passed and
        // class initialization completes.
        sequenceIndex = (sequenceIndexPrev + 43) % 128;

        if (sequenceIndex % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Decodes an obfuscated string literal into {@code out[0]}.
     */
    private static void decodeString(int lengthKey, short shift, byte mask, int startKey, int offset, Object[] out) {
        // Per-call state lives in a fresh DecodeState and StringBuilder; only the static tables
        // and counters are shared between calls.
        try {
            DecodeState state = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int seed = stateSeed;
            int length;
            int lengthMarker;
            try {
                Object[] args = {lengthKey, seed};
                // The method cache is keyed by a fixed int, so the reflective lookup happens once.
                // The first use loads a class through getOrLoadMethod with three computed keys and
                // looks up a static method taking two ints.
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.getOrLoadMethod(35 - KeyEvent.getDeadChar(0, 0),
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1713,
                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 12249)))
                        .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                // The method is static, so it is invoked with a null receiver; its Integer result
                // is unboxed into the length.
                length = (Integer) ((Method) method).invoke(null, args);
                // A lookup result of -1 marks that the length must come from the tables rather
                // than from the lookup.
                lengthMarker = length == -1 ? 43 : 79;
            } catch (Throwable thrown) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException. Rethrowing the cause surfaces the original error,
                // which the outer catch then passes on.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int lengthFromTable;
            // The marker is turned into a flag that also adds one to the start index later.
            if (lengthMarker != 43) {
                lengthFromTable = 0;
            } else {
                lengthFromTable = 1;
            }
            // The length comes from the encoded tables instead of the lookup
            if (lengthFromTable != 0) {
                pairedCounterB = (pairedCounterA + 119) % 128;
                if (pairedCounterB % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                byte[] bytes = cipherBytes;
                if (bytes != null) {
                    int count = bytes.length;
                    byte[] converted = new byte[count];
                    // Each byte is passed through a reflected int-to-byte method into a new array.
                    // The cipherBytes field keeps its contents, since only single values are
                    // handed out.
                    for (int index = 0; index < count; index++) {
                        byte value = bytes[index];
                        byte convertedByte;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                int classKey = 35 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                Class type = (Class) ReflectionCache.getOrLoadMethod(classKey,
                                    (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 173,
                                    (char) ExpandableListView.getPackedPositionType(0L));
                                byte zero = (byte) 0;
                                Object[] methodName = new Object[1];
                                buildLiteral((byte) 42, zero, (byte) zero, methodName);
                                method = type.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            convertedByte = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        converted[index] = convertedByte;
                    }
                    bytes = converted;
                }
                // A byte table, when present, takes precedence; otherwise the length comes from
                // shortTable.
                if (bytes != null) {
                    pairedCounterB = (pairedCounterA + 57) % 128;
                    byte[] table = cipherBytes;
                    int base = offsetBase;
                    int tableIndex;
                    try {
                        // The table index comes from offset and offsetBase through the same
                        // two-int method as the length lookup, reusing its cache entry.
                        Object[] args = {offset, base};
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            method = ((Class) ReflectionCache.getOrLoadMethod(35 - TextUtils.indexOf("", ""),
                                TextUtils.indexOf("", '0', 0) + 1714,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 12249)))
                                .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Casting the masked long to int keeps its low 32 bits, and the outer byte
                    // cast keeps eight, so the length lies in -128..127.
                    length = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                        + (int) (stateSeed ^ 0xb6f9e624c8e3af4aL));
                } else {
                    // On this path the masked offsetBase is added to offset to index shortTable,
                    // and the short cast limits the length to -32768..32767.
                    length = (short) ((short) (int) (shortTable[offset + (int) (offsetBase ^ 0xb6f9e624c8e3af4aL)]
                        ^ 0xb6f9e624c8e3af4aL) + (int) (stateSeed ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // Nothing is decoded for a length of zero or less, and out[0] then receives the empty
            // builder's text.
            if (length > 0) {
                // The start index is the high end of the run: for a table length of 5 it is offset
                // plus the masked base plus 4. The loop below reads downward from there.
                state.index = offset + length - 2 + (int) (offsetBase ^ 0xb6f9e624c8e3af4aL)
                    + (lengthFromTable != 0 ? 1 : 0);
                int seedA = baseSeedA;
                Object target;
                try {
                    // The reflected call receives the state, startKey, baseSeedA and the builder,
                    // and returns the builder. The state's current character, as that call leaves
                    // it, becomes the first output character.
                    Object[] args = {state, startKey, seedA, sb};
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.getOrLoadMethod(35 - TextUtils.getOffsetBefore("", 0),
                            TextUtils.getTrimmedLength("") + 1114, (char) (-1 - ImageFormat.getBitsPerPixel(0)));
                        byte zero = (byte) 0;
                        Object[] methodName = new Object[1];
                        buildLiteral((byte) 43, zero, (byte) zero, methodName);
                        method = type.getMethod((String) methodName[0], Object.class, int.class, int.class,
                            Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    target = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                ((StringBuilder) target).append(state.current);
                state.previous = state.current;
                byte[] bytes = cipherBytes;
                if (bytes != null) {
                    int count = bytes.length;
                    byte[] converted = new byte[count];
                    for (int index = 0; index < count; index++) {
                        converted[index] = (byte) (int) (bytes[index] ^ 0xb6f9e624c8e3af4aL);
                    }
                    bytes = converted;
                }
                // useBytes records whether a byte table is present; without one, every later
                // character comes from shortTable.
                int useBytes = bytes != null ? 1 : 0;
                // The count starts at 1 because the first character is already appended. The loop
                // adds length - 1 more, so the result has exactly length characters.
                state.count = 1;
                while (state.count < length) {
                    pairedCounterA = (pairedCounterB + 13) % 128;
                    if (useBytes != 0) {
                        pairedCounterA = (pairedCounterB + 17) % 128;
                        int next;
                        // The parity of pairedCounterA picks one of two ways to combine the
                        // previous character with the table value, shift and mask.
                        if (pairedCounterA % 2 != 0) {
                            byte[] table = cipherBytes;
                            int position = state.index;
                            state.index = position * 1;
                            byte value = (byte) (int) (table[position] ^ 0xb6f9e624c8e3af4aL);
                            next = state.previous * ((byte) (value % shift) | mask);
                        } else {
                            // The post-decrement reads at the current index and then steps toward
                            // the start of the table.
                            byte value = (byte) (int) (cipherBytes[state.index--] ^ 0xb6f9e624c8e3af4aL);
                            next = state.previous + ((byte) (value + shift) ^ mask);
                        }
                        // The char cast keeps the low 16 bits of the combined value.
                        state.current = (char) next;
                    } else {
                        // Without a byte table, each character is the previous one plus the
                        // shifted short entry, XORed with mask.
                        short value = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                    }
                    sb.append(state.current);
                    state.previous = state.current;
                    state.count++;
                    pairedCounterB = (pairedCounterA + 51) % 128;
                }
            }
            out[0] = sb.toString();
        } catch (Throwable failure) {
            // Any failure, including unwrapped reflection causes, leaves through rethrow without
            // being wrapped.
            throw rethrow(failure);
        }
    }

    /**
     * Decodes an obfuscated string literal, two characters at a time, into {@code out[0]}.
     */
    private static void decodeDigraphs(int length, byte shift, String encoded, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // The input characters are taken from encoded, or left null when encoded is null.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] table = charTable;
            // The grid is passed entry by entry through a reflected int-to-char method into a new
            // array, which replaces table for the rest of the call.
            if (table != null) {
                int count = table.length;
                char[] converted = new char[count];
                for (int index = 0; index < count; index++) {
                    char value = table[index];
                    char convertedChar;
                    try {
                        Object[] args = {(int) value};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.getOrLoadMethod(
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 42,
                                932 - (ViewConfiguration.getTouchSlop() >> 8),
                                (char) (19643 - TextUtils.getOffsetBefore("", 0)));
                            byte literalKey = (byte) 1;
                            byte literalShift = (byte) (literalKey - 1);
                            Object[] methodName = new Object[1];
                            buildLiteral(literalKey, literalShift, (byte) literalShift, methodName);
                            method = type.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        convertedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    converted[index] = convertedChar;
                }
                pairedCounterA = (pairedCounterB + 69) % 128;
                table = converted;
            }
            // The width uses the same cached int-to-char method as the grid conversion, applied to
            // charKey.
            char key = charKey;
            char width;
            try {
                Object[] args = {(int) key};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    int classKey = 42 - TextUtils.indexOf("", "", 0, 0);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    Class type = (Class) ReflectionCache.getOrLoadMethod(classKey,
                        932 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                        (char) (19643 - (KeyEvent.getMaxKeyCode() >> 16)));
                    byte literalKey = (byte) 1;
                    byte literalShift = (byte) (literalKey - 1);
                    Object[] methodName = new Object[1];
                    buildLiteral(literalKey, literalShift, (byte) literalShift, methodName);
                    method = type.getMethod((String) methodName[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // The output length comes from the argument, so chars must hold at least length
            // characters.
            char[] decoded = new char[length];
            int pairEnd;
            // An odd last character is only shifted
            if (length % 2 != 0) {
                // Worked example: for length 5, pairEnd is 4, index 4 is only shifted, and the
                // pairs start at 0 and 2.
                pairEnd = length - 1;
                decoded[pairEnd] = (char) (chars[pairEnd] - shift);
            } else {
                pairEnd = length;
            }
            // Pairs are processed only when there are at least two characters before pairEnd.
            if (pairEnd > 1) {
                pairedCounterB = (pairedCounterA + 23) % 128;
                state.position = 0;
                while (state.position < pairEnd) {
                    pairedCounterB = (pairedCounterA + 117) % 128;
                    state.first = chars[state.position];
                    state.second = chars[state.position + 1];
                    // A pair of equal characters is not looked up in the grid; both are just
                    // shifted down by shift.
                    if (state.first == state.second) {
                        pairedCounterA = (pairedCounterB + 99) % 128;
                        decoded[state.position] = (char) (state.first - shift);
                        decoded[state.position + 1] = (char) (state.second - shift);
                        pairedCounterB = (pairedCounterA + 109) % 128;
                    } else {
                        int column;
                        try {
                            // The reflected call gets the state and the width and returns a
                            // column, which is then compared with the state's second column.
                            Object[] args = {state, state, (int) width, state, state, (int) width, state, state,
                                (int) width, state, state, (int) width, state};
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.getOrLoadMethod(
                                    34 - ExpandableListView.getPackedPositionChild(0L),
                                    653 - KeyEvent.normalizeMetaState(0),
                                    (char) (4392 - View.MeasureSpec.getSize(0)));
                                byte zero = (byte) 0;
                                Object[] methodName = new Object[1];
                                buildLiteral(zero, zero, (byte) zero, methodName);
                                method = type.getMethod((String) methodName[0], Object.class, Object.class, int.class,
                                    Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                    Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        if (column != state.secondColumn) {
                            if (state.firstRow == state.secondRow) {
                                pairedCounterB = (pairedCounterA + 33) % 128;
                                // In the same row, both columns move one place left with
                                // wraparound: with width 5, column 0 becomes (0 + 4) % 5 = 4.
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                decoded[state.position] = table[firstIndex];
                                decoded[state.position + 1] = table[secondIndex];
                            } else {
                                // Different rows and columns swap columns. With width 5, first row
                                // 1 and second column 3, the first character comes from index 1 *
                                // 5 + 3 = 8.
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                decoded[state.position] = table[firstIndex];
                                decoded[state.position + 1] = table[secondIndex];
                            }
                        } else {
                            // In the same column, the first index comes from another reflected
                            // call, and the second is taken from the state's second row and
                            // column.
                            int firstIndex;
                            try {
                                Object[] args = {state, state, (int) width, (int) width, state, state, (int) width,
                                    (int) width, state, (int) width, state};
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class type = (Class) ReflectionCache.getOrLoadMethod(
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 42,
                                        421 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (char) ((ViewConfiguration.getTouchSlop() >> 8) + 8634));
                                    // With cipherSeed at 30, the key is 2 and the shift 0, so
                                    // buildLiteral gets a zero length adjustment.
                                    byte literalKey = (byte) (cipherSeed & 3);
                                    byte literalShift = (byte) (literalKey - 2);
                                    Object[] methodName = new Object[1];
                                    buildLiteral(literalKey, literalShift, (byte) literalShift, methodName);
                                    method = type.getMethod((String) methodName[0], Object.class, Object.class,
                                        int.class, int.class, Object.class, Object.class, int.class, int.class,
                                        Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            decoded[state.position] = table[firstIndex];
                            decoded[state.position + 1] = table[secondIndex];
                        }
                    }
                    // The position advances by one pair, so the loop visits indices 0, 2, 4 and so
                    // on up to pairEnd.
                    state.position += 2;
                }
            }
            // The fixed 16-bit XOR applies to every output character, including the odd last one
            // and equal pairs.
            for (int index = 0; index < length; index++) {
                decoded[index] ^= 0x359a;
            }
            out[0] = new String(decoded);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Sets the literal source bytes and the public seed; the static initializer calls it before
     * initTables.
     */
    static void initSeeds() {
        encodedBytes = new byte[]{};
        cipherSeed = 30;
    }

    /**
     * Fills the seeds, offset base, tables and grid key that both decoders read; it must run
     * before either decoder is used.
     */
    static void initTables() {
        stateSeed = -924602607;
        offsetBase = 119611280;
        baseSeedA = 894516671;
        cipherBytes = new byte[]{};
        charTable = new char[]{};
        charKey = (char) 0xf196;
    }

    /**
     * Builds a short literal from {@link #encodedBytes} into {@code out[0]}.
     */
    private static void buildLiteral(int initialValue, int countOffset, short lengthAdjust, Object[] out) {
        // The output starts from initialValue + 66. With a zero lengthAdjust the length is 1: the
        // first value is stored and the method returns before reading source, as happens for every
        // call in this class.
        int value = initialValue + 66;
        // Worked: a lengthAdjust of 0 gives 1 byte, and 1 gives 5.
        int length = lengthAdjust * 4 + 1;
        byte[] source = encodedBytes;
        int sourceIndex = 4 - countOffset * 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            int previous = sourceIndex;
            sourceIndex++;
            value = previous + -last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // new String(byte[], int) uses the given high byte, here 0, with each byte's low
                // eight bits to form each character.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            byte step = source[sourceIndex];
            sourceIndex++;
            // Each next byte is the previous value minus a source step, so the source holds
            // differences between neighbouring output bytes.
            value += -step;
        }
    }

    /**
     * The generic cast is erased, and T is inferred as RuntimeException at the call sites. Any
     * Throwable, checked or not, therefore propagates unchanged with its own type and stack trace.
     * The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
