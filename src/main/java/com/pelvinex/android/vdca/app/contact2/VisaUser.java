/*
 * Holds a user's names, country and language codes, user type, locale text and contacts, and
 * renders them as JSON in toString. Each constructor seeds countryCode and languageCode through
 * decrypt, whose per-character transform and index step come from static methods found by
 * reflection and cached; the third constructor then overwrites both with its arguments. Most
 * accessors first step the shared static counters slotA and slotB and throw an unchecked exception
 * on some parities, setters often after the field is already written. So whether a call succeeds
 * depends on the order of every earlier call in the process.
 */
package com.pelvinex.android.vdca.app.contact2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DateFormatUtil;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VisaUser implements Serializable {

  /**
   * Byte table that decodeName reads as a run of differences; assigned by initEncoding during
   * class initialization.
   */
  public static byte[] encodedBytes;
  public static int encodedOffset;

  /**
   * Parity state used only inside decrypt; sequenceB takes each stepped value mod 128, and an even
   * sequenceA+25 makes decrypt throw before any decoding.
   */
  private static int sequenceA;
  private static int sequenceB;

  // Counters stepped on every access; some parities throw.
  private static int slotA;
  /**
   * Both counters stay in 0..127, since every update stores a value mod 128; the static block
   * starts them at 0 and 1.
   */
  private static int slotB;

  /**
   * Second int argument passed with each shifted character to the reflectively loaded transform in
   * decrypt; fixed by the static block.
   */
  private static int cipherKey;

  private String firstName;

  private String lastName;

  private String middleName;

  private String countryCode;

  /**
   * Both argument constructors set this to SheetParams.CONSUMER.
   */
  private SheetParams userType;

  private String languageCode;

  /**
   * Raw locale text, parsed again on each getLocale call rather than cached; hasLocale treats null
   * and empty alike.
   */
  private String locale;

  /**
   * May stay null; getContacts then returns a fresh empty list without storing it, so additions to
   * that list are not kept.
   */
  private List<Contact> contacts;

  static {
    // Runs first, so the byte table is in place before any later decrypt or decodeName call.
    initEncoding();
    sequenceA = 0;
    sequenceB = 1;
    slotA = 0;
    slotB = 1;
    cipherKey = 324602446;
  }

  /**
   * Leaves names, contacts, user type and locale null; only countryCode and languageCode are
   * filled, each by a decrypt call whose offset, length and rotation arguments are built from
   * platform queries.
   */
  public VisaUser() {
    super();
    int countryOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 213;
    int countryLength = 1 - TextUtils.lastIndexOf("", '0', 0);
    int countryRotation = 2 - TextUtils.getTrimmedLength("");
    Object[] countryOut = new Object[1];
    decrypt(countryOffset, countryLength, countryRotation, true, "", countryOut);
    // intern() returns the pooled instance, so equal codes from different users share one String
    // object.
    this.countryCode = ((String) countryOut[0]).intern();
    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
    int languageOffset = 234 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
    int languageLength = 2 - (ViewConfiguration.getTouchSlop() >> 8);
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
    int languageRotation = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
    Object[] languageOut = new Object[1];
    decrypt(languageOffset, languageLength, languageRotation, false, "", languageOut);
    this.languageCode = ((String) languageOut[0]).intern();
  }

  /**
   * Instantiates a new visa user.
   *
   * @param firstName       the first name
   * @param lastName        the last name
   * @param contacts        contacts
   */
  public VisaUser(final String firstName, final String lastName, final List<Contact> contacts) {
    // Fills the codes as the no-arg constructor does, then sets the given names and contacts,
    // clears middleName and sets CONSUMER; each setter steps the counters and may throw, which
    // aborts construction.
    super();
    int countryOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 213;
    int countryLength = TextUtils.getOffsetAfter("", 0) + 2;
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    int countryRotation = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1;
    Object[] countryOut = new Object[1];
    decrypt(countryOffset, countryLength, countryRotation, true, "", countryOut);
    this.countryCode = ((String) countryOut[0]).intern();
    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    int languageOffset = 234 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
    int languageLength = 2 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    float minVolume = AudioTrack.getMinVolume();
    int languageRotation = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1;
    Object[] languageOut = new Object[1];
    decrypt(languageOffset, languageLength, languageRotation, false, "", languageOut);
    this.languageCode = ((String) languageOut[0]).intern();
    // The setters run in this fixed order; each parity test reads counters left by the previous
    // call, so reordering them changes which call, if any, throws.
    this.setFirstName(firstName);
    this.setMiddleName(null);
    this.setLastName(lastName);
    this.setUserType(SheetParams.CONSUMER);
    this.setContacts(contacts);
  }

  /**
   * Instantiates a new visa user.
   *
   * @param firstName             the first name
   * @param lastName              the last name
   * @param contacts              contacts
   * @param countryCode           the country code
   * @param languageCode          the language code
   */
  public VisaUser(
      final String firstName,
      final String lastName,
      final List<Contact> contacts,
      final String countryCode,
      final String languageCode) {
    // Computes default codes like the other constructors, then replaces them at the end with the
    // countryCode and languageCode arguments.
    super();
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
    int countryOffset = 211 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
    int countryLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2;
    int countryRotation = 2 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
    Object[] countryOut = new Object[1];
    decrypt(countryOffset, countryLength, countryRotation, true, "", countryOut);
    this.countryCode = ((String) countryOut[0]).intern();
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    int languageOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 232;
    int languageLength = 1 - TextUtils.indexOf("", '0', 0, 0);
    int languageRotation = -TextUtils.indexOf("", '0', 0, 0);
    Object[] languageOut = new Object[1];
    decrypt(languageOffset, languageLength, languageRotation, false, "", languageOut);
    this.languageCode = ((String) languageOut[0]).intern();
    this.setFirstName(firstName);
    this.setMiddleName(null);
    this.setLastName(lastName);
    this.setUserType(SheetParams.CONSUMER);
    this.setContacts(contacts);
    // Runs last, replacing the decrypted defaults with the caller's values; a null argument is
    // stored as is.
    this.setCountryCode(countryCode);
    this.setLanguageCode(languageCode);
  }

  /**
   * Gets the first name.
   *
   * @return the firstName
   */
  public String getFirstName() {
    // Example: with slotB at 1, next is 60, slotA becomes 60 and the even sum lets the name
    // through; an odd sum throws NullPointerException instead.
    int next = slotB + 59;
    slotA = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return firstName;
  }

  /**
   * Sets the first name.
   *
   * @param firstName the firstName to set
   */
  public void setFirstName(final String firstName) {
    // Writes the field before the parity test, so a throw still leaves the new name stored.
    // Example: slotA 0 gives next 19 and slotB 19; after is 142, slotA becomes 14, even, so no
    // throw.
    int next = slotA + 19;
    int slot = slotB = next % 128;
    int parity = next % 2;
    this.firstName = firstName;
    int after = slot + 123;
    slotA = after % 128;
    if (after % 2 != 0) {
      throw null;
    }
  }

  /**
   * Gets the middle name.
   *
   * @return the middleName
   */
  public String getMiddleName() {
    // An odd next reads the field and then fails with ArithmeticException from the division by
    // zero; an even one returns the value and moves slotB on by 33. Example: slotB 1 gives 114,
    // even, so the value is returned.
    int next = slotB + 113;
    int slot = next % 128;
    slotA = slot;
    String middleName;
    if (next % 2 != 0) {
      middleName = this.middleName;
      int failure = 95 / 0;
    } else {
      middleName = this.middleName;
    }
    slot += 33;
    slotB = slot % 128;
    int parity = slot % 2;
    return middleName;
  }

  /**
   * Sets the middle name.
   *
   * @param middleName the middleName to set
   */
  public void setMiddleName(final String middleName) {
    // Steps both counters but has no throwing branch, so it always stores the value.
    int next = slotB + 49;
    int slot = slotA = next % 128;
    int parity = next % 2;
    this.middleName = middleName;
    int after = slot + 29;
    slotB = after % 128;
    int afterParity = after % 2;
  }

  /**
   * Gets the last name.
   *
   * @return the lastName
   */
  public String getLastName() {
    // Unlike getFirstName, the test follows a second step and throws when slotA+37 is even.
    // Example: slotB 1 gives next 106 and slotA 106; after is 143, slotB becomes 15, odd, so the
    // name is returned.
    int next = slotB + 105;
    int slot = slotA = next % 128;
    int parity = next % 2;
    String lastName = this.lastName;
    int after = slot + 37;
    slotB = after % 128;
    if (after % 2 == 0) {
      throw null;
    }
    return lastName;
  }

  /**
   * Sets the last name.
   *
   * @param lastName the lastName to set
   */
  public void setLastName(final String lastName) {
    // Reads slotB once and derives both writes to slotA from it, the second overwriting the first;
    // it never throws.
    int slot = slotB;
    int next = slot + 87;
    slotA = next % 128;
    int parity = next % 2;
    this.lastName = lastName;
    int after = slot + 13;
    slotA = after % 128;
    int afterParity = after % 2;
  }

  /**
   * Gets the country code.
   *
   * @return the countryCode
   */
  public String getCountryCode() {
    // Throws NullPointerException when slotB+5 is odd; otherwise returns the stored code, which
    // may still be the decrypted default.
    int next = slotB + 5;
    slotA = next % 128;
    if (next % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return countryCode;
  }

  /**
   * Sets the country code.
   *
   * @param countryCode the countryCode to set
   */
  public void setCountryCode(final String countryCode) {
    // marker is 56 for an even sum and 40 for an odd one; 56 leads to ArithmeticException after
    // the field is assigned. Example: slotA 0 gives 71, odd, marker 40, no throw.
    int next = slotA + 71;
    slotB = next % 128;
    int marker = next % 2 == 0 ? 56 : 40;
    this.countryCode = countryCode;
    if (marker != 40) {
      int failure = 39 / 0;
    }
  }

  /**
   * Sets the language code.
   *
   * @param languageCode the languageCode to set
   */
  public void setLanguageCode(final String languageCode) {
    // Same scheme with markers 59 and 53: an even slotA+37 throws NullPointerException after the
    // assignment.
    int next = slotA + 37;
    slotB = next % 128;
    int marker = next % 2 == 0 ? 59 : 53;
    this.languageCode = languageCode;
    if (marker != 53) {
      throw null;
    }
  }

  /**
   * Gets the locale.
   *
   * @return the locale
   */
  public Locale getLocale() {
    // Parses the stored text with LocaleManager.parseLocaleString on every call; an even slotA+21
    // parses and then throws, discarding the result.
    int next = slotA + 21;
    slotB = next % 128;
    if (next % 2 == 0) {
      LocaleManager.parseLocaleString(this.locale);
      throw null;
    }
    return LocaleManager.parseLocaleString(this.locale);
  }

  /**
   * Touches no counters and cannot throw; an empty string counts as no locale.
   */
  public boolean hasLocale() {
    return this.locale != null && !this.locale.isEmpty();
  }

  /**
   * Gets the language name, displayed in its own locale.
   *
   * @return the language name
   */
  public String getLanguageName() {
    // Names the locale's language in that same language, title-cased by
    // DateFormatUtil.toTitleCase. getLocale runs twice per call and steps the counters each time,
    // so this method can pass its own test and still throw from either nested call.
    int next = slotA + 91;
    slotB = next % 128;
    if (next % 2 == 0) {
      DateFormatUtil.toTitleCase(getLocale().getDisplayLanguage(getLocale()));
      throw null;
    }
    return DateFormatUtil
        .toTitleCase(getLocale().getDisplayLanguage(getLocale()));

  }

  /**
   * Sets the user type.
   *
   * @param userType the userType to set
   */
  public void setUserType(final SheetParams userType) {
    // Marker 37, from an even slotA+11, throws after the assignment; 92 returns normally. Example:
    // slotA 0 gives 11, odd, marker 92.
    int next = slotA + 11;
    slotB = next % 128;
    int marker = next % 2 == 0 ? 37 : 92;
    this.userType = userType;
    if (marker == 37) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  /**
   * Gets the contacts.
   *
   * @return the contacts
   */
  public List<Contact> getContacts() {
    // The parity test runs before the null check, so an odd slotB+41 throws even when contacts is
    // set. The fallback list is not stored, and each null read builds a new one.
    int next = slotB + 41;
    slotA = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    List<Contact> contacts = this.contacts;
    if (contacts == null) {
      contacts = new ArrayList<>();
      int after = slotB + 57;
      slotA = after % 128;
      int parity = after % 2;
    }
    return contacts;
  }

  /**
   * Sets the contacts.
   *
   * @param contacts the contacts to set
   */
  public void setContacts(final List<Contact> contacts) {
    // odd is 1 for an odd slotB+25, which throws after the reference is stored; the list itself is
    // kept, not copied.
    int next = slotB + 25;
    slotA = next % 128;
    int odd = next % 2 != 0 ? 1 : 0;
    this.contacts = contacts;
    if (odd != 0) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  /**
   * Gets the full name.
   *
   * @return the full name
   */
  public String getFullName() {
    // Reads the fields directly rather than through the getters, so no parity test applies and
    // counters move only after the string is built. The separator comes from decrypt, and a null
    // name appears as the text null through string concatenation.
    String firstName = this.firstName;
    int separatorOffset = TextUtils.indexOf("", "", 0, 0) + 160;
    int separatorLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1;
    int separatorRotation = -ImageFormat.getBitsPerPixel(0);
    Object[] separatorOut = new Object[1];
    decrypt(separatorOffset, separatorLength, separatorRotation, false, "", separatorOut);
    final String fullName = firstName + ((String) separatorOut[0]).intern() + lastName;
    int next = slotA + 105;
    slotB = next % 128;
    int parity = next % 2;
    return fullName;
  }

  @Override
  public String toString() {
    // Serializes this user through GsonUtils.toJson; an odd slotB+69 builds the JSON and then
    // throws ArithmeticException.
    int next = slotB + 69;
    slotA = next % 128;
    String json;
    if (next % 2 == 0) {
      json = GsonUtils.toJson(this);
    } else {
      json = GsonUtils.toJson(this);
      int failure = 0 / 0;
    }
    int after = slotB + 77;
    slotA = after % 128;
    int parity = after % 2;
    return json;
  }

  /**
   * Decodes an obfuscated string and stores it in target[0].
   */
	private static void decrypt(int length, int step, int delta, boolean invert, String victim, Object[] target) {
	    if (victim.isEmpty()) { target[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		// Any Throwable, checked ones included, reaches sneakyThrow at the end, so callers see it
		// unchecked.
		try {
			Object source;
			if (victim != null) {
				// Throws before decoding when sequenceA+25 is even; with sequenceA at its initial
				// 0 the sum is 25, odd, so decoding goes on.
				int counter = sequenceA + 25;
				sequenceB = counter % 128;
				if (counter % 2 == 0) {
					victim.toCharArray();
					((Object) null).hashCode();
					throw null;
				}
				source = victim.toCharArray();
			} else {
				source = victim;
			}
			char[] data = (char[]) source;
			DecodeState state = new DecodeState();
			// word holds step characters; victim needs at least step characters or
			// data[state.index] throws.
			char[] word = new char[step];
			state.index = 0;
			while (state.index < step) {
				int counter = sequenceA + 65;
				sequenceB = counter % 128;
				int parity = counter % 2;
				state.current = data[state.index];
				// Each character is shifted by length, the parameter rather than an array size,
				// before the transform.
				word[state.index] = (char) (length + state.current);
				int position = state.index;
				char shifted = word[position];
				int key = cipherKey;
				char charValue;
				try {
					Object[] args = new Object[2];
					args[1] = key;
					args[0] = (int) shifted;
					// The transform is a static method taking two ints, looked up once and cached
					// in ReflectionCache.methodCache under a fixed key, so later calls skip the
					// class load.
					Object method6 = ReflectionCache.methodCache.get(1538736514);
					if (method6 == null) {
						int nameLength = 35 - TextUtils.indexOf("", "", 0, 0);
						int nameOffset = Color.alpha(0) + 1748;
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						method6 = ((Class) ReflectionCache.loadClass(nameLength, nameOffset,
								(char) (40783
								- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))))
								.getMethod("", int.class, int.class);
						ReflectionCache.methodCache.put(1538736514, method6);
					}
					charValue = (Character) ((Method) method6).invoke(null, args);
				} catch (Throwable t) {
					// Reflective invoke wraps failures in InvocationTargetException; rethrowing
					// the cause surfaces the method's own exception.
					Throwable t6 = t.getCause();
					if (t6 != null)
						throw t6;
					throw t;
				}
				word[position] = charValue;
				try {
					// The second cached method receives state twice; nothing else in this loop
					// changes state.index, so the loop ends only through that call.
					Object[] args = {state, state};
					Object method7 = ReflectionCache.methodCache.get(1430869367);
					if (method7 == null) {
						int nameLength = 42 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
						int nameOffset = (android.os.Process.myTid() >> 22) + 293;
						long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
						Class owner = (Class) ReflectionCache.loadClass(nameLength, nameOffset,
								(char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1));
						// The method's name comes from decodeName rather than a literal.
						byte first = (byte) -1;
						byte second = (byte) (first + 1);
						Object[] name = new Object[1];
						decodeName(first, second, (byte) second, name);
						method7 = owner.getMethod((String) name[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(1430869367, method7);
					}
					((Method) method7).invoke(null, args);
				} catch (Throwable t) {
					Throwable t7 = t.getCause();
					if (t7 != null)
						throw t7;
					throw t;
				}
			}
			// Rotates word left by delta: for step 5 and delta 2, abcde becomes cdeab. delta must
			// not exceed step, or the copies run out of range.
			if (delta > 0) {
				state.shift = delta;
				char[] maj7 = new char[step];
				System.arraycopy(word, 0, maj7, 0, step);
				System.arraycopy(maj7, 0, word, step - state.shift, state.shift);
				System.arraycopy(maj7, state.shift, word, 0, step - state.shift);
			}
			// Reverses the characters, so cdeab becomes baedc; the reversed copy goes into maj7 so
			// word is not read and written in the same pass.
			if (invert) {
				int counter = sequenceA + 37;
				sequenceB = counter % 128;
				if (counter % 2 == 0) {
				}
				char[] maj7 = new char[step];
				state.index = 0;
				while (state.index < step) {
					maj7[state.index] = word[step - state.index - 1];
					try {
						Object[] args = {state, state};
						// Uses the same cache key as the first loop, so whichever loop runs first
						// does the lookup.
						Object method6 = ReflectionCache.methodCache.get(1430869367);
						if (method6 == null) {
							Class owner = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 42,
									293 - TextUtils.getOffsetBefore("", 0), (char) View.MeasureSpec.getMode(0));
							byte first = (byte) -1;
							byte second = (byte) (first + 1);
							Object[] name = new Object[1];
							decodeName(first, second, (byte) second, name);
							method6 = owner.getMethod((String) name[0], Object.class, Object.class);
							ReflectionCache.methodCache.put(1430869367, method6);
						}
						((Method) method6).invoke(null, args);
					} catch (Throwable t) {
						Throwable t6 = t.getCause();
						if (t6 != null)
							throw t6;
						throw t;
					}
				}
				word = maj7;
			}
			// A new String each time; the constructors and getFullName intern it.
			target[0] = new String(word);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

  /**
   * Installs the byte table and offset; called from the static block before the counters are set.
   */
  static void initEncoding() {
    encodedBytes = new byte[]{};
    encodedOffset = 73;
  }

  /**
   * Builds a reflective method name from the encoded byte table and stores it in out[0].
   */
  private static void decodeName(short start, int count, int base, Object[] out) {
    // Produces count*2+1 bytes: the first is base*4+121, and each later one adds the next table
    // byte, from index start+5 on, to the running value. Example: count 1 gives 3 bytes.
    byte[] table = encodedBytes;
    int size = count * 2 + 1;
    int value = base * 4 + 121;
    int cursor = start + 4;
    byte[] bytes = new byte[size];
    int written;
    // A null table adds cursor to the first value.
    if (table == null) {
      written = 0;
      value = cursor + value;
    } else {
      written = 0;
    }
    while (true) {
      int nextWritten = written + 1;
      bytes[written] = (byte) value;
      if (nextWritten == size) {
        // The high-byte String constructor with 0 turns each byte into a char from 0 to 255, read
        // unsigned.
        out[0] = new String(bytes, 0);
        return;
      }
      cursor++;
      byte delta = table[cursor];
      written = nextWritten;
      value = delta + value;
    }
  }

  /**
   * Erasure leaves the cast to T unchecked, so any Throwable, checked or not, leaves without a
   * throws clause; it never returns, and the RuntimeException return type only lets callers write
   * throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
