/*
 * Builds one state machine per feature that moves through the Priority states as
 * InitializationState events arrive, and turns each side effect into calls on the feature's
 * lifecycle observers. The machine starts at Lowest; Pending leads to Low, Success to High,
 * Failure back to Lowest, FeatureDone to Normal, and Initial from any of those four states goes to
 * Highest. Highest has no handlers, so it is terminal. StateApplier receives every transition,
 * skips invalid ones and dispatches the side effect to the observers. Any other side effect is
 * logged as a string built by decodeString, which relies on methods found by reflection and cached
 * in ClassResolver.methodCache.
 */
package com.pelvinex.android.vdca.app.lifecycle

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.feature2.Feature
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.tinder.StateMachine
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import java.lang.reflect.Method

object LifecycleStoreFactory {
    /**
     * Each call builds a fresh machine; configureStore runs inside the builder block, so every
     * state and the transition listener are registered before create returns.
     */
    fun createStore(feature: Feature): StateMachine<Priority, InitializationState, FeatureEvent> =
            StateMachine.create {
//                配置状态机
                configureStore(feature, this)
            }

//   配置状态机
    private fun configureStore(feature: Feature, stateLifeCycle: StateMachine.GraphBuilder<Priority, InitializationState, FeatureEvent>) {
//        配置初始状态
        stateLifeCycle.initialState(Priority.Lowest)

//        Lowest 状态：收到 Pending 进入 Low，收到 Initial 进入 Highest
        stateLifeCycle.state(StateMachine.Matcher.any(Priority.Lowest::class.java)) {
            // Idle is emitted here, and the applier loops over the observers for it without
            // calling any of them.
            on(StateMachine.Matcher.any(InitializationState.Pending::class.java)) { _ ->
                transitionTo(Priority.Low, FeatureEvent.Idle)
            }

            // The same Initial handler is repeated in Lowest, Low, High and Normal, so a feature
            // can be cancelled from any state except Highest.
            on(StateMachine.Matcher.any(InitializationState.Initial::class.java)) { _ ->
                transitionTo(Priority.Highest, FeatureEvent.Cancelled)
            }
        }

//      Low 状态：成功进入 High，失败回到 Lowest，收到 Initial 进入 Highest
        stateLifeCycle.state(StateMachine.Matcher.any(Priority.Low::class.java)) {
            // The event's bundle is passed on unchanged in the side effect, so observers see
            // exactly what the Success event carried.
            on(StateMachine.Matcher.any(InitializationState.Success::class.java)) { event ->
                transitionTo(Priority.High, FeatureEvent.InitializeSuccessEvent(event.bundle))
            }

            // Returning to Lowest lets a later Pending start the cycle again, e.g. Lowest → Low →
            // Lowest → Low.
            on(StateMachine.Matcher.any(InitializationState.Failure::class.java)) { event ->
                transitionTo(Priority.Lowest, FeatureEvent.InitializeFailedEvent(event.bundle))
            }

            on(StateMachine.Matcher.any(InitializationState.Initial::class.java)) { _ ->
                transitionTo(Priority.Highest, FeatureEvent.Cancelled)
            }
        }

//      High 状态：功能结束进入 Normal，收到 Initial 进入 Highest
        stateLifeCycle.state(StateMachine.Matcher.any(Priority.High::class.java)) {
            // FeatureDone carries both a result and a bundle, and both are forwarded to
            // navigateTo.
            on(StateMachine.Matcher.any(InitializationState.FeatureDone::class.java)) { event ->
                transitionTo(
                    Priority.Normal,
                    FeatureEvent.FeatureCompletedEvent(event.result, event.bundle)
                )
            }

            on(StateMachine.Matcher.any(InitializationState.Initial::class.java)) { _ ->
                transitionTo(Priority.Highest, FeatureEvent.Cancelled)
            }
        }

//      Normal 状态：收到 Initial 进入 Highest
        stateLifeCycle.state(StateMachine.Matcher.any(Priority.Normal::class.java)) {
            on(StateMachine.Matcher.any(InitializationState.Initial::class.java)) { _ ->
                transitionTo(Priority.Highest, FeatureEvent.Cancelled)
            }
        }

//        Highest 状态：不再响应任何事件
        stateLifeCycle.state(StateMachine.Matcher.any(Priority.Highest::class.java)) {
        }

//       状态转换时通知观察者
        stateLifeCycle.onTransition(StateApplier(feature))
    }

