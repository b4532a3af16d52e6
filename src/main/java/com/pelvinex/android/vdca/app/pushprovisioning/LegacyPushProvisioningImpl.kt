/*
 * Connects the push provisioning interface p to the app's request sources. Each overridden call
 * launches a coroutine in a supervised IO scope and hands a source object, with callbacks, to
 * TokenRepository or CardSyncHandler. The success or VPError from those callbacks goes back to
 * pushClient or to the listener passed in. SDK session events reach sessionListener and run jobs
 * on the main thread. setActive, startProvisioning and the companion's resetSession bracket a
 * session by setting activeSession and clearing cardStates, the per-wallet token lists that token
 * lookups fill and that every failed lookup or ended session empties.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.cardlist.ItemList
import com.pelvinex.android.vdca.app.cardlist.SessionContext
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.managecards.SelectionCallback
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.i
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.n
import com.pelvinex.mobileEnablement.pushProvisioning.t
import com.pelvinex.mobileEnablement.pushProvisioning.TokenCallback as SdkTokenCallback
import com.pelvinex.android.vdca.app.callbacks.CardInfo
import com.pelvinex.android.vdca.app.callbacks.CardModel
import com.pelvinex.android.vdca.app.callbacks.ProfileInfo
import com.pelvinex.android.vdca.app.callbacks.ProvisionEvent
import com.pelvinex.android.vdca.app.callbacks.ProvisionView
import com.pelvinex.android.vdca.app.coroutines2.CrashLogHandler
import com.pelvinex.android.vdca.app.coroutines2.ProvisioningScope
import com.pelvinex.android.vdca.app.provisioning10.ActionType
import com.pelvinex.android.vdca.app.provisioning10.ConfirmProvisioning
import com.pelvinex.android.vdca.app.provisioning10.RequestFactory
import com.pelvinex.android.vdca.app.provisioning3.CardSyncHandler
import com.pelvinex.android.vdca.app.provisioning6.WalletClientProvider
import com.pelvinex.android.vdca.app.requests.SdkManager
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.source.AccountProvisionSource
import com.pelvinex.android.vdca.app.source.DeviceProvisionSource
import com.pelvinex.android.vdca.app.source.ProfileProvisionSource
import com.pelvinex.android.vdca.app.source.SessionProvisionSource
import com.pelvinex.android.vdca.app.source.StatusProvisionSource
import com.pelvinex.android.vdca.app.tokens.TokenRepository
import com.pelvinex.android.vdca.app.tokens.TokenStore
import com.pelvinex.android.vdca.app.wrappers.CallbackWrapper
import com.pelvinex.android.vdca.app.wrappers.StatusListenerWrapper
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.a
import com.pelvinex.mobileEnablement.pushProvisioning.c
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.g
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.k
import com.pelvinex.mobileEnablement.pushProvisioning.l
import com.pelvinex.mobileEnablement.pushProvisioning.m
import com.pelvinex.mobileEnablement.pushProvisioning.o
import java.lang.reflect.Method
import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * pushClient receives the results and errors of most requests. options, when given, wraps the
 * listeners of the token details and status requests; when null, those listeners are called
 * directly.
 */
class LegacyPushProvisioningImpl(@JvmField val pushClient: t, private val options: h? = null) : p {

  /**
   * The token callback that TokenResultJob and CardResultJob answer. Those jobs return without
   * reporting anything when it is null.
   */
  @JvmField
  var walletService: n? = null

  fun getPushClient(): t = pushClient

  /**
   * Replaces any callback set earlier with one built by n.from; the companion's setWalletService
   * sets it directly instead and can also clear it.
   */
  fun setWalletService(callback: SdkTokenCallback) {
    walletService = n.from(callback)
  }

  /** Runs the steps of this manager's requests off the main thread; a crashed step is reported to the client. */
  private val scope = ProvisioningScope(SupervisorJob() + Dispatchers.IO + CrashLogHandler(observer = pushClient, manager = this))

  /** Carries out the requests whose handling this manager shares with the presenter. */
  private val tokenRepository: TokenRepository = TokenStore()

