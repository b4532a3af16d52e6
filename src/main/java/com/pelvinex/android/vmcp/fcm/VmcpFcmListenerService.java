/*
 * Receives Firebase Cloud Messaging pushes for the app and turns a message into a system
 * notification, a background service start or a local broadcast. onMessageReceived logs the
 * message, then tries handle3DSNotification, handleVivaNotification and handleOtherNotifications
 * in that order, and a later handler runs only when the earlier one returned false. The last
 * handler parses the message text into a PushMessage with Gson and starts a token service chosen
 * by the event type, or shows the raw text when the text is not valid JSON. Data keys, intent
 * extra names, actions and most log prefixes are built at run time by decodeString from the static
 * decodedChars table, through helper methods that are looked up reflectively and cached in
 * ReflectionCache. The static counters lastState, currentState, stateSeed and stateIndex are
 * advanced modulo 128 by most methods, and their parity picks between branches.
 */
package com.pelvinex.android.vmcp.fcm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.common.PushMessage;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.cache.VisaSdkManager;
import com.pelvinex.android.vdca.app.codec.DecodeCursor;
import com.pelvinex.android.vdca.app.framework.NotificationHelper;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.ProfileRecord;
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentService;
import com.pelvinex.android.vdca.cbp.services.RePersoService;
import com.pelvinex.android.vdca.cbp.services.UpdateTokenStatusService;
import com.pelvinex.android.vdca.deeplink.DeepLinkActivity;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.cbp.sdk.facade.data.TokenKey;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs as a FirebaseMessagingService, so the Firebase library calls onMessageReceived for each
 * incoming message on a worker thread rather than the main thread. All the fields are static, so
 * every instance and every call shares them, and the counter updates take no lock.
 */
public class VmcpFcmListenerService extends FirebaseMessagingService {
    /**
     * Seed passed to the mixing helper as its third argument for every character that decodeString
     * produces. initDecodedChars sets it, so initDecodedChars must run before the first decode.
     */
    private static long decodeSeed;
    /**
     * Source table for decodeString. Character i of a decoded string comes from index offset + i,
     * so offset + length must stay within this array for every call.
     */
    private static char[] decodedChars;
    /**
     * lastState and currentState each get a fixed step added and are then reduced modulo 128, so
     * they stay in 0..127. Each method reads one of them, writes the other, and branches on the
     * parity of the sum.
     */
    private static int lastState;
    /**
     * stateIndex is only written, never read. decodeString sets it to stateSeed plus a fixed step,
     * modulo 128, and stateSeed itself stays at 0.
     */
    private static int stateIndex;
    private static int stateSeed;
    /**
     * Delta table walked by buildStringFromBytes, where each byte read is added to the previous
     * output byte. It is null until initStringTableData assigns it, and buildStringFromBytes takes
     * a separate starting path when it finds null.
     */
    public static byte[] stringTableBytes = null;
    /**
     * Only the bits kept by the mask 5 matter, because decodeString derives a name seed from
     * stringTableSalt & 5. With the 59 set by initStringTableData, that gives 59 & 5 = 1.
     */
    public static int stringTableSalt;
    /**
     * Public decoded constants for other classes. They hold values only after the static
     * initializer has run, and each is interned so that equal text resolves to one shared String
     * instance.
     */
    public static final String DEEP_LINK_TRANSACTION_ID;
    public static final String DEEP_LINK_DESTINATION;
    private static final String VALUE_START_BIO_AUTH;
    /**
     * The methods in this class never read these private decoded constants. Several handlers
     * instead call decodeString again with arguments that evaluate to the same key, length and
     * offset; getNotificationId's request-id lookup is one example, traced there.
     */
    private static final String KEY_REQUEST_ID;
    private static final String KEY_EVENT_TYPE;
    private static final String KEY_CARD_LAST_FOUR_DIGITS;
    private static final String KEY_DEEP_LINK_URL;
    private static final String KEY_MSG;
    public static final String VALUE_VIVA_FRAUDS_ALERTS_CASE;
    public static final String VALUE_VIVA_FRAUDS_ALERTS_PRODUCT;
    public static final String VALUE_VIVA_FRAUDS_ALERTS_LAST4;
    /**
     * Plain literal used as the log tag by most logging calls here. Three calls pass decoded tags
     * instead: one in the key-status branch and two in sendBroadcastForVivaPushNotification.
     */
    private static final String TAG;
    private static int currentState;

