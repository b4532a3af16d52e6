/*
 * Adapts a callback-driven enrollment engine to suspend functions. The class builds the engine
 * with itself as listener, so each engine outcome arrives in one of the callback overrides below.
 * Each suspend method hands the engine call that starts an operation to awaitFirst on that
 * operation's channel. The matching callback then emits either a value or an EnrollmentException
 * wrapping the engine's error into the same channel.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.enroll3.StateOwner as Token
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.repository.Submitter
import com.pelvinex.android.vdca.app.transform.TextTransformer
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Turns the engine's listener callbacks into suspend calls: each suspend call starts an engine
 * operation and waits on the channel that the matching callbacks complete.
 */
class KeyValueStore(
    envConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    private val settings: EnrollConfig,
    submitter: Submitter,
    settingsCfg: EnrollSettings,
    textTransformer: TextTransformer?,
    deviceInfo: DmsDeviceInfo?
) : StateListener,
    DataSource,
    CoroutineScope {

    /**
     * Every coroutine launched in this scope runs on the IO dispatcher as a child of this job, so
     * cancelling it cancels all of them.
     */
    private var job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Passing this as the listener routes the engine's results to the callback overrides in this
     * class.
     */
    private val engine = ContactPresenter(
        envConfig,
        httpConfig,
        settings,
        submitter,
        settingsCfg,
        this,
        textTransformer,
        deviceInfo
    )

    /**
     * There is one channel per operation kind. A callback only affects a caller waiting on the
     * channel it emits into.
     */
    private val refreshEvents = ChannelFactory.create<Unit>()
    /**
     * load waits here, and both a result and an OTP message can complete it.
     */
    private val actionEvents = ChannelFactory.create<EnrollResult>()
    private val targetEvents = ChannelFactory.create<FetchResult>()
    private val doneEvents = ChannelFactory.create<Unit>()
    private val stringEvents = ChannelFactory.create<String?>()

    override fun onDisposed(token: Token) {
        refreshEvents.emitValue(Unit)
    }

    override fun onDisposeFailed(token: Token, error: EnrollError?) {
        refreshEvents.emitError(EnrollmentException(error))
    }

    override suspend fun clear() =
        refreshEvents.awaitFirst { engine.dispose() }

    override fun onResultReceived(token: Token, value: String) {
        actionEvents.emitValue(EnrollResult.Success(FetchResult(value)))
    }

    override fun onMessageFailed(token: Token, error: EnrollError?) {
        actionEvents.emitError(EnrollmentException(error))
    }

    override fun onResultFailed(token: Token, error: EnrollError?) {
        actionEvents.emitError(EnrollmentException(error))
    }

    /**
     * The result is Success when onResultReceived fires, or Otp when onMessageReceived fires
     * first.
     */
    override suspend fun load(request: EnrollUserRequest?): EnrollResult =
        actionEvents.awaitFirst { engine.processResult(request) }

    override fun onMessageReceived(token: Token, message: String) {
        actionEvents.emitValue(EnrollResult.Otp(message))
    }

    override suspend fun flush() =
        run {
            doneEvents.awaitFirst {
                engine.finish()
            }
        }

    override suspend fun find(target: String?): FetchResult =
        targetEvents.awaitFirst { engine.persistPhone(target) }

    /**
     * A null code from onCodeSent becomes an empty string here.
     */
    override suspend fun read(channel: String?): String =
        stringEvents.awaitFirst { engine.sendCodeTo(channel) } ?: ""

    override fun onFinished(token: Token) {
        doneEvents.emitValue(Unit)
    }

    override fun onFinishFailed(token: Token, error: EnrollError?) {
        doneEvents.emitError(EnrollmentException(error))
    }

    /**
     * The error goes to both channels, so a pending find and a pending load both fail with it.
     */
    override fun onPhonePersistFailed(token: Token, error: EnrollError?) {
        targetEvents.emitError(EnrollmentException(error))
        actionEvents.emitError(EnrollmentException(error))
    }

    override fun onCodeSent(token: Token, value: String?) {
        stringEvents.emitValue(value)
    }

    override fun onCodeSendFailed(token: Token, error: EnrollError?) {
        stringEvents.emitError(EnrollmentException(error))
    }

    override fun onPhonePersisted(token: Token, value: String) {
        targetEvents.emitValue(FetchResult(value))
    }
}
