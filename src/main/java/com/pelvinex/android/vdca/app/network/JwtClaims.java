/*
 * Holds a set of token claims that a caller fills through the nested Builder and that toString
 * turns into JSON through GsonUtils, with several fields mapped to underscored JSON keys. Class
 * initialization sets up the shared byte array, the seed, the alphabet and the flags, then runs
 * decode to produce ISSUER_KIND_APP_INSTANCE_ID. decode finds its helper methods by reflection,
 * caching each one in ReflectionCache.methodCache on first use, and buildMethodName supplies one
 * of those method names. The stateA to stateD counters are shared by the static block, toString
 * and decode.
 */
package com.pelvinex.android.vdca.app.network;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import java.io.Serializable;
import java.lang.reflect.Method;

public final class JwtClaims implements Serializable
{
    /**
     * Mutable collector for claim values: each setter stores its argument and returns the same
     * Builder so calls can be chained, and build passes the Builder to the package-private
     * constructor. A field that is never set keeps its Java default, which is null for references
     * and 0 for the longs.
     */
    public static final class Builder
    {

        String[] aud;
        com.pelvinex.android.vdca.app.crypto3.DerivationKeyMethod derivationKeyMethod;
        long exp;
        long iat;
        String iss;
        String issKnd;
        String jti;
        com.pelvinex.android.common.rest.model.dms.JweHeader keyEstablishmentParameters;
        long nbf;
        RiskRequest softwareStatementClaimset;
        String sub;

        /** @see JwtClaims#issKnd */
        public Builder setIssKnd(final String issKnd)
        {
            this.issKnd = issKnd;
            return this;
        }

        /** @see JwtClaims#aud */
        public Builder setAud(final String[] aud)
        {
            // Only the array reference is stored, and the constructor copies that reference too,
            // so later changes the caller makes to this array show up in the built claims.
            this.aud = aud;
            return this;
        }

        /** @see JwtClaims#iat */
        public Builder setIat(final long iat)
        {
            this.iat = iat;
            return this;
        }

        /** @see JwtClaims#exp */
        public Builder setExp(final long exp)
        {
            this.exp = exp;
            return this;
        }

        /** @see JwtClaims#nbf */
        public Builder setNbf(final long nbf)
        {
            this.nbf = nbf;
            return this;
        }

        /** @see JwtClaims#jti */
        public Builder setJti(final String jti)
        {
            this.jti = jti;
            return this;
        }

        /** @see JwtClaims#iss */
        public Builder setIss(final String iss)
        {
            this.iss = iss;
            return this;
        }

        public Builder setKeyEstablishmentParameters(final com.pelvinex.android.common.rest.model.dms.JweHeader keyEstablishmentParameters)
        {
            this.keyEstablishmentParameters = keyEstablishmentParameters;
            return this;
        }

        public Builder setDerivationKeyMethod(final com.pelvinex.android.vdca.app.crypto3.DerivationKeyMethod derivationKeyMethod)
        {
            this.derivationKeyMethod = derivationKeyMethod;
            return this;
        }

        public Builder setSoftwareStatementClaimset(final RiskRequest softwareStatementClaimset)
        {
            this.softwareStatementClaimset = softwareStatementClaimset;
            return this;
        }

        /**
         * Each call creates a separate JwtClaims from the Builder's current values, so one Builder
         * can be changed and built again without affecting claims built earlier, apart from shared
         * arrays and objects.
         */
        public JwtClaims build()
        {
            return new JwtClaims(this);
        }
    }

    private long iat;

    private long exp;

    private String iss;

    /**
     * Gson reads and writes this field under the key iss_knd instead of the field name; the other
     * annotated fields below are mapped the same way, and unannotated fields use their own names.
     */
    @SerializedName("iss_knd")
    private String issKnd;

    private String jti;

    @SerializedName("key_agr")
    private com.pelvinex.android.common.rest.model.dms.JweHeader keyEstablishmentParameters;

    private String sub;

    private String[] aud;

    private long nbf;

    @SerializedName("key_dm")
    private com.pelvinex.android.vdca.app.crypto3.DerivationKeyMethod derivationKeyMethod;

    @SerializedName("software_statement_claimset")
    private RiskRequest softwareStatementClaimset;

