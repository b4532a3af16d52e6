/*
 * Looks up, checks and starts the push provisioning of one card into Google Pay through the
 * TapAndPay API, with a WalletProvisioner gateway doing the platform work. Each suspend query
 * first fetches the active wallet id. When that id is null or empty, the query resumes at once
 * with a default answer. Otherwise it hands its continuation and this provisioner to a callback
 * object that receives the gateway's token list. matchesToken compares a TokenInfo with this card,
 * and toVpToken converts one into a VPToken. The methods that launch Activities forward straight
 * to the gateway. The companion holds counters shared by all instances, which most methods rewrite
 * and some test for parity before throwing, plus a string decoder that resolves static methods by
 * reflection and memoizes them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.provisioning9

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.provisioning9.CardProvisionerCallbacks.TokenListListener as ProvisionTokenCallback
import com.pelvinex.android.vdca.app.provisioning9.CardProvisionerCallbacks.WalletIdListener as WalletIdCallback
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

// 클래스: CardProvisioner
// -----------------------------------------------------------------------------
// Google Pay 기반 카드 프로비저닝 서비스
// 카드 정보를 받아서 Google Pay 토큰화 과정을 관리합니다.
// -----------------------------------------------------------------------------
class CardProvisioner(
    
    // 애플리케이션 컨텍스트
    @JvmField var context: Context,
    
    // 토큰화할 카드 정보 (카드 번호 마지막 4자리, 카드 네트워크 등)
    private val cardInfo: PushProvisioningModels.CardInformation,
    
    // 세션 제공자 (이 클래스에서는 사용되지 않음)
    private val session: SamsungPayProvider,
    
    // Google Pay API 게이트웨이 (Google Pay API 호출 담당)
    private val gateway: WalletProvisioner = WalletProvisioner(
        context
    )
) : com.pelvinex.android.vdca.app.provision.CardProvisioner {

    /**
     * State here exists once per class load and is shared by every CardProvisioner instance, so
     * calls on one instance move the counter values that another instance's parity checks read.
     */
    companion object
	{
        // This is the byte source that decodeName walks from keyIndex; initKeyMaterial replaces
        // the initial null with a zero-length array when the class loads.
        private var keyBytes: ByteArray? = null // ← 이름 디코딩용 바이트 테이블
        private val keyOffset = 103 // ← 디코딩 테이블 상수

        // indexA and indexB are rewritten from each other (the other one plus a constant, modulo
        // 128) inside decodeString, so once written both stay in 0..127, and their parity chooses
        // branches there.
        private var indexA = 0 // ← 디코더 흐름 카운터
        private var indexB = 1 // ← 디코더 흐름 카운터
        // stateIndex and tempState follow the same scheme in the instance methods below: each new
        // value is the other one plus a constant, taken modulo 128.
        private var stateIndex = 0 // ← 흐름 난독화 카운터
        private var tempState = 1 // ← 흐름 난독화 카운터
        // decodeSeed goes once per decodeString call through a reflected static int method, and
        // that result is subtracted from, or shifted into, every output char.
        private var decodeSeed = 0 // ← private 필드 디코딩 시드값
        // Before use, each char of this table is mapped through a reflected char method into a
        // fresh copy; initDecoderState resets it to an empty array.
        private var keyChars = CharArray(0) // ← private 필드 디코딩 문자 테이블
        // decodeString tests this flag first; initDecoderState sets it to true and nothing shown
        // clears it, so after class load the byte-input path is taken.
        private var useForwardMode = false // ← 바이트 입력 디코딩 모드 활성화 여부
        // decodeString consults this flag only when useForwardMode is false; it selects the path
        // that reads chars from the string argument.
        private var reverseMode = false // ← 문자열 입력 디코딩 모드 활성화 여부

        // 정적 초기화 블록: 클래스 로딩 시 실행
        init 
		{
            // 바이트 테이블 초기화
            initKeyMaterial()
            
            // 흐름 카운터 초기화
            indexA = 0
            indexB = 1
            stateIndex = 0
            tempState = 1
            
            // 디코더 상태 초기화
            initDecoderState()
            
            // The results of these framework calls are discarded; they only run during class
            // initialization.
            KeyEvent.keyCodeFromString("")
            ViewConfiguration.getScrollFriction()
            ViewConfiguration.getFadingEdgeLength()
            TextUtils.indexOf("", '0')
            TextUtils.getOffsetAfter("", 0)
            
            // 난독화 카운터 갱신
            val step = stateIndex + 93
            // Worked case: stateIndex is 0, so step is 93 and tempState becomes 93. Because 93 is
            // odd, the NullPointerException below is skipped. An even step would end class
            // initialization with that exception.
            tempState = step % 128
            
            if (step % 2 == 0) throw NullPointerException()
        }
        
        // 바이트 테이블 초기화 메소드
        private fun initKeyMaterial() {
            keyBytes = ByteArray(0)
        }

        // 디코딩 상태 초기화 메소드
        private fun initDecoderState() {
            // 디코딩 모드 플래그들 초기화
            useForwardMode = true
            // With both flags true, decodeString's byte path wins; the reverse path and the
            // int-array path are reached only if useForwardMode is cleared.
            reverseMode = true
            
            // 디코딩 시드값 설정
            decodeSeed = 904479459
            
            keyChars = CharArray(0)
        }

        // 문자열 디코딩 메소드 (바이트, 문자 또는 정수 입력을 문자 테이블로 변환)
        private fun decodeString(
            encoded: String?,
            codes: IntArray?,
            chars: String?,
            offset: Int,
            output: Array<Any?>
        ) {
            // Any Throwable raised in the body, including causes unwrapped from reflective calls,
            // goes to rethrow, which throws it unchanged.
            try {
                var source: Any? = encoded
                val charSource = chars?.toCharArray()
                // Both parity branches convert the string to bytes, and the step derived from
                // indexA also rewrites indexB; on an even step ArithmeticException follows the
                // conversion.
                if (encoded != null) {
                    val step = indexA + 29
                    indexB = step % 128
                    if (step % 2 == 0) {
                        source = java.lang.String(encoded).getBytes("")
                        throw ArithmeticException("/ by zero")
                    } else {
                        source = java.lang.String(encoded).getBytes("")
                    }
                }
                // bytes is null when encoded was null, and only the forward path dereferences it,
                // so that path requires a string input.
                val bytes = source as ByteArray?
                val state = DecodeState6()
                // The mapped chars go into a new array and table is repointed to it, so keyChars
                // itself stays unchanged between calls.
                var table: CharArray? = keyChars
                if (table != null) {
                    val length = table.size
                    val copy = CharArray(length)
                    var position = 0
                    while (position < length) {
                        val current = table[position]
                        val mapped = try {
                            val args = arrayOf<Any?>(current.code)
                            // The reflected Method is looked up once and then memoized in
                            // ReflectionCache under this key; later calls skip loadClass and name
                            // decoding entirely.
                            var method: Any? = ReflectionCache.cache[759987564]
                            if (method == null) {
                                val classIndex = 36 - Color.red(0)
                                val packed = ExpandableListView.getPackedPositionForGroup(0)
                                val cls = ReflectionCache.loadClass(
                                    classIndex,
                                    (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1570,
                                    (48 - AndroidCharacter.getMirror('0').code).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                // decodeName writes the method name into name[0]; getMethod then
                                // resolves that name on the loaded class with a single int
                                // parameter.
                                decodeName(first.toShort(), second.toInt(), second, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache[759987564] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps an exception thrown by the target in
                            // InvocationTargetException; rethrowing its cause surfaces the
                            // underlying exception, and a throwable without a cause is rethrown as
                            // it is.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        copy[position] = mapped
                        position++
                    }
                    table = copy
                }
                val seed = decodeSeed
                // seedValue is computed once per call, before any mode is chosen, and is reused
                // for every output char on whichever path runs.
                val seedValue = try {
                    val args = arrayOf<Any?>(seed)
                    var method: Any? = ReflectionCache.cache[-395127224]
                    if (method == null) {
                        val classIndex = TextUtils.indexOf("", "") + 34
                        val classOffset = 1783 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-395127224] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // On the forward path the output has one char per input byte, and each loop pass
                // derives indexA from indexB and branches on that value's parity.
                if (useForwardMode) {
                    state.length = bytes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    val step = indexA + 81
                    indexB = step % 128
                    while (state.index < state.length) {
                        val loop = indexB + 101
                        indexA = loop % 128
                        // For an odd loop value, the char is taken from the table at a
                        // byte-selected index reduced modulo offset and shifted right by
                        // seedValue; continue then skips the back-to-front write below.
                        if (loop % 2 != 0) {
                            result[state.index] =
                                (table!![bytes[state.length / 1 % state.index] % offset].code shr seedValue).toChar()
                            try {
                                // state.index is not advanced in this loop body itself; it is only
                                // handed to the reflected call, with state in both argument
                                // positions.
                                val args = arrayOf<Any?>(state, state)
                                var method: Any? = ReflectionCache.cache[864139522]
                                if (method == null) {
                                    method = (ReflectionCache.loadClass(
                                        Gravity.getAbsoluteGravity(0, 0) + 35,
                                        1852 - View.combineMeasuredStates(0, 0),
                                        Color.argb(0, 0, 0, 0).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.cache[864139522] = method
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            continue
                        }
                        // For an even loop value, bytes are read back to front and moved by offset
                        // before indexing the table, then seedValue is subtracted. Example: with 3
                        // bytes and index 0, byte 2 is used.
                        result[state.index] = table!![bytes[state.length - 1 - state.index] + offset] - seedValue
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method: Any? = ReflectionCache.cache[864139522]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                    1851 - TextUtils.indexOf("", '0'),
                                    (TextUtils.lastIndexOf("", '0') + 1).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache[864139522] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    // Results come back through output[0], not a return value; callers pass a
                    // one-element array and cast its first slot to String.
                    output[0] = String(result)
                    return
                }
                // This path is reached only when useForwardMode is false. It reads the chars of
                // the string argument back to front and subtracts offset from each code before
                // indexing the table, so that argument must be non-null.
                if (reverseMode) {
                    state.length = charSource!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] =
                            table!![charSource[state.length - 1 - state.index].code - offset] - seedValue
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method: Any? = ReflectionCache.cache[864139522]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                method = (ReflectionCache.loadClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1852,
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache[864139522] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    output[0] = String(result)
                    return
                }
                // This int-array path runs only when both mode flags are false, and codes must be
                // non-null. It is the one loop here that advances state.index itself; with 2
                // codes, result[0] comes from codes[1] and result[1] from codes[0].
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = indexB + 103
                    indexA = step % 128
                    result[state.index] = table!![codes[state.length - 1 - state.index] - offset] - seedValue
                    state.index++
                }
                output[0] = String(result)
            } catch (undeclared: Throwable) {
                rethrow(undeclared)
            }
        }

        // 바이트 테이블에서 이름 문자열을 디코딩하는 메소드
        private fun decodeName(
            obscuredIndex: Short,
            obscuredCount: Int,
            obscuredArgLen: Byte,
            output: Array<Any?>
        ) {
            // The output size is 1 - 2*obscuredArgLen, so an argLen of 0 gives one byte, -1 gives
            // three, and any positive value gives a negative size that ByteArray rejects.
            val length = 1 - obscuredArgLen * 2
            // temp is the first output byte and keyIndex the first key position read; with both
            // arguments 0 they start at 71 and 4.
            var temp = obscuredCount * 3 + 71
            var keyIndex = 4 - obscuredIndex * 4
            val source = keyBytes
            val decoded = ByteArray(length)
            val last = length - 1
            var index = 0
            // Only a null keyBytes mirrors the start value around last and moves keyIndex by one;
            // once initKeyMaterial has run, the array is present and this adjustment is skipped.
            if (source == null) {
                temp = -temp + last
                keyIndex++
            }
            // Each following byte is the previous value minus the next key byte. The loop stops
            // when index reaches last, and the bytes become chars through the String(byte[],
            // hibyte) constructor with high byte 0.
            while (true) {
                decoded[index] = temp.toByte()
                if (index == last) {
                    output[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                index++
                temp = -source!![keyIndex] + temp
                keyIndex++
            }
        }

        // Declared as returning Nothing, so a catch block that calls it needs no value of its own.
        private fun rethrow(
            err: Throwable
        ): Nothing {
            throw err
        }
    }

    // -------------------------------------------------------------------------
    // ✅ 1. 월렛 ID 조회
    // -----------------------------------------------------------------------------
    // Google Pay 게이트웨이에서 활성 월렛 ID를 가져옵니다.
    // 이후 토큰 조회 작업에서 ID 존재 여부를 확인하는 데 사용됩니다.
    suspend fun requestDeviceId(): String? = 
        suspendCoroutine { continuation ->
            // Google Pay 게이트웨이에서 활성 월렛 ID 요청
            val walletId = Ref.ObjectRef<String?>()
            
            // An empty ObjectRef goes to WalletIdCallback together with the continuation; the
            // coroutine stays suspended until that callback resumes it, and a second resume would
            // throw IllegalStateException.
            gateway.requestActiveWalletId(
                WalletIdCallback(continuation, walletId)
            )
        }

    // -------------------------------------------------------------------------
    // ✅ 2. 토큰 프로비저닝 상태 조회 (메인 기능)
    // -----------------------------------------------------------------------------
    // 1. 월렛 ID 조회
    // 2. 토큰 목록에서 현재 카드 확인
    // 3. 토큰 상태 반환
    suspend fun provisionToken(): VPToken {
        // 1단계: 월렛 ID 조회
        val deviceId = requestDeviceId()
        
        // 2단계: 토큰 상태 확인
        return buildProvisionToken(deviceId)
    }

    // -------------------------------------------------------------------------
    // ✅ 3. 토큰 REF 조회 (토큰 식별자 획득)
    // -----------------------------------------------------------------------------
    // 이미 토큰화된 카드의 REF(참조값)를 조회합니다.
    suspend fun fetchTokenRef(): String {
        // 1단계: 월렛 ID 조회
        val deviceId = requestDeviceId()
        
        // 2단계: 토큰 REF 조회
        return awaitCardRef(deviceId)
    }

    // -------------------------------------------------------------------------
    // ✅ 4. 토큰 상태 확인 (현재 상태 확인)
    // -----------------------------------------------------------------------------
    // 이미 토큰화된 카드의 현재 상태를 확인합니다.
    // 상태와 관련 문자열을 함께 반환합니다.
    suspend fun checkTokenStatus(): Pair<VPTokenStatus, String?> {
        // 1단계: 월렛 ID 조회
        val deviceId = requestDeviceId()
        
        // 2단계: 토큰 상태 확인
        return awaitTokenStatus(deviceId)
    }

    // -------------------------------------------------------------------------
    // 📦 토큰 프로비저닝 세부 구현
    // -----------------------------------------------------------------------------
    // ID가 없으면 프로비저닝 준비 상태의 토큰을 반환하고,
    // 있으면 기존 토큰 목록을 조회합니다.
    private suspend fun buildProvisionToken(
        deviceId: String?
    ): VPToken 
		= suspendCoroutine {
        // A null or empty wallet id resumes at once with a ready-to-provision token for the
        // current device, without contacting the gateway; otherwise ProvisionTokenCallback gets
        // the continuation and this provisioner.
        continuation ->
		    val flag = if (deviceId.isNullOrEmpty()) 1 else 0
                    if (flag != 0) {
                // ID가 없는 경우 기본 토큰 반환
                continuation.resume(
                    VPToken(
                        VPDeviceType.CurrentDevice, // 현재 디바이스
                        VPDeviceDetail(), // 기본 디바이스 정보
                        VPTokenStatus.ReadyToProvision, // 프로비저닝 준비 완료
                        VPProvisionStatus.ReadyToProvision
                    )
                )
            } else {
                // 기존 토큰 목록을 조회하여 현재 카드 확인
                gateway.requestTokenList(
                    ProvisionTokenCallback(continuation, this)
                )
            }
        }

    // -------------------------------------------------------------------------
    // 📡 토큰 REF 대기 처리
    // -----------------------------------------------------------------------------
    // ID가 없으면 빈 문자열을 반환하고, 있으면 토큰 목록에서 조회합니다.
    private suspend fun awaitCardRef(deviceId: String?): String =
        suspendCoroutine { cont ->
            val flag = if (deviceId.isNullOrEmpty()) 1 else 0
            // Without a wallet id the ref is an empty string and no token list is requested;
            // otherwise IssuerTokenIdCallback receives the list and the continuation.
            if (flag != 0) {
                // ID가 없는 경우 빈 문자열 반환
                cont.resume("")
            } else {
                // 토큰 목록에서 현재 카드의 REF 조회
                gateway.requestTokenList(
                    IssuerTokenIdCallback(cont, this)
                )
            }
        }

    // -------------------------------------------------------------------------
    // 📡 토큰 상태 대기 처리
    // -----------------------------------------------------------------------------
    // ID가 없으면 Unknown 상태를 반환하고, 있으면 토큰 목록에서 조회합니다.
    private suspend fun awaitTokenStatus(deviceId: String?): Pair<VPTokenStatus, String?> =
        suspendCoroutine { cont ->
            val flag = if (deviceId.isNullOrEmpty()) 1 else 0
            if (flag != 0) {
                // ID가 없는 경우 Unknown 상태 반환
                val status = VPTokenStatus.Unknown
                val decoded = arrayOfNulls<Any>(1)
                // Without a wallet id the status is Unknown, and the paired string comes from
                // decodeString with offset 127 plus the packed group of 0L, interned before
                // resuming.
                decodeString("", null, null, ExpandableListView.getPackedPositionGroup(0L) + 127, decoded)
                cont.resume(Pair(status, (decoded[0] as String).intern()))
            } else {
                // 토큰 목록에서 현재 카드의 상태 조회
                gateway.requestTokenList(
                    TokenStatusCallback(cont, this)
                )
            }
        }

    // -------------------------------------------------------------------------
    // 🔍 토큰 매칭 로직
    // -----------------------------------------------------------------------------
    // 주어진 토큰 정보가 현재 카드와 일치하는지 확인합니다.
    // 카드 번호 마지막 4자리와 카드 타입을 비교합니다.
    fun matchesToken(token: TokenInfo): Boolean {
        // Both the last four digits and the network name must agree. networkName turns the
        // provider id into a name, which is compared with the name of cardInfo.d().
        if (cardInfo.b() != token.fpanLastFour || // 카드 번호 마지막 4자리 비교
                cardInfo.d().name != networkName(token.tokenServiceProvider)) { // 카드 타입 비교
            // 난독화 카운터 갱신
            val step = tempState + 3
            // On a mismatch, tempState+3 becomes stateIndex and false is returned with no parity
            // test.
            stateIndex = step % 128
            return false
        }
        val step = tempState + 101
        stateIndex = step % 128
        // On a match an odd step throws instead of returning true. Example: tempState 93 gives
        // 194, which is even, so true is returned and stateIndex becomes 66.
        if (step % 2 != 0) throw ArithmeticException("/ by zero")
        return true
    }

    // -------------------------------------------------------------------------
    // 🌐 카드 네트워크 이름 매핑
    // -----------------------------------------------------------------------------
    // Google Pay의 토큰 서비스 제공자 ID를 애플리케이션의 카드 타입으로 변환합니다.
    private fun networkName(providerId: Int): String {
        // 난독화 카운터 갱신
        val step = tempState + 3
        stateIndex = step % 128
        // Provider 3 maps to MASTER_CARD, and 4 or any other id maps to VISA. Only the MASTER_CARD
        // branch rewrites tempState and throws NullPointerException when stateIndex+71 is even;
        // from tempState 93, stateIndex is 96 and 167 is odd, so the name is returned.
        when (providerId) {
            3 -> {
                // 마스터카드
                val name = PushProvisioningModels.j.MASTER_CARD.name
                val next = stateIndex + 71
                tempState = next % 128
                if (next % 2 == 0) throw NullPointerException()
                return name
            }
            4 -> return PushProvisioningModels.j.VISA.name // 비자
            else -> return PushProvisioningModels.j.VISA.name // 기본값: 비자
        }
    }

    // -------------------------------------------------------------------------
    // 🧬 토큰 정보 변환
    // -----------------------------------------------------------------------------
    // Google Pay의 내부 토큰 정보를 애플리케이션의 VPToken 형식으로 변환합니다.
    // 토큰 상태와 기본 토큰 여부에 따라 적절한 상태를 설정합니다.
    fun toVpToken(tokenInfo: TokenInfo): VPToken {
        // 난독화 카운터 갱신
        val step = tempState + 125
        stateIndex = step % 128
        // Active and suspended states count as already provisioned, and isDefaultToken selects the
        // SetAsDefault variant. Identity verification also counts as provisioned but keeps that
        // status. Any other status is ready to provision and carries the mapped status.
        val status = TokenStatusMapper.toTokenStatus(tokenInfo.tokenState)
        when (status) {
            VPTokenStatus.GoogleTokenStateActive, VPTokenStatus.GoogleTokenStateSuspended -> {
                // 활성 또는 정지 상태: 이미 프로비저닝된 상태
                val provisionStatus =
                    if (tokenInfo.isDefaultToken) 
						{
                    		// 기본 토큰인 경우: 이미 프로비저닝되었고 기본으로 설정됨
                    		val next = tempState + 25
                    		stateIndex = next % 128
                    		VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
                		} else 
	                	{
		                    // 일반 토큰인 경우: 이미 프로비저닝됨
        		            VPProvisionStatus.AlreadyProvisioned
                		}
                return VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    status,
                    provisionStatus
                )
            }

            VPTokenStatus.GoogleTokenStateNeedsIdentityVerification -> {
                // 신원 확인 필요: 이미 프로비저닝되었지만 추가 인증 필요
                return VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.GoogleTokenStateNeedsIdentityVerification,
                    VPProvisionStatus.AlreadyProvisioned
                )
            }

            else -> {
                // 기타 상태: 프로비저닝 준비 완료 상태
                return VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    TokenStatusMapper.toTokenStatus(tokenInfo.tokenState),
                    VPProvisionStatus.ReadyToProvision
                )
            }
        }
    }

    // -------------------------------------------------------------------------
    // 🔗 Google Pay 액티비티 연동 및 토큰화 처리
    // -----------------------------------------------------------------------------
    // PushProvisioningModels.BillingAddress를 Google Pay API가 요구하는 UserAddress 형식으로 변환합니다.
    // Google Play Services의 TapAndPay API와 연동하여 실제 토큰화를 수행합니다.
    suspend fun loadDeviceId(): String {
        // 난독화 카운터 갱신
        val step = stateIndex + 71
        tempState = step % 128
        // The gateway fetch runs before the parity test, so an even step throws
        // ArithmeticException only after the hardware id was obtained, and that id is then
        // discarded.
        val result = gateway.fetchStableHardwareId()
        if (step % 2 == 0) throw ArithmeticException("/ by zero")
        val next = tempState + 83
        stateIndex = next % 128
        return result
    }

    fun launchWallet(host: Activity, requestCode: Int) {
        // 난독화 카운터 갱신
        val step = stateIndex + 25
        tempState = step % 128
        // createWallet is issued before the parity check, so an ArithmeticException thrown below
        // comes after the wallet request has already been started.
        gateway.createWallet(host, requestCode)
        val next = tempState + 21
        stateIndex = next % 128
        if (next % 2 != 0) throw ArithmeticException("/ by zero")
    }

	private fun toUserAddress(billing: PushProvisioningModels.BillingAddress): UserAddress {
        // 난독화 카운터 갱신
        val step = tempState + 33
        stateIndex = step % 128
        if (step % 2 != 0) throw ArithmeticException("/ by zero")
		// Null billing fields become empty strings, so each builder setter receives a non-null
		// value; the parity throw above happens before any field is read.
		return UserAddress.newBuilder().setAddress1(billing.e() ?: "").setAddress2(billing.c() ?: "")
            .setAdministrativeArea(billing.b() ?: "").setLocality(billing.g() ?: "")
            .setPhoneNumber(billing.h() ?: "").setPostalCode(billing.a() ?: "")
            .setCountryCode(billing.d() ?: "").build()
    }

    fun addCardToWallet(host: Activity, requestCode: Int, opcData: ByteArray, billing: PushProvisioningModels.BillingAddress, name: String, env:PushProvisioningModels.j) {
        // 난독화 카운터 갱신
        val step = stateIndex + 23
        tempState = step % 128
		// toUserAddress is evaluated as an argument, so its parity throw can end the call before
		// pushTokenize starts.
		gateway.pushTokenize(host, requestCode, opcData, toUserAddress(billing), name, env)
        // Both counter updates here derive from stateIndex and write tempState, and no parity test
        // follows.
        val next = stateIndex + 59
        tempState = next % 128
    }


    fun requestAppProvisioning(host: Activity, requestCode: Int, issuerId: String, env:PushProvisioningModels.j, name: String ) {
        // 난독화 카운터 갱신
        val step = tempState + 91
        stateIndex = step % 128
		// issuerId, env and name are forwarded unchanged, and the counter updates around the call
		// are not followed by any throw.
		gateway.tokenize(host, requestCode, issuerId, env, name)
        val next = stateIndex + 121
        tempState = next % 128
    }


    fun startTokenization(host: Activity, name: String, env:PushProvisioningModels.j, requestCode: Int ) {
        // 난독화 카운터 갱신
        val step = tempState + 109
        stateIndex = step % 128
        // Both parities issue the same requestSelectToken call. The odd branch then always throws
        // NullPointerException after the request is out, while the even branch throws only if
        // stateIndex+105 is even.
        if (step % 2 == 0) {
            gateway.requestSelectToken(host, name, env, requestCode)
            val next = stateIndex + 105
            tempState = next % 128
            if (next % 2 == 0) throw NullPointerException()
            return
        }
		gateway.requestSelectToken(host, name, env, requestCode)
        throw NullPointerException()
    }
}