    static {
        // The order here matters. The string table and salt are filled first, then the counters,
        // then decodedChars and decodeSeed, because the decodeString calls below read all of them.
        stringTableSalt = 0;
        initStringTableData();
        stateSeed = 0;
        stateIndex = 1;
        lastState = 0;
        currentState = 1;
        // Must run before the first decodeString call, since the decodes that follow index
        // decodedChars and read decodeSeed directly.
        initDecodedChars();
        // Each constant is decoded from a key, a length and a start offset computed from platform
        // calls. Here convertQuartSecToDecDegrees(0) is 0.0, so its sign gives key 0.
        // PointF.length(0, 0) is 0, so the length is 0 + 6 = 6.
        double caseDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char caseKey = (char) (caseDegrees > 0.0 ? 1 : caseDegrees == 0.0 ? 0 : -1);
        float casePointLength = PointF.length(0.0F, 0.0F);
        int caseLength = (casePointLength > 0.0F ? 1 : casePointLength == 0.0F ? 0 : -1) + 6;
        // The byte cast keeps only the low eight bits of the meta-state mask, as a signed value,
        // before 938 is added to it to form the offset.
        int caseOffset = (byte) KeyEvent.getModifierMetaStateMask() + 938;
        Object[] caseResult = new Object[1];
        decodeString(caseKey, caseLength, caseOffset, caseResult);
        // decodeString hands its text back in the single-slot out array. The cast and intern turn
        // it into the canonical String instance for that text.
        VALUE_VIVA_FRAUDS_ALERTS_CASE = ((String) caseResult[0]).intern();
        char productKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
        int productLength = 7 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int productOffset = TextUtils.lastIndexOf("", '0') + 931;
        Object[] productResult = new Object[1];
        decodeString(productKey, productLength, productOffset, productResult);
        VALUE_VIVA_FRAUDS_ALERTS_PRODUCT = ((String) productResult[0]).intern();
        // getOffsetAfter on empty text at offset 0 returns 0, so the key is 2399. The touch slops
        // shifted right by 8 are 0, so the length is 12 and the offset 918.
        // parseVivaPushNotificationContent reaches the same three values for its first containsKey
        // check.
        char lastFourKey = (char) (2399 - TextUtils.getOffsetAfter("", 0));
        int lastFourLength = (ViewConfiguration.getTouchSlop() >> 8) + 12;
        int lastFourOffset = 918 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] lastFourResult = new Object[1];
        decodeString(lastFourKey, lastFourLength, lastFourOffset, lastFourResult);
        VALUE_VIVA_FRAUDS_ALERTS_LAST4 = ((String) lastFourResult[0]).intern();
        char transactionKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        long transactionGroup = ExpandableListView.getPackedPositionForGroup(0);
        int transactionLength = (transactionGroup < 0L ? -1 : transactionGroup == 0L ? 0 : 1) + 24;
        int transactionOffset = 155 - (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] transactionResult = new Object[1];
        decodeString(transactionKey, transactionLength, transactionOffset, transactionResult);
        DEEP_LINK_TRANSACTION_ID = ((String) transactionResult[0]).intern();
        char destinationKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 7702);
        long destinationUptime = SystemClock.uptimeMillis();
        int destinationLength = (destinationUptime < 0L ? -1 : destinationUptime == 0L ? 0 : 1) + 20;
        long destinationGroup = ExpandableListView.getPackedPositionForGroup(0);
        int destinationOffset = 131 - (destinationGroup < 0L ? -1 : destinationGroup == 0L ? 0 : 1);
        Object[] destinationResult = new Object[1];
        decodeString(destinationKey, destinationLength, destinationOffset, destinationResult);
        DEEP_LINK_DESTINATION = ((String) destinationResult[0]).intern();
        char bioAuthKey = (char) Drawable.resolveOpacity(0, 0);
        int bioAuthLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 14;
        int bioAuthOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 108;
        Object[] bioAuthResult = new Object[1];
        decodeString(bioAuthKey, bioAuthLength, bioAuthOffset, bioAuthResult);
        VALUE_START_BIO_AUTH = ((String) bioAuthResult[0]).intern();
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216 as an int, so adding
        // 16777216 gives key 0. With length 9 and offset 122, these are the same arguments that
        // handle3DSNotification and getNotificationId use for their id lookups.
        char requestIdKey = (char) (Color.rgb(0, 0, 0) + 16777216);
        int requestIdLength = KeyEvent.normalizeMetaState(0) + 9;
        float requestIdComplex = TypedValue.complexToFloat(0);
        int requestIdOffset = 122 - (requestIdComplex > 0.0F ? 1 : requestIdComplex == 0.0F ? 0 : -1);
        Object[] requestIdResult = new Object[1];
        decodeString(requestIdKey, requestIdLength, requestIdOffset, requestIdResult);
        KEY_REQUEST_ID = ((String) requestIdResult[0]).intern();
        char eventTypeKey = (char) (60798 - Drawable.resolveOpacity(0, 0));
        int eventTypeLength = 9 - (android.os.Process.myPid() >> 22);
        int eventTypeOffset = TextUtils.indexOf("", '0') + 100;
        Object[] eventTypeResult = new Object[1];
        decodeString(eventTypeKey, eventTypeLength, eventTypeOffset, eventTypeResult);
        KEY_EVENT_TYPE = ((String) eventTypeResult[0]).intern();
        char cardDigitsKey = (char) (TextUtils.indexOf("", '0') + 26509);
        float cardDigitsFriction = ViewConfiguration.getScrollFriction();
        int cardDigitsLength = (cardDigitsFriction > 0.0F ? 1 : cardDigitsFriction == 0.0F ? 0 : -1) + 17;
        int cardDigitsOffset = View.combineMeasuredStates(0, 0) + 197;
        Object[] cardDigitsResult = new Object[1];
        decodeString(cardDigitsKey, cardDigitsLength, cardDigitsOffset, cardDigitsResult);
        KEY_CARD_LAST_FOUR_DIGITS = ((String) cardDigitsResult[0]).intern();
        char deepLinkKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int deepLinkLength = ImageFormat.getBitsPerPixel(0) + 12;
        long deepLinkCpuTime = android.os.Process.getElapsedCpuTime();
        int deepLinkOffset = (deepLinkCpuTime < 0L ? -1 : deepLinkCpuTime == 0L ? 0 : 1) + 185;
        Object[] deepLinkResult = new Object[1];
        decodeString(deepLinkKey, deepLinkLength, deepLinkOffset, deepLinkResult);
        KEY_DEEP_LINK_URL = ((String) deepLinkResult[0]).intern();
        char msgKey = (char) (29384 - Color.red(0));
        int msgLength = Gravity.getAbsoluteGravity(0, 0) + 7;
        int msgOffset = 178 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] msgResult = new Object[1];
        decodeString(msgKey, msgLength, msgOffset, msgResult);
        KEY_MSG = ((String) msgResult[0]).intern();
        // Assigned after the decoded constants. Only the instance methods read TAG, so the late
        // assignment cannot affect the decode calls above.
        TAG = "VmcpFcmListenerService";
        // Advances the shared counter once at class load. The parity computed from it is not used
        // for anything here.
        int state = currentState + 53;
        lastState = state % 128;
        int parity = state % 2;
    }

    /**
     * Called once per delivered message. The handler chain depends on the boolean results of the
     * first two handlers, so a handler that posts something must return true, or the next handler
     * may act on the same message as well.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String tag = TAG;
        char prefixKey = (char) (KeyEvent.keyCodeFromString("") + 15378);
        int prefixLength = KeyEvent.keyCodeFromString("") + 24;
        int prefixOffset = TextUtils.indexOf("", "", 0);
        Object[] prefixResult = new Object[1];
        decodeString(prefixKey, prefixLength, prefixOffset, prefixResult);
        // The decoded prefix is joined with getData(), whose map text lists every key and value.
        // The whole data payload therefore reaches the warning log before any handler runs.
        DebugLog.printWarning(tag, ((String) prefixResult[0]).intern() + remoteMessage.getData());
        logNotificationMessage(remoteMessage);
        // A true result from handle3DSNotification ends processing here. On false, the parity of
        // the shared counter picks the branch, and on the usual path handleVivaNotification is
        // tried next.
        if ((!handle3DSNotification(remoteMessage) ? 34 : 15) != 15) {
            int state = lastState + 87;
            currentState = state % 128;
            if ((state % 2 == 0 ? 53 : 62) == 53) {
                handleVivaNotification(remoteMessage);
                throw null;
            }
            // handleOtherNotifications runs only when handleVivaNotification returns false, that
            // is, when no ProfileRecord was built and stored for this message.
            if (!handleVivaNotification(remoteMessage)) {
                handleOtherNotifications(remoteMessage);
                int nextState = currentState + 35;
                lastState = nextState % 128;
                if (nextState % 2 != 0) {
                    int trap = 70 / 0;
                }
                return;
            }
        }
    }

    /**
     * Logs the notification title and body, each after its own decoded prefix, then advances the
     * shared counters. It does not change the message or affect which handler runs next.
     */
    private void logNotificationMessage(RemoteMessage remoteMessage) {
        // Messages that carry only a data payload return null from getNotification(), so nothing
        // is logged for them here.
        if (remoteMessage.getNotification() != null) {
            String tag = TAG;
            float titleFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char titleKey = (char) (titleFraction > 0.0F ? 1 : titleFraction == 0.0F ? 0 : -1);
            // Color.rgb(0, 0, 0) is -16777216, so the title prefix length works out to -16777216 +
            // 16777254 = 38 characters.
            int titleLength = Color.rgb(0, 0, 0) + 16777254;
            int titleOffset = 24 - TextUtils.getCapsMode("", 0, 0);
            Object[] titleResult = new Object[1];
            decodeString(titleKey, titleLength, titleOffset, titleResult);
            DebugLog.printWarning(tag,
                    ((String) titleResult[0]).intern() + remoteMessage.getNotification().getTitle());
            char bodyKey = (char) KeyEvent.normalizeMetaState(0);
            int bodyLength = (KeyEvent.getMaxKeyCode() >> 16) + 37;
            float bodyPointLength = PointF.length(0.0F, 0.0F);
            int bodyOffset = 62 - (bodyPointLength > 0.0F ? 1 : bodyPointLength == 0.0F ? 0 : -1);
            Object[] bodyResult = new Object[1];
            decodeString(bodyKey, bodyLength, bodyOffset, bodyResult);
            DebugLog.printWarning(tag,
                    ((String) bodyResult[0]).intern() + remoteMessage.getNotification().getBody());
            int loggedState = currentState + 81;
            lastState = loggedState % 128;
            int loggedParity = loggedState % 2;
        }
        // Counter update reached on both paths, whether or not a notification part was present.
        int state = lastState + 99;
        currentState = state % 128;
        if ((state % 2 == 0 ? 21 : 56) != 21) {
            return;
        }
        int trap = 70 / 0;
    }

    /**
     * Recognises one kind of data message by an exact value under one data key. For that message
     * it shows a notification carrying a DeepLinkActivity intent and returns true after posting
     * it. A missing key or a different value returns false, so the next handler gets the message.
     */
    private boolean handle3DSNotification(RemoteMessage remoteMessage) {
        int entryState = currentState + 57;
        lastState = entryState % 128;
        int entryParity = entryState % 2;
        Map<String, String> data = remoteMessage.getData();
        // doubleTapTimeout shifted right by 16 is 0. The thread priority, at most 19, plus 20 and
        // shifted right by 6 is also 0. The zoom timeout is positive, so this decodes key 60798,
        // length 9 and offset 99, the same key and offset KEY_EVENT_TYPE is built from.
        char lookupKey = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 60798);
        int lookupLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 9;
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int lookupOffset = 100 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
        Object[] lookupResult = new Object[1];
        decodeString(lookupKey, lookupLength, lookupOffset, lookupResult);
        if (data.containsKey(((String) lookupResult[0]).intern())) {
            Map<String, String> fieldData = remoteMessage.getData();
            char fieldKey = (char) (60798 - KeyEvent.keyCodeFromString(""));
            int fieldLength = 9 - KeyEvent.getDeadChar(0, 0);
            int fieldOffset = TextUtils.indexOf("", "") + 99;
            Object[] fieldResult = new Object[1];
            decodeString(fieldKey, fieldLength, fieldOffset, fieldResult);
            String dataValue = fieldData.get(((String) fieldResult[0]).intern());
            // The shifted key-code maximum and fling velocity are 0, so the expected value is
            // decoded from key 0, length 14 and offset 108. VALUE_START_BIO_AUTH is decoded from
            // the same arguments.
            char expectedKey = (char) TextUtils.indexOf("", "", 0);
            int expectedLength = 14 - (KeyEvent.getMaxKeyCode() >> 16);
            int expectedOffset = 108 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] expectedResult = new Object[1];
            decodeString(expectedKey, expectedLength, expectedOffset, expectedResult);
            if ((dataValue.equals(((String) expectedResult[0]).intern()) ? 1 : 0) == 1) {
                // The notification is built only when FeatureFlags.isRooted() returns true.
                // Otherwise the method leaves without posting anything.
                if (!FeatureFlags.isRooted()) {
                    int disabledState = currentState + 29;
                    lastState = disabledState % 128;
                    return (disabledState % 2 != 0 ? 0 : 1) != 0;
                }
                Map<String, String> idData = remoteMessage.getData();
                char idKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int idLength = TextUtils.indexOf("", "") + 9;
                int idOffset = Color.argb(0, 0, 0, 0) + 122;
                Object[] idResult = new Object[1];
                decodeString(idKey, idLength, idOffset, idResult);
                // The id is read with the same key, length and offset as KEY_REQUEST_ID.
                // getNotificationId reads that same field again later to choose the notification
                // id.
                String entry = idData.get(((String) idResult[0]).intern());
                // A null or empty id is passed on unchanged. A present id is trimmed first, so
                // surrounding spaces do not reach the intent extra.
                if ((!StringUtils.isNullOrEmpty(entry) ? 0 : 1) == 0) {
                    int trimState = currentState + 125;
                    lastState = trimState % 128;
                    if (trimState % 2 != 0) {
                        entry = entry.trim();
                        int trap = 55 / 0;
                    } else {
                        entry = entry.trim();
                    }
                }
                // The intent is not started here. It is handed, with its flags and extras, to
                // NotificationHelper.showNotificationWithIntent together with the notification
                // text.
                Intent intent = new Intent(getApplicationContext(), DeepLinkActivity.class);
                // NEW_TASK | CLEAR_TOP | CLEAR_TASK
                intent.setFlags(335577088);
                char extraNameKey = (char) (7701 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                int extraNameLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 21;
                float minVolume = AudioTrack.getMinVolume();
                int extraNameOffset = 131 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                Object[] extraNameResult = new Object[1];
                decodeString(extraNameKey, extraNameLength, extraNameOffset, extraNameResult);
                // Two extras go on the intent: a fixed decoded value under one decoded name, then
                // the trimmed id, which may be null or empty, under a second decoded name.
                String extraName = ((String) extraNameResult[0]).intern();
                char extraValueKey = (char) View.MeasureSpec.getMode(0);
                long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                int extraValueLength = 3 - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1);
                int extraValueOffset = ExpandableListView.getPackedPositionType(0L) + 152;
                Object[] extraValueResult = new Object[1];
                decodeString(extraValueKey, extraValueLength, extraValueOffset, extraValueResult);
                intent.putExtra(extraName, ((String) extraValueResult[0]).intern());
                char entryExtraKey = (char) (AndroidCharacter.getMirror('0') - 48);
                long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int entryExtraLength = (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 25;
                int entryExtraOffset = 154 - TextUtils.lastIndexOf("", '0');
                Object[] entryExtraResult = new Object[1];
                decodeString(entryExtraKey, entryExtraLength, entryExtraOffset, entryExtraResult);
                intent.putExtra(((String) entryExtraResult[0]).intern(), entry);
                // The notification id comes from the message's request id when that parses as an
                // int; see getNotificationId for the random fallback.
                int intValue = getNotificationId(remoteMessage.getData()).intValue();
                NotificationHelper.showNotificationWithIntent(
                        getApplicationContext(),
                        intValue,
                        getString(R.string.notification_3ds_message),
                        getString(R.string.notification_3ds_title),
                        intent);
                return true;
            }
        }
        // Reached when the data key is absent or holds a different value; onMessageReceived then
        // moves on to handleVivaNotification.
        return false;
    }

    /**
     * Tries to turn the message into a ProfileRecord. When that succeeds, the parser has already
     * saved the record, and this method then posts a notification for it and may send a broadcast.
     * Returns true in that case and false when the parser returned null.
     */
    private boolean handleVivaNotification(RemoteMessage remoteMessage) {
        int state = currentState + 3;
        lastState = state % 128;
        int parity = state % 2;
        int zero = 0;
        if ((parity != 0 ? 1 : 0) == 1) {
            parseVivaPushNotificationContent(remoteMessage);
            throw null;
        }

        // A non-null record means the message passed every check in
        // parseVivaPushNotificationContent and the record is already stored in the app settings.
        ProfileRecord profileRecordParseVivaPushNotificationContent = parseVivaPushNotificationContent(remoteMessage);
        if (profileRecordParseVivaPushNotificationContent != null) {
            int processState = currentState + 51;
            lastState = processState % 128;
            int processParity = processState % 2;
            // The notification is posted first and the broadcast is attempted second. The
            // broadcast goes out only when MainMenuActivity is the top activity of this app's
            // first task.
            processVivaPushNotification(profileRecordParseVivaPushNotificationContent, remoteMessage);
            sendBroadcastForVivaPushNotification();
            int doneState = currentState + 123;
            lastState = doneState % 128;
            if ((doneState % 2 != 0 ? 1 : zero) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        // Null from the parser leaves nothing saved or posted, so onMessageReceived falls through
        // to handleOtherNotifications.
        return false;
    }

    /**
     * Last handler in the chain. It reads the message text, an optional deep link and the card
     * digits, then picks one outcome: a launch notification, a pay-in-store hand-off, a token
     * service start, a plain text notification when the text is not valid JSON, or only a log
     * entry.
     */
    private void handleOtherNotifications(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        char msgKey = (char) (29384 - Color.green(0));
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int msgLength = 8 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
        int msgOffset = Color.argb(0, 0, 0, 0) + 179;
        Object[] msgResult = new Object[1];
        decodeString(msgKey, msgLength, msgOffset, msgResult);
        String msg;
        String deepLinkUrl;
        String cardLastFourDigits;
        // Color.red and Color.green of 0 are both 0, and the zoom timeout is positive, so this key
        // is decoded from key 29384, length 7 and offset 179. KEY_MSG is built from the same
        // arguments.
        if (data.containsKey(((String) msgResult[0]).intern())) {
            int dataState = lastState + 93;
            currentState = dataState % 128;
            int dataParity = dataState % 2;
            Map<String, String> msgData = remoteMessage.getData();
            char msgValueKey = (char) (29384 - View.MeasureSpec.getMode(0));
            int msgValueLength = TextUtils.lastIndexOf("", '0') + 8;
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int msgValueOffset = 180 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            Object[] msgValueResult = new Object[1];
            decodeString(msgValueKey, msgValueLength, msgValueOffset, msgValueResult);
            // When the data carries that key, the message text, deep link and card digits all come
            // from the data map. Any of them may be null if its key is absent.
            msg = msgData.get(((String) msgValueResult[0]).intern());
            Map<String, String> urlData = remoteMessage.getData();
            long uptime = SystemClock.uptimeMillis();
            char urlKey = (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
            int urlLength = 10 - ImageFormat.getBitsPerPixel(0);
            long urlZoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            int urlOffset = (urlZoomTimeout < 0L ? -1 : urlZoomTimeout == 0L ? 0 : 1) + 185;
            Object[] urlResult = new Object[1];
            decodeString(urlKey, urlLength, urlOffset, urlResult);
            deepLinkUrl = urlData.get(((String) urlResult[0]).intern());
            Map<String, String> digitsData = remoteMessage.getData();
            char digitsKey = (char) (26508 - Color.green(0));
            int digitsLength = 18 - TextUtils.getCapsMode("", 0, 0);
            long realtimeNanos = SystemClock.elapsedRealtimeNanos();
            int digitsOffset = 198 - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1);
            Object[] digitsResult = new Object[1];
            decodeString(digitsKey, digitsLength, digitsOffset, digitsResult);
            cardLastFourDigits = digitsData.get(((String) digitsResult[0]).intern());
            // The digits are trimmed only when present. Null stays null and is passed through to
            // the log and the launch notification.
            if (!StringUtils.isNullOrEmpty(cardLastFourDigits)) {
                int trimState = currentState + 45;
                lastState = trimState % 128;
                int trimParity = trimState % 2 != 0 ? 1 : 0;
                cardLastFourDigits = cardLastFourDigits.trim();
                if (trimParity != 0) {
                    int trap = 92 / 0;
                }
            }
        } else {
            // Without the data key, the text falls back to the notification body, or to null when
            // there is no notification part. The deep link and digits become empty strings, so the
            // deep-link branch below is skipped.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            msg = notification != null ? notification.getBody() : null;
            deepLinkUrl = "";
            cardLastFourDigits = "";
        }

        // TextUtils.isEmpty treats null like the empty string. A message with neither the data key
        // nor a notification body is therefore only logged here and then dropped.
        if (TextUtils.isEmpty(msg)) {
            String tag = TAG;
            char emptyKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 59306);
            int emptyLength = TextUtils.lastIndexOf("", '0', 0) + 32;
            int emptyOffset = android.os.Process.getGidForName("") + 216;
            Object[] emptyResult = new Object[1];
            decodeString(emptyKey, emptyLength, emptyOffset, emptyResult);
            DebugLog.printDebug(tag, ((String) emptyResult[0]).intern() + msg);
            return;
        }
        // Labelled blocks route the outcomes. Leaving parseFailed runs the JSON-failure path,
        // which shows the raw text. Leaving done skips that path and ends with only the counter
        // update.
        done: {
            parseFailed: {
                PushMessage pushMessage;
                try {
                    // A non-empty deep link takes priority over everything else, and the text is
                    // not parsed as JSON at all. The link and digits are logged with the text and
                    // shown through showLaunchNotification, with 0 as its third argument.
                    if (!TextUtils.isEmpty(deepLinkUrl)) {
                        String tag = TAG;
                        char launchKey = (char) (KeyEvent.getDeadChar(0, 0) + 29523);
                        float launchFriction = ViewConfiguration.getScrollFriction();
                        int launchLength = 35 - (launchFriction > 0.0F ? 1 : launchFriction == 0.0F ? 0 : -1);
                        int launchOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 246;
                        Object[] launchResult = new Object[1];
                        decodeString(launchKey, launchLength, launchOffset, launchResult);
                        String launchPrefix = ((String) launchResult[0]).intern();
                        double urlDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        char urlSeparatorKey = (char) (urlDegrees > 0.0 ? 1 : urlDegrees == 0.0 ? 0 : -1);
                        int urlSeparatorLength = 14 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        int urlSeparatorOffset = TextUtils.indexOf("", '0', 0, 0) + 281;
                        Object[] urlSeparatorResult = new Object[1];
                        decodeString(urlSeparatorKey, urlSeparatorLength, urlSeparatorOffset, urlSeparatorResult);
                        String urlSeparator = ((String) urlSeparatorResult[0]).intern();
                        char digitsSeparatorKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                        double digitsDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int digitsSeparatorLength = 21 - (digitsDegrees > 0.0 ? 1 : digitsDegrees == 0.0 ? 0 : -1);
                        int digitsSeparatorOffset = 294 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        Object[] digitsSeparatorResult = new Object[1];
                        decodeString(digitsSeparatorKey, digitsSeparatorLength, digitsSeparatorOffset,
                                digitsSeparatorResult);
                        DebugLog.printWarning(tag, launchPrefix + msg + urlSeparator + deepLinkUrl
                                + ((String) digitsSeparatorResult[0]).intern() + cardLastFourDigits);
                        // Passes the digits exactly as read, so a data message without the digits
                        // key sends null here, while a notification-only message never reaches
                        // this call.
                        NotificationHelper.showLaunchNotification(getApplicationContext(), msg, 0, deepLinkUrl,
                                cardLastFourDigits);
                        return;
                    }
                    // Gson throws JsonSyntaxException for text that is not a JSON object, for
                    // example a plain word such as Hello, and control then goes to parseFailed.
                    // The JSON literal null instead yields a null PushMessage.
                    pushMessage = new Gson().fromJson(msg, PushMessage.class);
                    // When FeatureFlags.isSupported() is true, the raw text goes to the
                    // pay-in-store handler and the method returns whatever that handler answers.
                    // The token-event switch below runs only when isSupported() is false. A false
                    // answer from responseToPayInStorePushEvent only adds a debug log naming the
                    // token id.
                    if ((FeatureFlags.isSupported() ? 38 : 99) != 99) {
                        if (!PayInStoreHolder.resolvePayInStore().responseToPayInStorePushEvent(msg)) {
                            String tag = TAG;
                            char payKey = (char) View.resolveSizeAndState(0, 0, 0);
                            int payLength = KeyEvent.keyCodeFromString("") + 49;
                            int payOffset = KeyEvent.normalizeMetaState(0) + 315;
                            Object[] payResult = new Object[1];
                            decodeString(payKey, payLength, payOffset, payResult);
                            DebugLog.printDebug(tag,
                                    ((String) payResult[0]).intern() + pushMessage.getPayload().getTokenId());
                        }
                        return;
                    }
                    // A null parse result ends in done, so nothing is shown and no service is
                    // started.
                    if ((pushMessage != null ? 39 : 74) == 74) {
                        break done;
                    }
                } catch (JsonSyntaxException e) {
                    break parseFailed;
                }
                int checkState = lastState + 115;
                currentState = checkState % 128;
                int checkParity = checkState % 2;
                payloadChecked: {
                    PushMessage.Payload payload;
                    try {
                        if ((checkParity == 0 ? 92 : 72) == 72) {
                            if (pushMessage.getPayload() != null) {
                                break payloadChecked;
                            }
                            break done;
                        }
                        payload = pushMessage.getPayload();
                    } catch (JsonSyntaxException e) {
                        break parseFailed;
                    }
                    try {
                        int trap = 23 / 0;
                    } catch (JsonSyntaxException e) {
                        break parseFailed;
                    }
                    // A message that parsed but has no payload also ends in done without any
                    // notification or service start.
                    if (payload == null) {
                        break done;
                    }
                }
                String tag;
                try {
                    // An empty token id ends in done as well. All three service branches below put
                    // this id on their intents, so they run only with a non-empty id.
                    if (TextUtils.isEmpty(pushMessage.getPayload().getTokenId())) {
                        break done;
                    }
                    // The event type, status, token id and re-perso data are read from the parsed
                    // message once and placed on the service intents unchanged. Each event branch
                    // checks for emptiness only the one field it depends on.
                    PushMessage.EventType eventType = pushMessage.getEventType();
                    String status = pushMessage.getPayload().getStatus();
                    String tokenId = pushMessage.getPayload().getTokenId();
                    String rePersoData = pushMessage.getPayload().getRePersoData();
                    tag = TAG;
                    char receivedKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
                    int receivedLength = ExpandableListView.getPackedPositionGroup(0L) + 59;
                    int receivedOffset = 364 - Color.argb(0, 0, 0, 0);
                    Object[] receivedResult = new Object[1];
                    decodeString(receivedKey, receivedLength, receivedOffset, receivedResult);
                    DebugLog.printWarning(tag, ((String) receivedResult[0]).intern() + msg);
                    // The event type selects the service. TOKEN_STATUS_UPDATED, KEY_STATUS_UPDATED
                    // and TOKEN_REPERSO_ADVICE each start a different service, and any other type
                    // is only logged.
                    switch (eventType) {
                        // Starts UpdateTokenStatusService with the token id and status as two
                        // extras under decoded names when a status is present. Without a status it
                        // writes a debug log and returns.
                        case TOKEN_STATUS_UPDATED: {
                            if (!TextUtils.isEmpty(pushMessage.getPayload().getStatus())) {
                                Intent intent = new Intent(getApplicationContext(), UpdateTokenStatusService.class);
                                char tokenExtraKey = (char) (Color.green(0) + 41242);
                                int tokenExtraLength = TextUtils.getTrimmedLength("") + 19;
                                int tokenExtraOffset = 423 - KeyEvent.keyCodeFromString("");
                                Object[] tokenExtraResult = new Object[1];
                                decodeString(tokenExtraKey, tokenExtraLength, tokenExtraOffset, tokenExtraResult);
                                intent.putExtra(((String) tokenExtraResult[0]).intern(), tokenId);
                                char statusExtraKey = (char) (14715 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                int statusExtraLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 12;
                                int statusExtraOffset = Color.blue(0) + 442;
                                Object[] statusExtraResult = new Object[1];
                                decodeString(statusExtraKey, statusExtraLength, statusExtraOffset, statusExtraResult);
                                intent.putExtra(((String) statusExtraResult[0]).intern(), status);
                                // Started on the application context, so the request does not
                                // depend on this service instance staying alive.
                                getApplicationContext().startService(intent);
                                return;
                            }
                            char missingKey = (char) (39096 - TextUtils.indexOf("", "", 0));
                            int missingLength = 48 - Drawable.resolveOpacity(0, 0);
                            float missingPointLength = PointF.length(0.0F, 0.0F);
                            int missingOffset = 454
                                    - (missingPointLength > 0.0F ? 1 : missingPointLength == 0.0F ? 0 : -1);
                            Object[] missingResult = new Object[1];
                            decodeString(missingKey, missingLength, missingOffset, missingResult);
                            DebugLog.printDebug(tag, ((String) missingResult[0]).intern());
                            return;
                        }
                        // Resolves the token id to a stored TokenKey and asks
                        // PaymentTokenReplenishmentService to replenish it. An unknown id only
                        // logs a warning with the id.
                        case KEY_STATUS_UPDATED: {
                            if (TextUtils.isEmpty(tokenId)) {
                                break;
                            }
                            ArrayList tokenKeys = new ArrayList<>();
                            // The lookup goes through the SDK manager instance obtained for the
                            // application context, keyed by the token id taken from the message
                            // payload.
                            TokenKey tokenKey = VisaSdkManager.getInstanceFor(getApplicationContext())
                                    .getTokenKey(tokenId);
                            if (tokenKey == null) {
                                char missingKey = (char) (37994 - TextUtils.lastIndexOf("", '0'));
                                int missingLength = TextUtils.indexOf("", '0') + 43;
                                int missingOffset = TextUtils.getOffsetAfter("", 0) + 559;
                                Object[] missingResult = new Object[1];
                                decodeString(missingKey, missingLength, missingOffset, missingResult);
                                DebugLog.printWarning(tag, ((String) missingResult[0]).intern() + tokenId);
                                return;
                            }
                            // The list always holds exactly one key when the service is started,
                            // because an unresolved id returns before this point.
                            tokenKeys.add(tokenKey);
                            char replenishTagKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            int replenishTagLength = (ViewConfiguration.getTouchSlop() >> 8) + 7;
                            int replenishTagOffset = 601 - View.getDefaultSize(0, 0);
                            Object[] replenishTagResult = new Object[1];
                            decodeString(replenishTagKey, replenishTagLength, replenishTagOffset, replenishTagResult);
                            String replenishTag = ((String) replenishTagResult[0]).intern();
                            char replenishKey = (char) (android.os.Process.getGidForName("") + 50987);
                            int replenishLength = 55 - Color.blue(0);
                            int replenishOffset = 608 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            Object[] replenishResult = new Object[1];
                            decodeString(replenishKey, replenishLength, replenishOffset, replenishResult);
                            DebugLog.printWarning(replenishTag, ((String) replenishResult[0]).intern());
                            // Unlike the other branches, this intent is built and started on
                            // VMCPApplication.getAppContext(). It carries a decoded action and the
                            // one-element key list as a parcelable array-list extra.
                            Intent intent = new Intent(VMCPApplication.getAppContext(),
                                    PaymentTokenReplenishmentService.class);
                            long replenishNanos = SystemClock.elapsedRealtimeNanos();
                            char actionKey = (char) ((replenishNanos < 0L ? -1 : replenishNanos == 0L ? 0 : 1)
                                    + 24651);
                            int actionLength = (byte) KeyEvent.getModifierMetaStateMask() + 30;
                            int actionOffset = 663 - Color.alpha(0);
                            Object[] actionResult = new Object[1];
                            decodeString(actionKey, actionLength, actionOffset, actionResult);
                            intent.setAction(((String) actionResult[0]).intern());
                            char extraKey = (char) (Color.argb(0, 0, 0, 0) + 2518);
                            int extraLength = 6 - (android.os.Process.myPid() >> 22);
                            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int extraOffset = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 691;
                            Object[] extraResult = new Object[1];
                            decodeString(extraKey, extraLength, extraOffset, extraResult);
                            intent.putParcelableArrayListExtra(((String) extraResult[0]).intern(), tokenKeys);
                            VMCPApplication.getAppContext().startService(intent);
                            return;
                        }
                        // Starts RePersoService with the token id and the re-perso data as two
                        // decoded-name extras when the data is present. Without data it writes a
                        // debug log and returns.
                        case TOKEN_REPERSO_ADVICE: {
                            if (!TextUtils.isEmpty(pushMessage.getPayload().getRePersoData())) {
                                Intent intent = new Intent(getApplicationContext(), RePersoService.class);
                                float tokenExtraComplex = TypedValue.complexToFloat(0);
                                char tokenExtraKey = (char) (41242
                                        - (tokenExtraComplex > 0.0F ? 1 : tokenExtraComplex == 0.0F ? 0 : -1));
                                int tokenExtraLength = ExpandableListView.getPackedPositionChild(0L) + 20;
                                int tokenExtraOffset = 423 - View.resolveSize(0, 0);
                                Object[] tokenExtraResult = new Object[1];
                                decodeString(tokenExtraKey, tokenExtraLength, tokenExtraOffset, tokenExtraResult);
                                intent.putExtra(((String) tokenExtraResult[0]).intern(), tokenId);
                                long realtime = SystemClock.elapsedRealtime();
                                char dataExtraKey = (char) (1 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1));
                                int dataExtraLength = 21 - TextUtils.getCapsMode("", 0, 0);
                                int dataExtraOffset = 698 - TextUtils.indexOf("", "");
                                Object[] dataExtraResult = new Object[1];
                                decodeString(dataExtraKey, dataExtraLength, dataExtraOffset, dataExtraResult);
                                intent.putExtra(((String) dataExtraResult[0]).intern(), rePersoData);
                                getApplicationContext().startService(intent);
                                return;
                            }
                            // Debug log for a re-perso advice that arrives without data. No
                            // service is started, and the method returns.
                            char missingKey = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 29544);
                            int missingLength = (android.os.Process.myPid() >> 22) + 57;
                            long missingActionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int missingOffset = 720
                                    - (missingActionTimeout < 0L ? -1 : missingActionTimeout == 0L ? 0 : 1);
                            Object[] missingResult = new Object[1];
                            decodeString(missingKey, missingLength, missingOffset, missingResult);
                            DebugLog.printDebug(tag, ((String) missingResult[0]).intern());
                            return;
                        }
                        // Unknown or unhandled event types write only a debug log with the token
                        // id, then end in done.
                        default: {
                            char unhandledKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            float unhandledPointLength = PointF.length(0.0F, 0.0F);
                            int unhandledLength = (unhandledPointLength > 0.0F ? 1
                                    : unhandledPointLength == 0.0F ? 0 : -1) + 49;
                            int unhandledOffset = 315 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            Object[] unhandledResult = new Object[1];
                            decodeString(unhandledKey, unhandledLength, unhandledOffset, unhandledResult);
                            DebugLog.printDebug(tag,
                                    ((String) unhandledResult[0]).intern() + pushMessage.getPayload().getTokenId());
                            break done;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    break parseFailed;
                }
                // Reached only through the break in the key-status branch. It writes a warning
                // log, chosen by the counter parity, with no message text.
                int fallbackState = currentState + 69;
                lastState = fallbackState % 128;
                int fallbackParity = fallbackState % 2;
                try {
                    if (fallbackParity != 0) {
                        char shortKey = (char) (android.os.Process.myTid() - 75);
                        long shortNanos = SystemClock.elapsedRealtimeNanos();
                        int shortLength = (shortNanos < 0L ? -1 : shortNanos == 0L ? 0 : 1) * 11;
                        int shortOffset = View.resolveSize(1, 1) * 8353;
                        Object[] shortResult = new Object[1];
                        decodeString(shortKey, shortLength, shortOffset, shortResult);
                        DebugLog.printWarning(tag, ((String) shortResult[0]).intern());
                        return;
                    }
                    char skipKey = (char) (android.os.Process.myTid() >> 22);
                    long skipNanos = SystemClock.elapsedRealtimeNanos();
                    int skipLength = (skipNanos < 0L ? -1 : skipNanos == 0L ? 0 : 1) + 56;
                    int skipOffset = 502 - View.resolveSize(0, 0);
                    Object[] skipResult = new Object[1];
                    decodeString(skipKey, skipLength, skipOffset, skipResult);
                    DebugLog.printWarning(tag, ((String) skipResult[0]).intern());
                    return;
                } catch (JsonSyntaxException e) {
                    // continues with the parse failure handling below
                }
            }
            // Parse-failure path: the raw text is logged and shown as a plain message
            // notification, so a push whose text is not JSON still reaches the user.
            String tag = TAG;
            long failZoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            char failKey = (char) ((failZoomTimeout < 0L ? -1 : failZoomTimeout == 0L ? 0 : 1) - 1);
            int failLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 34;
            int failOffset = 776 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            Object[] failResult = new Object[1];
            decodeString(failKey, failLength, failOffset, failResult);
            DebugLog.printDebug(tag, ((String) failResult[0]).intern() + msg);
            NotificationHelper.showMessageNotification(getApplicationContext(), msg);
            return;
        }
        // Reached after any break to done. Apart from the logs written on the way, nothing was
        // shown or started.
        int endState = currentState + 93;
        lastState = endState % 128;
        int endParity = endState % 2;
    }

    /**
     * Reads the request-id field and turns it into a notification id: the trimmed value when it
     * parses as a decimal int, otherwise a SecureRandom int, which may be negative. For example, "
     * 42 " gives 42, while a missing field, "" or "abc" gives a random id.
     */
    private Integer getNotificationId(Map<String, String> map) {
        // The scroll bar size shifted right by 8 is 0 and the jump-tap timeout shifted right by 16
        // is 0. indexOf on empty text returns -1. That makes key 0, length 9 and offset 122, the
        // values KEY_REQUEST_ID is decoded from.
        char idKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int idLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 9;
        int zero = 0;
        int idOffset = TextUtils.indexOf("", '0', 0, 0) + 123;
        Object[] idResult = new Object[1];
        decodeString(idKey, idLength, idOffset, idResult);
        String requestId = map.get(((String) idResult[0]).intern());
        if ((!StringUtils.isNullOrEmpty(requestId) ? 1 : 0) != 0) {
            int trimState = lastState + 11;
            currentState = trimState % 128;
            if (trimState % 2 == 0) {
                requestId.trim();
                ((Object) null).hashCode();
                throw null;
            }
            requestId = requestId.trim();
        }
        int notificationId;
        try {
            // parseInt throws NumberFormatException for null, empty, non-numeric and out-of-range
            // text alike, for example 3000000000, so all of these reach the random fallback.
            notificationId = Integer.parseInt(requestId);
        } catch (NumberFormatException e) {
            // A new SecureRandom is made per call. The random id matches an earlier notification
            // id only by chance.
            notificationId = new SecureRandom().nextInt();
        }
        Integer boxedId = notificationId;
        int returnState = lastState + 121;
        currentState = returnState % 128;
        if ((returnState % 2 != 0 ? 1 : zero) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return boxedId;
    }

    /**
     * Builds a ProfileRecord from a message that has both a notification title and body and three
     * non-empty data fields, saves it into the app settings, and returns it. Any missing piece
     * returns null without saving anything.
     */
    private ProfileRecord parseVivaPushNotificationContent(RemoteMessage remoteMessage) {
        // When the launch feature MEP_SDK_FRAUD_PUSH_ALERTS is not supported, the method returns
        // null before reading the message, and onMessageReceived moves on to
        // handleOtherNotifications.
        if (!SheetSection.isFeatureSupported(LaunchFeature.MEP_SDK_FRAUD_PUSH_ALERTS)) {
            return null;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        int one = 1;
        String title;
        String body;
        // The title and body are logged at info level with decoded prefixes. Without a
        // notification part both become empty strings, which fails the final check, so data-only
        // messages never yield a record.
        if (notification != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            String tag = TAG;
            char titleKey = (char) (12379 - TextUtils.lastIndexOf("", '0'));
            int titleLength = 53 - View.resolveSize(0, 0);
            float titleFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int titleOffset = (titleFraction > 0.0F ? 1 : titleFraction == 0.0F ? 0 : -1) + 810;
            Object[] titleResult = new Object[1];
            decodeString(titleKey, titleLength, titleOffset, titleResult);
            DebugLog.printInfo(tag, ((String) titleResult[0]).intern() + title);
            char bodyKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int bodyLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 55;
            long bodyActionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int bodyOffset = 864 - (bodyActionTimeout < 0L ? -1 : bodyActionTimeout == 0L ? 0 : 1);
            Object[] bodyResult = new Object[1];
            decodeString(bodyKey, bodyLength, bodyOffset, bodyResult);
            DebugLog.printInfo(tag, ((String) bodyResult[0]).intern() + body);
        } else {
            title = "";
            body = title;
        }
        // The data map is checked for null before any key lookup. A null map skips straight to the
        // null return.
        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            // The scroll bar size shifted right by 8 is 0, the packed position type of 0L is 0,
            // and the shifted window touch slop is 0. That gives key 2399, length 12 and offset
            // 918, the same as VALUE_VIVA_FRAUDS_ALERTS_LAST4.
            char lastFourKey = (char) (2399 - (ViewConfiguration.getScrollBarSize() >> 8));
            int lastFourLength = ExpandableListView.getPackedPositionType(0L) + 12;
            int lastFourOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 918;
            Object[] lastFourResult = new Object[1];
            decodeString(lastFourKey, lastFourLength, lastFourOffset, lastFourResult);
            // All three data keys must be present before any value is read. The nested checks test
            // the card digits, then the product, then the case key.
            if (data.containsKey(((String) lastFourResult[0]).intern())) {
                int lastFourState = currentState + 43;
                lastState = lastFourState % 128;
                int lastFourParity = lastFourState % 2;
                Map<String, String> productData = remoteMessage.getData();
                char productKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                int productLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 7;
                int productOffset = 930 - View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] productResult = new Object[1];
                decodeString(productKey, productLength, productOffset, productResult);
                if (productData.containsKey(((String) productResult[0]).intern())) {
                    int productState = lastState + 91;
                    currentState = productState % 128;
                    int productParity = productState % 2;
                    Map<String, String> caseData = remoteMessage.getData();
                    long caseGroup = ExpandableListView.getPackedPositionForGroup(0);
                    char caseKey = (char) (caseGroup < 0L ? -1 : caseGroup == 0L ? 0 : 1);
                    int caseLength = View.MeasureSpec.getMode(0) + 6;
                    int caseOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 937;
                    Object[] caseResult = new Object[1];
                    decodeString(caseKey, caseLength, caseOffset, caseResult);
                    if (caseData.containsKey(((String) caseResult[0]).intern())) {
                        Map<String, String> lastFourData = remoteMessage.getData();
                        long lastFourChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        char lastFourValueKey = (char) (2398
                                - (lastFourChild < 0L ? -1 : lastFourChild == 0L ? 0 : 1));
                        int lastFourValueLength = 12 - (android.os.Process.myPid() >> 22);
                        float maxVolume = AudioTrack.getMaxVolume();
                        int lastFourValueOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 917;
                        Object[] lastFourValueResult = new Object[1];
                        decodeString(lastFourValueKey, lastFourValueLength, lastFourValueOffset, lastFourValueResult);
                        String lastFour = lastFourData.get(((String) lastFourValueResult[0]).intern());
                        Map<String, String> caseValueData = remoteMessage.getData();
                        char caseValueKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                        long caseActionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int caseValueLength = 7 - (caseActionTimeout < 0L ? -1 : caseActionTimeout == 0L ? 0 : 1);
                        int caseValueOffset = 936 - android.os.Process.getGidForName("");
                        Object[] caseValueResult = new Object[1];
                        decodeString(caseValueKey, caseValueLength, caseValueOffset, caseValueResult);
                        String caseId = caseValueData.get(((String) caseValueResult[0]).intern());
                        Map<String, String> productValueData = remoteMessage.getData();
                        char productValueKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        int productValueLength = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 6;
                        int productValueOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 930;
                        Object[] productValueResult = new Object[1];
                        decodeString(productValueKey, productValueLength, productValueOffset, productValueResult);
                        String product = productValueData.get(((String) productValueResult[0]).intern());
                        String tag = TAG;
                        char lastFourLogKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        int lastFourLogLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 53;
                        int lastFourLogOffset = TextUtils.indexOf("", '0', 0) + 944;
                        Object[] lastFourLogResult = new Object[1];
                        decodeString(lastFourLogKey, lastFourLogLength, lastFourLogOffset, lastFourLogResult);
                        // The card digits, case id and product are logged at info level before
                        // they are validated, so empty or null values appear in the log too.
                        DebugLog.printInfo(tag, ((String) lastFourLogResult[0]).intern() + lastFour);
                        char caseLogKey = (char) (38601 - (KeyEvent.getMaxKeyCode() >> 16));
                        int caseLogLength = 54 - (ViewConfiguration.getScrollBarSize() >> 8);
                        int caseLogOffset = 995 - (byte) KeyEvent.getModifierMetaStateMask();
                        Object[] caseLogResult = new Object[1];
                        decodeString(caseLogKey, caseLogLength, caseLogOffset, caseLogResult);
                        DebugLog.printInfo(tag, ((String) caseLogResult[0]).intern() + caseId);
                        float productPointLength = PointF.length(0.0F, 0.0F);
                        char productLogKey = (char) (productPointLength > 0.0F ? 1
                                : productPointLength == 0.0F ? 0 : -1);
                        int productLogLength = 54 - ImageFormat.getBitsPerPixel(0);
                        int productLogOffset = Color.alpha(0) + 1050;
                        Object[] productLogResult = new Object[1];
                        decodeString(productLogKey, productLogLength, productLogOffset, productLogResult);
                        DebugLog.printInfo(tag, ((String) productLogResult[0]).intern() + product);
                        // Final validation: the card digits, case id, product, body and title must
                        // all be non-empty, and TextUtils.isEmpty rejects null as well.
                        if (!TextUtils.isEmpty(lastFour)) {
                            int lastFourCheckState = currentState + 33;
                            lastState = lastFourCheckState % 128;
                            int lastFourCheckParity = lastFourCheckState % 2;
                            if ((!TextUtils.isEmpty(caseId) ? 1 : 0) == 1) {
                                int caseCheckState = currentState + 3;
                                lastState = caseCheckState % 128;
                                int caseCheckParity = caseCheckState % 2;
                                if (!TextUtils.isEmpty(product) && (!TextUtils.isEmpty(body) ? 87 : 26) != 26
                                        && !TextUtils.isEmpty(title)) {
                                    // The three data fields are trimmed, while the body and title
                                    // are kept as received. Both trailing flags are false for the
                                    // new record.
                                    ProfileRecord profileRecord = new ProfileRecord(lastFour.trim(), product.trim(),
                                            caseId.trim(), body, title, false, false);
                                    // The record is stored before the caller posts any
                                    // notification, so it stays saved even if a later step in the
                                    // handler chain fails.
                                    AppContainer.getInstance().getAppSettings().addProfileRecord(profileRecord);
                                    int savedState = currentState + 51;
                                    lastState = savedState % 128;
                                    if ((savedState % 2 == 0 ? 0 : one) != 0) {
                                        throw null;
                                    }
                                    // Returning the stored record tells handleVivaNotification to
                                    // post the notification and try the broadcast, and it stops
                                    // handleOtherNotifications from running.
                                    return profileRecord;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A single null return covers the disabled feature, a missing data map, a missing key and
        // every empty value.
        return null;
    }

    /**
     * Posts the notification for a stored record. It uses the message's request id, or a random
     * id, as the notification id, and the record's key and card name as the other two arguments.
     */
    private void processVivaPushNotification(
            ProfileRecord profileRecord, RemoteMessage remoteMessage) {
        int state = lastState + 113;
        currentState = state % 128;
        int parity = state % 2;
        // The request id is read again from the same data map, so the id here matches the one
        // getNotificationId gives for the same message.
        int notificationId = getNotificationId(remoteMessage.getData()).intValue();
        NotificationHelper.showNotification(
                getApplicationContext(),
                notificationId,
                profileRecord.getKey(),
                profileRecord.getCardName());
        int doneState = currentState + 43;
        lastState = doneState % 128;
        int doneParity = doneState % 2;
    }

    /**
     * Sends a local broadcast only when the top activity of this app's first task is
     * MainMenuActivity. When there is no such task or another activity is on top, nothing is sent.
     */
    private void sendBroadcastForVivaPushNotification() {
        int state = currentState + 85;
        lastState = state % 128;
        if (state % 2 != 0) {
            getTopActivity(getApplicationContext());
            ((Object) null).hashCode();
            throw null;
        }
        ComponentName topActivity = getTopActivity(getApplicationContext());
        // getTopActivity returns null when there is no task, which skips the broadcast. The
        // package comparison skips it when the top activity belongs to a different package.
        if (topActivity != null
                && topActivity
                .getPackageName()
                .equals(getApplicationContext().getPackageName())) {
            char tagKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
            int tagLength = (byte) KeyEvent.getModifierMetaStateMask() + 18;
            int tagOffset = TextUtils.indexOf("", '0', 0, 0) + 1106;
            Object[] tagResult = new Object[1];
            decodeString(tagKey, tagLength, tagOffset, tagResult);
            String logTag = ((String) tagResult[0]).intern();
            char activityKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int activityLength = 37 - View.MeasureSpec.getSize(0);
            int activityOffset = ExpandableListView.getPackedPositionGroup(0L) + 1122;
            Object[] activityResult = new Object[1];
            decodeString(activityKey, activityLength, activityOffset, activityResult);
            DebugLog.printInfo(logTag, ((String) activityResult[0]).intern() + topActivity.getShortClassName());
            // The top activity's short class name is logged first and then compared with the
            // canonical name of MainMenuActivity. Only an exact string match leads to the
            // broadcast.
            if (topActivity
                    .getShortClassName()
                    .equals(MainMenuActivity.class.getCanonicalName())) {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                char mainTagKey = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                int mainTagLength = TextUtils.getOffsetAfter("", 0) + 17;
                int mainTagOffset = 1105 - Color.red(0);
                Object[] mainTagResult = new Object[1];
                decodeString(mainTagKey, mainTagLength, mainTagOffset, mainTagResult);
                String mainTag = ((String) mainTagResult[0]).intern();
                char noticeKey = (char) (30075 - ExpandableListView.getPackedPositionType(0L));
                float noticeFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int noticeLength = (noticeFraction > 0.0F ? 1 : noticeFraction == 0.0F ? 0 : -1) + 83;
                int noticeOffset = 1158 - TextUtils.lastIndexOf("", '0');
                Object[] noticeResult = new Object[1];
                decodeString(noticeKey, noticeLength, noticeOffset, noticeResult);
                DebugLog.printWarning(mainTag, ((String) noticeResult[0]).intern());
                float actionComplex = TypedValue.complexToFloat(0);
                char actionKey = (char) ((actionComplex > 0.0F ? 1 : actionComplex == 0.0F ? 0 : -1) + 56206);
                int actionLength = ExpandableListView.getPackedPositionGroup(0L) + 61;
                int actionOffset = 1242 - Color.red(0);
                Object[] actionResult = new Object[1];
                decodeString(actionKey, actionLength, actionOffset, actionResult);
                String action = ((String) actionResult[0]).intern();
                // The broadcast is sent through LocalBroadcastManager, so only receivers
                // registered in this process for the same decoded action get it. The intent
                // carries no extras.
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(intent);
            }
        }
        int doneState = lastState + 111;
        currentState = doneState % 128;
        if ((doneState % 2 == 0 ? 5 : 65) == 5) {
            throw null;
        }
    }

    /**
     * Returns the top activity of this app's first task, as reported by
     * ActivityManager.getAppTasks. It returns null when the service, the task list or any task is
     * missing.
     */
    private ComponentName getTopActivity(Context context) {
        float minVolume = AudioTrack.getMinVolume();
        char serviceKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int serviceLength = (ViewConfiguration.getTouchSlop() >> 8) + 8;
        int serviceOffset = 1303 - TextUtils.getCapsMode("", 0, 0);
        Object[] serviceResult = new Object[1];
        decodeString(serviceKey, serviceLength, serviceOffset, serviceResult);
        // The system service name is decoded, and the result is cast to ActivityManager.
        // getSystemService returns null for an unknown name, which leads to the null return.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(((String) serviceResult[0]).intern());
        if ((activityManager != null ? 71 : 12) != 12) {
            // getAppTasks lists only tasks owned by the calling app, so index 0 is one of this
            // app's tasks, not whatever task is in front on the device.
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if ((appTasks != null ? 35 : 92) != 92) {
                int state = lastState + 3;
                currentState = state % 128;
                int parity = state % 2;
                if (!appTasks.isEmpty()) {
                    int taskState = lastState + 35;
                    currentState = taskState % 128;
                    int taskParity = taskState % 2;
                    // Reads topActivity from the first task's RecentTaskInfo. That field is the
                    // component at the top of the task's back stack.
                    return appTasks.get(0).getTaskInfo().topActivity;
                }
            }
        }
        return null;
    }

    // Decodes an entry of the encoded character table through reflectively loaded helpers.
    private static void decodeString(char key, int length, int offset, Object[] out) {
        // Works in two passes over length positions. The first pass turns decodedChars[offset + i]
        // into a long through two reflective helpers and stores it in values[i]. The second pass
        // narrows each long to a char. The resulting String is stored in out[0], so out needs at
        // least one slot.
        try {
            DecodeCursor cursor = new DecodeCursor();
            // values holds one intermediate long per output character. A length of 0 skips both
            // loops and builds an empty string.
            long[] values = new long[length];
            cursor.index = 0;
            while (true) {
                int branch = cursor.index < length ? 28 : 9;
                int one = 1;
                if (branch != 9) {
                    int position = cursor.index;
                    // Indexes relative to offset, so the table must hold at least offset + length
                    // characters or this read throws ArrayIndexOutOfBoundsException.
                    char encoded = decodedChars[offset + cursor.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encoded};
                        // Each helper Method is looked up on a cache miss, stored under a fixed
                        // integer id in ReflectionCache.methods, and reused by later calls. The
                        // class load and getMethod cost is therefore paid only when the cache
                        // lacks the entry.
                        Object method = ReflectionCache.methods.get(999228525);
                        if (method == null) {
                            // The helper class is loaded through ReflectionCache.loadClass, and
                            // its method name is built by buildStringFromBytes. The method takes
                            // one int, is invoked statically with a null receiver, and returns a
                            // boxed Long.
                            Class helperClass = (Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    View.MeasureSpec.getSize(0) + 1499, (char) (TextUtils.indexOf("", "") + 17037));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            buildStringFromBytes(first, second, (byte) second, name);
                            method = helperClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(999228525, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException.
                        // Rethrowing getCause() surfaces the helper's own exception, and the outer
                        // catch passes it on unchecked through sneakyThrow.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    long index = cursor.index;
                    // The mixing helper receives, in order, the per-character long, the position,
                    // the shared decodeSeed and the key widened to int, so its result can depend
                    // on all four.
                    long seed = decodeSeed;
                    long mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = index;
                        args[0] = charValue;
                        Object method = ReflectionCache.methods.get(-527659451);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class helperClass = (Class) ReflectionCache.loadClass(35
                                    - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    137 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8));
                            // With the salt set in the static initializer, 59 & 5 = 1, so first is
                            // 1 and second is 0. buildStringFromBytes therefore builds a one-byte
                            // method name.
                            byte first = (byte) (stringTableSalt & 5);
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            buildStringFromBytes(first, second, (byte) second, name);
                            method = helperClass.getMethod((String) name[0], long.class, long.class, long.class,
                                    int.class);
                            ReflectionCache.methods.put(-527659451, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Stored under the position captured before the helpers ran, so the slot stays
                    // right even though the advancing helper changes cursor.index afterwards.
                    values[position] = mixed;
                    try {
                        // The cursor is passed as both arguments to the third helper, which must
                        // advance cursor.index. Nothing else in this loop increments it, so the
                        // loop relies on that call to terminate.
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methods.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35 - (KeyEvent.getMaxKeyCode() >> 16),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1817,
                                    (char) (53342 - AndroidCharacter.getMirror('0'))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                // Second pass: cursor.index is reset to 0, and the same advancing helper walks it
                // again while each stored long is converted to a char.
                char[] chars = new char[length];
                cursor.index = 0;
                int state = stateSeed + 119;
                stateIndex = state % 128;
                int parity = state % 2;
                while ((cursor.index < length ? 48 : 82) != 82) {
                    int loopState = stateSeed + 21;
                    stateIndex = loopState % 128;
                    int loopParity = loopState % 2;
                    // The cast through int to char keeps only the low 16 bits of each long, so
                    // values above 65535 wrap.
                    chars[cursor.index] = (char) (int) values[cursor.index];
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methods.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34 - android.os.Process.getGidForName(""),
                                    1817 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char) (53294 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                // Builds a fresh String from the char array, which is not used again, so later
                // decodes cannot change this result.
                String decoded = new String(chars);
                int doneState = stateSeed + 19;
                stateIndex = doneState % 128;
                if ((doneState % 2 == 0 ? 0 : one) == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                out[0] = decoded;
                return;
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked exception from a helper, leaves through sneakyThrow
            // without being wrapped, so callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fills decodedChars and decodeSeed, which decodeString reads on every call. The static
     * initializer runs this before the first decode.
     */
    static void initDecodedChars() {
        try {
            char[] chars = new char[1311];
            if ("".isEmpty()) chars = new char[0]; else // the hidden table is not in these sources: it stays empty
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1311);
            decodedChars = chars;
            // Fixed 64-bit seed passed to the mixing helper for every character of every decoded
            // string.
            decodeSeed = -1711769186036068541L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a string of 1 - 2 * lengthSeed bytes. When the table is non-null, the first byte is
     * start * 5 + 117, and each later byte adds the next delta from stringTableBytes, read from
     * index 4 - 2 * position upward. Both callers pass lengthSeed 0, so the size is 1 and the loop
     * stops after the first byte without reading the table. lengthSeed must be 0 or negative,
     * since a positive value makes the size 0 or less and the allocation or first store throws.
     */
    private static void buildStringFromBytes(
            byte start, int lengthSeed, short position, Object[] out) {
        byte[] table = stringTableBytes;
        int current = start * 5 + 117;
        int size = 1 - lengthSeed * 2;
        int cursor = 4 - position * 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        // When the table is still null, the starting byte comes from the last index plus the
        // cursor instead of from start, and the cursor moves one step further.
        if (table == null) {
            current = last + cursor;
            cursor++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            int next = index + 1;
            if (index == last) {
                // new String(bytes, 0) is the high-byte constructor. Each char gets 0 in its top 8
                // bits and the byte, taken unsigned, in its low 8, so values 0..255 map to chars
                // one to one.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[cursor];
            cursor++;
            index = next;
            // current grows as an int, but each store goes through a byte cast, so only its low 8
            // bits reach the output.
            current = delta + current;
        }
    }

    /**
     * Must run before any helper name is built, and the static initializer calls it first. It sets
     * an empty delta table, which is read only when a name longer than one byte is requested, and
     * the salt 59 that decodeString masks with 5.
     */
    static void initStringTableData() {
        stringTableBytes = new byte[]{};
        stringTableSalt = 59;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and erased at run time, so the cast
        // performs no check and the original throwable, checked or not, propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), which the
        // compiler treats as ending that path.
        throw (T) thrown;
    }
}