    /**
     * Order matters here: initEncoded and initFlags must run before decode, because decode reads
     * table and seed and buildMethodName reads encodedBytes. Java runs static initializers in
     * textual order, so field initializers declared further down, such as encodedBytes = null, run
     * after this block and replace what initEncoded stored.
     */
    static
    {
    	initEncoded();
    	
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initFlags();
        
    	// For a process id below 4194304 the shift by 22 yields 0, so offset is 127; each further
    	// multiple of 4194304 lowers it by one.
    	int offset = 127 - (android.os.Process.myPid() >> 22);
    	
    	Object[] temp = new Object[1];
    	 
    	decode("", null, null, offset, temp);
        
        // decode hands its result back through temp[0] rather than as a return value; interning
        // lets equal strings elsewhere share this one instance.
        ISSUER_KIND_APP_INSTANCE_ID = ((String) temp[0]).intern();
        
        // Each counter update in this class stores a sum mod 128, and the counters start at 0 or 1
        // and only grow by positive constants, so they always stay within 0 to 127.
        int counter = JwtClaims.stateD + 47;
        stateC = counter % 128;
        if (counter % 2 != 0)
        {
            ((Object) null).hashCode();
            throw null;
        }
    }
    
    
    /**
     * Copies every Builder field by reference, so reusing or changing the Builder afterwards
     * leaves this object alone, except for the contents of shared objects such as the aud array.
     */
    JwtClaims(final Builder builder)
    {
        iat = builder.iat;
        exp = builder.exp;
        iss = builder.iss;
        issKnd = builder.issKnd;
        jti = builder.jti;
        keyEstablishmentParameters = builder.keyEstablishmentParameters;
        sub = builder.sub;
        aud = builder.aud;
        nbf = builder.nbf;
        derivationKeyMethod = builder.derivationKeyMethod;
        softwareStatementClaimset = builder.softwareStatementClaimset;
    }


    @Override
    public String toString()
    {
        int counter = stateC + 81;
        stateD = counter % 128;
        
        // The returned text is whatever GsonUtils.toJson produces for this object, so the field
        // names and the SerializedName keys decide the JSON keys.
        String str = GsonUtils.toJson(this);
       
        counter = stateC + 1;
        stateD = counter % 128;
        
        if (counter % 2 == 0)
        {
        	int unused = 31 / 0;
        }
        
        return str;
    }

    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
	/**
	 * decodeEnabled picks the byte path in decode; only when it is false does reverseMode choose
	 * between the char path and the code path. initFlags sets both to true, so the byte path is
	 * the one taken.
	 */
	private static boolean decodeEnabled;	
	private static boolean reverseMode;	
	private static int seed;
	private static char [] table;
	public static byte[] encodedBytes = null;
	public static int encodedOffset;
	