    //     按副作用通知功能的生命周期观察者
    private class StateApplier(private val feature: Feature) : (StateMachine.Transition<out Priority, out InitializationState, out FeatureEvent>) -> Unit {
        /**
         * The library calls this for every event, including events the current state does not
         * handle.
         */
        override fun invoke(transition: StateMachine.Transition<out Priority, out InitializationState, out FeatureEvent>) {
//            只处理有效的状态转换
            if (transition !is StateMachine.Transition.Valid) {
                // Invalid transitions leave the state unchanged and notify nobody, e.g. Success
                // while in Lowest, or any event once in Highest.
                return
            }
            // Idle is matched by equality; the other cases are matched by type.
            when (transition.sideEffect) {
//         Idle：遍历观察者，不做处理
                FeatureEvent.Idle -> {
                    for (observer in feature.getLifeCycleObservers()) {
                    }
                }
//         初始化成功事件，带参数
                is FeatureEvent.InitializeSuccessEvent -> {
                    // The cast restates the checked type so the bundle can be read from the side
                    // effect.
                    val initializeSuccessEvent = transition.sideEffect as FeatureEvent.InitializeSuccessEvent
                    for (observer in feature.getLifeCycleObservers()) {
                        // Observers are called in the order getLifeCycleObservers returns them.
                        observer.saveState(initializeSuccessEvent.bundle)
                    }
                }
//         初始化失败事件，带参数
                is FeatureEvent.InitializeFailedEvent -> {
                    val initializeFailedEvent = transition.sideEffect as FeatureEvent.InitializeFailedEvent
                    for (observer in feature.getLifeCycleObservers()) {
                        // On failure the observers get handleArguments instead of saveState, with
                        // the failed event's bundle.
                        observer.handleArguments(initializeFailedEvent.bundle)
                    }
                }
//         功能结束事件，带参数
                is FeatureEvent.FeatureCompletedEvent -> {
                    val featureCompletedEvent = transition.sideEffect as FeatureEvent.FeatureCompletedEvent
                    for (observer in feature.getLifeCycleObservers()) {
                        observer.navigateTo(featureCompletedEvent.result, featureCompletedEvent.bundle)
                    }
                }
//         取消事件：遍历观察者，不做处理
                is FeatureEvent.Cancelled -> {
                    for (observer in feature.getLifeCycleObservers()) {
                    }
                }
//          其他或空的副作用：记录日志
                else -> {
                    // This branch is reached for a null side effect or for any FeatureEvent not
                    // listed above; the one-slot array receives the decoded message.
                    val out = arrayOfNulls<Any>(1)
                    decodeString(
                            94 - TextUtils.indexOf("", '0', 0),
                            KeyEvent.getDeadChar(0, 0) + 51,
                            30 - (Process.myTid() shr 22),
                            false,
                            "",
                            out
                    )
                    // decodeString always fills out[0] before returning normally, so the cast
                    // reads the String it wrote.
                    HttpLogger.log((out[0] as String).intern())
                }
            }
        }

