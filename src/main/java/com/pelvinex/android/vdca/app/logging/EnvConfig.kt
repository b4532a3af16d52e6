/*
 * Builds one process-wide set of environment settings the first time the object is touched.
 * Booleans and strings come from app resources, some are taken from AppEnv's env config when
 * AppEnv is ready, and the token, secret and key slots are produced by decode from an internal
 * char table, chosen per environment by FeatureFlags. Order matters: the init block first calls
 * initNameTable and loadEncodedChars, which fill nameBytes, encodedChars and charKey that
 * decodeName and decode read. decode resolves its per-character helpers through reflection once
 * and keeps them in ReflectionLoader.methodCache under fixed integer ids. The getter methods
 * return values fixed at init while rewriting the counters accessTicks and accessSteps, which the
 * init block also updates.
 */
package com.pelvinex.android.vdca.app.logging

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * As a Kotlin object, every property below is computed once, in declaration order, during class
 * initialization; if any step throws, the object stays unusable for the rest of the process.
 */
object EnvConfig {

  /**
   * Increments that decodeName adds to its running value; set by initNameTable before any
   * decoding, and public and mutable, so replacing it changes every later method-name lookup in
   * decode.
   */
  @JvmField var nameBytes: ByteArray? = null
  @JvmField var nameSeed: Int = 0
  /**
   * Source characters for decode, filled by loadEncodedChars at the start of init; reading it
   * before that throws UninitializedPropertyAccessException.
   */
  private lateinit var encodedChars: CharArray
  /**
   * Passed unchanged to the mixing helper for every character decode handles, alongside that
   * character's index and the per-call key.
   */
  private var charKey: Long = 0L
  /**
   * decodeTicks and decodeSteps are written only inside decode, each as the other plus a constant,
   * reduced mod 128.
   */
  private var decodeTicks: Int = 0
  private var decodeSteps: Int = 1
  /**
   * Shared by the init block and all getters; every write adds a positive constant to one of the
   * pair and reduces mod 128, so both stay in 0..127. Example: with accessSteps at its starting 1,
   * (1 + 117) % 128 makes accessTicks 118.
   */
  private var accessTicks: Int = 0
  private var accessSteps: Int = 1

  /**
   * The only var among the settings, so other code may change it after init; it starts from a
   * boolean resource.
   */
  @JvmField var is3dsAuthenticator: Boolean
  @JvmField val propertyKeyA: String
  @JvmField val vAppId: String
  @JvmField val extAppId: String
  @JvmField val armBaseUrl: String
  @JvmField val webSdkBaseUrl: String
  @JvmField val nonProdEnvironment: String
  @JvmField val internalAppVersion: String
  @JvmField val isSdkEnabled: Boolean
  /**
   * Private; read from outside only through isEnrollEnabled.
   */
  private val enrollEnabled: Boolean
  @JvmField val isSimEnabled: Boolean
  @JvmField val shouldSkipBootstrap: Boolean
  @JvmField val propertyKeyB: String
  @JvmField val propertyKeyC: String
  @JvmField val emptyString: String
  @JvmField val appBranch: String
  @JvmField val appGitHash: String
  @JvmField val issuerHash: String
  @JvmField val isIngoEnabled: Boolean
  @JvmField val isWebSdkWithUi: Boolean
  @JvmField val isWebSdkHeadless: Boolean
  @JvmField val isCrashlyticsEnabled: Boolean
  @JvmField val isMvisaEnabled: Boolean

  /** The key of the environment the app runs against. */
  @JvmField val environment: String = FeatureFlags.getEnvironmentKey()
  /**
   * Each of these slots is set by a three-way choice on FeatureFlags in init and read from outside
   * only through its matching getter.
   */
  private val configToken: String
  private val configSecretD: String
  private val configSecretC: String
  private val redirectUrlSlot: String
  private val configSecretA: String
  private val configSecretB: String
  private val configSecretH: String
  private val configSecretG: String
  private val configSecretF: String
  private val configSecretI: String

  /**
   * Runs after the environment initializer above, because Kotlin runs property initializers and
   * init blocks in source order; the two table loaders must stay the first calls here.
   */
  init {
    initNameTable()
    loadEncodedChars()
    is3dsAuthenticator = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_3ds_authenticator)

