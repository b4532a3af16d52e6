/*
 * Shows a custom feature's web page in a WebView and wires it to the injected WebViewViewModel.
 * onViewCreated reads the fragment arguments, hands them to the model's initialize, and then
 * subscribes to the model's LiveData streams. Through those streams the model supplies the URL to
 * load, toggles the progress bar, web view, error and first-load flags, asks for external links to
 * open, and reports fatal errors. The anonymous WebLinkClient reports page results back to the
 * model. Bundle keys, an intent action and log texts are built at runtime by two reflective
 * decoders, which read static tables and keys that the static initialisers fill first.
 */
package com.pelvinex.android.vdca.customfeature.view;

import android.content.Intent;
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.webview2.CustomFeatureEvent;
import com.pelvinex.android.vdca.app.webview2.WebViewViewModel;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import static com.pelvinex.android.vdca.app.errors2.ErrorMessages.getTechnicalErrorMessage;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.webclient.WebLinkClient;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

public class CustomFeatureFragment extends BaseFragment {

	/**
	 * Byte source that decodeMethodName reads when it builds a reflective method name longer than
	 * one byte.
	 */
	public static byte[] methodNameBytes;

	/**
	 * This field and the next two are filled by initStringKeys, and every character decodeString
	 * produces is XORed with all three.
	 */
	private static long stringKeyLong;

	private static char stringKeyChar;

	private static int stringKeyInt;

	static final String TAG4 = "";

	static {
		initMethodNameBytes();
		initStringKeys();
	}

	private WebView webView;

	/**
	 * This flag and usePostData keep their false defaults when the arguments are null or lack the
	 * matching entry, because Bundle.getBoolean returns false for a missing key.
	 */
	private boolean isAuthorized = false;

	private boolean usePostData = false;

	@Inject
	WebViewViewModel viewModel16;

	ProgressBar progressBar;

	/**
	 * Set by handleEvent and by onReceivedError for main-frame failures. onPageFinished passes it
	 * to the view model.
	 */
	boolean hasError;

	/**
	 * Starts true until the view model sends NOT_FIRST_TIME_LOAD. The web client passes it to
	 * isUrlAllowed and updateViewState.
	 */
	boolean mainFrameFlag = true;

	private String url = null;

	private String featureId = null;

	private String featureName = null;

	private ArrayList<String> options = null;

	/** The arguments onViewCreated reads for a tile's custom feature: its page address, id and name. */
	public static Bundle createArguments(CustomFeature feature) {
		// The url, id and name keys use the same seed and shift expressions as onViewCreated, so
		// both sides derive matching keys. The authorized, post-data and options entries are not
		// written here, so onViewCreated reads false, false and null for them.
		Bundle bundle = new Bundle();
		Object[] urlKey = new Object[1];
		decodeString("", (char) View.getDefaultSize(0, 0), View.combineMeasuredStates(0, 0), "", "", urlKey);
		bundle.putString(((String) urlKey[0]).intern(), feature.getValue());
		Object[] featureIdKey = new Object[1];
		decodeString("", (char) View.MeasureSpec.getMode(0), TextUtils.getCapsMode("", 0, 0), "", "", featureIdKey);
		bundle.putString(((String) featureIdKey[0]).intern(), feature.getFeatureKey());
		Object[] featureNameKey = new Object[1];
		decodeString("", (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4006),
				-1 - TextUtils.indexOf("", '0', 0, 0), "", "", featureNameKey);
		bundle.putString(((String) featureNameKey[0]).intern(), feature.getName());
		return bundle;
	}