        companion object {
            /**
             * Passed as the key to every invokeDecode call; the shown code never reassigns it.
             */
            private var decodeKeyState = 324602573

            /**
             * Lookup table read by decodeBytes; a null table changes how that method computes its
             * first byte.
             */
            private var decodeBytesState: ByteArray? = byteArrayOf()

            //        解码字符串，结果写入 out[0]
            @JvmStatic
            private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
                // The result length comes from the length argument, not from the source, so source
                // must hold at least length characters.
                val chars = source?.toCharArray()
                val state = DecodeState3()
                var result = CharArray(length)
                state.index = 0
                // 下标由反射调用的方法推进
                while (state.index < length) {
                    // Each output char is the source char's code plus offset, then transformed by
                    // the reflected method using decodeKeyState.
                    state.current = chars!![state.index]
                    result[state.index] = (offset + state.current.code).toChar()
                    val position = state.index
                    result[position] = invokeDecode(result[position], decodeKeyState)
                    invokeDecodeCall(state)
                }
                // Rotates left by shift; for length 5 and shift 2, "abcde" becomes "cdeab". The
                // shift must not exceed length.
                if (rotation > 0) {
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, result, 0, length - state.shift)
                }

                // This loop also relies on invokeDecodeCall to advance state.index; without that,
                // it would never end.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = result[length - state.index - 1]
                        invokeDecodeCall(state)
                    }

                    result = reversed
                }

                out[0] = String(result)
            }

            //        通过反射取得的方法变换单个字符
            @JvmStatic
            private fun invokeDecode(character: Char, key: Int): Char {
                try {
                    // The first call resolves the method and stores it under a fixed key; later
                    // calls reuse the cached Method.
                    var method = ClassResolver.methodCache[1538736514]
                    if (method == null) {
                        // Each volume's sign is mapped to -1, 0 or 1 and added to a constant to
                        // form the class lookup arguments.
                        val maxVolume = AudioTrack.getMaxVolume()
                        val maxVolume1 = AudioTrack.getMaxVolume()
                        method = (ClassResolver.resolveClass(
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                                1749 - (if (maxVolume1 > 0.0f) 1 else if (maxVolume1 == 0.0f) 0 else -1),
                                (KeyEvent.normalizeMetaState(0) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ClassResolver.methodCache[1538736514] = method
                    }
                    // The null receiver means a static method; it gets the char code and the key,
                    // and its return value is cast back to Char.
                    return (method as Method).invoke(null, character.code, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in an
                    // InvocationTargetException, so the cause is rethrown; a throwable with no
                    // cause is rethrown as is.
                    throw e.cause ?: e
                }
            }

            //        通过反射取得的方法推进解码状态
            @JvmStatic
            private fun invokeDecodeCall(state: DecodeState3) {
                try {
                    // Same cache-then-resolve pattern as invokeDecode, under a different cache
                    // key.
                    var method = ClassResolver.methodCache[1430869367]
                    if (method == null) {
                        val owner = ClassResolver.resolveClass(
                                41 - KeyEvent.getModifierMetaStateMask().toByte(),
                                TextUtils.getOffsetAfter("", 0) + 293,
                                ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>
                        // first is -1 and second is 0; decodeBytes turns them into the method name
                        // that getMethod looks up below.
                        val first = (-1).toByte()
                        val second = (first + 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeBytes(first, second, second.toShort(), names)
                        // The method takes two Object parameters, and the invoke call below passes
                        // the same state object as both.
                        method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ClassResolver.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            //        按字节表解出反射方法名，结果写入 out[0]
            @JvmStatic
            private fun decodeBytes(first: Byte, second: Byte, count: Short, out: Array<Any?>) {
                // Output length is 1 - 4 × count, and the first byte is 121 - 2 × second; each
                // later byte is the previous value minus the next table entry.
                val table = decodeBytesState
                val length = 1 - count * 4
                var tableIndex = first + 4
                var value = 121 - second * 2
                val bytes = ByteArray(length)
                val last = length - 1
                var position = 0
                if (table == null) {
                    value = -value + last
                }
                while (true) {
                    // tableIndex is incremented before it is read, so the first entry read is at
                    // first + 5.
                    tableIndex++
                    bytes[position] = value.toByte()
                    if (position == last) {
                        // ISO_8859_1 maps each byte to exactly one char, with negative bytes
                        // mapped to codes 128–255.
                        out[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    val next = table!![tableIndex]
                    position++
                    value = -next + value
                }
            }
        }
    }

}
