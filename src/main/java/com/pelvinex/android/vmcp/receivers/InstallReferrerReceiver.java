/*
 * Handles an install-referrer broadcast: it reads a referrer string from the intent, splits it
 * into fields, picks out four campaign values, logs them as a warning and dispatches them as an
 * analytics event. Every extra key, separator and log text it uses is produced at run time by
 * decryptString or decryptLongString. Both turn an encoded string and an int key into a String
 * through helper methods found by reflection and cached in ReflectionCache.methodCache. decodeName
 * builds some of those method names from keyBytes, so the static block must run initKeys and
 * initSeeds before any decoding can work. The counter and state fields are static, stepped modulo
 * 128 and shared by every call.
 */
package com.pelvinex.android.vmcp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.ScreenState;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.events.ReferrerInstallEvent;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;

import java.lang.reflect.Method;

/**
 * All state lives in static fields, so every receiver instance and every broadcast reads and
 * advances the same counters.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
 static {
  keyBytes = null;
  keyMarker = 0;
  initKeys();
  counterA = 0;
  counterB = 1;
  stateA = 0;
  stateB = 1;
  initSeeds();
  ExpandableListView.getPackedPositionType(0L);
  ViewConfiguration.getScrollBarSize();
  SystemClock.uptimeMillis();
  TextUtils.indexOf("", "", 0);
  SystemClock.elapsedRealtimeNanos();
  TextUtils.getOffsetAfter("", 0);
  // stateB is 1 at this point, so initStep is 40 and stateA becomes 40.
  int initStep = InstallReferrerReceiver.stateB + 39;
  InstallReferrerReceiver.stateA = initStep % 128;
  int initParity = initStep % 2;
 }
 /**
  * None of these declarations has an initializer, so the values set in the static block above stay
  * in place; adding an initializer here would overwrite them, because static initializers run in
  * textual order.
  */
 private static int counterA;
 private static int counterB;
 private static int stateA;
 private static int stateB;
 public static byte[] keyBytes;
 public static int keyMarker;
 private static long seedHigh;
 private static long seedLow;

 @Override public void onReceive(Context context, Intent intent) {
  // stateA is added to 81 and the result is reduced modulo 128 into stateB; with stateA at 40 this
  // gives 121.
  int entryStep = InstallReferrerReceiver.stateA + 81;
  InstallReferrerReceiver.stateB = entryStep % 128;
  int entryParity = entryStep % 2;
  long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
  Object[] extraKeyOut = new Object[1];
  // The key passed in is the sign of the timeout, so it is always -1, 0 or 1.
  InstallReferrerReceiver.decryptString("", (keyTimeout < 0 ? -1 : ((keyTimeout > 0 ? 1 : 0))), extraKeyOut);
  // The extra's name is the decoded text in extraKeyOut[0]; nothing below runs unless the
  // resulting referrer passes the isNullOrEmpty check.
  String referrer = intent.getStringExtra(((String)extraKeyOut[0]).intern());
  if(!StringUtils.isNullOrEmpty(referrer)) {
   float complexToFloat = TypedValue.complexToFloat(0);
   Object[] separatorOut = new Object[1];
   // TypedValue.complexToFloat(0) yields 0, so the sign term adds nothing and the key is 34123.
   InstallReferrerReceiver.decryptLongString("", ((int)(((long)(34123 + ((complexToFloat > 0 ? 1 : ((complexToFloat == 0 ? 0 : -1)))))))), separatorOut);
   // String.split treats the decoded separator as a regular expression, so any regex
   // metacharacters in it take effect.
   String[] fields = referrer.split(((String)separatorOut[0]).intern());
   Object[] sourceKeyOut = new Object[1];
   // TextUtils.lastIndexOf on an empty string returns -1, so the negated key is 1.
   InstallReferrerReceiver.decryptString("", ((int)(((long)(-TextUtils.lastIndexOf("", '0'))))), sourceKeyOut);
   String campaignSource = this.pickField(((String)sourceKeyOut[0]).intern(), fields);
   long contentClock = SystemClock.elapsedRealtimeNanos();
   Object[] contentKeyOut = new Object[1];
   InstallReferrerReceiver.decryptString("", ((int)(((long)(contentClock < 0 ? -1 : ((contentClock > 0 ? 1 : 0)))))), contentKeyOut);
   String campaignContent = this.pickField(((String)contentKeyOut[0]).intern(), fields);
   Object[] campaignKeyOut = new Object[1];
   int pressedShift = ViewConfiguration.getPressedStateDuration() >> 16;
   InstallReferrerReceiver.decryptLongString("", ((int)(25867 + ((long)pressedShift))), campaignKeyOut);
   String campaign = this.pickField(((String)campaignKeyOut[0]).intern(), fields);
   Object[] mediumKeyOut = new Object[1];
   // resolveOpacity returns its first argument when both are equal, so the key here is 1 - 0 = 1.
   InstallReferrerReceiver.decryptString("", ((int)(1 - ((long)Drawable.resolveOpacity(0, 0)))), mediumKeyOut);
   String campaignMedium = this.pickField(((String)mediumKeyOut[0]).intern(), fields);
   Object[] tagOut = new Object[1];
   // Color.rgb(0, 0, 0) is -16777216, so the key works out to -16777215 + 16777216 = 1.
   InstallReferrerReceiver.decryptString("", ((int)((-16777215 - Color.rgb(0, 0, 0)))), tagOut);
   String logTag = ((String)tagOut[0]).intern();
   long messageClock = SystemClock.elapsedRealtimeNanos();
   Object[] messagePrefixOut = new Object[1];
   InstallReferrerReceiver.decryptString("", ((int)(((long)(messageClock < 0 ? -1 : ((messageClock > 0 ? 1 : 0)))))), messagePrefixOut);
   String messagePrefix = ((String)messagePrefixOut[0]).intern();
   Object[] firstSeparatorOut = new Object[1];
   int flingShift = ViewConfiguration.getMaximumFlingVelocity() >> 16;
   InstallReferrerReceiver.decryptLongString("", ((int)(26041 + ((long)flingShift))), firstSeparatorOut);
   String firstSeparator = ((String)firstSeparatorOut[0]).intern();
   Object[] secondSeparatorOut = new Object[1];
   InstallReferrerReceiver.decryptLongString("", ((int)(((long)(27689 + TextUtils.getOffsetAfter("", 0))))), secondSeparatorOut);
   String secondSeparator = ((String)secondSeparatorOut[0]).intern();
   Object[] thirdSeparatorOut = new Object[1];
   InstallReferrerReceiver.decryptString("", ((int)(android.os.Process.myTid() >> 22) + 1), thirdSeparatorOut);
   // The message is the decoded prefix followed by source, content, campaign and medium, with a
   // decoded separator between each pair.
   DebugLog.printWarning(logTag, messagePrefix + campaignSource + firstSeparator + campaignContent + secondSeparator + campaign + ((String)thirdSeparatorOut[0]).intern() + campaignMedium);
   // The referrer-install flag is passed as the string "true"; the four campaign values go in
   // unchanged, even when pickField found no match.
   SessionManager.dispatchEvent(new ReferrerInstallEvent(new ScreenState.Builder().withReferrerAppInstall(Boolean.TRUE.toString()).withCampaignCampaign(campaign).withCampaignContent(campaignContent).withCampaignMedium(campaignMedium).withCampaignSource(campaignSource).build()));
   int exitStep = InstallReferrerReceiver.stateB + 23;
   InstallReferrerReceiver.stateA = exitStep % 128;
   int exitParity = exitStep % 2;
  }
 }

 // Returns one side of the first referrer field that contains the given key.
 private String pickField(String key, String[] fields) {
  // stateB plus 113, reduced modulo 128, is written to stateA on every call, even though the
  // branch below is empty.
  int entryStep = InstallReferrerReceiver.stateB + 113;
  InstallReferrerReceiver.stateA = entryStep % 128;
  if(entryStep % 2 != 0) {
  }
  // Fields are scanned in order and the first one whose text contains the key decides the result;
  // later matches are ignored.
  int length = fields.length;
  for(int index = 0; index < length; ++index) {
   int loopStep = InstallReferrerReceiver.stateB + 35;
   InstallReferrerReceiver.stateA = loopStep % 128;
   int loopParity = loopStep % 2;
   String field = fields[index];
   // contains matches the key anywhere in the field, not only as a prefix, so a key that is a
   // substring of another field's name can match the wrong field.
   if(field.contains(key)) {
    int matchStep = InstallReferrerReceiver.stateB + 5;
    InstallReferrerReceiver.stateA = matchStep % 128;
    // The parity of stateB + 5 picks which half is returned: an even sum returns the text after
    // the separator, an odd sum the text before it. With stateB at 121 the sum is 126, so the
    // value half is returned.
    if((matchStep % 2 != 0 ? 0 : 1) != 0) {
     Object[] valueSeparatorOut = new Object[1];
     InstallReferrerReceiver.decryptLongString("", 22469 - (ViewConfiguration.getFadingEdgeLength() >> 16), valueSeparatorOut);
     // Index 1 exists only when the separator occurs in the field; otherwise the split yields one
     // element and this line throws ArrayIndexOutOfBoundsException.
     return field.split(((String)valueSeparatorOut[0]).intern())[1];
    }
    Object[] keySeparatorOut = new Object[1];
    InstallReferrerReceiver.decryptLongString("", 11890 >> ViewConfiguration.getFadingEdgeLength() / 81, keySeparatorOut);
    return field.split(((String)keySeparatorOut[0]).intern())[0];
   }
  }

  int exitStep = InstallReferrerReceiver.stateA + 47;
  InstallReferrerReceiver.stateB = exitStep % 128;
  if(exitStep % 2 == 0) {
   throw null;
  }
  // Reached only when no field contains the key.
  return "";
 }

 // Decodes an obfuscated string into out[0] using per-character mixing with seedHigh.
 private static void decryptLongString(String encoded, int key, Object[] out) {
     if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
  try {
   char[] input = (char[]) ((encoded != null ? 1 : 0) != 0 ? encoded.toCharArray() : encoded);
   DecodeState state = new DecodeState();
   state.key = key;
   int length = input.length;
   // Decoding runs in two passes: the first fills mixed with one long per input char, and the
   // second narrows each long back to a char.
   long[] mixed = new long[length];
   state.index = 0;
   while(true) {
    // Once state.index reaches the input length, the first pass is done and the second pass begins
    // from index 0.
    if((state.index < input.length ? 0 : 1) != 0) {
     char[] decoded = new char[length];
     state.index = 0;
     int outputStep = InstallReferrerReceiver.counterA + 67;
     InstallReferrerReceiver.counterB = outputStep % 128;
     int outputParity = outputStep % 2;
     // Nothing in this loop touches state.index directly; the loop ends only because the reflected
     // advance method moves it forward.
     while((state.index < input.length ? 0 : 1) != 1) {
      decoded[state.index] = (char) (int) mixed[state.index];
      try {
       Object[] advanceArgs = {state, state};
       // Each reflected method is looked up by a fixed int id and resolved only on a cache miss,
       // then stored so later calls skip class loading and getMethod.
       Object advanceMethod = ReflectionCache.methodCache.get(1192222371);
       if(advanceMethod == null) {
        int classId = TextUtils.indexOf("", '0', 0) + 36;
        float complexToFloat = TypedValue.complexToFloat(0);
        advanceMethod = ((Class) ReflectionCache.loadClass(classId,
          (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1887,
          (char) (ViewConfiguration.getWindowTouchSlop() >> 8)))
          .getMethod("", Object.class, Object.class);
        ReflectionCache.methodCache.put(1192222371, advanceMethod);
       }
       ((Method) advanceMethod).invoke(null, advanceArgs);
      } catch(Throwable e) {
       // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so the
       // cause is rethrown when present to surface the target's own exception.
       Throwable cause = e.getCause();
       if(cause != null) {
        throw cause;
       }
       throw e;
      }
     }
     out[0] = new String(decoded);
     return;
    }
    int loopStep = InstallReferrerReceiver.counterB + 91;
    InstallReferrerReceiver.counterA = loopStep % 128;
    int loopParity = loopStep % 2;
    int index = state.index;
    char current = input[state.index];
    long longValue;
    try {
     Object[] mixArgs = new Object[3];
     mixArgs[2] = state;
     mixArgs[1] = state;
     mixArgs[0] = (int) current;
     Object mixMethod = ReflectionCache.methodCache.get(459106349);
     if(mixMethod == null) {
      long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
      Class mixClass = (Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
        : currentThreadTimeMillis == -1L ? 0 : 1) + 34,
        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1289,
        (char) (61007 - (ViewConfiguration.getScrollBarSize() >> 8)));
      byte nameSeed = (byte) 0;
      byte nameOffset = (byte) nameSeed;
      Object[] nameOut = new Object[1];
      InstallReferrerReceiver.decodeName(nameSeed, nameOffset, (byte) nameOffset, nameOut);
      mixMethod = mixClass.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
      ReflectionCache.methodCache.put(459106349, mixMethod);
     }
     // The mix method receives the char as an int plus the decode state twice and must return a
     // Long, or the cast fails.
     longValue = (Long) ((Method) mixMethod).invoke(null, mixArgs);
    } catch(Throwable e) {
     Throwable cause = e.getCause();
     if(cause != null) {
      throw cause;
     }
     throw e;
    }
    // Each mixed value is XORed with seedHigh combined with a fixed constant, so seedHigh must be
    // set by initSeeds before this runs.
    mixed[index] = longValue ^ (InstallReferrerReceiver.seedHigh ^ 0x8cdfb8acae1b65aL);
    try {
     Object[] advanceArgs = {state, state};
     Object advanceMethod = ReflectionCache.methodCache.get(1192222371);
     if(advanceMethod == null) {
      int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
      int classOffset = View.getDefaultSize(0, 0) + 1887;
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      advanceMethod = ((Class) ReflectionCache.loadClass(classId, classOffset,
        (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
        .getMethod("", Object.class, Object.class);
      ReflectionCache.methodCache.put(1192222371, advanceMethod);
     }
     ((Method) advanceMethod).invoke(null, advanceArgs);
    } catch(Throwable e) {
     Throwable cause = e.getCause();
     if(cause != null) {
      throw cause;
     }
     throw e;
    }
    int exitStep = InstallReferrerReceiver.counterA + 117;
    InstallReferrerReceiver.counterB = exitStep % 128;
    int exitParity = exitStep % 2;
   }
  } catch(Throwable undeclared) {
   // rethrow lets the caught Throwable, checked or not, leave this method unchanged without a
   // throws clause.
   throw rethrow(undeclared);
  }
 }

 // Decodes an obfuscated string into out[0]; the first four decoded chars are a header.
 private static void decryptString(String encoded, int key, Object[] out) {
     if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
  try {
   int entryStep = InstallReferrerReceiver.counterB + 91;
   int entryMod = entryStep % 128;
   InstallReferrerReceiver.counterA = entryMod;
   int entryParity = entryStep % 2;
   Object chars;
   if(encoded != null) {
    entryMod += 29;
    InstallReferrerReceiver.counterB = entryMod % 128;
    if((entryMod % 2 == 0 ? 5 : 17) != 17) {
     chars = encoded.toCharArray();
     int trap = 91 / 0;
    } else {
     chars = encoded.toCharArray();
    }
   } else {
    chars = encoded;
   }
   char[] input = (char[]) chars;
   StringDecoder decoder = new StringDecoder();
   // decodeChars is given seedLow XORed with a fixed constant, plus the input chars and the key.
   char[] decoded = StringDecoder.decodeChars(InstallReferrerReceiver.seedLow ^ 0xa4845e707fd12647L, input, key);
   // Positions 0 to 3 hold a four-char header; only the chars after it are transformed and
   // returned.
   decoder.position = 4;
   while(true) {
    if((decoder.position < decoded.length ? 8 : 19) != 8) {
     // The returned string excludes the header. A decoded array of exactly four chars gives an
     // empty string, and a shorter one makes this constructor throw because the count is negative.
     out[0] = new String(decoded, 4, decoded.length - 4);
     return;
    }
    int loopStep = InstallReferrerReceiver.counterB + 75;
    InstallReferrerReceiver.counterA = loopStep % 128;
    int loopParity = loopStep % 2;
    // decoder.index is the position counted from the end of the header, so position 4 maps to
    // index 0.
    decoder.index = decoder.position - 4;
    int position = decoder.position;
    // Each body char is XORed with the header char at position % 4; for example, position 6 pairs
    // with header char 2.
    long mixed = decoded[decoder.position] ^ decoded[decoder.position % 4];
    long index = decoder.index;
    long seed = InstallReferrerReceiver.seedLow;
    char charValue;
    try {
     Object[] mixArgs = new Object[3];
     mixArgs[2] = seed;
     mixArgs[1] = index;
     mixArgs[0] = mixed;
     Object mixMethod = ReflectionCache.methodCache.get(95825501);
     if(mixMethod == null) {
      Class mixClass = (Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777252,
        TextUtils.getTrimmedLength("") + 1534, (char) (ViewConfiguration.getEdgeSlop() >> 16));
      byte nameSeed = (byte) 5;
      byte nameOffset = (byte) (nameSeed - 5);
      Object[] nameOut = new Object[1];
      InstallReferrerReceiver.decodeName(nameSeed, nameOffset, (byte) nameOffset, nameOut);
      mixMethod = mixClass.getMethod((String) nameOut[0], long.class, long.class, long.class);
      ReflectionCache.methodCache.put(95825501, mixMethod);
     }
     // The mix method takes three longs (value, index, seed) and must return a Character, which
     // replaces the char at the same position.
     charValue = (Character) ((Method) mixMethod).invoke(null, mixArgs);
    } catch(Throwable e) {
     Throwable cause = e.getCause();
     if(cause != null) {
      throw cause;
     }
     throw e;
    }
    decoded[position] = charValue;
    try {
     Object[] advanceArgs = {decoder, decoder};
     Object advanceMethod = ReflectionCache.methodCache.get(184394216);
     if(advanceMethod == null) {
      int classId = 35 - (ViewConfiguration.getPressedStateDuration() >> 16);
      int classOffset = View.resolveSizeAndState(0, 0, 0) + 540;
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      Class advanceClass = (Class) ReflectionCache.loadClass(classId, classOffset,
        (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1));
      // The name seed comes from the length of keyBytes, so the method name resolved here depends
      // on what initKeys stored.
      byte nameSeed = (byte) InstallReferrerReceiver.keyBytes.length;
      byte nameOffset = (byte) (nameSeed - 4);
      Object[] nameOut = new Object[1];
      InstallReferrerReceiver.decodeName(nameSeed, nameOffset, (byte) nameOffset, nameOut);
      advanceMethod = advanceClass.getMethod((String) nameOut[0], Object.class, Object.class);
      ReflectionCache.methodCache.put(184394216, advanceMethod);
     }
     ((Method) advanceMethod).invoke(null, advanceArgs);
    } catch(Throwable e) {
     Throwable cause = e.getCause();
     if(cause != null) {
      throw cause;
     }
     throw e;
    }
   }
  } catch(Throwable undeclared) {
   throw rethrow(undeclared);
  }
 }

 /**
  * T is inferred as RuntimeException at each call site, so the unchecked cast lets any Throwable
  * propagate as is. The declared return type exists only so callers can write throw rethrow(...),
  * and the method never returns normally.
  */
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  throw (T) thrown;
 }

 // Builds a reflective method name from keyBytes into out[0].
 private static void decodeName(byte seed, int offset, short halfLength, Object[] out) {
  // The output length is always odd: a halfLength of 2, for example, produces 5 bytes.
  int length = halfLength * 2 + 1;
  byte[] source = InstallReferrerReceiver.keyBytes;
  int value = seed + 114;
  // The read position starts at 4 - offset * 4, so an offset of 0 starts at byte 4 of keyBytes and
  // an offset of 1 starts at byte 0.
  int sourceIndex = 4 - offset * 4;
  byte[] result = new byte[length];
  int resultIndex = -1;
  int last = length - 1;
  if(source == null) {
   value = -value + sourceIndex++;
   resultIndex = -1;
  }
  while(true) {
   resultIndex++;
   // Each step stores the running value, then subtracts the next keyBytes entry from it; the loop
   // stops right after writing the last byte.
   result[resultIndex] = ((byte)value);
   if(resultIndex == last) {
    // The String(byte[], int hibyte) constructor sets each char's high byte to 0, so every byte
    // becomes a char from 0 to 255.
    out[0] = new String(result, 0);
    return;
   }
   byte delta = source[sourceIndex];
   sourceIndex++;
   value = -delta + value;
  }
 }

 /**
  * Runs from the static block before any decoding; decodeName and the name seed in decryptString
  * read the array stored here.
  */
 static void initKeys() {
  InstallReferrerReceiver.keyBytes = new byte[]{};
  InstallReferrerReceiver.keyMarker = 0xA2;
 }

 /**
  * Both seeds are read by the decoders, seedHigh in decryptLongString and seedLow in
  * decryptString, so this must run before either is called.
  */
 static void initSeeds() {
  InstallReferrerReceiver.seedLow = 5105868185087512532L;
  InstallReferrerReceiver.seedHigh = 7364455272194731670L;
 }
}
