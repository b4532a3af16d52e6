/*
 * Holds one service offering as a serializable value: a code, a description, contact profiles,
 * offering-level properties and the delivery channels it supports. The alert type is not stored
 * but looked up from the code through AlertThresholdType.getType, and isBalanceAlert tests that
 * lookup against three types. Query methods scan the stored lists in order and return on the first
 * match, with findContactValue reading only the first contact profile's properties. Most accessors
 * also advance two static counters shared by all instances. decryptString produces the string
 * findContactValue compares against; it resolves helper methods by reflection, caches them in
 * ReflectionCache and names some through buildString, which reads the byte table the static
 * initializer sets first.
 */
package com.pelvinex.android.vdca.app.card2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceOffering implements Serializable {
   /**
    * Static, so one pair of counters is shared by every instance and every thread; each update
    * reduces a positive sum modulo 128, so the stored value stays within 0..127.
    */
   private static int flowState = 0;
   private static int flowCounter = 1;
   /**
    * Input to AlertThresholdType.getType in getOfferingType, getThresholdType and isBalanceAlert,
    * so changing it changes the reported alert type.
    */
   private String offeringCode;
   private String offeringDescription;
   /**
    * The lists start empty so a new instance can be scanned by hasContactType and
    * supportsContactType; the setters replace the reference with the caller's own list rather than
    * copying it.
    */
   private List<OfferingProperty> serviceOfferingProperties = new ArrayList<>();
   private List<ContactProfile> contactOfferings = new ArrayList<>();
   private List<DeliveryChannel> supportedDeliveryChannels = new ArrayList<>();
   /**
    * Read by buildString as its byte table; assigned together with stringSeed in initStringBytes.
    */
   public static byte[] stringBytes = null;
   public static int stringSeed = 0;
   /**
    * Counters and keys used only by decryptString; the three keys are masked with one constant and
    * folded into every decoded character.
    */
   private static int decodeFlowState;
   private static int decodeFlowCounter;
   private static int xorKeyInt;
   private static long xorKeyLong;
   private static char xorKeyChar;

   static {
      // Runs first so stringBytes is set before any later call reaches buildString.
      initStringBytes();
      decodeFlowState = 0;
      decodeFlowCounter = 1;
      xorKeyLong = -3039673147658341161L;
      xorKeyInt = -583313992;
      xorKeyChar = '\u55b8';
   }

   /**
    * Returns the stored code unchanged; the counters move by 43 then 91, so with flowCounter at 1,
    * flowState becomes 44 and then 92.
    */
   public String getOfferingCode() {
      int counter = flowCounter;
      int next = counter + 43;
      flowState = next % 128;
      if ((next % 2 != 0 ? 78 : 19) == 78) {
         throw null;
      }
      String code = offeringCode;
      counter += 91;
      flowState = counter % 128;
      if ((counter % 2 != 0 ? 0 : 1) != 1) {
         ((Object) null).hashCode();
         throw null;
      }
      return code;
   }

   /**
    * Both branches read the same field; with flowCounter at 1 the sum is 40, flowState becomes 40
    * and flowCounter becomes 69.
    */
   public String getOfferingDescription() {
      int next = flowCounter + 39;
      int state = next % 128;
      flowState = state;
      String description;
      if ((next % 2 != 0 ? 1 : 0) != 1) {
         description = offeringDescription;
      } else {
         description = offeringDescription;
         int unused = 16 / 0;
      }
      state += 29;
      flowCounter = state % 128;
      int parity = state % 2;
      return description;
   }

   /**
    * Returns the live list, so changes made by the caller are seen by hasContactOfferings,
    * hasContactType and findContactValue.
    */
   public List<ContactProfile> getContactOfferings() {
      int next = flowState + 91;
      flowCounter = next % 128;
      if ((next % 2 == 0 ? 1 : 0) != 0) {
         ((Object) null).hashCode();
         throw null;
      }
      return contactOfferings;
   }

   /**
    * The size is read again on each call, so the answer follows any change made through the list
    * returned by getContactOfferings.
    */
   public boolean hasContactOfferings() {
      int next = flowCounter + 85;
      flowState = next % 128;
      if ((next % 2 != 0 ? 0 : 1) == 0) {
         contactOfferings.size();
         throw null;
      }
      // True for any non-empty list; an empty list falls through to false.
      if ((contactOfferings.size() > 0 ? 1 : 0) != 0) {
         int step = flowCounter + 59;
         flowState = step % 128;
         int parity = step % 2;
         return true;
      }
      int step = flowState + 61;
      flowCounter = step % 128;
      int parity = step % 2;
      return false;
   }

   /**
    * Gives the same result as getThresholdType, which skips the counter updates.
    */
   public AlertThresholdType getOfferingType() {
      int next = flowState + 7;
      flowCounter = next % 128;
      AlertThresholdType type;
      if ((next % 2 == 0 ? 0 : 1) != 1) {
         type = AlertThresholdType.getType(offeringCode);
         int unused = 40 / 0;
      } else {
         type = AlertThresholdType.getType(offeringCode);
      }
      int step = flowCounter + 3;
      flowState = step % 128;
      int parity = step % 2;
      return type;
   }

   public AlertThresholdType getThresholdType() {
      return AlertThresholdType.getType(offeringCode);
   }

   public boolean isBalanceAlert() {
      // A TRANSACTION_THRESHOLD code skips every check below and reaches the final return true.
      if ((!AlertThresholdType.TRANSACTION_THRESHOLD.equals(AlertThresholdType.getType(offeringCode)) ? 49 : 89) != 89) {
         int next = flowState + 123;
         flowCounter = next % 128;
         if (next % 2 == 0) {
            AlertThresholdType.LOW_BALANCE.equals(AlertThresholdType.getType(offeringCode));
            ((Object) null).hashCode();
            throw null;
         }
         // A LOW_BALANCE code also skips the last check and returns true.
         if ((!AlertThresholdType.LOW_BALANCE.equals(AlertThresholdType.getType(offeringCode)) ? 0 : 1) != 1) {
            int step = flowState + 79;
            flowCounter = step % 128;
            int parity = step % 2;
            // Only LOW_BALANCE_AMOUNT gets past this test; any other type, including whatever
            // getType returns for an unknown code, yields false.
            if (!AlertThresholdType.LOW_BALANCE_AMOUNT.equals(AlertThresholdType.getType(offeringCode))) {
               return false;
            }
         }
      }
      int next = flowState + 109;
      flowCounter = next % 128;
      if (next % 2 == 0) {
         ((Object) null).hashCode();
         throw null;
      }
      return true;
   }

   /**
    * Replacing the code changes the type returned by getOfferingType and getThresholdType and the
    * result of isBalanceAlert.
    */
   public void setOfferingCode(String offeringCode) {
      int next = flowCounter + 37;
      flowState = next % 128;
      int marker = next % 2 != 0 ? 95 : 52;
      this.offeringCode = offeringCode;
      if (marker != 52) {
         int unused = 61 / 0;
      }
   }

   public void setOfferingDescription(String offeringDescription) {
      int state = flowState;
      int next = state + 37;
      flowCounter = next % 128;
      int parity = next % 2;
      this.offeringDescription = offeringDescription;
      int step = state + 35;
      flowCounter = step % 128;
      if ((step % 2 == 0 ? 0 : 1) == 0) {
         ((Object) null).hashCode();
         throw null;
      }
   }

   /**
    * The list is stored as given; a null is kept, and findContactValue then returns an empty
    * string while hasContactOfferings and hasContactType throw NullPointerException.
    */
   public void setContactOfferings(List<ContactProfile> contactOfferings) {
      int next = flowCounter + 11;
      int state = flowState = next % 128;
      int parity = next % 2;
      this.contactOfferings = contactOfferings;
      int step = state + 39;
      flowCounter = step % 128;
      if ((step % 2 == 0 ? 0 : 1) != 0) {
         return;
      }
      int unused = 15 / 0;
   }

   /** The offering's own properties, as the service sets them for every contact. */
   public List<OfferingProperty> getServiceOfferingProperties() {
      // No counter update here; findContactValue does not read this list but the one held by the
      // first contact profile.
      return serviceOfferingProperties;
   }

   /**
    * Returns the live list that supportsContactType scans.
    */
   public List<DeliveryChannel> getSupportedDeliveryChannels() {
      int state = flowState;
      int next = state + 79;
      flowCounter = next % 128;
      if ((next % 2 == 0 ? 0 : 1) != 1) {
         ((Object) null).hashCode();
         throw null;
      }
      List<DeliveryChannel> channels = supportedDeliveryChannels;
      state += 55;
      flowCounter = state % 128;
      int parity = state % 2;
      return channels;
   }

   public void setSupportedDeliveryChannels(List<DeliveryChannel> supportedDeliveryChannels) {
      int next = flowState + 11;
      int state = next % 128;
      flowCounter = state;
      int marker = next % 2 == 0 ? 0 : 1;
      // Stored as given, so a null list makes supportsContactType throw NullPointerException.
      this.supportedDeliveryChannels = supportedDeliveryChannels;
      if (marker == 0) {
         throw null;
      }
      state += 83;
      flowState = state % 128;
      if ((state % 2 != 0 ? 77 : 92) != 92) {
         int unused = 31 / 0;
      }
   }

   /**
    * Compares the argument with each profile's getContactId in list order and returns on the first
    * match; an empty list gives false, and a null argument throws once the list has an element.
    */
   public boolean hasContactType(String _contactTypeId) {
      int next = flowCounter + 83;
      flowState = next % 128;
      if ((next % 2 != 0 ? 94 : 35) != 35) {
         contactOfferings.iterator();
         throw null;
      }
      Iterator<ContactProfile> iterator = contactOfferings.iterator();
      int step = flowState + 49;
      flowCounter = step % 128;
      int parity = step % 2;
      while ((iterator.hasNext() ? 1 : 0) != 0) {
         int loopStep = flowCounter + 47;
         flowState = loopStep % 128;
         if (loopStep % 2 != 0) {
            _contactTypeId.equals(iterator.next().getContactId());
            throw null;
         }
         // String.equals, so the match is case-sensitive, unlike the key test in findContactValue.
         if (_contactTypeId.equals(iterator.next().getContactId())) {
            int matchStep = flowState + 73;
            flowCounter = matchStep % 128;
            if (matchStep % 2 == 0) {
               int unused = 51 / 0;
            }
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the value of the first matching property of the first contact profile only; a null or
    * empty profile list, a null or empty property list, or no match gives an empty string.
    */
   public String findContactValue(String key) {
      List<ContactProfile> contactOfferings = this.contactOfferings;
      if ((contactOfferings != null ? 61 : 88) != 88 && contactOfferings.size() > 0) {
         List<OfferingProperty> properties = this.contactOfferings.get(0).getOfferingProperties();
         if (properties != null && properties.size() > 0) {
            int next = flowCounter + 89;
            flowState = next % 128;
            int marker = next % 2 != 0 ? 0 : 1;
            Iterator<OfferingProperty> iterator = properties.iterator();
            if (marker == 0) {
               int unused = 18 / 0;
            }
            while (iterator.hasNext()) {
               int step = flowCounter + 67;
               flowState = step % 128;
               int parity = step % 2;
               OfferingProperty property = iterator.next();
               // A property matches by the argument only when the argument itself maps to
               // LOW_BALANCE_AMOUNT and equals the property key ignoring case.
               if (AlertThresholdType.LOW_BALANCE_AMOUNT.equals(AlertThresholdType.getType(key)) && (key.equalsIgnoreCase(property.getKey()) ? 1 : 0) != 0) {
                  return property.getValue();
               }
               // The right shifts keep only the high bits of the platform values, so both keys
               // come from them rather than from the argument.
               char akey = (char) (56041 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
               int ikey2 = 25247951 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
               Object[] value = new Object[1];
               decryptString("", akey, ikey2, "", "", value);
               // This second test does not use the argument: the property matches when its key
               // equals the decoded string, ignoring case.
               if ((((String) value[0]).intern().equalsIgnoreCase(property.getKey()) ? 1 : 0) == 1) {
                  return property.getValue();
               }
               int tail = flowCounter + 57;
               flowState = tail % 128;
               int tailParity = tail % 2;
            }
         }
      }
      return "";
   }

   /**
    * Compares the getContactType value of the argument with that of each channel's type and
    * returns true on the first match, false once the list runs out; a channel with a null type
    * throws NullPointerException.
    */
   public boolean supportsContactType(ContactType contactType) {
      Iterator<DeliveryChannel> iterator = supportedDeliveryChannels.iterator();
      int next = flowCounter + 55;
      flowState = next % 128;
      int parity = next % 2;
      while (true) {
         boolean hasNext = iterator.hasNext();
         // Reset for every channel so an earlier result cannot carry over.
         int matched = 0;
         if (!hasNext) {
            return false;
         }
         int step = flowState + 69;
         flowCounter = step % 128;
         if ((step % 2 == 0 ? 40 : 13) != 13) {
            DeliveryChannel channel = iterator.next();
            boolean equals = contactType.getContactType().equals(channel.getChannelType().getContactType());
            int unused = 51 / 0;
            if (!equals) {
               continue;
            }
         } else {
            DeliveryChannel channel = iterator.next();
            if (contactType.getContactType().equals(channel.getChannelType().getContactType())) {
               matched = 1;
            }
            if (matched == 0) {
               continue;
            }
         }
         return true;
      }
   }

   // Decodes an obfuscated string into os[0], mixing the key through reflectively resolved helpers.
   private static void decryptString(String method, char akey, int ikey2, String keyText, String dataText, Object[] os) {
       if ("".equals(method)) { os[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
         // Null inputs become null arrays, which later throw inside the try and reach the caller
         // through rethrow.
         char[] data = dataText != null ? dataText.toCharArray() : null;
         char[] key;
         if ((keyText != null ? 5 : 89) != 89) {
            int step = decodeFlowCounter + 69;
            decodeFlowState = step % 128;
            int parity = step % 2;
            key = keyText.toCharArray();
         } else {
            key = null;
         }
         char[] dataMethod;
         if (method != null) {
            int step = decodeFlowState + 109;
            decodeFlowCounter = step % 128;
            if (step % 2 == 0) {
               method.toCharArray();
               ((Object) null).hashCode();
               throw null;
            }
            dataMethod = method.toCharArray();
         } else {
            dataMethod = null;
         }
         DecodeState decodeState = new DecodeState();
         // The keys are worked on as copies, so the caller's strings stay as they were.
         char[] XMethod = new char[dataMethod.length];
         char[] XKey = new char[key.length];
         System.arraycopy(dataMethod, 0, XMethod, 0, dataMethod.length);
         System.arraycopy(key, 0, XKey, 0, key.length);
         XMethod[0] ^= akey;
         // The key text needs at least three characters here, and the method text at least four
         // for the modulo 4 index below.
         XKey[2] += (char) ikey2;
         char[] decodedData = new char[data.length];

         // decodeState.index is the loop variable and is passed to the helpers, which read it
         // through the shared DecodeState object.
         for (decodeState.index = 0; decodeState.index < decodedData.length; ++decodeState.index) {
            int step = decodeFlowState + 21;
            decodeFlowCounter = step % 128;
            int parity = step % 2;
            int keyIndex;
            try {
               Object[] args = {decodeState};
               // The resolved Method is stored under a fixed integer id, so the class lookup and
               // getMethod run only on the first pass; later passes reuse the cached entry.
               Object cached = ReflectionCache.cache.get(604072804);
               if (cached == null) {
                  Class owner = (Class) ReflectionCache.resolveClass((byte) KeyEvent.getModifierMetaStateMask() + 36,
                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 540,
                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
                  byte zero = (byte) 0;
                  byte same = (byte) zero;
                  Object[] name = new Object[1];
                  buildString(zero, same, (byte) same, name);
                  cached = owner.getMethod((String) name[0], Object.class);
                  ReflectionCache.cache.put(604072804, cached);
               }
               keyIndex = (Integer) ((Method) cached).invoke(null, args);
            } catch (Throwable e) {
               // Reflection wraps the helper's exception, so the cause is thrown instead to let
               // the caller see the helper's own exception.
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int mixIndex;
            try {
               Object[] args = {decodeState};
               Object cached = ReflectionCache.cache.get(-848850641);
               if (cached == null) {
                  cached = ((Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                        1852 - (KeyEvent.getMaxKeyCode() >> 16),
                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                        .getMethod("", Object.class);
                  ReflectionCache.cache.put(-848850641, cached);
               }
               mixIndex = (Integer) ((Method) cached).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // The character picked cycles through the first four of XMethod as the index advances.
            int mixed = XMethod[decodeState.index % 4] * 32718;
            char keyChar = XKey[keyIndex];
            try {
               Object[] args = new Object[3];
               args[2] = (int) keyChar;
               args[1] = mixed;
               args[0] = decodeState;
               Object cached = ReflectionCache.cache.get(615826438);
               if (cached == null) {
                  Class owner = (Class) ReflectionCache.resolveClass(35 - TextUtils.indexOf("", "", 0, 0),
                        1008 - android.os.Process.getGidForName(""), (char) TextUtils.getCapsMode("", 0, 0));
                  byte zero = (byte) 0;
                  byte same = (byte) zero;
                  Object[] name = new Object[1];
                  buildString(zero, same, (byte) (same + 1), name);
                  cached = owner.getMethod((String) name[0], Object.class, int.class, int.class);
                  ReflectionCache.cache.put(615826438, cached);
               }
               ((Method) cached).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int mixedNext = XMethod[mixIndex] * 32718;
            char keyCharNext = XKey[keyIndex];
            char charValue;
            try {
               Object[] args = new Object[2];
               args[1] = (int) keyCharNext;
               args[0] = mixedNext;
               Object cached = ReflectionCache.cache.get(-180882360);
               if (cached == null) {
                  cached = ((Class) ReflectionCache.resolveClass(34 - Color.blue(0),
                        68 - TextUtils.indexOf("", '0'), (char) (54458 - View.resolveSizeAndState(0, 0, 0))))
                        .getMethod("", int.class, int.class);
                  ReflectionCache.cache.put(-180882360, cached);
               }
               charValue = (Character) ((Method) cached).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // Writing back into both arrays makes each later character depend on all earlier
            // steps, so the loop order cannot be changed.
            XKey[mixIndex] = charValue;
            XMethod[mixIndex] = decodeState.carry;
            int index = decodeState.index;
            char dataChar = data[decodeState.index];
            // Each output character is the updated method character XORed with the data character
            // and with the three masked keys.
            decodedData[index] = (char) (int) (XMethod[mixIndex] ^ dataChar ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
                  ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
         }

         os[0] = new String(decodedData);
      } catch (Throwable undeclared) {
         // Any throwable, checked or not, escapes through rethrow without being declared.
         throw rethrow(undeclared);
      }
   }

   // Builds a reflective method name from the byte table into os[0].
   private static void buildString(short argDecryptValue, int len, short pos, Object[] os) {
      byte[] destBytes = stringBytes;
      int operation;
      int arrayLenCopy = 1 - argDecryptValue * 3;
      int totalDecrypt = 98 - pos;
      int actualDataLen = arrayLenCopy - 1;
      int lastPos = len * 2 + 4;
      byte[] result = new byte[arrayLenCopy];
      if (destBytes == null) {
         int previousPos = lastPos;
         operation = 0;
         lastPos++;
         totalDecrypt = actualDataLen + previousPos;
      } else {
         operation = 0;
      }

      while (true) {
         result[operation] = (byte) totalDecrypt;
         if (operation == actualDataLen) {
            // The String(byte[], int) constructor with 0 puts each byte in the low half of a char,
            // so no charset is involved.
            os[0] = new String(result, 0);
            return;
         }
         operation++;
         byte current = destBytes[lastPos];
         lastPos++;
         totalDecrypt += current;
      }
   }

   /**
    * Assigns an empty table and the seed.
    */
   static void initStringBytes() {
      stringBytes = new byte[]{};
      stringSeed = 81;
   }

   /**
    * The unchecked cast to T is erased, so the original throwable is thrown unchanged; the return
    * type only lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