    public static final String ISSUER_KIND_APP_INSTANCE_ID;
	
	
	/**
	 * Supplies the seed from which decode derives its subtraction key and the alphabet that decode
	 * maps and indexes; it must run before any call to decode.
	 */
	static void initFlags() {
		decodeEnabled = true;
		reverseMode = true;
		seed = 904479296;
		table = new char[]{
		};
	}
	

	
	// Decodes an obfuscated string from bytes, chars or code indices into out[0]
	private static void decode(String byteSource, int[] codes, String charSource, int offset, Object[] out) {
	    // The path that runs must find its source non-null: the byte path needs byteSource, the
	    // char path charSource and the code path codes. A null there ends in a
	    // NullPointerException, which the outer catch rethrows.
	    if ("".equals(byteSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars = charSource != null ? charSource.toCharArray() : null;
			byte[] bytes = null;
			if (byteSource != null) {
				int counter = stateA + 39;
				stateB = counter % 128;
				if (counter % 2 != 0) {
					// ISO-8859-1 turns each char from 0 to 255 into a single byte, so bytes.length
					// equals byteSource.length(); Java bytes are signed, so chars 128 to 255
					// become -128 to -1.
					bytes = byteSource.getBytes("ISO-8859-1");
				} else {
					bytes = byteSource.getBytes("ISO-8859-1");
					int unused = 84 / 0;
				}
			}

			DecodeState state = new DecodeState();
			// When table is non-null, each of its chars is passed through a reflected int-to-char
			// method into a fresh array, so table itself is never changed.
			char[] alphabet = table;

			if (alphabet != null) {
				int counter = stateA + 71;
				stateB = counter % 128;

				int length = alphabet.length;
				char[] copy = new char[length];
				for (int position = 0; position < length; position++) {
					char source = alphabet[position];
					char charValue;
					try {
						Object[] args = {(int) source};
						// The Method is looked up under a fixed cache key, so the reflective
						// search below runs only on the first miss and later calls reuse the
						// stored Method.
						Object method = ReflectionCache.methodCache.get(759987564);
						if (method == null) {
							// The class to search comes from ReflectionCache.loadClass, given two
							// indices and a char; for view timings below 65536 the shift by 16
							// yields 0, giving 36 and 1570, and the char is the sign of the packed
							// position, which is -1, 0 or 1.
							int classIndex = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 36;
							int memberIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1570;
							long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
							Class target = (Class) ReflectionCache.loadClass(classIndex, memberIndex,
									(char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
							byte zero = (byte) 0;
							byte zeroCopy = (byte) zero;
							Object[] nameHolder = new Object[1];
							buildMethodName(zero, zeroCopy, (byte) zeroCopy, nameHolder);
							method = target.getMethod((String) nameHolder[0], int.class);
							ReflectionCache.methodCache.put(759987564, method);
						}
						charValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						// Reflection wraps an exception thrown by the invoked method in an
						// InvocationTargetException, so its cause is rethrown to surface the
						// original; a Throwable with no cause is rethrown as is.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					copy[position] = charValue;
				}
				alphabet = copy;
			}

			// key is the seed passed through another reflected int-to-int method, and it is
			// subtracted from every alphabet entry that decode emits.
			int seedValue = seed;
			int key;
			try {
				Object[] args = {seedValue};
				Object method = ReflectionCache.methodCache.get(-395127224);
				if (method == null) {
					int classIndex = 34 - (ViewConfiguration.getTapTimeout() >> 16);
					int memberIndex = (KeyEvent.getMaxKeyCode() >> 16) + 1783;
					long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
					method = ((Class) ReflectionCache.loadClass(classIndex, memberIndex,
							(char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1)))
							.getMethod("", int.class);
					ReflectionCache.methodCache.put(-395127224, method);
				}
				key = (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			if(decodeEnabled) {
				state.length = bytes.length;
				char[] decoded = new char[state.length];
				state.index = 0;
				int counter = stateA + 5;
				stateB = counter % 128;
				while (state.index < state.length) {
					// Reads the source from the end: for bytes b0 b1 b2, decoded[0] comes from b2
					// and decoded[2] from b0. Each signed byte plus offset indexes alphabet, e.g.
					// byte -1 with offset 127 reads alphabet[126], and key is subtracted from the
					// char found.
					decoded[state.index] = (char) (alphabet[bytes[state.length - 1 - state.index] + offset] - key);
					try {
						// This loop has no increment of its own: it ends only because the
						// reflected call, given state twice, advances state.index. The char path
						// below works the same way.
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(864139522);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(Color.alpha(0) + 35,
									1852 - TextUtils.getCapsMode("", 0, 0),
									(char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(864139522, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				}

				out[0] = new String(decoded);
				return;
			}
			
			if (reverseMode) {
				state.length = chars.length;
				char[] decoded = new char[state.length];
				state.index = 0;
				while (state.index < state.length) {
					int counter = stateA + 67;
					stateB = counter % 128;
					// Same reversal as the byte path, but offset is subtracted from the char code
					// instead of added: char 200 with offset 127 reads alphabet[73].
					decoded[state.index] = (char) (alphabet[chars[state.length - 1 - state.index] - offset] - key);
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(864139522);
						if (method == null) {
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							method = ((Class) ReflectionCache.loadClass(36
									- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
									1852 - (ViewConfiguration.getLongPressTimeout() >> 16),
									(char) TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(864139522, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				}
				out[0] = new String(decoded);
				return;
			}
			
			// Unlike the other two paths, the code path advances state.index itself.
			state.length = codes.length;
			char[] decoded = new char[state.length];
			state.index = 0;
			while (state.index < state.length) {
				decoded[state.index] = (char) (alphabet[codes[state.length - 1 - state.index] - offset] - key);
				state.index++;
			}
			out[0] = new String(decoded);
		} catch (Throwable thrown) {
			// rethrow throws the Throwable unchanged while its return type is RuntimeException, so
			// checked encoding and reflection exceptions leave decode without a throws clause; the
			// throw written here is never reached.
			throw rethrow(thrown);
		}
	}


	
	/**
	 * Builds a string of length bytes: the first byte is offset, and each later one subtracts the
	 * next entry of encoded, read from index num + 1 on. The String constructor with a high byte
	 * of 0 turns each byte b into the char b & 0xFF. With all three seeds 0, length is 1, so the
	 * loop returns after its first write and never reads encoded.
	 */
	private static void buildMethodName(short valueSeed, byte lengthSeed, byte positionSeed, Object[] args) {
       byte[] encoded = encodedBytes;
       int length = 1 - lengthSeed * 4;
       int offset = 71 - valueSeed * 4;
       int num = 3 - positionSeed * 4;
       byte[] decoded = new byte[length];
       int pos = -1;
       int last = length - 1;

       if(encoded == null) {
           offset = -offset + num;
           pos = -1;
       }

       while (true) {
           pos++;
           decoded[pos] = (byte)offset;
           if(pos == last) {
               args[0] = new String(decoded, 0);
               return;
           }

           num++;
           offset = -encoded[num] + offset;
       }
   }

   /**
    * encodedOffset keeps this value, but encodedBytes is set back to null by its own field
    * initializer, which runs after the static block, so buildMethodName later sees null.
    */
   static void initEncoded() {
        encodedBytes = new byte[]{
        };
        encodedOffset = 118;
   }

   /**
    * The generic T lets a checked Throwable be thrown without being declared or wrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
   }
	
	
}
