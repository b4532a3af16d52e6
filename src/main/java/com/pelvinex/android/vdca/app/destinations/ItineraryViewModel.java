/*
 * Turns an itinerary's destinations into one TripDestination per country, each holding that
 * country's cities after a SettingsCache mapping. It also answers small questions about a group
 * (title present, lookup value, items present) and joins a group's items into one string. The
 * joiner gets its separators from decrypt, which rebuilds strings from int pairs with a 16-round
 * block cipher. The cipher's helper methods are found by reflection, named via unpackKey and
 * cached in ReflectionCache. All instances share the static counters, which most methods rewrite
 * on each call.
 */
package com.pelvinex.android.vdca.app.destinations;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModel;

import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.geo.SettingsCache;
import com.pelvinex.android.vdca.vtns.tripdetails.TripDestination;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public final class ItineraryViewModel extends ViewModel {
 /**
  * These four counters are static, so every instance and thread shares them; each update reduces a
  * sum modulo 128, so their values stay between 0 and 127.
  */
 private static int indexB = 1;
 private static int indexA = 0;
 private static int stateB = 1;
 private static int stateA = 0;
 /**
  * Key words for decrypt; both key schedules start from this array.
  */
 private static int[] keyInts = new int[]{};
 /**
  * Byte source that unpackKey walks when it builds reflected method names; assigned in initKeys.
  */
 public static byte[] keyBytes;
 public static int keySeed;

 static {
  initKeys();
 }

 @Inject
 public ItineraryViewModel() {

 }

 /**
  * The caller's list is cleared and refilled, so it is the output; itinerary and its destination
  * list must be non-null. Example: (Italy, Rome), (France, Paris), (Italy, Milan) gives France
  * [Paris] then Italy [Milan, Rome], each city passed through getValueOrEmpty first.
  */
 public void buildGroups(ArrayList<TripDestination> destinations, Itinerary itinerary) {
  destinations.clear();
  final List<Destination> itineraryDestinations = itinerary.getDestinations();
  final int endExclusive = itineraryDestinations.size();

  // A TreeMap keeps countries in natural String order, which becomes the order of the output list.
  final Map<String, ArrayList<String>> destinationMap = new TreeMap<>();
  for (int count = 0; count < endExclusive; count++) {
   stateB = (stateA + 89) % 128;
   String key;
   if (!((stateA + 89) % 2 == 0)) {
    key = itineraryDestinations.get(count).getCountry();
    String value = itineraryDestinations.get(count).getCity();

    // A blank city on a country's first entry leaves that country with an empty list. Cities on
    // later entries skip the blank check and are always added.
    if (!destinationMap.containsKey(key)) {
     ArrayList<String> retrievedAttractions = new ArrayList<String>();
     if (SessionHelper.isNotBlank(value) == true)
      retrievedAttractions.add(SettingsCache.getSharedInstance().getValueOrEmpty(value));
     destinationMap.put(key, retrievedAttractions);
    } else {
     ArrayList attractionsList = destinationMap.get(key);
     attractionsList.add(SettingsCache.getSharedInstance().getValueOrEmpty(value));
    }
    Collections.sort(destinationMap.get(key)); // Keep list sorted after adding.
   } else {
    key = itineraryDestinations.get(count).getCountry();
    itineraryDestinations.get(count).getCity();
    destinationMap.containsKey(key);
    throw null;
   }
  }

  // Each distinct country yields exactly one TripDestination, built from its already sorted city
  // list.
  for (final String country : destinationMap.keySet()) {
   stateA = (stateB + 87) % 128;
   ArrayList<String> attractions = destinationMap.get(country);
   TripDestination trip = TripDestination.create(country, attractions);
   destinations.add(trip);
   stateA = (stateB + 105) % 128;
  }
 }

 public boolean isZero(int arg) {
  boolean left = (arg == 0);
  if (left) {
   stateA = (stateB + 59) % 128;
   if ((stateB + 59) % 2 == 0) {
    return true;
   }
   int trap = 67 / 0;
   return true;
  } else {
   stateA = (stateB + 113) % 128;
   return false;
  }
 }

 /**
  * Result is true only when SessionHelper.isNotBlank accepts the destination's title.
  */
 public boolean hasTitle(TripDestination destination) {
  int state = stateB + 57;
  stateA = state % 128;
  boolean hasTitle = SessionHelper.isNotBlank(destination.getTitle());
  if (state % 2 != 0) {
   int trap = 26 / 0;
  }
  return hasTitle;
 }

 /**
  * Result is whatever SettingsCache's shared instance returns for the destination's title.
  */
 public String getLookupValue(TripDestination destination) {
  String itinTo;
  int state = stateB + 99;
  stateA = state % 128;
  if (state % 2 != 0) {
   itinTo = SettingsCache.getSharedInstance().lookup(destination.getTitle());
   int trap = 20 / 0;
  } else {
   itinTo = SettingsCache.getSharedInstance().lookup(destination.getTitle());
  }
  int nextState = stateB + 59;
  stateA = nextState % 128;
  if (nextState % 2 != 0) {
   throw null;
  }
  return itinTo;
 }

 /**
  * A null items list gives false without touching stateB; otherwise the result is size greater
  * than zero.
  */
 public boolean hasItems(TripDestination destination) {
  stateA = (stateB + 95) % 128;
  if (destination.getItems() != null) {
   int state = stateA + 19;
   stateB = state % 128;
   int size = destination.getItems().size();
   if (state % 2 == 0) {
    int trap = 95 / 0;
   }
   return (size > 0);
  }
  return false;
 }

 /**
  * The first item starts the builder. Each middle item is prefixed by one decoded separator, and
  * the last item by a second one. Example: [a, b, c] gives a, sep1, b, sep2, c, while [a, b] gives
  * a, sep2, b. One item gives it unchanged, and an empty list gives "". Items must be Strings, or
  * the cast fails.
  */
 public String joinItems(TripDestination destination) {
  int num = destination.getItems().size();
  StringBuilder sb = new StringBuilder();
  for (int i = 0; i < num; i++) {
   int state = stateA + 73;
   stateB = state % 128;
   String particles = (String) destination.getItems().get(i);
   if (state % 2 == 0) {
    int trap = 7 / 0;
   }
   if (i == 0) {
    sb = new StringBuilder(particles);
    continue;
   }
   if (i != num - 1) {
    int separatorState = stateB + 57;
    stateA = separatorState % 128;
    Object separator;
    if (separatorState % 2 == 0) {
     int[] encrypted = {1338825116, -1993019459};
     float myFloat = TypedValue.complexToFloat(0);
     // complexToFloat(0) is 0.0, so the sign term is 0 and length is 2; decrypt keeps that many
     // chars of its output.
     int length = (myFloat > 0.0F ? 1 : myFloat == 0.0F ? 0 : -1) + 2;
     Object[] result = new Object[1];
     decrypt(encrypted, length, result);
     separator = result[0];
    } else {
     int[] encrypted = {1338825116, -1993019459};
     float myFloat = TypedValue.complexToFloat(1);
     int length = 3 >>> (myFloat > 2.0F ? 1 : myFloat == 2.0F ? 0 : -1);
     Object[] result = new Object[1];
     decrypt(encrypted, length, result);
     separator = result[0];
    }
    sb.append(((String) separator).intern()).append(particles);
   } else {
    int[] encrypted = {-1443526265, -1294114102};
    int length = TextUtils.indexOf("", "") + 3;
    Object[] result = new Object[1];
    decrypt(encrypted, length, result);
    sb.append(((String) result[0]).intern()).append(particles);
   }
  }
  return sb.toString();
 }

 // Decodes an encrypted string of the given length into result[0].
 private static void decrypt(int[] encrypted, int length, Object[] result) {
     if (encrypted.length == 0 || keyInts == null || keyInts.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
  // Everything runs inside one try, so checked exceptions from reflection leave through
  // sneakyThrow, unchecked and undeclared.
  try {
   BlockCipher cipher = new BlockCipher();
   char[] block = new char[4];
   char[] output = new char[encrypted.length * 2];
   int[] key = keyInts;
   if (key != null) {
    int keyLength = key.length;
    int[] transformed = new int[keyLength];
    // Each key word goes through a reflected static int-to-int method. It is found once, by a name
    // from unpackKey, cached under a fixed id, and reused on later calls.
    for (int k = 0; k < keyLength; k++) {
     int state = indexA + 25;
     indexB = state % 128;
     int keyWord = key[k];
     int value;
     try {
      Object[] args = {keyWord};
      Object method = ReflectionCache.methodCache.get(-880962513);
      if (method == null) {
       Class owner = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 36,
         1534 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
         (char) View.getDefaultSize(0, 0));
       byte offset = (byte) 0;
       byte nameLength = (byte) offset;
       Object[] name = new Object[1];
       unpackKey(offset, nameLength, (byte) (nameLength | 9), name);
       method = owner.getMethod((String) name[0], int.class);
       ReflectionCache.methodCache.put(-880962513, method);
      }
      value = (Integer) ((Method) method).invoke(null, args);
     } catch (Throwable error) {
      Throwable cause = error.getCause();
      if (cause != null) {
       throw cause;
      }
      throw error;
     }
     transformed[k] = value;
    }
    int state = indexA + 107;
    indexB = state % 128;
    key = transformed;
   }
   // roundKeys takes its length from the first transformed key but its contents from a second pass
   // over keyInts. It must hold at least 18 words, since the rounds and the final whitening read
   // indices 0 to 17.
   int keyLength = key.length;
   int[] roundKeys = new int[keyLength];
   int[] source = keyInts;
   if (source != null) {
    int sourceLength = source.length;
    int[] converted = new int[sourceLength];
    for (int k = 0; k < sourceLength; k++) {
     int state = indexB + 11;
     indexA = state % 128;
     int keyWord = source[k];
     int value;
     try {
      Object[] args = {keyWord};
      Object method = ReflectionCache.methodCache.get(-880962513);
      if (method == null) {
       int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 36;
       int classOffset = ImageFormat.getBitsPerPixel(0) + 1535;
       long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
       Class owner = (Class) ReflectionCache.loadClass(classId, classOffset,
         (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
       byte offset = (byte) 0;
       byte nameLength = (byte) offset;
       Object[] name = new Object[1];
       unpackKey(offset, nameLength, (byte) (nameLength | 9), name);
       method = owner.getMethod((String) name[0], int.class);
       ReflectionCache.methodCache.put(-880962513, method);
      }
      value = (Integer) ((Method) method).invoke(null, args);
     } catch (Throwable error) {
      Throwable cause = error.getCause();
      if (cause != null) {
       throw cause;
      }
      throw error;
     }
     converted[k] = value;
    }
    source = converted;
   }
   System.arraycopy(source, 0, roundKeys, 0, keyLength);
   cipher.index = 0;
   // Each pass reads two ints, forms a 64-bit block and writes four chars at cipher.index*2. The
   // loop body never changes cipher.index itself; only the reflected two-argument call receives
   // cipher.
   while (cipher.index < encrypted.length) {
    // Each int is split into high and low 16-bit chars, then rejoined, so left holds the first int
    // and right the second.
    block[0] = (char) (encrypted[cipher.index] >> 16);
    block[1] = (char) encrypted[cipher.index];
    block[2] = (char) (encrypted[cipher.index + 1] >> 16);
    block[3] = (char) encrypted[cipher.index + 1];
    cipher.left = (block[0] << 16) + block[1];
    cipher.right = (block[2] << 16) + block[3];
    // The round keys are passed through BlockCipher.updateKeys before and after each block, so
    // later blocks see changed keys.
    BlockCipher.updateKeys(roundKeys);
    // Feistel rounds: left is XORed with the round key and mixed by roundFunction. The reflected
    // four-argument call turns that into the new right half, and the old right becomes left.
    for (int round = 0; round < 16; round++) {
     cipher.left ^= roundKeys[round];
     int mixed = BlockCipher.roundFunction(cipher.left);
     int value;
     try {
      Object[] args = new Object[4];
      args[3] = cipher;
      args[2] = cipher;
      args[1] = mixed;
      args[0] = cipher;
      Object method = ReflectionCache.methodCache.get(1896977270);
      if (method == null) {
       long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
       Class owner = (Class) ReflectionCache.loadClass(36
           - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
         Color.rgb(0, 0, 0) + 16778225, (char) View.MeasureSpec.getMode(0));
       byte offset = (byte) 0;
       byte nameLength = (byte) offset;
       Object[] name = new Object[1];
       unpackKey(offset, nameLength, (byte) (nameLength + 5), name);
       method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
       ReflectionCache.methodCache.put(1896977270, method);
      }
      value = (Integer) ((Method) method).invoke(null, args);
     } catch (Throwable error) {
      Throwable cause = error.getCause();
      if (cause != null) {
       throw cause;
      }
      throw error;
     }
     cipher.left = cipher.right;
     cipher.right = value;
    }
    // The last round's swap is undone, then both halves are whitened with roundKeys[16] and
    // roundKeys[17] before being split back into chars.
    int swap = cipher.left;
    cipher.left = cipher.right;
    cipher.right = swap;
    cipher.right ^= roundKeys[16];
    cipher.left ^= roundKeys[17];
    block[0] = (char) (cipher.left >>> 16);
    block[1] = (char) cipher.left;
    block[2] = (char) (cipher.right >>> 16);
    block[3] = (char) cipher.right;
    BlockCipher.updateKeys(roundKeys);
    output[cipher.index * 2] = block[0];
    output[cipher.index * 2 + 1] = block[1];
    output[cipher.index * 2 + 2] = block[2];
    output[cipher.index * 2 + 3] = block[3];
    try {
     Object[] args = {cipher, cipher};
     Object method = ReflectionCache.methodCache.get(-2086988084);
     if (method == null) {
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      Class owner = (Class) ReflectionCache.loadClass(36
          - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
        1219 - KeyEvent.getDeadChar(0, 0), (char) (Color.blue(0) + 17292));
      byte offset = (byte) 0;
      byte nameLength = (byte) offset;
      Object[] name = new Object[1];
      unpackKey(offset, nameLength, (byte) nameLength, name);
      method = owner.getMethod((String) name[0], Object.class, Object.class);
      ReflectionCache.methodCache.put(-2086988084, method);
     }
     ((Method) method).invoke(null, args);
    } catch (Throwable error) {
     Throwable cause = error.getCause();
     if (cause != null) {
      throw cause;
     }
     throw error;
    }
   }
   // Only the first length chars are kept; with length 2, output[0] and output[1] form the string.
   result[0] = new String(output, 0, length);
  } catch (Throwable localThrowable) {
   throw sneakyThrow(localThrowable);
  }
 }

 // Decodes a method name from keyBytes into result[0].
 private static void unpackKey(short offset, byte length, short seed, Object[] result) {
  // The first output byte is 111 minus seed, and each later byte subtracts the next delta from
  // keyBytes. Reading starts at offset*2+4, and size is length*2+1. When length is 0, one byte is
  // written and keyBytes is never read.
  byte[] source = keyBytes;
  int value = 111 - seed;
  int position = offset * 2 + 4;
  int size = length * 2 + 1;
  byte[] output = new byte[size];
  int last = size - 1;
  int written;
  if (source == null) {
   written = 0;
   position++;
   value = last + -value;
  } else {
   written = 0;
  }
  while (true) {
   output[written] = (byte) value;
   if (written == last) {
    // The hibyte String constructor maps each byte to a char with a zero high byte.
    result[0] = new String(output, 0);
    return;
   }
   byte delta = source[position];
   written++;
   position++;
   value += -delta;
  }
 }

 /**
  * Called once from the static initializer; replaces any earlier keyBytes and keySeed.
  */
 static void initKeys() {
  keyBytes = new byte[]{};
  keySeed = 171;
 }

 /**
  * Erasure turns the cast to T into a no-op, so any Throwable is rethrown without a throws clause.
  * The RuntimeException return type lets callers write throw sneakyThrow(...) and keep the
  * compiler's flow checks satisfied.
  */
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
  throw (T) paramThrowable;
 }

}