  /** The SDK session store: the session host in use and the token callback kept when the session started. */
  class WalletStore {
    /** The token callback that was waiting when the current SDK session started; null when there was none. */
    @JvmField
    var service: n? = null

    // The host is read from SdkManager on every call, so the store never holds a stale host of its
    // own.
    fun current(): SessionHost = SdkManager.current()
  }

  private val walletStore = WalletStore()

  fun getWalletStore(): WalletStore = walletStore

  /** The SDK session host the provisioning runs in; null until a session has started. */
  private var activeSession: SessionHost? = null

  /** The tokens a token details request found, by wallet. */
  @JvmField
  val cardStates = HashMap<ProvisionType, ItemList>()

  /** The supported wallets request being loaded, kept to load it again. */
  @JvmField
  var pushSession: g? = null

  // SDK session events, reported on the main thread: a started session hands out the signed nonce, an ended one
  // reports the threat found.
  private val sessionListener = object : SessionListener {
    override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {
      // Because the scope's job is a SupervisorJob, a failure in this step does not cancel the
      // scope's other coroutines.
      scope.launch(Dispatchers.Main) { CardSyncAction(this@LegacyPushProvisioningImpl, response).runSuspend(this) }
    }

    override fun onSessionEnded(source: SessionSource, error: VICError) {
      scope.launch(Dispatchers.Main) { ThreatReportCoroutine(this@LegacyPushProvisioningImpl, error).execute(this) }
    }
  }

  /**
   * lazy, so the SDK session and its listener are created the first time a() refreshes a session,
   * not when the manager is built.
   */
  private val session: SessionSource by lazy { VisaSdkManager.createSession(sessionListener) }

  /** Makes [host] the session of the provisioning and keeps the token callback waiting at its start. */
  fun setActive(host: SessionHost) {
    activeSession = host
    // The order matters: this copies whatever walletService holds at this moment, so a callback
    // set after setActive is not seen by walletStore.
    walletStore.service = walletService
    ProvisioningState.start(host)
  }

  /** A new provisioning starts in the active session: tokens found for an earlier one no longer apply. */
  fun startProvisioning() {
    cardStates.clear()
    // With no active session the user id passed is null.
    EventTracker.setUserId(activeSession?.getUserId())
  }