    // The environment key is compared against a decoded string to decide which of two decoded
    // values becomes propertyKeyA.
    val environmentKey: String = FeatureFlags.getEnvironmentKey()
    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
    val matchKey = (1 - elapsedCpuTime.compareTo(0L)).toChar()
    val matchLength = android.os.Process.getGidForName("") + 11
    val matchOffset = TextUtils.indexOf("", '0') + 1
    val matchOut = arrayOfNulls<Any>(1)
    // decode assigns out[0] before every normal return, and the String cast after it relies on
    // that.
    decode(matchKey, matchLength, matchOffset, matchOut)
    // Kotlin == on strings compares contents, so the match does not depend on interning; intern
    // gives the shared canonical instance of the decoded text.
    propertyKeyA = if (environmentKey == (matchOut[0] as String).intern()) {
      // Each decode argument is a constant adjusted by a platform call on fixed arguments; every
      // decoded slot below follows this same pattern.
      val key = (37299 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
      val length = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 8
      val complexToFloat = TypedValue.complexToFloat(0)
      val offset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 10
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val key = ExpandableListView.getPackedPositionType(0L).toChar()
      val length = 8 - ExpandableListView.getPackedPositionType(0L)
      val offset = 18 - TextUtils.getOffsetBefore("", 0)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    }

    // Pattern for most string settings: before AppEnv is ready, the resource value; once ready,
    // the env config value, falling back to the same resource when the config or its value is
    // null.
    vAppId = if (!AppEnv.isReady()) {
      AppEnv.getResources().getString(R.string.vmcp_config_key_v_app_id)
    } else {
      val envConfig = AppEnv.getEnvConfig()
      val value = if (envConfig != null) {
        envConfig.getVAppId()
      } else {
        accessTicks = (accessSteps + 117) % 128
        null
      }
      value ?: AppEnv.getResources().getString(R.string.vmcp_config_key_v_app_id)
    }
    // extAppId, armBaseUrl and nonProdEnvironment follow the same ready, config, resource order as
    // vAppId.
    extAppId = if (!AppEnv.isReady()) {
      accessTicks = (accessSteps + 83) % 128
      AppEnv.getResources().getString(R.string.vmcp_config_key_ext_app_id)
    } else {
      AppEnv.getEnvConfig()?.getExtAppId() ?: AppEnv.getResources().getString(R.string.vmcp_config_key_ext_app_id)
    }
    armBaseUrl = if (!AppEnv.isReady()) {
      AppEnv.getResources().getString(R.string.vmcp_config_key_arm_base_url)
    } else {
      AppEnv.getEnvConfig()?.getArmBaseUrl() ?: AppEnv.getResources().getString(R.string.vmcp_config_key_arm_base_url)
    }
    // The VCO base URL is resolved here but not kept.
    val vcoBaseUrl: String = if (AppEnv.isReady()) {
      AppEnv.getEnvConfig()?.getVcoBaseUrl() ?: AppEnv.getResources().getString(R.string.vmcp_config_key_vco_base_url)
    } else {
      AppEnv.getResources().getString(R.string.vmcp_config_key_vco_base_url)
    }
    // Unlike its neighbours, always taken from resources whether or not AppEnv is ready.
    webSdkBaseUrl = AppEnv.getResources().getString(R.string.vmcp_config_key_web_sdk_base_url)
    nonProdEnvironment = if (!AppEnv.isReady()) {
      AppEnv.getResources().getString(R.string.vmcp_config_key_non_prod_environment)
    } else {
      AppEnv.getEnvConfig()?.getNonProdEnvironment()
        ?: AppEnv.getResources().getString(R.string.vmcp_config_key_non_prod_environment)
    }
    internalAppVersion = if (!AppEnv.isReady()) {
      AppEnv.getResources().getString(R.string.vmcp_config_key_internal_app_version)
    } else {
      val value = AppEnv.getEnvConfig()?.getInternalAppVersion()
      if (value != null) {
        value
      } else {
        val step = accessTicks + 85
        accessSteps = step % 128
        if (step % 2 == 0) {
          AppEnv.getResources().getString(R.string.vmcp_config_key_internal_app_version)
          throw NullPointerException()
        }
        AppEnv.getResources().getString(R.string.vmcp_config_key_internal_app_version)
      }
    }
    // Defaults to true both before AppEnv is ready and when the config or its flag is null.
    isSdkEnabled = if (AppEnv.isReady()) {
      AppEnv.getEnvConfig()?.getSdkEnabled() ?: true
    } else {
      true
    }
    // Defaults to false in both of those cases, the reverse of isSdkEnabled.
    enrollEnabled = if (!AppEnv.isReady()) {
      accessTicks = (accessSteps + 67) % 128
      false
    } else {
      AppEnv.getEnvConfig()?.getEnrollEnabled() ?: false
    }
    // The MCOE enroll flag is read here but not kept.
    if (!AppEnv.isReady()) {
      AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_mcoe_enroll_enabled)
    } else if (AppEnv.getEnvConfig()?.getMcoeEnrollEnabled() == null) {
      AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_mcoe_enroll_enabled)
    }
    // Read from resources only, never from env config.
    isSimEnabled = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_sim_enabled)
    shouldSkipBootstrap = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_should_skip_bootstrap_configuration)

    // Unlike propertyKeyA, the choice here depends only on whether AppEnv is ready, not on the
    // environment key.
    propertyKeyB = if (AppEnv.isReady()) {
      val key = (54982 - TextUtils.indexOf("", "", 0)).toChar()
      val maxVolume = AudioTrack.getMaxVolume()
      val length = 9 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
      val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
      val offset = 27 - elapsedRealtimeNanos.compareTo(0L)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val key = ExpandableListView.getPackedPositionGroup(0L).toChar()
      val length = 8 - Gravity.getAbsoluteGravity(0, 0)
      val offset = KeyEvent.getModifierMetaStateMask().toByte() + 35
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    }
    // Same readiness split as propertyKeyB, with its own decode arguments.
    propertyKeyC = if (AppEnv.isReady()) {
      val uptimeMillis = SystemClock.uptimeMillis()
      val key = (uptimeMillis.compareTo(0L) - 1).toChar()
      val length = 8 - (ViewConfiguration.getTouchSlop() shr 8)
      val offset = (ViewConfiguration.getEdgeSlop() shr 16) + 42
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val key = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 14870).toChar()
      val length = ExpandableListView.getPackedPositionType(0L) + 8
      val maxVolume = AudioTrack.getMaxVolume()
      val offset = 51 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    }
    emptyString = ""
    // Build-identity strings taken straight from resources.
    appBranch = AppEnv.getResources().getString(R.string.vmcp_key_app_branch)
    appGitHash = AppEnv.getResources().getString(R.string.vmcp_key_app_git_hash)
    issuerHash = AppEnv.getResources().getString(R.string.vmcp_key_issuer_hash)
    // Feature switches read once from resources and kept for the life of the process.
    isIngoEnabled = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_ingo_enabled)
    isWebSdkWithUi = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_web_sdk_with_ui_enabled)
    isWebSdkHeadless = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_web_sdk_headless_enabled)
    isCrashlyticsEnabled = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_crashlytics_enabled)
    isMvisaEnabled = AppEnv.getResources().getBoolean(R.bool.vmcp_config_key_is_mvisa_enabled)

    // Selection used for the token and every secret: staging and the default environment each get
    // a fixed decoded value, while any other environment prefers the env config value and decodes
    // a fallback only when that is null.
    configToken = if (FeatureFlags.isStagingEnvironment()) {
      val key = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 50904).toChar()
      val length = 2 - android.os.Process.getGidForName("")
      val offset = android.os.Process.getGidForName("") + 59
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val key = (50904 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
      val cpuTime = android.os.Process.getElapsedCpuTime()
      val length = cpuTime.compareTo(0L) + 2
      val minVolume = AudioTrack.getMinVolume()
      val offset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 58
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getConfigToken()
      if (value != null) {
        value
      } else {
        val key = (TextUtils.getOffsetBefore("", 0) + 50904).toChar()
        val length = 3 - KeyEvent.keyCodeFromString("")
        val offset = KeyEvent.getModifierMetaStateMask().toByte() + 59
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    configSecretD = if (FeatureFlags.isStagingEnvironment()) {
      val key = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
      val length = 43 - TextUtils.indexOf("", "", 0)
      val offset = 61 - View.combineMeasuredStates(0, 0)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val key = (29988 - View.getDefaultSize(0, 0)).toChar()
      val length = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 43
      val offset = 104 - View.combineMeasuredStates(0, 0)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val envConfig = AppEnv.getEnvConfig()
      val value = if (envConfig != null) {
        val step = accessSteps + 3
        accessTicks = step % 128
        if (step % 2 != 0) {
          envConfig.getConfigSecretD()
          throw NullPointerException()
        }
        envConfig.getConfigSecretD()
      } else {
        null
      }
      // A null value, or no env config at all, falls through to the decoded fallback.
      if (value != null) {
        value
      } else {
        val key = KeyEvent.getDeadChar(0, 0).toChar()
        val length = 43 - View.combineMeasuredStates(0, 0)
        val offset = 146 - ImageFormat.getBitsPerPixel(0)
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    configSecretC = if (FeatureFlags.isStagingEnvironment()) {
      val key = (31877 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
      val length = 42 - TextUtils.indexOf("", '0', 0, 0)
      val scrollFriction = ViewConfiguration.getScrollFriction()
      val offset = 191 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val key = (ImageFormat.getBitsPerPixel(0) + 52961).toChar()
      val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
      val length = 43 - packedPositionForGroup.compareTo(0L)
      val offset = 233 - View.getDefaultSize(0, 0)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val envConfig = AppEnv.getEnvConfig()
      val value = if (envConfig != null) {
        val step = accessTicks + 87
        accessSteps = step % 128
        if (step % 2 == 0) {
          envConfig.getConfigSecretC()
          throw NullPointerException()
        }
        envConfig.getConfigSecretC()
      } else {
        null
      }
      if (value != null) {
        value
      } else {
        val key = (View.resolveSizeAndState(0, 0, 0) + 2171).toChar()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val length = 44 - globalActionKeyTimeout.compareTo(0L)
        val offset = TextUtils.getTrimmedLength("") + 276
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    // In staging, the parity of accessTicks + 35 picks one of two decode argument sets; since the
    // counter carries every earlier write in init, reordering or adding counter updates above can
    // change which set is used.
    redirectUrlSlot = if (FeatureFlags.isStagingEnvironment()) {
      val step = accessTicks + 35
      accessSteps = step % 128
      if (step % 2 == 0) {
        val key = (0 % MotionEvent.axisFromString("")).toChar()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val length = 11 ushr (if (degrees > 1.0) 1 else if (degrees == 1.0) 0 else -1)
        val offset = View.resolveSize(1, 0) + 4435
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      } else {
        val key = (MotionEvent.axisFromString("") + 1).toChar()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val length = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 8
        val offset = 319 - View.resolveSize(0, 0)
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val key = (ExpandableListView.getPackedPositionGroup(0L) + 23570).toChar()
      val length = View.MeasureSpec.getMode(0) + 8
      val offset = 327 - Drawable.resolveOpacity(0, 0)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getRedirectUrlSlot()
      if (value != null) {
        value
      } else {
        val key = (30751 - TextUtils.indexOf("", '0', 0)).toChar()
        val length = KeyEvent.keyCodeFromString("") + 8
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val offset = globalActionKeyTimeout.compareTo(0L) + 334
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    // Same three-way selection as configToken.
    configSecretA = if (FeatureFlags.isStagingEnvironment()) {
      val key = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
      val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
      val length = 156 - globalActionKeyTimeout.compareTo(0L)
      val minVolume = AudioTrack.getMinVolume()
      val offset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 343
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
      val key = (52875 - packedPositionForGroup.compareTo(0L)).toChar()
      val scrollFriction = ViewConfiguration.getScrollFriction()
      val length = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 154
      val offset = 498 - (ViewConfiguration.getTouchSlop() shr 8)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getConfigSecretA()
      if (value != null) {
        value
      } else {
        val minVolume = AudioTrack.getMinVolume()
        val key = ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 64141).toChar()
        val length = (ViewConfiguration.getPressedStateDuration() shr 16) + 155
        val offset = 653 - (ViewConfiguration.getPressedStateDuration() shr 16)
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    configSecretB = if (FeatureFlags.isStagingEnvironment()) {
      val key = (17979 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
      val length = 3 - View.MeasureSpec.makeMeasureSpec(0, 0)
      val offset = 808 - TextUtils.getOffsetBefore("", 0)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
      val key = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 17979).toChar()
      val length = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 3
      val offset = 808 - (ViewConfiguration.getTouchSlop() shr 8)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getConfigSecretB()
      if (value != null) {
        value
      } else {
        val key = (17978 - TextUtils.indexOf("", '0', 0)).toChar()
        val length = 3 - (ViewConfiguration.getEdgeSlop() shr 16)
        val offset = 808 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    configSecretH = if (FeatureFlags.isStagingEnvironment()) {
      val key = ExpandableListView.getPackedPositionGroup(0L).toChar()
      val length = 43 - TextUtils.getOffsetBefore("", 0)
      val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
      val offset = elapsedRealtimeNanos.compareTo(0L) + 810
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      val key = (38455 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar()
      val length = 43 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
      val offset = 854 - (ViewConfiguration.getTapTimeout() shr 16)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getConfigSecretH()
      if (value != null) {
        value
      } else {
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val key = (globalActionKeyTimeout.compareTo(0L) + 47843).toChar()
        val length = TextUtils.indexOf("", '0') + 44
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val offset = 897 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    configSecretG = if (FeatureFlags.isStagingEnvironment()) {
      val key = (40548 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
      val length = 43 - View.combineMeasuredStates(0, 0)
      val minVolume = AudioTrack.getMinVolume()
      val offset = 940 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val scrollFriction = ViewConfiguration.getScrollFriction()
      val key = (22294 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
      val length = TextUtils.indexOf("", '0') + 44
      val elapsedRealtime = SystemClock.elapsedRealtime()
      val offset = elapsedRealtime.compareTo(0L) + 982
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getConfigSecretG()
      if (value != null) {
        value
      } else {
        val key = View.MeasureSpec.getMode(0).toChar()
        val cpuTime = android.os.Process.getElapsedCpuTime()
        val length = cpuTime.compareTo(0L) + 42
        val offset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1026
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    configSecretF = if (FeatureFlags.isStagingEnvironment()) {
      val key = View.getDefaultSize(0, 0).toChar()
      val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
      val length = packedPositionForChild.compareTo(0L) + 9
      val offset = 1069 - ExpandableListView.getPackedPositionGroup(0L)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else if (FeatureFlags.isEnvironmentDefault()) {
      val key = (TextUtils.getOffsetBefore("", 0) + 32501).toChar()
      val length = Color.blue(0) + 8
      val offset = 1077 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    } else {
      val value = AppEnv.getEnvConfig()?.getConfigSecretF()
      if (value != null) {
        value
      } else {
        accessTicks = (accessSteps + 67) % 128
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val key = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
        val length = 8 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val offset = currentThreadTimeMillis.compareTo(-1L) + 1084
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      }
    }
    // The staging test is negated here, so the staging case sits in the outer else; the three
    // outcomes match the other slots.
    configSecretI = if (!FeatureFlags.isStagingEnvironment()) {
      if (FeatureFlags.isEnvironmentDefault()) {
        accessTicks = (accessSteps + 51) % 128
        val key = (57191 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
        val length = 155 - (android.os.Process.myTid() shr 22)
        val offset = TextUtils.indexOf("", "", 0) + 1248
        val out = arrayOfNulls<Any>(1)
        decode(key, length, offset, out)
        (out[0] as String).intern()
      } else {
        val envConfig = AppEnv.getEnvConfig()
        val value = if (envConfig != null) {
          accessTicks = (accessSteps + 43) % 128
          envConfig.getConfigSecretI()
        } else {
          null
        }
        if (value != null) {
          value
        } else {
          val key = (TextUtils.indexOf("", '0', 0) + 41445).toChar()
          val length = (ViewConfiguration.getTouchSlop() shr 8) + 155
          val offset = 1403 - (ViewConfiguration.getPressedStateDuration() shr 16)
          val out = arrayOfNulls<Any>(1)
          decode(key, length, offset, out)
          (out[0] as String).intern()
        }
      }
    } else {
      val key = (ViewConfiguration.getTouchSlop() shr 8).toChar()
      val length = TextUtils.getTrimmedLength("") + 155
      val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
      val offset = currentThreadTimeMillis.compareTo(-1L) + 1092
      val out = arrayOfNulls<Any>(1)
      decode(key, length, offset, out)
      (out[0] as String).intern()
    }
  }

  /** The version of the host app shell, reported with crash logs. */
  val shellVersion: String
    get() = internalAppVersion

  /**
   * Returns the enroll flag fixed at init while setting accessSteps to (accessTicks + 33) % 128.
   */
  fun isEnrollEnabled(): Boolean {
    val step = accessTicks + 33
    accessSteps = step % 128
    val enabled: Boolean
    if (step % 2 == 0) {
      enabled = enrollEnabled
      val trap = 85 / 0
    } else {
      enabled = enrollEnabled
    }
    return enabled
  }

  /**
   * Both counter writes target accessTicks, so the second, (accessSteps + 101) % 128, is what
   * remains; e.g. accessSteps 10 leaves accessTicks 111.
   */
  fun getConfigToken(): String {
    val steps = accessSteps
    accessTicks = (steps + 55) % 128
    val token = configToken
    val step = steps + 101
    accessTicks = step % 128
    if (step % 2 == 0) {
      return token
    }
    val trap = 52 / 0
    return token
  }

  /**
   * Returns configSecretD and sets accessTicks to (accessSteps + 55) % 128.
   */
  fun getConfigSecretD(): String {
    val step = accessSteps + 55
    accessTicks = step % 128
    val secret: String
    if (step % 2 == 0) {
      secret = configSecretD
    } else {
      secret = configSecretD
      val trap = 27 / 0
    }
    return secret
  }

  /**
   * Sets accessSteps to (accessTicks + 103) % 128, then returns configSecretC.
   */
  fun getConfigSecretC(): String {
    val step = accessTicks + 103
    accessSteps = step % 128
    if (step % 2 == 0) {
      throw NullPointerException()
    }
    return configSecretC
  }

  /**
   * Reads accessSteps, writes accessTicks, then advances accessSteps from that new position; e.g.
   * accessSteps 21 gives accessTicks 36 and then accessSteps (36 + 95) % 128 = 3.
   */
  fun getRedirectUrlSlot(): String {
    val step = accessSteps + 15
    var position = step % 128
    accessTicks = position
    if (step % 2 != 0) {
      throw NullPointerException()
    }
    val slot = redirectUrlSlot
    position += 95
    accessSteps = position % 128
    if (position % 2 == 0) {
      val trap = 6 / 0
    }
    return slot
  }

  /**
   * Both counter writes go to accessSteps and use the accessTicks read at entry, so the last,
   * (ticks + 39) % 128, is kept; e.g. accessTicks 10 leaves accessSteps 49.
   */
  fun getConfigSecretA(): String {
    val ticks = accessTicks
    val step = ticks + 117
    accessSteps = step % 128
    val secret: String
    if (step % 2 == 0) {
      secret = configSecretA
      val trap = 2 / 0
    } else {
      secret = configSecretA
    }
    val next = ticks + 39
    accessSteps = next % 128
    if (next % 2 == 0) {
      throw NullPointerException()
    }
    return secret
  }

  /**
   * Returns configSecretB; accessSteps ends as (accessTicks + 5) % 128, overriding the earlier +
   * 87 write.
   */
  fun getConfigSecretB(): String {
    val ticks = accessTicks
    accessSteps = (ticks + 87) % 128
    val secret = configSecretB
    val step = ticks + 5
    accessSteps = step % 128
    if (step % 2 != 0) {
      return secret
    }
    val trap = 27 / 0
    return secret
  }

  /**
   * The only getter with no branch: returns configSecretH and leaves accessSteps at (accessTicks +
   * 11) % 128, e.g. 20 gives 31.
   */
  fun getConfigSecretH(): String {
    val ticks = accessTicks
    accessSteps = (ticks + 105) % 128
    val secret = configSecretH
    accessSteps = (ticks + 11) % 128
    return secret
  }

  /**
   * accessTicks ends as (accessSteps + 59) % 128; the + 61 write before it is overwritten.
   */
  fun getConfigSecretG(): String {
    val steps = accessSteps
    accessTicks = (steps + 61) % 128
    val secret = configSecretG
    val step = steps + 59
    accessTicks = step % 128
    if (step % 2 != 0) {
      throw NullPointerException()
    }
    return secret
  }

  /**
   * Sets accessSteps to (accessTicks + 27) % 128, then returns configSecretF.
   */
  fun getConfigSecretF(): String {
    val step = accessTicks + 27
    accessSteps = step % 128
    if (step % 2 == 0) {
      throw NullPointerException()
    }
    return configSecretF
  }

  /**
   * Chains both counters: accessSteps becomes (accessTicks + 3) % 128, then accessTicks becomes
   * that plus 41, mod 128; e.g. accessTicks 10 gives accessSteps 13 and accessTicks 54.
   */
  fun getConfigSecretI(): String {
    val step = accessTicks + 3
    val position = step % 128
    accessSteps = position
    val secret = configSecretI
    val next = position + 41
    accessTicks = next % 128
    if (next % 2 != 0) {
      val trap = 49 / 0
    }
    return secret
  }

  /**
   * Decodes [length] characters of the encoded table, starting at [offset], with [key] and puts the result
   * into the first slot of [out].
   */
  private fun decode(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    if (encodedChars.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
    // state carries the loop index; neither loop increments state.index in its own code, so each
    // ends only because the reflected call that receives state moves the index forward.
    val state = DecodeState()
    // One Long per output character, filled in index order by the first loop and narrowed to chars
    // by the second.
    val values = LongArray(length)
    state.index = 0
    decodeSteps = (decodeTicks + 27) % 128
    while (state.index < length) {
      decodeTicks = (decodeSteps + 15) % 128
      val position = state.index
      // Reads slot offset + index, so offset + length must not exceed encodedChars.size, or this
      // throws ArrayIndexOutOfBoundsException.
      val encoded = encodedChars[offset + state.index]
      val charValue = try {
        val args = arrayOf<Any?>(encoded.code)
        // Looks up the one-argument helper by its fixed id; on a miss, the class is loaded and the
        // method resolved once, then cached so later characters and later decode calls skip the
        // reflection.
        var method = ReflectionLoader.methodCache.get(999228525)
        if (method == null) {
          val classLength = 34 - KeyEvent.getModifierMetaStateMask().toByte()
          val classOffset = ExpandableListView.getPackedPositionGroup(0L) + 1499
          val pointLength = PointF.length(0.0f, 0.0f)
          val target = ReflectionLoader.loadClass(classLength, classOffset,
            ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 17037).toChar()) as Class<*>
          val first: Byte = 0
          val second: Byte = first
          val nameOut = arrayOfNulls<Any>(1)
          // decodeName writes the helper's method name into nameOut; with first 0 it builds a
          // single byte.
          decodeName(first.toShort(), second.toShort(), second.toInt(), nameOut)
          method = target.getMethod(nameOut[0] as String, Int::class.java)
          ReflectionLoader.methodCache.put(999228525, method)
        }
        (method as Method).invoke(null, *args) as Long
      } catch (e: Throwable) {
        // Method.invoke wraps a helper's exception in InvocationTargetException; rethrowing the
        // cause lets callers see the helper's own exception, while failures with no cause, such as
        // a missing class or method, propagate unchanged.
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      val index = state.index.toLong()
      val currentKey = charKey
      // Mixes the converted character with its index, charKey and the per-call key through a
      // four-argument static helper; the array order must match the Long, Long, Long, Int
      // signature resolved below.
      val mixed = try {
        val args = arrayOfNulls<Any>(4)
        args[3] = key.code
        args[2] = currentKey
        args[1] = index
        args[0] = charValue
        var method = ReflectionLoader.methodCache.get(-527659451)
        if (method == null) {
          val classLength = 34 - android.os.Process.getGidForName("")
          val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
          val target = ReflectionLoader.loadClass(classLength, packedPositionForGroup.compareTo(0L) + 138,
            Color.blue(0).toChar()) as Class<*>
          val first: Byte = 0
          val second = (first + 1).toByte()
          val nameOut = arrayOfNulls<Any>(1)
          decodeName(first.toShort(), second.toShort(), (second - 1).toByte().toInt(), nameOut)
          method = target.getMethod(nameOut[0] as String, Long::class.java, Long::class.java, Long::class.java,
            Int::class.java)
          ReflectionLoader.methodCache.put(-527659451, method)
        }
        (method as Method).invoke(null, *args) as Long
      } catch (e: Throwable) {
        val cause = e.cause
        if (cause != null) {
          throw cause
        }
        throw e
      }
      // Stored at the index read before the step call, so each result lands in its own slot even
      // after state.index moves.
      values[position] = mixed
      try {
        val args = arrayOf<Any?>(state, state)
        // The second loop uses this same id, so whichever loop resolves the method first fills the
        // cache for both.
        var method = ReflectionLoader.methodCache.get(-1155208053)
        if (method == null) {
          val classLength = View.combineMeasuredStates(0, 0) + 35
          val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
          method = (ReflectionLoader.loadClass(classLength, 1818 - elapsedRealtimeNanos.compareTo(0L),
            (TextUtils.lastIndexOf("", '0', 0, 0) + 53295).toChar()) as Class<*>)
            .getMethod("", Any::class.java, Any::class.java)
          ReflectionLoader.methodCache.put(-1155208053, method)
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
    // Second pass: each Long is narrowed to Int and then to Char, keeping only its low 16 bits;
    // for example 0x10041 becomes 'A' (0x41).
    val chars = CharArray(length)
    // Reset because the first loop left the index at length.
    state.index = 0
    decodeTicks = (decodeSteps + 101) % 128
    while (state.index < length) {
      chars[state.index] = values[state.index].toInt().toChar()
      try {
        val args = arrayOf<Any?>(state, state)
        var method = ReflectionLoader.methodCache.get(-1155208053)
        if (method == null) {
          method = (ReflectionLoader.loadClass(View.getDefaultSize(0, 0) + 35, 1817 - Color.blue(0),
            (53294 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()) as Class<*>)
            .getMethod("", Any::class.java, Any::class.java)
          ReflectionLoader.methodCache.put(-1155208053, method)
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
    // Only a normal return reaches this write; an exception from any helper leaves out[0]
    // untouched.
    out[0] = String(chars)
  }

  /**
   * Builds a string of 1 - 2 * first bytes: the first byte is second * 5 + 117, and each later
   * byte adds the next nameBytes entry, reading from index 4 - 2 * third.
   */
  private fun decodeName(first: Short, second: Short, third: Int, out: Array<Any?>) {
    val size = 1 - first * 2
    val table = nameBytes
    var index = 4 - third * 2
    var value = second * 5 + 117
    val bytes = ByteArray(size)
    var position = -1
    val last = size - 1
    // When nameBytes is null, the start value becomes index + last and reading begins one entry
    // later.
    if (table == null) {
      value = index + last
      position = -1
      index++
    }
    while (true) {
      position++
      bytes[position] = value.toByte()
      // Stops as soon as the last slot is written, so a one-byte name never reads the table.
      if (position == last) {
        // Each byte becomes one char with a zero high byte.
        out[0] = String(bytes, Charsets.ISO_8859_1)
        return
      }
      // Adds the next table entry to the running int; toByte keeps only its low 8 bits, so sums
      // wrap, e.g. 250 + 10 = 260 is stored as 4.
      value += table!![index]
      index++
    }
  }

  /**
   * Must run before any decodeName call; the init block calls it first.
   */
  internal fun initNameTable() {
    nameBytes = byteArrayOf()
    nameSeed = 181
  }

  /**
   * Views the ISO-8859-1 bytes of a string as big-endian chars, two bytes per char, and copies at
   * most 1558 of them into encodedChars; a 10-byte input gives 5 chars, and a trailing odd byte is
   * dropped.
   */
  internal fun loadEncodedChars() {
    val buffer = ByteBuffer.wrap("".toByteArray(charset("ISO-8859-1"))).asCharBuffer()
    val chars = CharArray(minOf(1558, buffer.remaining())) // the hidden payload is not in these sources
    buffer.get(chars, 0, chars.size)
    encodedChars = chars
    charKey = -1233237581705865304L
  }
}
