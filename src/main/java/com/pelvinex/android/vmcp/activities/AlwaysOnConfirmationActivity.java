/*
 * Shows a short confirmation screen for an always-on payment and then closes itself. onCreate sets
 * up the layout, records the screen and a labeled payments event, and shows card art: the stored
 * URL through Picasso, or a placeholder when there is no URL. It then starts the success
 * animation, and once that ends the screen finishes after a further delay. finishActivity logs
 * text built by decodeString, which calls helper methods found by reflection and caches them in
 * ReflectionCache; buildLookupName produces those method names. The static initializer must fill
 * encodedBytes, encodedChars and xorKey before either decoder runs, and private static counters
 * modulo 128 are carried across every method.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pelvinex.android.vdca.app.analytics.LabeledEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.events.PaymentSuccessEvent;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.payment.PaymentConstants;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class AlwaysOnConfirmationActivity
		extends AppCompatActivity
{
	/**
	 * Byte source read by buildLookupName; it is set to an empty array in initKeyBytes.
	 */
	public static byte[] encodedBytes;
	public static int keyOffset;
	/**
	 * Delay in milliseconds between the end of the success animation and finishActivity.
	 */
	private static final int ACTIVITY_TIMEOUT = 2000;
	/**
	 * The success animation waits this many milliseconds before it starts, so the card art shows
	 * first.
	 */
	private static final int SCALE_ANIM_START_OFFSET = 400;
	/**
	 * Passed through the cached int-to-char helper in decodeString, and the result is used as the
	 * width of the substitution grid.
	 */
	private static char xorKey;
	/**
	 * Alphabet that decodeString maps character by character through the reflective helper before
	 * looking up grid cells.
	 */
	private static char[] encodedChars;
	/**
	 * Only ever assigned 0, so decodeString's parity checks on decoderSeed + 7, + 59 and + 89
	 * always see odd values.
	 */
	private static int decoderSeed;
	private static int decoderState;
	/**
	 * flowState and flowSeed are a pair of shared counters modulo 128; each method adds a constant
	 * to one, stores the sum modulo 128 in the other, and reads the parity.
	 */
	private static int flowState;
	private static int flowSeed;
	private static final String TAG;

	//region Fields
	RoundedCardArtView ivCardArt;
	ImageView ivSuccess;
	//endregion

	static
	{
		// Both init methods must run before anything else in this block, because decodeString and
		// buildLookupName read the arrays and key they set.
		initKeyBytes ( );
		decoderSeed = 0;
		decoderState = 1;
		flowState = 0;
		flowSeed = 1;
		initStrings ( );
		TAG = "AlwaysOnConfirmationActivity";
		// flowSeed is 1 here, so next is 64, which is even, and flowState starts at 64.
		int next = flowSeed + 63;
		flowState = next % 128;
		if ( ( next % 2 != 0 ? 17 : 97 ) == 17 )
		{
			( ( Object ) null ).hashCode ( );
			throw null;
		}
	}

	//region AppCompatActivity Overrides
	@Override
	protected void onCreate ( final Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );

		setContentView ( R.layout.activity_alwayson_confirmation );
		ivCardArt = findViewById ( R.id.ivCardArt );
		ivSuccess = findViewById ( R.id.ivSuccess );
		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		// ContextCompat resolves the color in a way that works across API levels before ViewUtils
		// applies it to the status bar.
		ViewUtils.setStatusBarColor ( this, ContextCompat.getColor ( getApplicationContext ( ), R.color.default_status_bar_color ) );
		AnalyticsTracker.trackScreen ( getScreenName ( ) );
		// Keeps the session's current screen in step with the name just sent to analytics.
		AppContainer.getInstance ( ).getSession ( ).setScreenName ( getScreenName ( ) );

		// Dispatch a labeled event for the always-on payment mode screen in the payments flow
		final LabeledEvent2.Builder alwayson = new LabeledEvent2.Builder ( );
		alwayson.setScreenName ( ScreenName.CBP_ALWAYSON_PAYMENT_MODE );
		alwayson.setFlowName ( FlowName.PAYMENTS );
		alwayson.setStringLabel ( PaymentConstants.PaymentMethodSource.ALWAYS_ON.getValue ( ) );
		SessionManager.dispatchEvent ( new PaymentSuccessEvent ( alwayson.build ( ) ) );

		// An empty or null result selects the placeholder branch below.
		final String cardArtUrl = SecurePrefs.loadValue ( );
		final Drawable placeHolder = CardArtBindings.getCardArtDrawable ( this, R.drawable.img_default_card_art );

		int next;
		// The expression is 0 when the URL has text, so this branch runs only for a non-empty URL.
		if ( ( !( TextUtils.isEmpty ( cardArtUrl ) ) ? 0 : 1 ) != 1 )
		{
			// The same drawable is used while loading and on error, so a failed download still
			// leaves the default art visible.
			VMCPApplication.getPicasso ( ).load ( cardArtUrl ).placeholder ( placeHolder ).error ( placeHolder ).into ( ivCardArt );
			next = flowSeed + 123;
		}
		else
		{
			// With no URL there is nothing to load, so the placeholder is set directly without
			// going through Picasso.
			ivCardArt.setImageDrawable ( placeHolder );
			next = flowSeed + 75;
		}
		flowState = next % 128;
		int parity = next % 2;

		final Animation alphaAnimation = AnimationUtils.loadAnimation ( getApplicationContext ( ), R.anim.anim_success );
		alphaAnimation.setStartOffset ( SCALE_ANIM_START_OFFSET );
		alphaAnimation.setAnimationListener ( new Animation.AnimationListener ( )
		{
			@Override
			public void onAnimationStart ( final Animation animation )
			{

			}

			@Override
			public void onAnimationEnd ( final Animation animation )
			{
				// Post a delayed runnable to finish activity after specified timeout.
				final Handler handler = new Handler ( );
				// The Handler is created inside the animation callback, so the runnable is posted
				// to that callback's thread and runs there after ACTIVITY_TIMEOUT.
				handler.postDelayed ( new Runnable ( )
				{
					@Override
					public void run ( )
					{
						finishActivity ( );
					}
				}, ACTIVITY_TIMEOUT );
			}

			@Override
			public void onAnimationRepeat ( final Animation animation )
			{

			}
		} );
		// Starting the animation starts the whole timed close sequence, because only
		// onAnimationEnd schedules finishActivity.
		ivSuccess.startAnimation ( alphaAnimation );
	}

	@Override
	protected void onResume ( )
	{
		int r1 = flowState + 67;
		flowSeed = r1 % 128;

		if ( ( r1 % 2 == 0 ? 23 : 86 ) != 86 )
		{
			super.onResume ( );
			AppContainer.getInstance ( ).getSession ( ).isActive ( );
			( ( Object ) null ).hashCode ( );
			throw null;
		}

		// The local store is initialized only when the session is active and the store reports it
		// is not yet initialized.
		super.onResume ( );
		if ( ( AppContainer.getInstance ( ).getSession ( ).isActive ( ) ) )
		{
			int r2 = flowState + 33;
			flowSeed = r2 % 128;
			int parity2 = r2 % 2;
			// The expression is 10 only when isInitialized is false, so initialize runs at most
			// once per resume and never on a store that is already ready.
			if ( ( !( AppContainer.getInstance ( ).getLocalStore ( ).isInitialized ( ) ) ? 10 : 81 ) != 81 )
			{
				int r3 = flowSeed + 75;
				flowState = r3 % 128;
				int parity3 = r3 % 2;
				AppContainer.getInstance ( ).getLocalStore ( ).initialize ( );
			}
		}

		int r5 = flowSeed + 63;
		flowState = r5 % 128;
		int parity5 = r5 % 2;
	}
	//endregion

	//region getScreenName
	private String getScreenName ( )
	{
		// On the first onCreate after class load, flowState is 64, so r1 is 139, which is odd, and
		// flowSeed becomes 11; r2 is then 18, which is even, and the screen name is returned.
		int r1 = flowState + 75;
		flowSeed = r1 % 128;
		String screenName;

		if ( ( r1 % 2 == 0 ? 1 : 0 ) != 1 )
		{
			screenName = ScreenName.CBP_ALWAYSON_PAYMENT_MODE.getValue ( );
		}
		else
		{
			screenName = ScreenName.CBP_ALWAYSON_PAYMENT_MODE.getValue ( );
			int divideByZero = 66 / 0;
		}

		int r2 = flowSeed + 7;
		flowState = r2 % 128;
		if ( ( r2 % 2 != 0 ? 12 : 16 ) == 12 )
		{
			( ( Object ) null ).hashCode ( );
			throw null;
		}

		return screenName;
	}
	//endregion

	//region finishActivity
	void finishActivity ( )
	{
		String tag = TAG;
		// A measure spec of 0 is UNSPECIFIED, so getDefaultSize returns the given size 0 and
		// length is 11; getMode(0) is 0, so offset is 78.
		int length = 11 - View.getDefaultSize ( 0, 0 );
		byte offset = ( byte ) ( 78 - View.MeasureSpec.getMode ( 0 ) );
		Object[] decoded = new Object[ 1 ];
		decodeString ( length, offset, "", decoded );
		// intern returns the canonical String instance for the decoded text before the tag is
		// appended.
		DebugLog.printWarning ( tag, ( ( String ) decoded[ 0 ] ).intern ( ) + tag );
		// finish is called after logging, and the counter update below runs after the finish
		// request.
		this.finish ( );
		int r1 = flowState + 41;
		flowSeed = r1 % 128;
		if ( ( r1 % 2 == 0 ? 20 : 42 ) != 42 )
		{
			throw null;
		}
	}
	//endregion

	// Decodes an obfuscated string of the given length into output[0]
	private static void decodeString ( int length, byte offset, String source, Object[] output )
	{
	    if ("".equals(source)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try
		{
			// The source is turned into a char array once so that pairs can be read by index.
			char[] sourceChars = ( char[] ) ( ( source != null ? 47 : 22 ) != 22 ? source.toCharArray ( ) : source );
			CipherState state = new CipherState ( );
			char[] alphabet = AlwaysOnConfirmationActivity.encodedChars;
			if ( alphabet != null )
			{
				int alphabetLength = alphabet.length;
				char[] decodedAlphabet = new char[ alphabetLength ];
				int index = 0;
				// Each alphabet character is replaced by the int-to-char helper's result; the
				// helper is looked up only once and then served from methodCache.
				while ( index < alphabetLength )
				{
					int next = decoderSeed + 7;
					decoderState = next % 128;
					// With decoderSeed fixed at 0, next is 7, which is odd, so execution always
					// continues at the second copy of the lookup below.
					if ( ( next % 2 == 0 ? 0 : 1 ) != 1 )
					{
						char encoded = alphabet[ index ];
						char decodedChar;
						try
						{
							Object[] args = { ( int ) encoded };
							Object method = ReflectionCache.methodCache.get ( 724723540 );
							if ( method == null )
							{
								// scrollDefaultDelay shifted right by 16 is 0, so classId is 42; a
								// positive elapsedRealtime gives 932, and lastIndexOf on an empty
								// string is -1, giving 19643.
								int classId = 42 - ( ViewConfiguration.getScrollDefaultDelay ( ) >> 16 );
								long elapsedRealtime = SystemClock.elapsedRealtime ( );
								Class lookupClass = ( Class ) ReflectionCache.resolveClass ( classId,
										933 - ( elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1 ),
										( char ) ( 19642 - TextUtils.lastIndexOf ( "", '0' ) ) );
								byte seed = ( byte ) 0;
								byte maxIter = ( byte ) ( seed + 1 );
								Object[] name = new Object[ 1 ];
								buildLookupName ( seed, maxIter, ( byte ) -maxIter, name );
								// Looks up a public method taking one int on the resolved class;
								// it is invoked with a null receiver, so it must be static.
								method = lookupClass.getMethod ( ( String ) name[ 0 ], int.class );
								ReflectionCache.methodCache.put ( 724723540, method );
							}
							decodedChar = ( Character ) ( ( Method ) method ).invoke ( null, args );
						}
						catch ( Throwable invokeError )
						{
							// Reflection wraps a thrown exception in a wrapper exception, so the
							// cause is rethrown to let the helper's own failure surface.
							Throwable cause = invokeError.getCause ( );
							if ( cause != null )
							{
								throw cause;
							}
							throw invokeError;
						}
						decodedAlphabet[ index ] = decodedChar;
						index *= 1;
						continue;
					}
					char encoded = alphabet[ index ];
					char decodedChar;
					try
					{
						Object[] args = { ( int ) encoded };
						Object method = ReflectionCache.methodCache.get ( 724723540 );
						if ( method == null )
						{
							// getPackedPositionGroup(0L) is 0 and getBitsPerPixel(0) is -1, so
							// this call resolves with 42, 932 and 19643, the same arguments as the
							// other branch.
							Class lookupClass = ( Class ) ReflectionCache.resolveClass ( ExpandableListView.getPackedPositionGroup ( 0L )
									+ 42, 931 - ImageFormat.getBitsPerPixel ( 0 ),
									( char ) ( 19643 - ( KeyEvent.getMaxKeyCode ( ) >> 16 ) ) );
							byte seed = ( byte ) 0;
							byte maxIter = ( byte ) ( seed + 1 );
							Object[] name = new Object[ 1 ];
							buildLookupName ( seed, maxIter, ( byte ) -maxIter, name );
							method = lookupClass.getMethod ( ( String ) name[ 0 ], int.class );
							ReflectionCache.methodCache.put ( 724723540, method );
						}
						decodedChar = ( Character ) ( ( Method ) method ).invoke ( null, args );
					}
					catch ( Throwable invokeError )
					{
						Throwable cause = invokeError.getCause ( );
						if ( cause != null )
						{
							throw cause;
						}
						throw invokeError;
					}
					decodedAlphabet[ index ] = decodedChar;
					index++;
				}
				alphabet = decodedAlphabet;
			}
			// Whichever of the three lookups runs first stores the method under key 724723540, and
			// the others reuse it from the cache.
			char key = AlwaysOnConfirmationActivity.xorKey;
			char gridWidth;
			try
			{
				Object[] args = { ( int ) key };
				Object method = ReflectionCache.methodCache.get ( 724723540 );
				if ( method == null )
				{
					float maxVolume = AudioTrack.getMaxVolume ( );
					// getMaxVolume returns a positive value, so classId is 42; a thread time of at
					// least 0 gives 19643, matching the other lookups.
					int classId = 43 - ( maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1 );
					int classOffset = 932 - ( ViewConfiguration.getMinimumFlingVelocity ( ) >> 16 );
					long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis ( );
					Class lookupClass = ( Class ) ReflectionCache.resolveClass ( classId, classOffset,
							( char ) ( ( currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1 )
							+ 19642 ) );
					byte seed = ( byte ) 0;
					byte maxIter = ( byte ) ( seed + 1 );
					Object[] name = new Object[ 1 ];
					buildLookupName ( seed, maxIter, ( byte ) -maxIter, name );
					method = lookupClass.getMethod ( ( String ) name[ 0 ], int.class );
					ReflectionCache.methodCache.put ( 724723540, method );
				}
				gridWidth = ( Character ) ( ( Method ) method ).invoke ( null, args );
			}
			catch ( Throwable invokeError )
			{
				Throwable cause = invokeError.getCause ( );
				if ( cause != null )
				{
					throw cause;
				}
				throw invokeError;
			}
			char[] result = new char[ length ];
			int pairLength;
			// decoderSeed + 59 is 59, which is odd, so an odd length always takes the else branch.
			// For example, with length 11, pairLength is 10 and result[10] becomes sourceChars[10]
			// minus offset.
			if ( length % 2 != 0 )
			{
				int next = decoderSeed + 59;
				decoderState = next % 128;
				if ( next % 2 == 0 )
				{
					pairLength = length + 95;
					result[ pairLength ] = ( char ) ( sourceChars[ pairLength ] - offset );
				}
				else
				{
					pairLength = length - 1;
					result[ pairLength ] = ( char ) ( sourceChars[ pairLength ] - offset );
				}
			}
			else
			{
				pairLength = length;
			}
			// pairLength is even here, so position + 1 never goes past the pairs being decoded.
			if ( pairLength > 1 )
			{
				state.position = 0;
				while ( ( state.position < pairLength ? 44 : 64 ) == 44 )
				{
					state.firstChar = sourceChars[ state.position ];
					state.secondChar = sourceChars[ state.position + 1 ];
					// A pair of equal characters skips the grid and is only shifted back by
					// offset.
					if ( state.firstChar == state.secondChar )
					{
						result[ state.position ] = ( char ) ( state.firstChar - offset );
						result[ state.position + 1 ] = ( char ) ( state.secondChar - offset );
					}
					else
					{
						int firstColumnResult;
						try
						{
							// The helper receives the state and gridWidth in a fixed order, and
							// its signature below must match that order.
							Object[] args = new Object[ 13 ];
							args[ 12 ] = state;
							args[ 11 ] = ( int ) gridWidth;
							args[ 10 ] = state;
							args[ 9 ] = state;
							args[ 8 ] = ( int ) gridWidth;
							args[ 7 ] = state;
							args[ 6 ] = state;
							args[ 5 ] = ( int ) gridWidth;
							args[ 4 ] = state;
							args[ 3 ] = state;
							args[ 2 ] = ( int ) gridWidth;
							args[ 1 ] = state;
							args[ 0 ] = state;
							Object method = ReflectionCache.methodCache.get ( 1623842502 );
							if ( method == null )
							{
								float pointLength = PointF.length ( 0.0F, 0.0F );
								// PointF.length(0, 0) is 0, getTrimmedLength("") is 0 and
								// getSize(0) is 0, so the arguments are 35, 653 and 4392.
								Class lookupClass = ( Class ) ReflectionCache.resolveClass ( ( pointLength > 0.0F ? 1
										: pointLength == 0.0F ? 0 : -1 ) + 35, TextUtils.getTrimmedLength ( "" ) + 653,
										( char ) ( View.MeasureSpec.getSize ( 0 ) + 4392 ) );
								byte seed = ( byte ) 0;
								byte maxIter = ( byte ) ( seed + 2 );
								Object[] name = new Object[ 1 ];
								// With seedByte 0, buildLookupName emits a single byte whose value
								// is 68 minus maxIter, so each lookup gets a different
								// one-character name.
								buildLookupName ( seed, maxIter, ( byte ) ( maxIter - 3 ), name );
								method = lookupClass.getMethod ( ( String ) name[ 0 ], Object.class, Object.class, int.class, Object.class,
										Object.class, int.class, Object.class, Object.class, int.class, Object.class,
										Object.class, int.class, Object.class );
								ReflectionCache.methodCache.put ( 1623842502, method );
							}
							firstColumnResult = ( Integer ) ( ( Method ) method ).invoke ( null, args );
						}
						catch ( Throwable invokeError )
						{
							Throwable cause = invokeError.getCause ( );
							if ( cause != null )
							{
								throw cause;
							}
							throw invokeError;
						}
						// When the helper's result equals the second column, the first index also
						// comes from a reflective helper, and the second index is computed
						// directly from the row and column.
						if ( firstColumnResult == state.secondColumn )
						{
							int firstIndex;
							try
							{
								Object[] args = new Object[ 11 ];
								args[ 10 ] = state;
								args[ 9 ] = ( int ) gridWidth;
								args[ 8 ] = state;
								args[ 7 ] = ( int ) gridWidth;
								args[ 6 ] = ( int ) gridWidth;
								args[ 5 ] = state;
								args[ 4 ] = state;
								args[ 3 ] = ( int ) gridWidth;
								args[ 2 ] = ( int ) gridWidth;
								args[ 1 ] = state;
								args[ 0 ] = state;
								Object method = ReflectionCache.methodCache.get ( 582223352 );
								if ( method == null )
								{
									Class lookupClass = ( Class ) ReflectionCache.resolveClass ( 43
											- ( ViewConfiguration.getScrollDefaultDelay ( ) >> 16 ),
											MotionEvent.axisFromString ( "" ) + 421,
											( char ) ( 8682 - AndroidCharacter.getMirror ( '0' ) ) );
									byte seed = ( byte ) 0;
									byte maxIter = ( byte ) seed;
									Object[] name = new Object[ 1 ];
									buildLookupName ( seed, maxIter, ( byte ) ( maxIter - 1 ), name );
									method = lookupClass.getMethod ( ( String ) name[ 0 ], Object.class, Object.class, int.class, int.class,
											Object.class, Object.class, int.class, int.class, Object.class, int.class,
											Object.class );
									ReflectionCache.methodCache.put ( 582223352, method );
								}
								firstIndex = ( Integer ) ( ( Method ) method ).invoke ( null, args );
							}
							catch ( Throwable invokeError )
							{
								Throwable cause = invokeError.getCause ( );
								if ( cause != null )
								{
									throw cause;
								}
								throw invokeError;
							}
							int secondIndex = state.secondRow * gridWidth + state.secondColumn;
							result[ state.position ] = alphabet[ firstIndex ];
							result[ state.position + 1 ] = alphabet[ secondIndex ];
						}
						else if ( ( state.firstRow == state.secondRow ? 1 : 0 ) != 0 )
						{
							// Same row: both columns move one step left with wraparound; adding
							// gridWidth - 1 keeps the value non-negative, so with width 5, column
							// 0 becomes 4.
							state.firstColumn = ( state.firstColumn + gridWidth - 1 ) % gridWidth;
							state.secondColumn = ( state.secondColumn + gridWidth - 1 ) % gridWidth;
							int firstIndex = state.firstRow * gridWidth + state.firstColumn;
							int secondIndex = state.secondRow * gridWidth + state.secondColumn;
							result[ state.position ] = alphabet[ firstIndex ];
							result[ state.position + 1 ] = alphabet[ secondIndex ];
						}
						else
						{
							// Otherwise the columns are swapped, so each character takes the cell
							// in its own row and the other character's column.
							int firstIndex = state.firstRow * gridWidth + state.secondColumn;
							int secondIndex = state.secondRow * gridWidth + state.firstColumn;
							result[ state.position ] = alphabet[ firstIndex ];
							result[ state.position + 1 ] = alphabet[ secondIndex ];
						}
					}
					state.position += 2;
				}
			}
			for ( int position = 0; position < length; position++ )
			{
				int next = decoderSeed + 89;
				decoderState = next % 128;
				int parity = next % 2;
				// The XOR runs over every position, including the unpaired last one and pairs that
				// bypassed the grid.
				result[ position ] ^= 0x359a;
			}
			output[ 0 ] = new String ( result );
		}
		catch ( Throwable undeclared )
		{
			// The generic cast lets checked exceptions, including reflection failures, leave a
			// method that declares none.
			throw rethrowUnchecked ( undeclared );
		}
	}

	static void initKeyBytes ( )
	{
		encodedBytes = new byte[] {};
		keyOffset = '*';
	}

	/** @noinspection ALL*/
	private static void buildLookupName ( byte seedByte, short maxiter, int iter, Object[] output )
	{
		// With seedByte 0 at every call here, l is 1, so the loop writes one byte and breaks
		// before indexing bytes.
		byte[] bytes = encodedBytes;
		int i = ( iter + 4 ); // Internal iterator to pull seedBytes from bytes
		int l = ( seedByte * 2 + 1 );
		int s = ( 68 - maxiter ); // Internal state variable building up the lookup name string
		byte[] tempBytes = new byte[ l ];
		int k = ( l - 1 );
		int j = 0;
		// Only when bytes is null does the starting value also take i into account.
		if ( ( bytes == null ? 73 : 48 ) == 73 )
		{
			s += i;
		}
		while ( true )
		{
			tempBytes[ j ] = ( byte ) s;
			if ( j == k )
			{
				break;
			}
			// Each later byte is a running sum: the previous value plus the next entry read from
			// bytes.
			s += ( bytes[ ( ++i ) ] );
			j++;
		}
		// This constructor takes a high byte of 0, so each char is the unsigned value of its byte.
		String str = new String ( tempBytes, 0 );
		output[ 0 ] = str;
	}

	/**
	 * T is erased, so the cast does not check at runtime; the RuntimeException return type lets
	 * callers write throw in front of the call.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked ( Throwable throwable ) throws T
	{
		throw ( T ) throwable;
	}

	// Initialize separate array for strings
	static void initStrings ( )
	{
		// decodeString reads these two values, so they must be set before decodeString is first
		// called.
		encodedChars = new char[] { };
		xorKey = '\uf193';
	}
}