  /**
   * Reports the tokens [tokens] found for the [type] wallet to [notifier]: the first one is the wallet's token,
   * none at all is a token that was not found.
   */
  fun handleTokenList(tokens: ItemList, notifier: f, type: ProvisionType) {
    // Only the first token is reported to the client, but the whole list is kept in cardStates.
    val selection = tokens.firstOrNull()
    if (selection == null) {
      // Removing the entry keeps cardStates from holding a list for a wallet whose lookup found
      // nothing.
      cardStates.remove(type)
      notifier.c(this, ErrorMapper.mapApiFailure(ProvisioningError.TLCMTokenNotFound))
      return
    }
    cardStates[type] = tokens
    ProvisioningState.saveSelection(type, selection)
    // Example: for tokens [A, B], cardStates[type] becomes [A, B], A is saved as the selection,
    // and the client gets one VPToken marked already provisioned that carries only A's token
    // reference.
    notifier.c(this, l(listOf(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned,
        VPProvisionStatus.AlreadyProvisioned, selection.tokenReference()))))
  }

  /** Checks the Google Pay token of the card and answers the waiting token callback. */
  fun checkCardState(type: ProvisionType) {
    HttpLogger.log("checkCardState : $type")
    scope.launch {
      // Runs on IO. The token is null when WalletClientProvider has no wallet client.
      val token = WalletClientProvider.getWalletClient()?.provisionToken()
      // TokenResultJob treats a null token like any token that is not active: walletService gets a
      // payment-method-removed error.
      withContext(Dispatchers.Main) { TokenResultJob(token, this@LegacyPushProvisioningImpl).run() }
    }
  }

  /**
   * Loads the supported wallets of [request] for the suspended caller [continuation]. Returns COROUTINE_SUSPENDED
   * while the wallets are loading.
   */
  fun loadWallets(request: g?, continuation: Continuation<Any?>): Any? {
    val load: suspend () -> Any? = { collectSupportedWallets(request, null) }
    // startCoroutineUninterceptedOrReturn runs the lambda in the caller's continuation. If the
    // load suspends, it returns COROUTINE_SUSPENDED and the caller resumes later; otherwise it
    // returns the result at once. No listener is passed, so nothing is told when the step ends.
    return load.startCoroutineUninterceptedOrReturn(continuation)
  }

  /**
   * Sends the supported wallets of [request] to the client, then tells [listener] the step is over; a request
   * without an encrypted payload is reported as an error.
   */
  suspend fun collectSupportedWallets(request: g?, listener: FinishListener?) {
    // A null request and one whose e() is empty take the same path: the error lambda runs on the
    // main thread and provisionCard is never called.
    if (request == null || request.e().isEmpty()) {
      withContext(Dispatchers.Main, ErrorReportLambda(listener, this, null) as suspend CoroutineScope.() -> Any?)
      return
    }
    val wallets = provisionCard(request, listener)
    // An empty list comes from a failure that provisionCard has already reported, or from a
    // success that found no wallets. In the second case neither the client nor the listener hears
    // anything from this method.
    if (wallets.isNotEmpty()) {
      withContext(Dispatchers.Main) { WalletListSyncAction(listener, this@LegacyPushProvisioningImpl, wallets).runSuspend(this) }
    }
  }

  /**
   * Fetches the wallets [session] can be pushed to. A failure is reported to the client, [listener] is told the
   * step is over and no wallets are returned.
   */
  suspend fun provisionCard(session: g, listener: FinishListener?): List<VPSupportedWallet> {
    // The source's callbacks complete this deferred, which turns the callback API into a
    // suspending return. await stays suspended until one of the callbacks runs or the coroutine is
    // cancelled.
    val result = CompletableDeferred<List<VPSupportedWallet>>()
    tokenRepository.sync(DeviceProvisionSource(session, object : CardModel {
      override fun onSuccess(wallets: j) {
        result.complete(wallets.a())
      }

      override fun onError(error: VPError) {
        // The listener is told first, then the client, and then the empty result resumes the
        // awaiting caller.
        listener?.onFinished()
        pushClient.e(this@LegacyPushProvisioningImpl, error)
        result.complete(emptyList())
      }

      override fun onUnknownError() {
        // An unknown failure is mapped to unknownError() and goes through onError, so it is
        // reported in the same way as a known error.
        onError(unknownError())
      }
    }))
    return result.await()
  }

  // Starts the wallet of [type]; only failures reach the client.
  override fun a(type: c) {
    scope.launch {
      // This callback object handles only failures, so a successful start sends nothing to the
      // client from here.
      tokenRepository.sync(StatusProvisionSource(type, object : ProvisionEvent {
        override fun onError(error: VPError) {
          pushClient.d(this@LegacyPushProvisioningImpl, error)
        }

        override fun onUnknownError() {
          onError(unknownError())
        }
      }))
    }
  }

  /**
   * Sends the account request initRequest. Its d result goes to pushClient.c and its failures go
   * to pushClient.d, the same client methods that CardResultJob and ErrorReportJob call.
   */
  override fun e(context: Context, initRequest: a) {
    scope.launch {
      tokenRepository.sync(AccountProvisionSource(initRequest, object : ProvisionView {
        override fun onSuccess(result: d) {
          pushClient.c(this@LegacyPushProvisioningImpl, result)
        }

        override fun onError(error: VPError) {
          pushClient.d(this@LegacyPushProvisioningImpl, error)
        }

        override fun onUnknownError() {
          onError(unknownError())
        }
      }))
    }
  }

  override fun a(data: g) {
    // Starts the supported wallets step for data in the scope and returns without waiting for it.
    scope.launch(block = SupportedWalletsLambda(data, this, null) as suspend CoroutineScope.() -> Unit)
  }

  // Starts an SDK session; its signed nonce or the threat it found is reported to the client.
  override fun a() {
    // refreshSession runs on IO; its outcome comes back through sessionListener, which switches to
    // the main thread.
    scope.launch { session.refreshSession() }
  }

  override fun e(cardObject: i, listener: f) {
    // With options set, the listener is wrapped with options and the wallet type cardObject.e();
    // otherwise results go straight to listener.
    val notifier = options?.let { CallbackWrapper.wrap(it, listener, cardObject.e()) } ?: listener
    scope.launch {
      tokenRepository.sync(SessionProvisionSource(cardObject, object : CardInfo {
        override fun onSuccess(result: l) {
          notifier.c(this@LegacyPushProvisioningImpl, result)
        }

        override fun onError(error: VPError) {
          // A failed lookup drops any tokens kept for that wallet, the same way handleTokenList
          // handles an empty list.
          cardStates.remove(cardObject.e())
          notifier.c(this@LegacyPushProvisioningImpl, error)
        }

        override fun onUnknownError() {
          onError(unknownError())
        }
      }))
    }
  }

  override fun a(request: m, listener: o) {
    // outcome.d reports success and outcome.e reports failure; when options is null, the raw
    // listener is used.
    val outcome = options?.let { StatusListenerWrapper.wrap(it, listener, request.d()) } ?: listener
    scope.launch {
      // Unlike the other requests, this one runs through a new CardSyncHandler rather than
      // tokenRepository.
      CardSyncHandler().handle(ProfileProvisionSource(request, object : ProfileInfo {
        override fun onSuccess() {
          outcome.d(this@LegacyPushProvisioningImpl)
        }

        override fun onError(error: VPError) {
          outcome.e(this@LegacyPushProvisioningImpl, error)
        }

        override fun onUnknownError() {
          onError(unknownError())
        }
      }))
    }
  }

  // Verifies the wallet's token; the answer goes to [listener].
  override fun e(updateTokenRequest: k, listener: n) {
    // Only the request's walletCode is passed on; the action answers listener directly instead of
    // pushClient.
    scope.launch { VerifyPendingTokenAction(updateTokenRequest.walletCode, this@LegacyPushProvisioningImpl, listener).runInScope(this) }
  }

  /**
   * Selection callback for a token lookup of tokenManager's wallet. A selected list is logged as a
   * page event and passed to handleTokenList; a deselection clears the wallet's tokens, logs an
   * account event and reports the mapped error to notifier.
   */
  private inner class TokenCallback(
    private val tokenManager: i,
    private val notifier: f
  ) : SelectionCallback {

    override fun onSelected(currentList: ItemList) {
      // The packed position of group 0 is reduced to a sign value of -1, 0 or 1, which
      // decodeString adds to its table. The page name comes back in pageName[0].
      val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
      val pageName = arrayOfNulls<Any>(1)
      decodeString(
          "",
          (47866 - TextUtils.getOffsetAfter("", 0)).toChar(),
          if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1,
          "",
          "",
          pageName
      )
      EventTracker.logPageEvent(
          (pageName[0] as String).intern(),
          ProvisioningHelper.getProvisionName(tokenManager.e())
      )
      // The page event is logged before the list is handled, so it is sent even when the list
      // turns out empty.
      handleTokenList(currentList, notifier, tokenManager.e())
    }

    override fun onDeselected(sessionContext: SessionContext) {
      // Clearing first means a later lookup of this wallet starts with no kept tokens.
      cardStates.remove(tokenManager.e())
      val errorMapped = ErrorMapper.mapTokenResult(sessionContext)

      // Log analytics for error.
      val actionName = arrayOfNulls<Any>(1)
      decodeString(
          "",
          (47866 - View.combineMeasuredStates(0, 0)).toChar(),
          KeyEvent.getMaxKeyCode() shr 16,
          "",
          "",
          actionName
      )
      // The event carries the two fields e() and a() of the mapped error and the wallet's
      // provision name.
      EventTracker.logAccountEvent(
          (actionName[0] as String).intern(),
          errorMapped.e(), errorMapped.a(),
          ProvisioningHelper.getProvisionName(tokenManager.e())
      )
      // notifier gets the mapped error only after the account event has been logged.
      notifier.c(this@LegacyPushProvisioningImpl, errorMapped)
    }

  }

  companion object {
    /** The request that posts the provisioning confirmation of [owner]. */
    @JvmStatic
    fun getWalletManager(owner: LegacyPushProvisioningImpl): ConfirmProvisioning =
        RequestFactory.createRequest(ActionType.ANDROID_CONFIRM_PROVISIONING)!! as ConfirmProvisioning

    /** The partner values of the push provisioning of [owner], whose device id the confirmation carries. */
    @JvmStatic
    fun getAnalyticsTracker(owner: LegacyPushProvisioningImpl): SamsungPayProvider = ProvisioningState.service

    /** The provisioning of [owner] was confirmed: its SDK session is done. */
    @JvmStatic
    fun resetSession(owner: LegacyPushProvisioningImpl) {
      // Clearing both ends the session: kept token lists are gone, and reportError no longer has a
      // session id to attach.
      owner.activeSession = null
      owner.cardStates.clear()
    }

    /** Logs a failed provisioning confirmation of [owner]: [title] and [detail] describe the card, [code] the status. */
    @JvmStatic
    fun reportError(owner: LegacyPushProvisioningImpl, title: String, code: String, detail: String) {
      // With no active session, the session id passed is empty.
      EventTracker.logTransactionEvent(title, code, detail, owner.activeSession?.getSessionId().orEmpty())
    }

    @JvmStatic
    fun getWalletStore(owner: LegacyPushProvisioningImpl): WalletStore = owner.walletStore

    @JvmStatic
    fun setWalletService(owner: LegacyPushProvisioningImpl, service: n?) {
      owner.walletService = service
    }

    /**
     * methodNameKey is read by decodeMethodName. As declared it is a non-null array, so that
     * method takes its non-null branch.
     */
    private var methodNameKey: ByteArray? = byteArrayOf()
    private val methodKeyMarker = 12
    private val xorSeed = -2499177236616670007L
    private val xorSeedInt = -583313992
    private val xorSeedChar = '\u55b8'

    // Decodes an obfuscated string with reflectively loaded helpers; the result is written to out[0].
    private fun decodeString(
      stateKey: String,
      firstKeyMask: Char,
      tableShift: Int,
      tableKey: String,
      encoded: String,
      out: Array<Any?>
    ) {
      // keys and table are working copies that the loop rewrites entry by entry as each character
      // is produced.
      val data = encoded.toCharArray()
      val tableChars = tableKey.toCharArray()
      val stateChars = stateKey.toCharArray()
      val state = DecodeState7()
      val keys = CharArray(stateChars.size)
      val table = CharArray(tableChars.size)
      System.arraycopy(stateChars, 0, keys, 0, stateChars.size)
      System.arraycopy(tableChars, 0, table, 0, tableChars.size)
      // Before the loop, only the first key char and the third table char are adjusted by the
      // caller's arguments.
      keys[0] = (keys[0].code xor firstKeyMask.code).toChar()
      table[2] = (table[2].code + tableShift).toChar()
      val decoded = CharArray(data.size)
      state.index = 0
      // One output char is produced per input char. state.index is both the loop counter and part
      // of the state passed to the reflective helpers.
      while (state.index < data.size) {
        val tableIndex: Int
        try {
          val args = arrayOf<Any?>(state)
          // Each reflective method is resolved only once: its class is loaded, its name is built,
          // and the Method is kept in ReflectionCache under a fixed key for later characters and
          // later calls.
          var method = ReflectionCache.cache[604072804]
          if (method == null) {
            val owner = ReflectionCache.loadClass(
                Drawable.resolveOpacity(0, 0) + 35,
                ((Process.getThreadPriority(0) + 20) shr 6) + 540,
                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
            ) as Class<*>
            val offset: Byte = 0
            val base = offset
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(offset.toInt(), base, base.toShort(), name)
            method = owner.getMethod(name[0] as String, Any::class.java)
            ReflectionCache.cache[604072804] = method
          }
          tableIndex = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          // Method.invoke wraps an exception thrown by the helper in InvocationTargetException;
          // rethrowing its cause lets callers see the helper's own exception.
          throw e.cause ?: e
        }
        val keyIndex: Int
        try {
          val args = arrayOf<Any?>(state)
          var method = ReflectionCache.cache[-848850641]
          if (method == null) {
            method = (ReflectionCache.loadClass(
                (Process.myPid() shr 22) + 35,
                Color.rgb(0, 0, 0) + 16779068,
                Color.blue(0).toChar()
            ) as Class<*>).getMethod("", Any::class.java)
            ReflectionCache.cache[-848850641] = method
          }
          keyIndex = (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // state.index % 4 selects the key, so only the first four key chars feed mixedKey.
        val mixedKey = keys[state.index % 4].code * 32718
        val tableChar = table[tableIndex]
        // This helper returns nothing; it is called for its effect on state, whose keyChar is read
        // after the next helper runs.
        try {
          val args = arrayOfNulls<Any>(3)
          args[2] = tableChar.code
          args[1] = mixedKey
          args[0] = state
          var method = ReflectionCache.cache[615826438]
          if (method == null) {
            val typeSize = 35 - View.getDefaultSize(0, 0)
            val maxVolume = AudioTrack.getMaxVolume()
            val owner = ReflectionCache.loadClass(
                typeSize,
                1010 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                View.resolveSizeAndState(0, 0, 0).toChar()
            ) as Class<*>
            val offset: Byte = 0
            val base = (offset + 1).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(offset.toInt(), base, (base - 1).toByte().toShort(), name)
            method = owner.getMethod(
                name[0] as String,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            ReflectionCache.cache[615826438] = method
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val mixedEntry = keys[keyIndex].code * 32718
        val entryChar = table[tableIndex]
        val newEntry: Char
        try {
          val args = arrayOfNulls<Any>(2)
          args[1] = entryChar.code
          args[0] = mixedEntry
          var method = ReflectionCache.cache[-180882360]
          if (method == null) {
            method = (ReflectionCache.loadClass(
                View.resolveSizeAndState(0, 0, 0) + 34,
                ExpandableListView.getPackedPositionChild(0L) + 70,
                (54458 - TextUtils.indexOf("", "", 0, 0)).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.cache[-180882360] = method
          }
          newEntry = (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // The table and key entries at keyIndex are replaced, so every later character is produced
        // from the updated values.
        table[keyIndex] = newEntry
        keys[keyIndex] = state.keyChar
        // Each output char is the input char xor the updated key, then xor three constants, each
        // built from a seed field and the same mask. Only the low 16 bits survive the final
        // toChar.
        decoded[state.index] = (
            (data[state.index].code xor keys[keyIndex].code).toLong()
                xor (xorSeed xor 0x4be1c877dd3b55b8L)
                xor (xorSeedInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                xor (xorSeedChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
            ).toInt().toChar()
        state.index++
      }
      // The result comes back through out[0] rather than as a return value.
      out[0] = String(decoded)
    }

    // Builds a reflective method name from the key bytes; the result is written to out[0].
    private fun decodeMethodName(offset: Int, base: Byte, count: Short, out: Array<Any?>) {
      // The first byte is 98 - base, and each later byte adds the next key byte to the one before
      // it, with Int arithmetic truncated by toByte.
      var value = 98 - base
      // size = 1 - 3 * count. Example: both calls in decodeString pass count 0, so size is 1, last
      // is 0, and the loop writes one byte and returns before it ever reads the key.
      val size = 1 - count * 3
      var index = offset * 3 + 4
      val key = methodNameKey
      val bytes = ByteArray(size)
      val last = size - 1
      var position: Int
      // Only when the key is null does the first byte also add the start index, and the key read
      // position then moves one place ahead.
      if (key == null) {
        var next = index
        next++
        position = 0
        value = index + value
        index = next
      } else {
        position = 0
      }
      while (true) {
        bytes[position] = value.toByte()
        val next = position + 1
        // The last-position check comes before the key is read, so a one-byte name never touches
        // key.
        if (position == last) {
          // Each byte is read as an unsigned value from 0 to 255 before it becomes a char, so a
          // byte above 127 gives a char above 127 rather than a negative code.
          out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
          return
        }
        // For names longer than one byte, key must be non-null and hold enough bytes from index
        // onward; otherwise this line throws.
        val keyByte = key!![index]
        index++
        position = next
        value = keyByte + value
      }
    }
  }
}
