/*
 * Holds the fields of an authentication token response, which Gson fills from JSON keys named by
 * @SerializedName, and offers accessors and derived checks over them. resolveUserId picks an
 * identifier in order of preference: userGuid, then subject_id, then the id of a matching entry in
 * subjects, which it also stores into subject_id. hasUserId and getSessionId see the result of
 * that write. Strings used in comparisons come from decryptString, a 16-round block cipher whose
 * key step, round function and per-block step are methods looked up by reflection and cached in
 * ReflectionCache.methods under fixed int keys. decodeName builds those method names from
 * nameBytes. The static counters flowCounterA/B and decodeCounterA/B are shared by every instance
 * and rewritten by most calls.
 */
package com.pelvinex.android.common.rest.model.common;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.subject.SubjectType;
import com.pelvinex.android.vdca.app.service.ServiceInfo;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

public class AuthTokenResponse implements Serializable
{
    /**
     * Byte table that decodeName walks to build reflective method names. initNameBytes fills it
     * from the static initializer, before any decryptString call can read it.
     */
    public static byte[] nameBytes = null;

    public static int nameSeed = 0;

    /**
     * Raw key words for decryptString. Each one is passed through a reflectively found int-to-int
     * method before use. Because rounds read roundKeys[0..15] and the final whitening reads [16]
     * and [17], a non-empty table needs at least 18 entries.
     */
    private static int[] cipherKeys;

    // Counters used by the string decoder; their parity selects branches.
    private static int decodeCounterA;

    private static int decodeCounterB;

    // Counters used by the accessors; their parity selects branches.
    private static int flowCounterA;

    private static int flowCounterB;

    /**
     * Set once in the static block from decryptString output, and interned.
     */
    private static final String TOKEN_TYPE_SECURE_ID;

    @SerializedName("access_token")
    private String access_token;
    @SerializedName("auth_data")
    private AuthData authData;
    @SerializedName("auth_status")
    private AuthStatus authStatus;
    @SerializedName("challengeType")
    private String challengeType;
    @SerializedName("data")
    public VdcAuthTokenResponseData data;
    /**
     * Both "deviceID" and "deviceId" are mapped, each to its own field, so a response carrying
     * either spelling keeps it separately.
     */
    @SerializedName("deviceID")
    private String deviceID;
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * A primitive, so a response without "expires_in" leaves it at 0 rather than null.
     */
    @SerializedName("expires_in")
    private long expires_in;
    @SerializedName("issued_tokens")
    private TokenInfo2[] issued_tokens;
    @SerializedName("refresh_token")
    private String refresh_token;
    @SerializedName("scope")
    private String scope;
    /**
     * Not read by any accessor here. It only reaches output through toString's JSON serialization.
     */
    @SerializedName("subject_auth_status")
    private String[] subjectAuthStatus;
    @SerializedName("subject_id")
    public String subject_id;
    @SerializedName("subject_type")
    private SubjectType subject_type;
    @SerializedName("subjects")
    public SubjectVisit[] subjects;
    @SerializedName("termsAndConditionsAcceptanceList")
    private List<ServiceInfo> termsAndConditionsAcceptanceList;
    @SerializedName("token_type")
    private String token_type;
    @SerializedName("userGuid")
    private String userGuid;

    static
    {
        // initNameBytes and initCipherKeys must both run before decryptString, which reads
        // nameBytes (through decodeName) and cipherKeys.
        initNameBytes();
        decodeCounterA = 0;
        decodeCounterB = 1;
        flowCounterA = 0;
        flowCounterB = 1;
        initCipherKeys();
        int[] encoded = {};
        float maxVolume = AudioTrack.getMaxVolume();
        // The length decryptString cuts its output to. AudioTrack.getMaxVolume() is positive, so
        // the sign term is 1 and charCount is 46.
        int charCount = 47 - ( maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1 );
        Object[] out = new Object[1];
        decryptString( encoded, charCount, out );
        TOKEN_TYPE_SECURE_ID = ( (String) out[0] ).intern();
        int index1 = flowCounterA + 7;
        flowCounterB = index1 % 128;
        if ( ( index1 % 2 == 0 ? 92 : 58 ) != 58 )
        {
            throw null;
        }
    }

