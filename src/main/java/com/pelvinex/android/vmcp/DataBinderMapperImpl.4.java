package com.pelvinex.android.vmcp;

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

import androidx.databinding.DataBinderMapper;
import com.pelvinex.app.vbaagent.R;
import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static char[] charTable;

    private static int cursorBase;

    private static int cursorIndex;

    /**
     * Maps layout names to their layout resource ids.
     */
    static final class ByteStringDecoder {

        private static int counter;

        private static int counterMod;

        private static int cursorBase;

        private static int cursorIndex;

        private static long key;

        static {
            // initStatics() runs before the four assignments below. Any value it gives cursorBase,
            // cursorIndex, counter or counterMod is overwritten here.
            initStatics();
            cursorBase = 0;
            cursorIndex = 1;
            counter = 0;
            counterMod = 1;
            // init() runs after the resets, so it starts from cursorBase 0, cursorIndex 1, counter
            // 0 and counterMod 1.
            init();
        }

        /**
         * Initial capacity 48 matches the 48 puts below: HashMap rounds it up to a 64-slot table
         * with a resize threshold of 48 at the default 0.75 load factor, so filling the map never
         * triggers a resize. Adding a 49th entry without raising this number costs one rehash.
         */
        final static HashMap<String, Integer> idMap = new HashMap<String, Integer>(48);

        static {
            // Each entry's name is decoded from the obfuscated character table before it is put in the map.
            long longValue;
            float floatValue;
            double doubleValue;

            char c1 = (char) (ExpandableListView.getPackedPositionGroup(0L) + 55222);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            // This local key hides the static field key for the rest of the block. Assignments to
            // key inside this block never reach the field.
            int key = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 32;
            int startPos = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
            Object[] result = new Object[1];
            decodeString(c1, key, startPos, result);
            // The cast throws ClassCastException if decodeString leaves a non-String in result[0].
            // If it leaves null, the intern() call on the next line throws NullPointerException.
            // Either exception escapes the static initializer.
            String s1 = (String) result[0];
            // intern() makes each key the canonical instance of its text. HashMap lookups still
            // compare with equals, so a lookup does not need to pass the same instance.
            idMap.put(s1.intern(), R.layout.activity_activation_code);

            longValue = SystemClock.elapsedRealtimeNanos();
            c1 = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 3145);
            int i = 29 - KeyEvent.getDeadChar(0, 0);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            int j = 34 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_alerts_list);

            c1 = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 64675);
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = 32 - (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1);
            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216 as an int. That
            // makes j = -16777154 + 16777216 = 62.
            j = -16777154 - Color.rgb(0, 0, 0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_card_activated);

            c1 = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35001);
            i = 38 - KeyEvent.keyCodeFromString("");
            j = 93 - TextUtils.indexOf("", '0');
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_change_email_contact);

            c1 = (char) (TextUtils.lastIndexOf("", '0', 0) + 65037);
            i = 33 - (ViewConfiguration.getEdgeSlop() >> 16);
            j = (KeyEvent.getMaxKeyCode() >> 16) + 132;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_change_password);

            floatValue = AudioTrack.getMaxVolume();
            c1 = (char) (17218 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            i = 41 - (ViewConfiguration.getEdgeSlop() >> 16);
            j = 213 - AndroidCharacter.getMirror('0');
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_digital_issuance_enroll);

            c1 = (char) Drawable.resolveOpacity(0, 0);
            longValue = ViewConfiguration.getZoomControlsTimeout();
            i = 29 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            j = 206 - ExpandableListView.getPackedPositionType(0L);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_enrollment);

            c1 = (char) (10445 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            i = AndroidCharacter.getMirror('0') - 15;
            j = 234 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_feature_loading);

            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            c1 = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 30170);
            i = (ViewConfiguration.getEdgeSlop() >> 16) + 50;
            j = View.resolveSize(0, 0) + 267;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_forgot_password_collect_username);

            // TextUtils.indexOf returns -1 when the char is not found, and it cannot be found in
            // an empty string. So c1 = -1 - (-1) = 0.
            c1 = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
            i = 44 - View.MeasureSpec.getSize(0);
            j = (ViewConfiguration.getFadingEdgeLength() >> 16) + 317;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_forgot_username_with_email);

            floatValue = PointF.length(0.0F, 0.0F);
            c1 = (char) (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            i = 51 - TextUtils.indexOf("", "", 0);
            longValue = SystemClock.uptimeMillis();
            j = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 360;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_forgot_username_with_email_mobile);

            // Thread priorities lie between -20 and 19, so priority + 20 falls in 0..39. Shifting
            // right by 6 gives 0 across that whole range, so c1 is 2622.
            c1 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 2622);
            i = TextUtils.getOffsetBefore("", 0) + 39;
            j = Color.blue(0) + 412;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_general_with_progress);

            c1 = (char) (26657 - TextUtils.getOffsetBefore("", 0));
            i = 37 - KeyEvent.keyCodeFromString("");
            longValue = SystemClock.elapsedRealtime();
            j = 452 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_identification_code);

            c1 = (char) TextUtils.getOffsetAfter("", 0);
            i = TextUtils.indexOf("", "", 0) + 46;
            j = 488 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_pending_terms_and_conditions);

            c1 = (char) (View.MeasureSpec.getMode(0) + 63948);
            i = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 49;
            j = 534 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_pushpayments_successful_payment);

            c1 = (char) (View.resolveSizeAndState(0, 0, 0) + 63310);
            i = 51 - TextUtils.getCapsMode("", 0, 0);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            j = 584 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_pushpayments_unsuccessful_payment);

            c1 = (char) TextUtils.getCapsMode("", 0, 0);
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = 32 - (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            j = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 634;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_reset_password);

            c1 = (char) Color.blue(0);
            i = ImageFormat.getBitsPerPixel(0) + 39;
            j = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 666;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_scan_to_pay_tutorial);

            c1 = (char) Color.alpha(0);
            i = 32 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            j = Gravity.getAbsoluteGravity(0, 0) + 704;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_select_contact);

            c1 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            i = 27 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            j = 735 - TextUtils.lastIndexOf("", '0');
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_sim_login);

            c1 = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 12434);
            i = TextUtils.getTrimmedLength("") + 29;
            j = View.MeasureSpec.getSize(0) + 763;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_sim_success);

            longValue = SystemClock.currentThreadTimeMillis();
            // This comparison is against -1, not 0, so the sign term is -1, 0 or 1 and c1 is -2,
            // -1 or 0 before the cast. Casting -1 to char gives 0xFFFF, and casting -2 gives
            // 0xFFFE.
            c1 = (char) ((longValue < -1L ? -1 : longValue == -1L ? 0 : 1) - 1);
            i = 31 - TextUtils.indexOf("", '0', 0, 0);
            j = (ViewConfiguration.getEdgeSlop() >> 16) + 792;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_simple_transit);

            c1 = (char) Drawable.resolveOpacity(0, 0);
            i = (ViewConfiguration.getEdgeSlop() >> 16) + 24;
            j = 824 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_splash);

            c1 = (char) (View.resolveSizeAndState(0, 0, 0) + 19977);
            i = 42 - TextUtils.lastIndexOf("", '0', 0);
            j = (ViewConfiguration.getEdgeSlop() >> 16) + 848;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_verify_cardowner_identity);

            longValue = android.os.Process.getElapsedCpuTime();
            c1 = (char) (1 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            longValue = android.os.Process.getElapsedCpuTime();
            i = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 33;
            j = 891 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.activity_why_pay_in_store);

            c1 = (char) (16651 - (ViewConfiguration.getTouchSlop() >> 8));
            // For thread ids below 4194304 (2^22) the shift gives 0, leaving i at 27. A larger id
            // lowers i.
            i = 27 - (android.os.Process.myTid() >> 22);
            j = 925 - KeyEvent.normalizeMetaState(0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.app_launch_warning);

            c1 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            i = TextUtils.getOffsetBefore("", 0) + 37;
            longValue = SystemClock.uptimeMillis();
            j = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 951;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.dialog_enable_app_biometrics);

            c1 = (char) (42506 - Color.argb(0, 0, 0, 0));
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = 31 - (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1);
            floatValue = ViewConfiguration.getScrollFriction();
            j = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 988;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.dialog_trouble_sign_in);

            c1 = (char) (17612 - Gravity.getAbsoluteGravity(0, 0));
            floatValue = ViewConfiguration.getScrollFriction();
            i = 36 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            j = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1020;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_add_activate_card);

            c1 = (char) (KeyEvent.normalizeMetaState(0) + 27440);
            i = 24 - (ViewConfiguration.getScrollBarSize() >> 8);
            floatValue = AudioTrack.getMaxVolume();
            j = 1056 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_alerts);

            c1 = (char) (60549 - (android.os.Process.myPid() >> 22));
            longValue = android.os.Process.getElapsedCpuTime();
            i = 36 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            j = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1079;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_alerts_cards_list);

            c1 = (char) (TextUtils.getOffsetAfter("", 0) + 45005);
            i = 32 - TextUtils.getCapsMode("", 0, 0);
            j = AndroidCharacter.getMirror('0') + 1066;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_alerts_details);

            c1 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            i = 29 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            j = (android.os.Process.myTid() >> 22) + 1146;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_card_number);

            longValue = SystemClock.elapsedRealtimeNanos();
            c1 = (char) (45040 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            i = 44 - TextUtils.getTrimmedLength("");
            j = 1174 - android.os.Process.getGidForName("");
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_direct_deposit_information);

            c1 = (char) (21331 - View.MeasureSpec.getMode(0));
            longValue = SystemClock.elapsedRealtime();
            i = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 30;
            j = (ViewConfiguration.getTapTimeout() >> 16) + 1219;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_more_app_site);

            c1 = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 33741);
            floatValue = ViewConfiguration.getScrollFriction();
            i = 35 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            j = 1250 - View.MeasureSpec.getSize(0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_offline_settings);

            longValue = SystemClock.uptimeMillis();
            c1 = (char) (39589 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            i = TextUtils.lastIndexOf("", '0', 0, 0) + 49;
            floatValue = TypedValue.complexToFloat(0);
            j = 1284 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_otp_choose_verification_method);

            c1 = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            i = 32 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            j = (android.os.Process.myTid() >> 22) + 1332;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_otp_enter_code);

            floatValue = TypedValue.complexToFloat(0);
            c1 = (char) (8877 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            i = 48 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            j = 1364 - View.resolveSize(0, 0);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_prepaid_card_view_contact_info);

            c1 = (char) (37920 - ImageFormat.getBitsPerPixel(0));
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1) + 29;
            longValue = SystemClock.elapsedRealtime();
            j = 1413 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_sim_welcome);

            floatValue = TypedValue.complexToFloat(0);
            c1 = (char) (13470 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            i = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40;
            j = 1441 - (ViewConfiguration.getLongPressTimeout() >> 16);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_success_alwayson_first);

            c1 = (char) (16629 - ImageFormat.getBitsPerPixel(0));
            i = 37 - TextUtils.indexOf("", "", 0, 0);
            j = TextUtils.lastIndexOf("", '0') + 1482;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_user_enroll_success);

            c1 = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 338);
            floatValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            i = 24 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            j = 1517 - android.os.Process.getGidForName("");
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.fragment_verify);

            floatValue = TypedValue.complexToFloat(0);
            c1 = (char) ((floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 25622);
            doubleValue = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            i = (doubleValue > 0.0 ? 1 : doubleValue == 0.0 ? 0 : -1) + 35;
            j = TextUtils.indexOf("", '0') + 1543;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.layout_in_app_message_card);

            // '0' has no mirror image, so getMirror returns it unchanged and c1 = 48 - 48 = 0.
            c1 = (char) (48 - AndroidCharacter.getMirror('0'));
            i = 38 - android.os.Process.getGidForName("");
            j = TextUtils.indexOf("", '0', 0) + 1578;
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.layout_otp_verification_option);

            c1 = (char) (View.getDefaultSize(0, 0) + 37810);
            i = (KeyEvent.getMaxKeyCode() >> 16) + 23;
            j = 1616 - (android.os.Process.myPid() >> 22);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.main_menu_page);

            c1 = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            i = 51 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            j = 1638 - ExpandableListView.getPackedPositionChild(0L);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.merge_fragment_alert_unusual_add_new_phone);

            longValue = android.os.Process.getElapsedCpuTime();
            c1 = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 13521);
            i = Color.green(0) + 47;
            longValue = SystemClock.elapsedRealtimeNanos();
            j = 1691 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            result = new Object[1];
            decodeString(c1, i, j, result);
            s1 = (String) result[0];
            idMap.put(s1.intern(), R.layout.merge_fragment_alert_unusual_add_phone);

            // With counter still at the 0 set in the first static block, localCounter is 79 and
            // counterMod becomes 79. Because 79 is odd, the branch below is skipped. A different
            // starting counter from init() or decodeString changes both results.
            int localCounter = counter + 79;
            counterMod = localCounter % 128;
            // Throws an ArithmeticException when the counter is even.
            if (localCounter % 2 == 0) {
                // This runs inside a static initializer, so the exception reaches callers as
                // ExceptionInInitializerError on first use of ByteStringDecoder. After that, every
                // later access to the class fails with NoClassDefFoundError for the life of the
                // process, and idMap is never reachable.
                int trap = 23 / 0;
            }
        }
    }
}