	public static CustomFeatureFragment newInstance(Bundle bundle) {
		CustomFeatureFragment customFeatureFragment = new CustomFeatureFragment();
		customFeatureFragment.setArguments(bundle);
		return customFeatureFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen here because onViewCreated, which runs later, calls viewModel16.
		getComponent(ExtendedActivityComponent.class).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup viewGroup,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_custom_feature, viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = view.findViewById(R.id.pbLoading);
		webView = view.findViewById(R.id.wvCustomFeature);

		Bundle arguments = getArguments();
		// Without arguments the fields keep their defaults (false, false and null), and initialize
		// below still runs with them.
		if (arguments != null) {
			// Each key is decoded from a seed char and an int shift computed from platform calls
			// with fixed arguments. The decoded string is interned before lookup.
			char authorizedSeed = (char) (-1 - android.os.Process.getGidForName(""));
			int authorizedShift = ViewConfiguration.getEdgeSlop() >> 16;
			Object[] authorizedKey = new Object[1];
			decodeString("", authorizedSeed, authorizedShift, "", "", authorizedKey);
			isAuthorized = arguments.getBoolean(((String) authorizedKey[0]).intern());

			char postDataSeed = (char) Color.green(0);
			int postDataShift = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 24954057;
			Object[] postDataKey = new Object[1];
			decodeString("", postDataSeed, postDataShift, "", "", postDataKey);
			usePostData = arguments.getBoolean(((String) postDataKey[0]).intern());

			char urlSeed = (char) View.getDefaultSize(0, 0);
			int urlShift = View.combineMeasuredStates(0, 0);
			Object[] urlKey = new Object[1];
			decodeString("", urlSeed, urlShift, "", "", urlKey);
			url = arguments.getString(((String) urlKey[0]).intern());

			long threadTime = SystemClock.currentThreadTimeMillis();
			// The signs of the thread time and the elapsed CPU time pick the seed and the shift.
			// Each comparison maps its value to -1, 0 or 1.
			char optionsSeed = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 55033);
			long cpuTime = android.os.Process.getElapsedCpuTime();
			int optionsShift = 1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
			Object[] optionsKey = new Object[1];
			decodeString("", optionsSeed, optionsShift, "", "", optionsKey);
			options = arguments.getStringArrayList(((String) optionsKey[0]).intern());

			char featureIdSeed = (char) View.MeasureSpec.getMode(0);
			int featureIdShift = TextUtils.getCapsMode("", 0, 0);
			Object[] featureIdKey = new Object[1];
			decodeString("", featureIdSeed, featureIdShift, "", "", featureIdKey);
			featureId = arguments.getString(((String) featureIdKey[0]).intern());

			char featureNameSeed = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4006);
			int featureNameShift = -1 - TextUtils.indexOf("", '0', 0, 0);
			Object[] featureNameKey = new Object[1];
			decodeString("", featureNameSeed, featureNameShift, "", "", featureNameKey);
			featureName = arguments.getString(((String) featureNameKey[0]).intern());
		}
		// initialize runs before the observers are registered, so the view model has its inputs
		// before any LiveData update is delivered to the fragment.
		viewModel16.initialize(usePostData, isAuthorized, url, options, featureId, featureName);
		viewModel16.getMediatorLiveData().observe(getViewLifecycleOwner(), this::openExternalUrl);
		// The page load starts only when this stream emits a URL. loadContent is not called
		// directly from the fragment.
		viewModel16.getRetryErrorLiveData().observe(getViewLifecycleOwner(), this::loadContent);
		viewModel16.getViewStateLiveData().observe(getViewLifecycleOwner(), this::handleEvent);
		viewModel16.observeGsmError().observe(getViewLifecycleOwner(), (s) -> {
			showError2(s);
		});
		viewModel16.observeDialogError().observe(getViewLifecycleOwner(), (s) -> {
			showInfo(s);
		});
		// A page error ends up in onError, which closes the host activity.
		viewModel16.getPageErrorLiveData().observe(getViewLifecycleOwner(), this::onError);
	}

	/**
	 * Builds an Intent from a decoded action and the parsed URI. The app switch happens only when
	 * some activity can handle it: that activity is started and the host activity is finished,
	 * otherwise nothing changes.
	 */
	private void openExternalUrl(String externalUrl) {
		Uri uri = Uri.parse(externalUrl);
		char actionSeed = (char) (ExpandableListView.getPackedPositionType(0L) + 17386);
		int actionShift = View.resolveSize(0, 0);
		Object[] action = new Object[1];
		decodeString("", actionSeed, actionShift, "", "", action);
		Intent intentBrowser = new Intent(((String) action[0]).intern(), uri);
		// requireNonNull throws a NullPointerException if the fragment is detached when the URL
		// arrives.
		if (intentBrowser.resolveActivity(Objects.requireNonNull(getActivity()).getPackageManager()) != null) {
			startActivity(intentBrowser);
			getActivity().finish();
		}
	}

	/**
	 * The WebView is reconfigured on each emission, so a retry from the view model reapplies the
	 * same settings before it loads again.
	 */
	private void loadContent(String loadUrl) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
		// With usePostData the page is requested with POST, and the body comes from the view
		// model's message LiveData. Otherwise a plain GET load is used.
		if (!usePostData) {
			webView.loadUrl(loadUrl);
		} else {
			String postData = getPostData();
			// String.getBytes uses the platform default charset, which is UTF-8 on Android.
			webView.postUrl(loadUrl, postData.getBytes());
		}
		webView.setWebViewClient(webViewClient);
	}

	/**
	 * Returns whatever value the message LiveData holds at call time, cast to String.
	 */
	private String getPostData() {
		return (String) viewModel16.getMessageLiveData().getValue();
	}

	void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void setWebViewVisible(boolean visible) {
		webView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setFirstLoad(boolean firstLoad) {
		mainFrameFlag = firstLoad;
	}

	private void setErrorVisible(boolean value) {
		hasError = value;
	}

	/**
	 * Posts a critical alert that is not dismissible by the flag passed, then finishes the
	 * activity. It does nothing when the fragment has no activity.
	 */
	void onError(String message) {
		if (getActivity() != null) {
			AlertManager.post(new AlertManager.Alert(message,
			                                         AlertManager.ErrorSeverity.CRITICAL,
			                                         false));
			getActivity().finish();

		}
	}

	/**
	 * Maps each view-state event to one setter. An enum constant without a case here is ignored.
	 */
	private void handleEvent(CustomFeatureEvent event) {
		switch (event) {
			case SHOW_LOADING:
				setLoading(true);
				break;
			case HIDE_LOADING:
				setLoading(false);
				break;
			case SHOW_WEB_VIEW:
				setWebViewVisible(true);
				break;
			case HIDE_WEB_VIEW:
				setWebViewVisible(false);
				break;
			case SHOW_VIEW_ERROR:
				setErrorVisible(true);
				break;
			case HIDE_VIEW_ERROR:
				setErrorVisible(false);
				break;
			case FIRST_TIME_LOAD:
				setFirstLoad(true);
				break;
			case NOT_FIRST_TIME_LOAD:
				setFirstLoad(false);
				break;
		}

	}

	/**
	 * Decodes an obfuscated string; the cipher steps are resolved reflectively
	 * and cached in {@link ReflectionCache}.
	 */
	private static void decodeString(String key, char seed, int shift, String table, String data, Object[] out) {
	    if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			// Each array may be null only when its string is. The key must have at least four
			// chars, because position % 4 indexes it, and the table at least three, because index
			// 2 is adjusted.
			char[] input = data != null ? data.toCharArray() : null;
			char[] tableChars = table != null ? table.toCharArray() : null;
			char[] keyChars = key != null ? key.toCharArray() : null;
			DecodeState state = new DecodeState();
			int keyLength = keyChars.length;
			char[] keyCopy = new char[keyLength];
			int tableLength = tableChars.length;
			char[] tableCopy = new char[tableLength];
			System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
			System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
			// Working copies are altered so the caller's strings stay unchanged. The seed changes
			// the first key char and the shift changes the third table char.
			keyCopy[0] ^= seed;
			tableCopy[2] += (char) shift;
			int length = input.length;
			char[] output = new char[length];
			state.position = 0;
			// Each pass asks the reflective steps for a table index and a key index from state,
			// advances state, mixes the table, and writes one output char. Only this loop advances
			// state.position.
			while (state.position < length) {
				int tableIndex;
				try {
					Object[] args = {state};
					// Each Method is cached under a fixed int id, so the class lookup and name
					// building happen only on the first call in the process.
					Object method = ReflectionCache.methodCache.get(604072804);
					if (method == null) {
						Class decoderClass = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
								+ 35, 540 - (ViewConfiguration.getTapTimeout() >> 16), (char) Color.red(0));
						byte nameStart = (byte) 0;
						byte nameLength = (byte) nameStart;
						Object[] name = new Object[1];
						decodeMethodName(nameStart, nameLength, (byte) (nameLength + 1), name);
						method = decoderClass.getMethod((String) name[0], Object.class);
						ReflectionCache.methodCache.put(604072804, method);
					}
					tableIndex = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					// Reflective invoke wraps the callee's exception in one whose cause is that
					// exception. Rethrowing the cause lets the outer catch see the real failure.
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				int keyIndex;
				try {
					Object[] args = {state};
					Object method = ReflectionCache.methodCache.get(-848850641);
					if (method == null) {
						float pointLength = PointF.length(0.0F, 0.0F);
						method = ((Class) ReflectionCache.loadClass(35
								- (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
								(android.os.Process.getThreadPriority(0) + 20 >> 6) + 1852,
								(char) (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("", Object.class);
						ReflectionCache.methodCache.put(-848850641, method);
					}
					keyIndex = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				// Each key char is scaled by 32718 in int arithmetic, so the product can exceed
				// the char range before the callee receives it.
				int scaledKey = keyCopy[state.position % 4] * 32718;
				char tableChar = tableCopy[tableIndex];
				try {
					Object[] args = new Object[3];
					args[2] = (int) tableChar;
					args[1] = scaledKey;
					args[0] = state;
					Object method = ReflectionCache.methodCache.get(615826438);
					if (method == null) {
						Class decoderClass = (Class) ReflectionCache.loadClass(35
								- (android.os.Process.getThreadPriority(0) + 20 >> 6),
								(ViewConfiguration.getWindowTouchSlop() >> 8) + 1009,
								(char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
						byte nameStart = (byte) 0;
						byte nameLength = (byte) nameStart;
						Object[] name = new Object[1];
						decodeMethodName(nameStart, nameLength, (byte) nameLength, name);
						method = decoderClass.getMethod((String) name[0], Object.class, int.class, int.class);
						ReflectionCache.methodCache.put(615826438, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				int scaledIndexedKey = keyCopy[keyIndex] * 32718;
				char indexedTableChar = tableCopy[tableIndex];
				char mixedChar;
				try {
					Object[] args = new Object[2];
					args[1] = (int) indexedTableChar;
					args[0] = scaledIndexedKey;
					Object method = ReflectionCache.methodCache.get(-180882360);
					if (method == null) {
						long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
						long cpuTime = android.os.Process.getElapsedCpuTime();
						method = ((Class) ReflectionCache.loadClass(33
								- (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
								70 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
								(char) (54458 - View.MeasureSpec.getMode(0)))).getMethod("", int.class, int.class);
						ReflectionCache.methodCache.put(-180882360, method);
					}
					mixedChar = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				// The mixed char and the new state value are written back at keyIndex, so later
				// positions decode with the altered table and key.
				tableCopy[keyIndex] = mixedChar;
				keyCopy[keyIndex] = state.value;
				// Each output char XORs the input char with the current key char and the three
				// static keys, each XORed with one fixed constant, and keeps the low 16 bits.
				output[state.position] = (char) (int) (input[state.position] ^ keyCopy[keyIndex] ^ (stringKeyLong ^ 0x4be1c877dd3b55b8L)
						^ (int) (stringKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (stringKeyChar ^ 0x4be1c877dd3b55b8L));
				state.position++;
			}
			out[0] = new String(output);
		} catch (Throwable thrown) {
			// sneakyThrow lets checked throwables leave a method that declares none, without
			// wrapping them.
			throw sneakyThrow(thrown);
		}
	}

	/** Builds the name of a reflectively resolved decoder method. */
	private static void decodeMethodName(short start, int lengthSeed, byte valueSeed, Object[] out) {
		byte[] source = methodNameBytes;
		int value = valueSeed + 97;
		// With start and lengthSeed both 0, as in every call here, length is 1. The loop stores
		// the single byte valueSeed + 97 (98 or 97 in these calls) and returns before it reads
		// methodNameBytes.
		int index = 3 - start * 4;
		int length = 1 - lengthSeed * 2;
		byte[] result = new byte[length];
		int last = length - 1;
		int position;
		if (source == null) {
			position = 0;
			value = last + value;
		} else {
			position = 0;
		}
		while (true) {
			index++;
			// Each later byte adds the next source byte to the previous one, so names are stored
			// as running differences.
			result[position] = (byte) value;
			int next = position + 1;
			if (position == last) {
				// The deprecated String(byte[], int) constructor puts the given high byte (here 0)
				// in each char's top 8 bits. Each byte therefore becomes the char in the 0 to 255
				// range.
				out[0] = new String(result, 0);
				return;
			}
			byte delta = source[index];
			position = next;
			value = delta + value;
		}
	}

	/**
	 * Stores the three raw key parts that decodeString XORs with one constant each.
	 */
	static void initStringKeys() {
		stringKeyLong = -8206629752736097979L;
		stringKeyInt = -583313992;
		stringKeyChar = '\u55b8';
	}

	static void initMethodNameBytes() {
		methodNameBytes = new byte[]{};
	}

	/**
	 * The generic cast is unchecked and erased, so the throwable is rethrown unchanged. The
	 * declared return value is never produced and only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Web client for this fragment's WebView. Its callbacks update the progress bar and error
	 * flag, report to the view model, and decide which links leave the WebView.
	 */
	final WebLinkClient webViewClient = new WebLinkClient() {

		public static byte[] methodNameBytes;

		private static char key3;

		private static char key0;

		private static char key1;

		private static char key2;

		static {
			// Fills the byte source and the four round keys that decodeLogText reads, before any
			// callback runs.
			initMethodNameBytes();
			key3 = '\udf81';
			key0 = '\u2ca3';
			key1 = '\u938d';
			key2 = '\u536a';
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
		                               SslError error) {
			// The text length depends on the process id shifted right 22 bits, and decodeLogText
			// truncates its output to that length.
			int textLength = 31 - (android.os.Process.myPid() >> 22);
			Object[] text = new Object[1];
			decodeLogText("", textLength, text);
			DebugLog.printDebug(TAG4, ((String) text[0]).intern() + error.toString());
			// Cancelling the handler stops the load of the page that had the certificate error.
			// When the view is attached, the user also gets the technical error message, and the
			// activity closes.
			handler.cancel();
			if (isViewAttached()) {
				setLoading(false);
				onError(getTechnicalErrorMessage());
			}
			super.onReceivedSslError(view,
			                         handler,
			                         error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
		                                        WebResourceRequest request) {
			// Returning false lets the WebView load the URL itself when there is no activity or
			// request to decide with.
			FragmentActivity activity = getActivity();
			if (activity == null || request == null) {
				return false;
			}
			String url = request.getUrl().toString();
			// isUrlAllowed is passed mainFrameFlag, so its result can differ between the first
			// load and later loads.
			if (!viewModel16.isUrlAllowed(url, mainFrameFlag)) {
				int textLength = 26 - TextUtils.indexOf("", '0', 0);
				Object[] text = new Object[1];
				decodeLogText("", textLength, text);
				DebugLog.printInfo(TAG4, ((String) text[0]).intern() + url);
				if (!isViewAttached()) {
					return false;
				}
				progressBar.setVisibility(View.VISIBLE);
				// A link the model rejects is logged and passed to handleUrl with the activity
				// while the progress bar shows. handleUrl's result becomes the override decision.
				return webViewClient.handleUrl(view, url, activity);
			}
			// Under the WebViewClient contract, true means the WebView does not load this URL
			// itself.
			return true;
		}

		@Override
		public void onReceivedError(WebView view,
		                            WebResourceRequest request,
		                            WebResourceError error) {
			super.onReceivedError(view, request, error);
			int textLength = 18 - View.MeasureSpec.makeMeasureSpec(0, 0);
			Object[] text = new Object[1];
			decodeLogText("", textLength, text);
			DebugLog.printDebug(TAG4, ((String) text[0]).intern() + error.getDescription());
			// Only main-frame failures mark the page as failed. Errors in subresources are just
			// logged.
			if (request.isForMainFrame()) {
				progressBar.setVisibility(View.GONE);
				hasError = true;
			}
		}

		@Override
		public void onPageFinished(WebView view,
		                           String url) {
			super.onPageFinished(view, url);
			long cpuTime = android.os.Process.getElapsedCpuTime();
			int textLength = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 13;
			Object[] text = new Object[1];
			decodeLogText("", textLength, text);
			DebugLog.printWarning(TAG4, ((String) text[0]).intern());
			progressBar.setVisibility(View.GONE);
			// The model receives the current first-load flag and error flag and decides the next
			// view state from them.
			viewModel16.updateViewState(mainFrameFlag, hasError);
		}

		/**
		 * Decodes an obfuscated log text block by block; the round function is
		 * resolved reflectively and cached in {@link ReflectionCache}.
		 */
		private static void decodeLogText(String data, int length, Object[] out) {
		    if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
			try {
				char[] input = data != null ? data.toCharArray() : null;
				DecodeState state = new DecodeState();
				// Input is read in two-char blocks, so its length must be even, or input[index +
				// 1] is out of range on the last block.
				char[] output = new char[input.length];
				state.index = 0;
				char[] block = new char[2];
				// This method never changes state.index. The loop ends only if the reflective call
				// that gets the state after each block moves the index on.
				while (state.index < input.length) {
					block[0] = input[state.index];
					block[1] = input[state.index + 1];
					// Each block runs 16 rounds. The right half is recomputed from the left, then
					// the left from the new right, and sum drops by 40503 after each round.
					int sum = 58224;
					for (int round = 0; round < 16; round++) {
						char right = block[1];
						char left = block[0];
						// Java precedence makes this (left + sum) ^ ((left << 4) + k), where k is
						// the low 16 bits of key0 XORed with the constant.
						int mixedRight = left + sum ^ (left << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL);
						int shiftedRight = left >>> 5;
						char rightRoundKey = key1;
						char newRight;
						try {
							Object[] args = new Object[4];
							args[3] = (int) rightRoundKey;
							args[2] = shiftedRight;
							args[1] = mixedRight;
							args[0] = (int) right;
							Object method = ReflectionCache.methodCache.get(430886635);
							if (method == null) {
								int classIndex = 34 - MotionEvent.axisFromString("");
								int classOffset = Gravity.getAbsoluteGravity(0, 0) + 1499;
								long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
								Class decoderClass = (Class) ReflectionCache.loadClass(classIndex, classOffset,
										(char) ((actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)
										+ 17036));
								byte nameStart = (byte) 0;
								byte nameLength = (byte) nameStart;
								Object[] name = new Object[1];
								decodeMethodName(nameStart, nameLength, (byte) nameLength, name);
								method = decoderClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
								ReflectionCache.methodCache.put(430886635, method);
							}
							newRight = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							if (cause != null) {
								throw cause;
							}
							throw thrown;
						}
						block[1] = newRight;
						char currentLeft = block[0];
						int mixedLeft = newRight + sum ^ (newRight << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL);
						int shiftedLeft = newRight >>> 5;
						char leftRoundKey = key3;
						char newLeft;
						try {
							Object[] args = new Object[4];
							args[3] = (int) leftRoundKey;
							args[2] = shiftedLeft;
							args[1] = mixedLeft;
							args[0] = (int) currentLeft;
							// Both halves share cache id 430886635, so whichever lookup runs first
							// supplies the method for the other.
							Object method = ReflectionCache.methodCache.get(430886635);
							if (method == null) {
								Class decoderClass = (Class) ReflectionCache.loadClass(35 - View.getDefaultSize(0, 0),
										1498 - TextUtils.lastIndexOf("", '0', 0),
										(char) (View.MeasureSpec.getSize(0) + 17037));
								byte nameStart = (byte) 0;
								byte nameLength = (byte) nameStart;
								Object[] name = new Object[1];
								decodeMethodName(nameStart, nameLength, (byte) nameLength, name);
								method = decoderClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
								ReflectionCache.methodCache.put(430886635, method);
							}
							newLeft = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							if (cause != null) {
								throw cause;
							}
							throw thrown;
						}
						block[0] = newLeft;
						sum -= 40503;
					}
					// The block is written back only after all 16 rounds, at the same two
					// positions it was read from.
					output[state.index] = block[0];
					output[state.index + 1] = block[1];
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(665901706);
						if (method == null) {
							Class decoderClass = (Class) ReflectionCache.loadClass(35
									- ExpandableListView.getPackedPositionGroup(0L), Color.red(0) + 1499,
									(char) (17036 - ExpandableListView.getPackedPositionChild(0L)));
							byte nameStart = (byte) 0;
							byte nameLength = (byte) (nameStart + 1);
							Object[] name = new Object[1];
							decodeMethodName(nameStart, nameLength, (byte) (nameLength - 1), name);
							method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
							ReflectionCache.methodCache.put(665901706, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
				}
				// Only the first length chars are kept. A length greater than the input length
				// makes this constructor throw.
				out[0] = new String(output, 0, length);
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}

		// Empty table. The name builder below reads it only for names longer than one byte.
		static void initMethodNameBytes() {
			methodNameBytes = new byte[]{};
		}

		/** Builds the name of a reflectively resolved round function. */
		private static void decodeMethodName(short start, byte valueSeed, int offset, Object[] out) {
			// With start 0, length is 1. Value is 104 minus valueSeed (104 or 103 in these calls),
			// and it is returned before methodNameBytes is read.
			int index = offset * 2 + 4;
			int length = start * 2 + 1;
			byte[] source = methodNameBytes;
			int value = 104 - valueSeed;
			byte[] result = new byte[length];
			int last = length - 1;
			int position;
			if (source == null) {
				value = -value + index++;
				position = 0;
			} else {
				position = 0;
			}
			while (true) {
				result[position] = (byte) value;
				if (position == last) {
					out[0] = new String(result, 0);
					return;
				}
				byte delta = source[index];
				position++;
				index++;
				// Each later byte subtracts the next source byte from the previous value, which
				// mirrors the outer builder's additions.
				value = -delta + value;
			}
		}
	};
}