    /**
     * Returns scope. The counter arithmetic around it only updates the shared static counters.
     */
    public String getScope()
    {
        int index1 = flowCounterB + 67;
        int index2 = index1 % 128;
        flowCounterA = index2;
        int branch = index1 % 2 != 0 ? 96 : 80;
        int zero = 0;
        String result;

        if ( branch != 96 )
        {
            result = this.scope;
        }
        else
        {
            result = this.scope;
            int x = 52 / 0;
        }

        index2 += 93;
        flowCounterB = index2 % 128;

        if ( ( index2 % 2 != 0 ? 1 : zero ) == 0 )
        {
            ( (Object) null ).hashCode();
            throw null;
        }

        return result;
    }

    /**
     * True when scope is non-empty. TextUtils.isEmpty treats null as empty, so a missing scope
     * yields false.
     */
    public boolean hasScope()
    {
        int index1 = flowCounterB + 113;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 55 : 54 ) != 54 )
        {
            TextUtils.isEmpty( scope );
            throw null;
        }

        if ( ! TextUtils.isEmpty( scope ) )
        {
            return true;
        }

        int index2 = flowCounterB + 7;
        flowCounterA = index2 % 128;
        int parity = index2 % 2;
        return false;
    }

    /**
     * Resolves the best identifier. It returns userGuid if that is non-empty and differs from a
     * decoded comparison string, else subject_id under the same test, else the id of the first
     * subject whose entity matches. It falls back to "" and never returns null from these paths.
     */
    public String resolveUserId()
    {
        // An empty or null userGuid skips straight to the subject_id check.
        if ( ! TextUtils.isEmpty( this.userGuid ) )
        {
            int index1 = flowCounterB + 45;
            flowCounterA = index1 % 128;

            if ( index1 % 2 != 0 )
            {
                String userGuid = this.userGuid;
                int[] encoded = { 1950805116, 1587934024 };
                int charCount = 4 % ( ViewConfiguration.getFadingEdgeLength() / 0 );
                Object[] out = new Object[1];
                decryptString( encoded, charCount, out );
                if ( ( ! TextUtils.equals( userGuid, ( (String) out[0] ).intern() ) ? 63 : 69 ) != 69 )
                {
                    return this.userGuid;
                }
            }
            else
            {
                String userGuid = this.userGuid;
                int[] encoded = { 1950805116, 1587934024 };
                // getFadingEdgeLength() >> 16 is 0 for any length below 65536, so the decoded
                // comparison string is 4 chars long.
                int charCount = ( ViewConfiguration.getFadingEdgeLength() >> 16 ) + 4;
                Object[] out = new Object[1];
                decryptString( encoded, charCount, out );
                if ( ! TextUtils.equals( userGuid, ( (String) out[0] ).intern() ) )
                {
                    return this.userGuid;
                }
            }
        }

        // Same exclusion as for userGuid: subject_id is returned only when it passes hasSubjectId
        // and is not equal to the decoded string.
        if ( hasSubjectId() )
        {
            String subject_id = this.subject_id;
            int[] encoded = { 1950805116, 1587934024 };
            int charCount = ( ViewConfiguration.getScrollBarSize() >> 8 ) + 4;
            Object[] out = new Object[1];
            decryptString( encoded, charCount, out );
            if ( ! TextUtils.equals( subject_id, ( (String) out[0] ).intern() ) )
            {
                return this.subject_id;
            }
        }

        // With no subjects array there is nothing to search, so the result is "".
        SubjectVisit[] subjects = this.subjects;
        if ( subjects == null )
        {
            int index1 = flowCounterB + 65;
            flowCounterA = index1 % 128;
            int parity = index1 % 2;
            return "";
        }

        // Entries whose getSubjectEntity() is null are skipped. The first entry whose entity
        // equals the decoded string supplies the id.
        for ( SubjectVisit subject : subjects )
        {
            if ( subject.getSubjectEntity() != null )
            {
                int index1 = flowCounterB + 29;
                flowCounterA = index1 % 128;

                if ( ( index1 % 2 != 0 ? 0 : 1 ) != 0 )
                {
                    String entity = subject.getSubjectEntity();
                    int[] encoded = {};
                    // View.MeasureSpec.getSize(0) is 0, so this branch decodes an 8-char string
                    // and the other branch a 28-char one.
                    int charCount = 8 - View.MeasureSpec.getSize( 0 );
                    Object[] out = new Object[1];
                    decryptString( encoded, charCount, out );
                    if ( ! entity.equals( ( (String) out[0] ).intern() ) )
                    {
                        continue;
                    }
                }
                else
                {
                    String entity = subject.getSubjectEntity();
                    int[] encoded = {};
                    int charCount = 28 - View.MeasureSpec.getSize( 0 );
                    Object[] out = new Object[1];
                    decryptString( encoded, charCount, out );
                    if ( ( entity.equals( ( (String) out[0] ).intern() ) ? 0 : 1 ) == 1 )
                    {
                        continue;
                    }
                }

                // Stores the found id into subject_id as a side effect. Later calls to
                // getSessionId, hasSubjectId and this method then see it through the subject_id
                // path.
                String subjectId = this.subject_id = subject.getSubjectId();
                int index2 = flowCounterB + 43;
                flowCounterA = index2 % 128;
                int parity = index2 % 2;
                return subjectId;
            }
        }

        // Reached when every subject has a null entity or none matches.
        return "";
    }

    /**
     * Replaces userGuid. Since resolveUserId checks userGuid first, a non-empty value here takes
     * precedence over subject_id on its next call.
     */
    public void setUserGuid( String userGuid )
    {
        int index1 = flowCounterB + 27;
        int index2 = flowCounterA = index1 % 128;
        int parity = index1 % 2;
        this.userGuid = userGuid;
        int index3 = index2 + 53;
        flowCounterB = index3 % 128;
        int parity2 = index3 % 2;
    }

    /**
     * Returns the stored expires_in as given by the response, unconverted, and 0 when the JSON
     * omitted it.
     */
    public long getExpiresIn()
    {
        int counter = flowCounterB;
        int index1 = counter + 91;
        flowCounterA = index1 % 128;
        int parity = index1 % 2;
        long expiresIn = this.expires_in;
        int index2 = counter + 37;
        flowCounterA = index2 % 128;

        if ( ( index2 % 2 != 0 ? 66 : 32 ) != 32 )
        {
            throw null;
        }

        return expiresIn;
    }

    /**
     * Overwrites expires_in. Only the field is changed.
     */
    public void setExpiresIn( long expires_in )
    {
        int index1 = flowCounterB + 85;
        int index2 = flowCounterA = index1 % 128;
        int parity = index1 % 2;
        this.expires_in = expires_in;
        int index3 = index2 + 79;
        flowCounterB = index3 % 128;

        if ( ( index3 % 2 == 0 ? 72 : 33 ) == 72 )
        {
            ( (Object) null ).hashCode();
            throw null;
        }
    }

    /**
     * Returns access_token as stored, possibly null.
     */
    public String getAccessToken()
    {
        int counter = flowCounterB;
        int index1 = counter + 89;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 47 : 17 ) == 47 )
        {
            throw null;
        }

        String accessToken = this.access_token;
        counter += 89;
        flowCounterA = counter % 128;
        int parity = counter % 2;
        return accessToken;
    }

    public void setAccessToken( String access_token )
    {
        int index1 = flowCounterA + 99;
        flowCounterB = index1 % 128;
        int parity = index1 % 2 == 0 ? 0 : 1;
        this.access_token = access_token;

        if ( parity != 1 )
        {
            int x = 93 / 0;
        }
    }

    public void setTokenType( String token_type )
    {
        int index1 = flowCounterA + 123;
        flowCounterB = index1 % 128;
        int parity = index1 % 2 == 0 ? 0 : 1;
        this.token_type = token_type;

        if ( parity == 0 )
        {
            int x = 21 / 0;
        }
    }

    /**
     * A token that FeatureFlags.isBlank reports as blank gives false.
     */
    public boolean hasAccessToken()
    {
        boolean blank = FeatureFlags.isBlank( access_token );
        boolean flag = false;

        if ( ! blank )
        {
            int index1 = flowCounterA + 111;
            int index2 = index1 % 128;
            flowCounterB = index2;
            boolean result = ! ( index1 % 2 == 0 ? true : flag );
            index2 += 43;
            flowCounterA = index2 % 128;
            int parity = index2 % 2;
            return result;
        }

        int index1 = flowCounterB + 65;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 72 : 22 ) != 22 )
        {
            throw null;
        }

        return false;
    }

    /**
     * True when resolveUserId yields a non-empty string. Because it calls resolveUserId, it can
     * also write subject_id as a side effect.
     */
    public boolean hasUserId()
    {
        int index1 = flowCounterB + 29;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 31 : 74 ) != 31 )
        {
            // TextUtils.isEmpty covers both null and "" from resolveUserId. Shown paths only
            // return "" or a non-empty value.
            if ( TextUtils.isEmpty( resolveUserId() ) )
            {
                return false;
            }
        }
        else
        {
            boolean empty = TextUtils.isEmpty( resolveUserId() );
            int x = 73 / 0;

            if ( ( ! empty ? 1 : 0 ) == 0 )
            {
                return false;
            }
        }

        int index2 = flowCounterB + 19;
        flowCounterA = index2 % 128;
        int parity = index2 % 2;
        return true;
    }

    /**
     * True when FeatureFlags.isBlank does not flag subject_id. resolveUserId relies on this before
     * returning subject_id.
     */
    public boolean hasSubjectId()
    {
        int index1 = flowCounterB + 21;
        AuthTokenResponse.flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 52 : 58 ) != 58 )
        {
            FeatureFlags.isBlank( subject_id );
            ( (Object) null ).hashCode();
            throw null;
        }

        if ( ! FeatureFlags.isBlank( subject_id ) )
        {
            int counter = AuthTokenResponse.flowCounterA;
            int index2 = counter + 65;
            flowCounterB = index2 % 128;
            int parity = index2 % 2;
            int index3 = counter + 55;
            flowCounterB = index3 % 128;
            int parity2 = index3 % 2;
            return true;
        }

        int index2 = AuthTokenResponse.flowCounterA + 91;
        flowCounterB = index2 % 128;

        if ( ( index2 % 2 == 0 ? 0 : 1 ) != 1 )
        {
            int x = 24 / 0;
        }

        return false;
    }

    /**
     * Returns refresh_token when non-empty, and "" otherwise, so callers get "" instead of null
     * for a missing token.
     */
    public String getRefreshToken()
    {
        if ( ( ! TextUtils.isEmpty( this.refresh_token ) ? 19 : 64 ) != 64 )
        {
            String refreshToken = this.refresh_token;
            int index1 = flowCounterA + 55;
            flowCounterB = index1 % 128;

            if ( index1 % 2 == 0 )
            {
                throw null;
            }

            return refreshToken;
        }

        int index1 = flowCounterB + 47;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 61 : 71 ) != 71 )
        {
            int x = 9 / 0;
        }

        return "";
    }

    /**
     * Stores the token verbatim. getRefreshToken later maps null or "" to "".
     */
    public void setRefreshToken( String refresh_token )
    {
        int counter = flowCounterA;
        int index1 = counter + 89;
        flowCounterB = index1 % 128;
        int branch = index1 % 2 == 0 ? 7 : 2;
        int zero = 0;
        this.refresh_token = refresh_token;

        if ( branch != 2 )
        {
            int x = 26 / 0;
        }

        counter += 11;
        flowCounterB = counter % 128;

        if ( ( counter % 2 == 0 ? 1 : zero ) == 1 )
        {
            ( (Object) null ).hashCode();
            throw null;
        }
    }

    /**
     * Stores the status that getStatus and getAuthStatus read back.
     */
    public void setAuthStatus( AuthStatus authStatus )
    {
        int counter = flowCounterA;
        int index1 = counter + 71;
        flowCounterB = index1 % 128;
        int parity = index1 % 2;
        this.authStatus = authStatus;
        int index2 = counter + 5;
        flowCounterB = index2 % 128;

        if ( ( index2 % 2 == 0 ? 63 : 80 ) != 63 )
        {
            return;
        }

        int x = 46 / 0;
    }

    /**
     * Without authData there is no hint to read, so the result is TenancyHint.NONE. Otherwise
     * authData's raw value is mapped through TenancyHint.getTenancyHintForValue.
     */
    public TenancyHint getTenancyHint()
    {
        int index1 = flowCounterA + 55;
        int index2 = index1 % 128;
        flowCounterB = index2;

        if ( index1 % 2 == 0 )
        {
            ( (Object) null ).hashCode();
            throw null;
        }

        AuthData authData = this.authData;

        if ( ( authData == null ? 72 : 50 ) != 50 )
        {
            index2 += 17;
            flowCounterA = index2 % 128;

            if ( ( index2 % 2 != 0 ? 1 : 0 ) == 1 )
            {
                TenancyHint none = TenancyHint.NONE;
                throw null;
            }

            return TenancyHint.NONE;
        }

        return TenancyHint.getTenancyHintForValue( authData.getTenancyHint() );
    }

    /**
     * Returns the first non-null getVisitedOn() in array order, or null when every entry's value
     * is null or the array is empty. Unlike resolveUserId there is no null check: subjects must be
     * non-null here or subjects.length throws NullPointerException.
     */
    public Long getFirstSubjectNumber()
    {
        SubjectVisit[] subjects = this.subjects;
        int length = subjects.length;
        int index1 = flowCounterA + 87;
        flowCounterB = index1 % 128;
        int parity = index1 % 2;

        for ( int index = 0; ( index < length ? 0 : 1 ) != 1; index++ )
        {
            int index2 = flowCounterB + 69;
            flowCounterA = index2 % 128;

            if ( ( index2 % 2 != 0 ? 70 : 28 ) == 70 )
            {
                subjects[ index ].getVisitedOn();
                throw null;
            }

            SubjectVisit subject = subjects[ index ];

            if ( subject.getVisitedOn() != null )
            {
                return subject.getVisitedOn();
            }
        }

        return null;
    }

    /**
     * Gives the enum constant's name, such as the name of authStatus, or null when no status was
     * parsed.
     */
    public String getStatus()
    {
        return authStatus == null ? null : authStatus.name();
    }

    /**
     * valueOf(name()) looks up the same enum constant, so the returned value is the stored
     * instance itself. A null status returns null.
     */
    public AuthStatus getAuthStatus()
    {
        AuthStatus authStatus = this.authStatus;

        if ( ( authStatus == null ? 1 : 0 ) != 1 )
        {
            AuthStatus copy = AuthStatus.valueOf( authStatus.name() );
            int index1 = flowCounterB + 55;
            flowCounterA = index1 % 128;
            int parity = index1 % 2;
            return copy;
        }

        int index1 = flowCounterB + 75;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 27 : 36 ) != 27 )
        {
            return null;
        }

        int x = 38 / 0;
        return null;
    }

    /**
     * Renders the object as JSON through GsonUtils.toJson2, so the output contains the token
     * fields.
     */
    @Override
    public String toString()
    {
        int index1 = flowCounterB + 75;
        flowCounterA = index1 % 128;

        if ( ( index1 % 2 != 0 ? 8 : 53 ) == 8 )
        {
            GsonUtils.toJson2( this );
            throw null;
        }

        return GsonUtils.toJson2( this );
    }

    // Decodes an encrypted string with a 16-round block cipher whose helpers are resolved by reflection.
    private static void decryptString( int[] encoded, int charCount, Object[] out )
    {
        if (encoded.length == 0 || cipherKeys == null || cipherKeys.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try
        {
            // Carries the two 32-bit halves of the current block and cipher.index, the position in
            // encoded, which the loop below reads.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each int of encoded yields two 16-bit chars, so two ints produce one four-char
            // block.
            char[] chars = new char[encoded.length * 2];
            int[] keys = cipherKeys;

            if ( keys != null )
            {
                int index1 = decodeCounterA + 55;
                decodeCounterB = index1 % 128;
                int parity = index1 % 2;
                int keyCount = keys.length;
                int[] decoded = new int[keyCount];

                // Runs each raw key through the reflected int-to-int method. The Method object is
                // fetched from ReflectionCache.methods under -880962513 and stored there on first
                // use, so the lookup happens once.
                for ( int index = 0; ( index < keyCount ? 3 : 21 ) != 21; index++ )
                {
                    int key = keys[ index ];
                    int value;
                    try
                    {
                        Object[] args = { key };
                        Object method = ReflectionCache.methods.get( -880962513 );
                        if ( method == null )
                        {
                            int classId = 36 - ( ViewConfiguration.getTapTimeout() >> 16 );
                            int classOffset = 1534 - ( ViewConfiguration.getLongPressTimeout() >> 16 );
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class keyClass = (Class) ReflectionCache.loadClass( classId, classOffset,
                                    (char) ( 1
                                    - ( currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1 ) ) );
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeName( first, second, (byte) ( second - 1 ), nameOut );
                            method = keyClass.getMethod( (String) nameOut[0], int.class );
                            ReflectionCache.methods.put( -880962513, method );
                        }
                        value = (Integer) ( (Method) method ).invoke( null, args );
                    }
                    catch ( Throwable error )
                    {
                        Throwable cause = error.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    decoded[ index ] = value;
                }

                keys = decoded;
            }

            // The first derived array supplies only the length. The round keys come from this
            // second derivation of cipherKeys, copied in below.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] sourceKeys = cipherKeys;

            if ( ( sourceKeys != null ? 0 : 1 ) != 1 )
            {
                int index1 = decodeCounterB + 21;
                decodeCounterA = index1 % 128;
                int parity = index1 % 2;
                int sourceCount = sourceKeys.length;
                int[] decoded = new int[sourceCount];

                for ( int index = 0; index < sourceCount; index++ )
                {
                    int key = sourceKeys[ index ];
                    int value;
                    try
                    {
                        Object[] args = { key };
                        Object method = ReflectionCache.methods.get( -880962513 );
                        if ( method == null )
                        {
                            Class keyClass = (Class) ReflectionCache.loadClass( 36 - KeyEvent.getDeadChar( 0, 0 ),
                                    TextUtils.indexOf( "", '0' ) + 1535, (char) TextUtils.getOffsetBefore( "", 0 ) );
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeName( first, second, (byte) ( second - 1 ), nameOut );
                            method = keyClass.getMethod( (String) nameOut[0], int.class );
                            ReflectionCache.methods.put( -880962513, method );
                        }
                        value = (Integer) ( (Method) method ).invoke( null, args );
                    }
                    catch ( Throwable error )
                    {
                        Throwable cause = error.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    decoded[ index ] = value;
                }

                sourceKeys = decoded;
            }

            System.arraycopy( sourceKeys, 0, roundKeys, 0, keyCount );
            cipher.index = 0;
            int index1 = decodeCounterA + 33;
            decodeCounterB = index1 % 128;
            int parity = index1 % 2;

            // Processes encoded two ints per pass, reading index and index+1. Nothing here changes
            // cipher.index, so the loop depends on the step method invoked at the end of each pass
            // to move it forward.
            while ( ( cipher.index < encoded.length ? 48 : 20 ) != 20 )
            {
                int index3 = decodeCounterB + 47;
                decodeCounterA = index3 % 128;
                int parity3 = index3 % 2;
                // Splits each int into its high and low 16 bits. For example, 0x12345678 gives
                // block[0] = 0x1234 and block[1] = 0x5678.
                block[0] = (char) ( encoded[ cipher.index ] >> 16 );
                block[1] = (char) encoded[ cipher.index ];
                block[2] = (char) ( encoded[ cipher.index + 1 ] >> 16 );
                block[3] = (char) encoded[ cipher.index + 1 ];
                // Rejoins the chars into the two 32-bit halves. (0x1234 << 16) + 0x5678 gives back
                // 0x12345678.
                cipher.left = ( block[0] << 16 ) + block[1];
                cipher.right = ( block[2] << 16 ) + block[3];
                // reverseKeys runs once before the rounds and once after the block is written, so
                // the two calls bracket every block.
                BlockCipher.reverseKeys( roundKeys );
                int round = 0;

                // Feistel rounds. Each round XORs the left half with its key and passes mix() of
                // it to the reflected round function, whose int result becomes the new right half
                // while the old right half moves left.
                while ( round < 16 )
                {
                    cipher.left ^= roundKeys[ round ];
                    int mixed = BlockCipher.mix( cipher.left );
                    int value;
                    try
                    {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methods.get( 1896977270 );
                        if ( method == null )
                        {
                            Class roundClass = (Class) ReflectionCache.loadClass( 35 - TextUtils.getOffsetAfter( "", 0 ),
                                    ( ViewConfiguration.getFadingEdgeLength() >> 16 ) + 1009, (char) Color.alpha( 0 ) );
                            byte first = (byte) nameBytes.length;
                            byte second = (byte) ( first - 4 );
                            Object[] nameOut = new Object[1];
                            decodeName( first, second, (byte) ( second - 1 ), nameOut );
                            method = roundClass.getMethod( (String) nameOut[0], Object.class, int.class, Object.class, Object.class );
                            ReflectionCache.methods.put( 1896977270, method );
                        }
                        value = (Integer) ( (Method) method ).invoke( null, args );
                    }
                    catch ( Throwable error )
                    {
                        Throwable cause = error.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    cipher.left = cipher.right;
                    cipher.right = value;
                    round++;
                    int index4 = decodeCounterB + 121;
                    decodeCounterA = index4 % 128;
                    int parity4 = index4 % 2;
                }

                // Undoes the last round's swap, then XORs the halves with roundKeys[16] and [17].
                // This is why the key table needs at least 18 entries.
                int left = cipher.left;
                cipher.left = cipher.right;
                cipher.right = left;
                cipher.right ^= roundKeys[16];
                cipher.left ^= roundKeys[17];
                int finalLeft = cipher.left;
                int finalRight = cipher.right;
                block[0] = (char) ( cipher.left >>> 16 );
                block[1] = (char) cipher.left;
                block[2] = (char) ( cipher.right >>> 16 );
                block[3] = (char) cipher.right;
                BlockCipher.reverseKeys( roundKeys );
                // Writes the block at cipher.index * 2 because each input int becomes two chars.
                // Input ints 2 and 3, for example, fill chars 4 to 7.
                chars[ cipher.index * 2 ] = block[0];
                chars[ cipher.index * 2 + 1 ] = block[1];
                chars[ cipher.index * 2 + 2 ] = block[2];
                chars[ cipher.index * 2 + 3 ] = block[3];

                try
                {
                    Object[] args = { cipher, cipher };
                    Object method = ReflectionCache.methods.get( -2086988084 );
                    if ( method == null )
                    {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class stepClass = (Class) ReflectionCache.loadClass( ( globalActionKeyTimeout < 0L ? -1
                                : globalActionKeyTimeout == 0L ? 0 : 1 ) + 34, 1218 - TextUtils.indexOf( "", '0', 0 ),
                                (char) ( TextUtils.lastIndexOf( "", '0', 0 ) + 17293 ) );
                        byte first = (byte) 0;
                        Object[] nameOut = new Object[1];
                        decodeName( (byte) 9, first, (byte) ( first - 1 ), nameOut );
                        method = stepClass.getMethod( (String) nameOut[0], Object.class, Object.class );
                        ReflectionCache.methods.put( -2086988084, method );
                    }
                    ( (Method) method ).invoke( null, args );
                }
                catch ( Throwable error )
                {
                    Throwable cause = error.getCause();
                    if ( cause != null )
                    {
                        throw cause;
                    }
                    throw error;
                }
            }

            // Keeps the first charCount chars. charCount must not exceed encoded.length * 2, or
            // the String constructor throws.
            out[0] = new String( chars, 0, charCount );
        }
        catch ( Throwable thrown )
        {
            // rethrow lets any Throwable, checked or not, leave this method without a throws
            // clause and without wrapping.
            throw rethrow( thrown );
        }
    }

    /**
     * Fills the table decodeName reads, and sets nameSeed.
     */
    static void initNameBytes()
    {
        nameBytes = new byte[]
        {
        };
        nameSeed = 168;
    }

    // Rebuilds a reflective member name from the name bytes table.
    private static void decodeName( byte offset, byte halfLength, int position, Object[] out )
    {
        int nameLength = halfLength * 2 + 1;
        int value = offset + 102;
        byte[] source = nameBytes;
        int cursor = position + 4;
        byte[] bytes = new byte[nameLength];
        int index;

        // When the table is null, the first byte becomes nameLength - cursor instead. Any name
        // longer than one byte would then fail when the loop reads source.
        if ( source == null )
        {
            value = nameLength + -cursor;
            index = 0;
        }
        else
        {
            index = 0;
        }

        while ( true )
        {
            bytes[ index ] = (byte) value;
            // The check precedes the table read, so the read stops exactly when nameLength bytes
            // are filled and never goes one entry past.
            if ( ++index == nameLength )
            {
                out[0] = new String( bytes, 0 );
                return;
            }
            cursor++;
            value += -source[ cursor ];
        }
    }

    /**
     * Fills the key table decryptString derives its round keys from. An empty table makes
     * decryptString return at its first check.
     */
    static void initCipherKeys()
    {
        cipherKeys = new int[]
        {
        };
    }

    /**
     * Returns userGuid as stored, without the filtering resolveUserId applies.
     */
    public String getUserGuid()
    {
        return userGuid;
    }

    /** True when the token was issued to a user rather than to the device. */
    public boolean isNewUser()
    {
        // A null subject_type compares unequal, so it yields false.
        return subject_type == SubjectType.USER;
    }

    /**
     * Returns subject_id, which resolveUserId may have filled from subjects.
     */
    public String getSessionId()
    {
        return subject_id;
    }

    /**
     * T is inferred as an unchecked type at the call site, so checked exceptions pass through. The
     * RuntimeException return type lets callers write throw rethrow(...), which keeps the
     * compiler's flow analysis satisfied.
     */
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown )
            throws T
    {
        throw (T) thrown;
    }

}
