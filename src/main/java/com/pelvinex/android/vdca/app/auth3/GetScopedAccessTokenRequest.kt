/*
 * Gson request body for a scoped access token; the grantType and function defaults are built by
 * decodeString each time the constructor omits them. decodeString shifts each input char and
 * passes it through a static method loaded by reflection and cached in ReflectionCache. It then
 * may rotate and reverse the chars. advanceIndex moves the shared DecodeState counter through a
 * second cached method, whose name comes from decodeName.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Each decoded default is interned, so equal results share one String instance.
 */
internal data class GetScopedAccessTokenRequest(@SerializedName("grant_type") val grantType: String = decodeString(256,26,8,false,"").intern(),
	val function: String = decodeString(222,21,7,false,"").intern(),
	@SerializedName("software_statement_claimset") val softwareStatementClaimset: SoftwareStatementClaimset?,
	val promises: List<Promise>,
	val data: Scope2) 
{
	private companion object 
	{
		internal val KEY_SEED: Int = 252
		internal val EMPTY_BYTES: ByteArray = byteArrayOf()
		private const val TRANSFORM_KEY = 324602459

		/**
		 * Decodes an obfuscated string: each char is offset, mapped through a runtime-loaded transform,
		 * then the result is rotated and optionally reversed.
		 */
		private fun decodeString(offset: Int,length: Int,rotation: Int,reverse: Boolean,encoded: String): String 
		{
			val source = encoded.toCharArray()
			val state = DecodeState3()
			var chars = CharArray(length)
			state.index = 0
			// state.index only changes through advanceIndex, so this loop ends only if that helper
			// moves the index forward.
			while (state.index < length) 
			{
				state.current = source[state.index]
				chars[state.index] = (offset + state.current.code).toChar()
				val position = state.index
				val shifted = chars[position]
				val mapped = try 
				{
					// The Method is looked up once and stored under a fixed key, and later chars
					// reuse the cached instance.
					var transform = ReflectionCache.methodCache[1538736514]
					if (transform == null) 
					{
						transform = (ReflectionCache.loadClass(35, 1748, 40782.toChar()) as Class<*>)
							.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
						ReflectionCache.methodCache[1538736514] = transform
					}
					(transform as Method).invoke(null, shifted.code, TRANSFORM_KEY) as Char
				} 
				catch (error: Throwable) 
				{
					// Reflection wraps failures of the invoked method, so its cause is rethrown to
					// expose the real exception. An error with no cause is rethrown unchanged.
					throw error.cause ?: error
				}
				chars[position] = mapped
				advanceIndex(state)
			}
			if (rotation > 0) 
			{
				state.shift = rotation
				val copy = CharArray(length)
				System.arraycopy(chars, 0, copy, 0, length)
				// These steps rotate left by rotation. With length 5 and rotation 2, "abcde" puts
				// "ab" at 3..4 and "cde" at 0..2, giving "cdeab".
				System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
				System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
			}
			if (reverse) 
			{
				val reversed = CharArray(length)
				state.index = 0
				while (state.index < length) 
				{
					// Slot i takes the char at length-1-i, so "abc" becomes "cba".
					reversed[state.index] = chars[length - state.index - 1]
					advanceIndex(state)
				}
				chars = reversed
			}
			return String(chars)
		}

		/** Moves [state] to the next index through a runtime-loaded helper method. */
		private fun advanceIndex(state: DecodeState3) 
		{
			try 
			{
				var step = ReflectionCache.methodCache[1430869367]
				if (step == null) 
				{
					step = (ReflectionCache.loadClass(42, 293, '\u0000') as Class<*>)
						.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
					ReflectionCache.methodCache[1430869367] = step
				}
				(step as Method).invoke(null, state, state)
			} 
			catch (error: Throwable) 
			{
				throw error.cause ?: error
			}
		}

		/** Builds a member name: the first char comes from [start], each further one subtracts the next table byte. */
		private fun decodeName(count: Int,start: Int,position: Short): String 
		{
			// With count 0 the size is 1 and the loop never runs, so no table byte is read and the
			// one char has code start*3+121.
			var value = start * 3 + 121
			var index = position * 3 + 4
			val table = EMPTY_BYTES
			val size = count * 4 + 1
			val bytes = ByteArray(size)
			var written = 0
			bytes[written++] = value.toByte()
			while (written != size) 
			{
				// The running value drops by each table byte and is cut to a byte on write, so
				// results wrap modulo 256.
				value -= table[index]
				index++
				bytes[written++] = value.toByte()
			}
			return String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
		}
	}
}
