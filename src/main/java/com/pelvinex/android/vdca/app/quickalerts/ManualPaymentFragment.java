/*
 * Runs the manual tap-to-pay screen for one card: it reads the card id and card art URL from the
 * fragment arguments, selects that card's alias in the payment SDK, then animates the card art
 * into place and waits for a local broadcast. Control flows from onViewCreated to loadCardArt,
 * then resizeCardArt, startCardAnimation and startChevronAnimation. A broadcast triggers
 * onPaymentResult, then showSuccessAnimation, scheduleHide and hideSkittleView, and finally
 * finishWithResult, which hands the activity a count kept in SecurePrefs. onCreate snapshots the
 * stored count and card id, and onPaymentResult compares against that snapshot. Intent keys, the
 * broadcast action and one animator property name are produced at run time by decodeString.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.address.AuthService;
import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cache.PaymentSdkManager;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.PaymentSuccessEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.logging.DebugLog;

import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.payment.model.PaymentMethodSource;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * baseContext, sessionConfig, sessionData, isSessionReady and sendValues are not declared here, so
 * they are inherited from BaseFragment. Every animation and close step reads them.
 */
public class ManualPaymentFragment extends BaseFragment {

	/**
	 * Assigned in the static initializer and used as the log tag for the warning written in
	 * onCreate.
	 */
	private static final String TAG;

	private View rootView;

	View skittleReplicaView;
	ImageView cardArtView;// Simple image view for large card art
	private RoundedCardArtView smallCardArtView;// Simple image view for small
												// card art within the skittle
												// replica
	private FloatingActionButton skittleMenuButton;
	private View chevronContainerView;
	private ImageView chevronView;
	View cbpPaymentView;
	private ImageView nfcSymbolView;
	private TextView nfcHelperTextView;
	private View cardArtContainerView;

	// Stuff for the success overlay
	View successView;
	private ImageView successIconView;
	View successRevealView;

	/**
	 * Set in onCreate only when arguments are present. It is reused as the analytics screen name
	 * in onCreate and onPaymentResult.
	 */
	private ScreenName paymentType;

	private String cardId;
	private String cardArtUrl;
	/**
	 * Snapshot of the stored count, taken in onCreate; onPaymentResult adds one to it when the
	 * same card pays again.
	 */
	private int previousCount = 0;
	/**
	 * Snapshot of the last paid card id, compared with cardId in onPaymentResult to choose between
	 * incrementing and resetting the count.
	 */
	private String previousCardId = "";

	// this is used to check in getUpdatedCount() whether we need to return 0 or
	// not.
	private boolean pendingUpdate = false;

	/**
	 * Any broadcast that matches the filter registered in onResume is treated as a finished
	 * payment. It stays registered until unregisterReceiver2 runs.
	 */
	private BroadcastReceiver cardChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onPaymentResult();
		}
	};

	/**
	 * Keys come from decodeString. onCreate must call it with the same arguments (reverse flag
	 * true for the id, false for the URL) so that the values read back match the ones written
	 * here.
	 */
	public static ManualPaymentFragment newInstance(String cardId, String cardArtUrl) {
		ManualPaymentFragment fragment = new ManualPaymentFragment();

		Bundle args = new Bundle();
		Object[] cardIdKey = new Object[1];
		decodeString("", true, new int[] {}, cardIdKey);
		args.putString(((String) cardIdKey[0]).intern(), cardId);
		Object[] cardArtUrlKey = new Object[1];
		decodeString("", false, new int[] {}, cardArtUrlKey);
		args.putString(((String) cardArtUrlKey[0]).intern(), cardArtUrl);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, cardId and cardArtUrl stay null and paymentType is never assigned.
		if (getArguments() != null) {
			Object[] cardIdKey = new Object[1];
			decodeString("", true, new int[] {}, cardIdKey);
			cardId = getArguments().getString(((String) cardIdKey[0]).intern());
			Object[] cardArtUrlKey = new Object[1];
			decodeString("", false, new int[] {}, cardArtUrlKey);
			cardArtUrl = getArguments().getString(((String) cardArtUrlKey[0]).intern());

			paymentType = ScreenName.CBP_MANUAL_PAYMENT;
		}

		// When the card has an alias, the payment is marked as in progress and that alias is
		// selected in the payment SDK, so a tap pays with this card. unregisterReceiver2 later
		// clears the flag and restores the SDK selection.
		String storedCard = sessionConfig.getAlias(cardId);
		if (!TextUtils.isEmpty(storedCard)) {
			Object[] logPrefix = new Object[1];
			decodeString("", false, new int[] {}, logPrefix);
			String prefix = ((String) logPrefix[0]).intern();
			Object[] logSuffix = new Object[1];
			decodeString("", false, new int[] {}, logSuffix);
			DebugLog.printWarning(TAG, prefix + storedCard + ((String) logSuffix[0]).intern());
			sessionData.setPaymentInProgress(true);
			PaymentSdkManager.getInstanceFor(getAppContext()).selectCardForPayment(storedCard);
		}

		// Values are read once here, so a second result in the same instance still compares
		// against these values and not the freshly stored ones.
		previousCount = SecurePrefs.loadInt();
		previousCardId = SecurePrefs.getStringValue();
		AnalyticsTracker.trackScreen(paymentType.getValue());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manual_payment, container, false);
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);

		// All views are looked up here; every later step uses these fields and assumes this method
		// has run.
		rootView = root.findViewById(R.id.rlRoot);
		skittleReplicaView = root.findViewById(R.id.rlSkittleReplica);
		smallCardArtView = (RoundedCardArtView) root.findViewById(R.id.ivCardArtSmall);
		skittleMenuButton = (FloatingActionButton) root.findViewById(R.id.fabSkittleMenu);

		cbpPaymentView = root.findViewById(R.id.rlCbpPaymentView);
		nfcSymbolView = (ImageView) root.findViewById(R.id.ivNfcSymbol);
		nfcHelperTextView = (TextView) root.findViewById(R.id.tvNfcHelperText);
		cardArtContainerView = root.findViewById(R.id.cvCardArtView);
		cardArtView = (ImageView) root.findViewById(R.id.ivCardArt);
		chevronContainerView = root.findViewById(R.id.rlChevron);
		chevronView = (ImageView) root.findViewById(R.id.ivChevron);

		successRevealView = root.findViewById(R.id.vwSuccessReveal);
		successView = root.findViewById(R.id.rlSuccess);
		successIconView = (ImageView) root.findViewById(R.id.ivSuccess);

		// Black matches the end colour of the background animation in startCardAnimation, so the
		// status bar and background agree.
		ViewUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(baseContext, android.R.color.black));

		// Without a card art url, take it from the payment instrument if it has card art
		if (TextUtils.isEmpty(cardArtUrl)) {
			PaymentInstrument paymentInstrumentObj = sessionConfig.getPaymentInstrument(cardId);
			if (paymentInstrumentObj != null) {
				// Card without art: the default art is applied, and loadCardArt is called while
				// cardArtUrl is still empty, so it takes its default-drawable branch. The early
				// return skips the same two calls at the end.
				if (!paymentInstrumentObj.isCardArtAvailable()) {
					CardArtBindings.applyDefaultCardArtId(smallCardArtView, R.drawable.img_default_card_art);
					loadCardArt(cardArtView);
					return;
				}
				// The density key selects which resolution of the card art URL to use; if the
				// instrument is null, cardArtUrl stays empty.
				cardArtUrl = paymentInstrumentObj.getCardArtUrl(SessionHelper.getDensityKey(baseContext));
			}
		}

		CardArtBindings.applyDefaultCardArtId(smallCardArtView, R.drawable.img_default_card_art);
		loadCardArt(cardArtView);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The key listener and focus are set again on each resume, because focus can be lost while
		// the fragment is paused.
		registerBackKeyListener();

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(baseContext);
		Object[] actionName = new Object[1];
		decodeString("", true, new int[] {}, actionName);
		// The receiver is registered on each resume, but it is unregistered only in
		// unregisterReceiver2, which finishWithResult calls.
		broadcastManager.registerReceiver(cardChangeReceiver, new IntentFilter(((String) actionName[0]).intern()));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen starts the closing reveal; when it ends, finishWithResult finishes
		// the activity.
		hideSkittleView();
	}

	/**
	 * Two tracks run at once. A view animation from an anim resource moves the small card art
	 * (vertical or rotating, depending on the art's orientation), while property animators fade in
	 * the NFC views and shift the background colour. The second track starts 150 ms later.
	 */
	private void startCardAnimation(boolean isVerticalCard) {
		// Delay before the NFC views and the background start animating
		final long delayStartMillis = 150L;

		AnimationSet animSet = new AnimationSet(true);

		animSet.addAnimation(
				AnimationUtils.loadAnimation(baseContext,
						isVerticalCard ? R.anim.cbp_payment_vertical_card_anim : R.anim.cbp_payment_card_rotation));

		// When the skittle is done with its movement, do this
		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the small art stops, the replica gives way to the payment view with the
				// full-size art, and the looping chevron hint starts.
				skittleReplicaView.setVisibility(View.GONE);
				cbpPaymentView.setVisibility(View.VISIBLE);
				cardArtView.setVisibility(View.VISIBLE);

				startChevronAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		smallCardArtView.startAnimation(animSet);
		// The view is made visible before the animator runs, so the alpha animation from 0 to 1
		// can be seen.
		nfcSymbolView.setVisibility(View.VISIBLE);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(createFadeInAnimator(nfcSymbolView), createFadeInAnimator(nfcHelperTextView),
				createColorAnimator(rootView, R.color.overlay_skittle_background, android.R.color.black));
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setStartDelay(delayStartMillis);
		// A duration on an AnimatorSet overrides each child's own 300 ms, so all three animators
		// run for 500 ms after the 150 ms delay.
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	/**
	 * Loops a half-transparent arrow upward over the card until onPaymentResult clears the
	 * animation. setFillBefore keeps the arrow at its start position during the 500 ms start
	 * offset, and INFINITE with RESTART jumps it back to the start on each pass.
	 */
	void startChevronAnimation() {
		chevronView.setVisibility(View.VISIBLE);
		chevronView.setAlpha(0.5f);

		// On Y it moves from one height of its own below its position to one parent height above
		// it. X stays fixed.
		TranslateAnimation arrowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
		arrowAnimation.setDuration(500);
		arrowAnimation.setStartOffset(500);
		arrowAnimation.setFillBefore(true);
		arrowAnimation.setRepeatCount(TranslateAnimation.INFINITE);
		arrowAnimation.setRepeatMode(TranslateAnimation.RESTART);
		chevronView.startAnimation(arrowAnimation);
	}

	/**
	 * Alpha goes from 0 to 1 while both scales grow from half size to full size, all in one
	 * animator.
	 */
	private Animator createFadeInAnimator(View view) {
		PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
		PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1);
		PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1);

		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder1, propertyValuesHolder2,
				propertyValuesHolder3);
		animator.setDuration(300);

		return animator;
	}

	/**
	 * ArgbEvaluator blends the two resolved colours channel by channel. ObjectAnimator calls the
	 * view setter named by the string that decodeString produces, so an animation only runs if
	 * that name matches a setter on the view.
	 */
	private Animator createColorAnimator(View view, int fromColorResource, int toColorResource) {
		Object[] propertyName = new Object[1];
		decodeString("", true, new int[] {}, propertyName);
		ObjectAnimator animator = ObjectAnimator.ofObject(view, ((String) propertyName[0]).intern(), new ArgbEvaluator(),
				ContextCompat.getColor(baseContext, fromColorResource),
				ContextCompat.getColor(baseContext, toColorResource));
		animator.setDuration(300);
		return animator;
	}

	/**
	 * Updates the stored payment count. Example: previousCardId "A", previousCount 2, cardId "A"
	 * and the card selected gives 3. A different previous card gives 1. If the card is not
	 * selected, the count is set to 0 only when getLegacyText and getLegacyString differ.
	 */
	void onPaymentResult() {
		pendingUpdate = true;

		if (isCardSelected()) {
			if (previousCardId.equals(cardId)) {
				SecurePrefs.setIntValue(previousCount + 1);
			} else {
				SecurePrefs.setIntValue(1);
			}

			// Even after the increment, the count falls back to 1 when the snapshot card id
			// differs from the currently stored string.
			if (!previousCardId.equals(SecurePrefs.getLegacyString())) {
				SecurePrefs.setIntValue(1);
			}
			// The card id is stored after the count, so the next onCreate snapshot sees this card
			// as the previous one.
			SecurePrefs.setStringValue2(cardId);
			SecurePrefs.saveValue(cardId);
		} else {
			if (!SecurePrefs.getLegacyText().equals(SecurePrefs.getLegacyString())) {
				SecurePrefs.setIntValue(0);
			}
		}
		// Fade out the NFC icon and helper text
		nfcSymbolView.animate().alpha(0).setDuration(150).start();
		nfcHelperTextView.animate().alpha(0).setDuration(150).start();
		chevronView.clearAnimation();
		chevronView.setVisibility(View.GONE);

		// Moves the card container up by one parent height. AnticipateOvershootInterpolator first
		// pulls it slightly down, then pushes it past the end point and settles it there.
		TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);

		trans.setDuration(500);
		trans.setInterpolator(new AnticipateOvershootInterpolator());
		trans.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cbpPaymentView.setVisibility(View.GONE);
				// The payment view is hidden only after the slide ends, so the success reveal
				// never overlaps the moving card.
				showSuccessAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		cardArtContainerView.startAnimation(trans);

		// A success event labelled as a manual payment source is sent under this screen's name.
		final LabeledEvent2.Builder builder = new LabeledEvent2.Builder();
		builder.setScreenName(paymentType);
		builder.setFlowName(FlowName.PAYMENTS);
		builder.setStringLabel(PaymentMethodSource.MANUAL.getValue());
		SessionManager.dispatchEvent(new PaymentSuccessEvent(builder.build()));

		// When the alias is an empty string, tokenLast4 becomes empty and the SDK is not asked for
		// the last four digits.
		if (sessionConfig.getAlias(cardId) != null) {
			String tokenLast4 = (!TextUtils.isEmpty(sessionConfig.getAlias(cardId))
					? PaymentSdkManager.getInstanceFor(getAppContext()).getTokenLastFour(sessionConfig.getAlias(cardId)) : "");
			sendValues(cardId, tokenLast4, AuthService.VerificationMethod.CDCVM_METHOD_MANUAL.name());
		}
	}

	/**
	 * Skipped when the session is not ready, so a late animation callback does not touch views
	 * afterwards. Otherwise the success icon grows in while a circle expands from the centre of
	 * the reveal view.
	 */
	void showSuccessAnimation() {
		if (!isSessionReady()) {
			return;
		}

		// Setup the success icon animation
		successIconView.setScaleX(0);
		successIconView.setScaleY(0);
		// ViewPropertyAnimator starts on its own at the next frame, so no start call is needed.
		// Here the icon grows from 0 to full size after a 300 ms delay.
		successIconView.animate().scaleX(1).scaleY(1).setDuration(300).setStartDelay(300)
				.setInterpolator(new AnticipateOvershootInterpolator(0));

		// Change the status bar color and show the reveal view
		ViewUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(baseContext, R.color.default_secondary));
		successRevealView.setVisibility(View.VISIBLE);

		// Setup the circular reveal animation on the reveal view
		int centerX = successRevealView.getWidth() / 2;
		int centerY = successRevealView.getHeight() / 2;
		int startRadius = 0;
		// The reveal radius is the larger half-dimension. Example: a 1080×1920 view gives centre
		// (540, 960) and an end radius of 960.
		int endRadius = Math.max(centerX, centerY);

		Animator anim = ViewAnimationUtils.createCircularReveal(successRevealView, centerX, centerY, startRadius,
				endRadius);

		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				successView.setVisibility(View.VISIBLE);
				successRevealView.setVisibility(View.GONE);

				// The success view stays on screen for the delay set in scheduleHide, and then the
				// closing reveal runs.
				scheduleHide();
			}
		});

		anim.start();

		// Send analytics events
		final EventParams params = new EventParams.Builder().setScreenName(ScreenName.CBP_MANUAL_PAYMENT_SUCCESS)
				.build();
		SessionManager.dispatchEvent(new ScreenLoadEvent(params));

		AnalyticsTracker.trackScreen(ScreenName.SUCCESS.getValue());
	}

	/**
	 * This can be called from onPause, from the back key and from scheduleHide, so it may run more
	 * than once. The isSessionReady guard stops it once the session is no longer ready.
	 */
	void hideSkittleView() {
		if (!isSessionReady()) {
			return;
		}

		successIconView.animate().scaleX(0).scaleY(0).setDuration(300).setInterpolator(new FastOutSlowInInterpolator());

		// Closes the root view with a circle centred one FAB size in from the bottom-right corner,
		// shrinking from the diagonal length to 0. Example: 1080×1920 with a 168 px FAB gives
		// centre (912, 1752) and a start radius of about 2203.
		Animator anim = ViewAnimationUtils.createCircularReveal(rootView,
				rootView.getWidth() - skittleMenuButton.getWidth(),
				rootView.getHeight() - skittleMenuButton.getHeight(),
				(float) Math.hypot(rootView.getWidth(), rootView.getHeight()), 0);

		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finishWithResult();
			}
		});
		anim.start();
	}

	/**
	 * Hides the overlay, returns focus and the status bar to normal, hands the count to the
	 * activity and finishes it, then releases the receiver and the card selection.
	 */
	void finishWithResult() {

		if (!isSessionReady()) {
			return;
		}

		successView.setVisibility(View.GONE);
		rootView.clearFocus();
		rootView.setClickable(false);
		rootView.setVisibility(View.GONE);

		ViewUtils.resetStatusBarColor(getActivity());

		Intent intent = new Intent();
		Object[] countKey = new Object[1];
		decodeString("", false, new int[] {}, countKey);
		// getUpdatedCount clears pendingUpdate, so this extra carries the stored count only on the
		// first call after a result.
		intent.putExtra(((String) countKey[0]).intern(), getUpdatedCount());
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();

		unregisterReceiver2();
	}

	/**
	 * Undoes what onCreate and onResume set up. It clears the in-progress flag, stops listening
	 * for results, and selects the token from HcePaymentHelper.fetchToken in the payment SDK
	 * again.
	 */
	private void unregisterReceiver2() {
		sessionData.setPaymentInProgress(false);
		LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(cardChangeReceiver);

		PaymentSdkManager.getInstanceFor(getAppContext()).selectCardForPayment(HcePaymentHelper.fetchToken());

	}

	void scheduleHide() {
		// Handler() binds to the looper of the calling thread; hideSkittleView runs on it 3000 ms
		// later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				hideSkittleView();
			}
		}, 3000);
	}

	private void registerBackKeyListener() {
		// The view must be focusable and hold focus for its OnKeyListener to receive the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();

		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					hideSkittleView();
					// Returning false leaves the back event unconsumed, so normal back handling
					// still runs alongside the closing animation.
					return false;
				}

				return false;
			}
		});
	}

	/**
	 * Shows the default art at once, then loads the URL into imageView through Picasso with the
	 * default as both placeholder and error image. Both callbacks resize only for cardArtView, so
	 * a failed load still sizes and animates the default art.
	 */
	private void loadCardArt(final ImageView imageView) {
		Drawable defaultCardArt = com.pelvinex.android.vdca.app.logging.CardArtBindings.getCardArtDrawable(baseContext, R.drawable.img_default_card_art);
		// setting default placeholder for small card as well
		smallCardArtView.setImageDrawable(defaultCardArt);

		if (!TextUtils.isEmpty(cardArtUrl)) {
			VMCPApplication.getPicasso().load(cardArtUrl).placeholder(defaultCardArt).error(defaultCardArt).into(imageView,
					new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
							if (imageView == cardArtView) {
								resizeCardArt();
							}
						}

						@Override
						public void onError(Exception e) {
							if (imageView == cardArtView) {
								resizeCardArt();
							}
						}
					});

		} else {
			// Without a URL, the default art is set directly and resized, so the animation chain
			// still starts.
			imageView.setImageDrawable(defaultCardArt);
			resizeCardArt();
		}
	}

	/* Scale the card art to the large card art size, rotating landscape art upright */
	void resizeCardArt() {

		// Posted so the work runs after the current message, once the drawable just set by Picasso
		// or loadCardArt is in the view.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = cardArtView.getDrawable();

				// If the view has no drawable yet, the default art is used, so the bitmap read
				// below has a source.
				if (drawable == null) {
					drawable = com.pelvinex.android.vdca.app.logging.CardArtBindings.getCardArtDrawable(baseContext, R.drawable.img_default_card_art);
				}

				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				float scaleFactorX;
				float scaleFactorY;
				// The art counts as vertical only when it is strictly taller than wide; square art
				// is treated as landscape and rotated.
				boolean isVertical = bitmap.getWidth() < bitmap.getHeight();

				int width = SessionHelper.dpToPx(getResources().getInteger(R.integer.card_art_large_width), baseContext);
				int height = SessionHelper.dpToPx(getResources().getInteger(R.integer.card_art_large_height), baseContext);

				// Landscape art is scaled so its width becomes the frame height and its height the
				// frame width, then rotated. Example with a 400×640 px frame: 600×380 art scales
				// by about 1.067 and 1.053 to 640×400, and the rotation turns it into 400×640.
				if (!isVertical) {
					scaleFactorX = (float) height / bitmap.getWidth();
				} else {
					scaleFactorX = (float) width / bitmap.getWidth();
				}

				if (isVertical) {
					scaleFactorY = (float) height / bitmap.getHeight();
				} else {
					scaleFactorY = (float) width / bitmap.getHeight();
				}

				// postScale comes before postRotate, so the scaling applies along the art's own
				// axes before the quarter turn.
				Matrix matrix = new Matrix();
				matrix.postScale(scaleFactorX, scaleFactorY);

				if (!isVertical) {
					// -90 turns landscape art anticlockwise, so it stands upright in the portrait
					// frame.
					matrix.postRotate(-90);
				}

				// The last argument turns on bilinear filtering, which smooths the resized pixels.
				Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);

				cardArtView.setImageDrawable(bitmapDrawable);
				cardArtView.setScaleType(ImageView.ScaleType.FIT_XY);
				cardArtView.setAdjustViewBounds(true);

				ViewGroup.LayoutParams params = cardArtView.getLayoutParams();
				// The image view is sized to the rotated, scaled bitmap, so FIT_XY does not
				// stretch it further.
				params.width = scaledBitmap.getWidth();
				params.height = scaledBitmap.getHeight();
				cardArtView.setLayoutParams(params);

				ViewGroup.LayoutParams chevronContainerParams = chevronContainerView.getLayoutParams();
				// The chevron container gets the same size as the card, so the chevron's
				// parent-relative travel spans the card.
				chevronContainerParams.width = scaledBitmap.getWidth();
				chevronContainerParams.height = scaledBitmap.getHeight();
				chevronContainerView.setLayoutParams(chevronContainerParams);

				// The card animation starts only after sizing, so the vertical or rotating
				// animation matches the art's final orientation.
				startCardAnimation(isVertical);
			}
		});
	}

	/**
	 * Returns the stored count once after a payment result, and only while the card is selected.
	 * Any other call returns 0.
	 */
	public int getUpdatedCount() {
		if (pendingUpdate && isCardSelected()) {
			pendingUpdate = false;
			return SecurePrefs.loadInt();
		}
		return 0;
	}

	public boolean isCardSelected() {
		// The card counts as selected when the stored flag is false and the stored string equals
		// this fragment's cardId.
		if (!SecurePrefs.getBooleanValue() && SecurePrefs.getLegacyString().equals(cardId)) {
			return true;
		}
		return false;
	}

	// Decodes an obfuscated string constant into result[0]
	private static void decodeString(String encodedString, boolean reverseString, int[] decodeParams,
			Object[] result) {
	    if ("".equals(encodedString)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			byte[] encodedBytes = null;
			if (encodedString != null) {
				encodedBytes = encodedString.getBytes("");
			}
			DecodeState decodeState = new DecodeState();
			// decodeParams must hold at least four entries: start offset, length, subtraction
			// amount and rotation.
			int startIndex = decodeParams[0];
			int length = decodeParams[1];
			int mapIndex = decodeParams[2];
			int rotation = decodeParams[3];

			// Each key character passes through a one-argument static method found by reflection.
			// The Method is looked up once and cached in ReflectionCache under a fixed number.
			char[] keyCharsCopy = keyChars;
			if (keyCharsCopy != null) {
				int keyCharsLength = keyCharsCopy.length;
				char[] mappedChars2 = new char[keyCharsLength];
				for (int i = 0; i < keyCharsLength; i++) {
					char keyChar = keyCharsCopy[i];
					char mappedChar;
					try {
						Object[] args = {(int) keyChar};
						Object method = ReflectionCache.cache.get(423229220);
						if (method == null) {
							// The class is resolved from arguments built with framework calls; the
							// Method found is cached, so this lookup runs only on a cache miss.
							Class targetClass = (Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
									575 - View.MeasureSpec.getSize(0), (char) (KeyEvent.getMaxKeyCode() >> 16));
							byte zero = (byte) 0;
							Object[] methodName = new Object[1];
							buildMethodName(zero, zero, (byte) (zero | 6), methodName);
							method = targetClass.getMethod((String) methodName[0], int.class);
							ReflectionCache.cache.put(423229220, method);
						}
						mappedChar = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						// Reflection wraps errors thrown by the target; rethrowing the cause
						// passes on the original exception.
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					mappedChars2[i] = mappedChar;
				}
				keyCharsCopy = mappedChars2;
			}
			char[] mappedChars1 = new char[length];

			// Copies the window of length characters that starts at startIndex in the mapped key.
			System.arraycopy(keyCharsCopy, startIndex, mappedChars1, 0, length);

			if (encodedBytes != null) {
				char[] mappedBytes = new char[length];
				decodeState.index = 0;
				char previousChar = '\0';
				while (decodeState.index < length) {
					// For each position, the input byte picks one of two two-argument mappings.
					// Each mapping receives the current key character and the previous output
					// character, so each output depends on the one before it.
					if (encodedBytes[decodeState.index] != 1) {
						int index = decodeState.index;
						char currentChar = mappedChars1[decodeState.index];
						char mappedChar;
						try {
							Object[] args = {(int) currentChar, (int) previousChar};
							Object method = ReflectionCache.cache.get(-1406121603);
							if (method == null) {
								int classArg = 35 - KeyEvent.normalizeMetaState(0);
								long uptimeMillis = SystemClock.uptimeMillis();
								Class targetClass = (Class) ReflectionCache.loadClass(classArg,
										(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 137,
										(char) (ViewConfiguration.getWindowTouchSlop() >> 8));
								byte zero = (byte) 0;
								Object[] methodName = new Object[1];
								buildMethodName(zero, zero, (byte) (zero + 1), methodName);
								method = targetClass.getMethod((String) methodName[0], int.class, int.class);
								ReflectionCache.cache.put(-1406121603, method);
							}
							mappedChar = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						mappedBytes[index] = mappedChar;
					} else {
						int index = decodeState.index;
						char currentChar = mappedChars1[decodeState.index];
						char mappedChar;
						try {
							Object[] args = {(int) currentChar, (int) previousChar};
							Object method = ReflectionCache.cache.get(-1905454141);
							if (method == null) {
								float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								int classArg = 42 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
								int offsetArg = ExpandableListView.getPackedPositionType(0L) + 463;
								long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
								Class targetClass = (Class) ReflectionCache.loadClass(classArg, offsetArg,
										(char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1));
								byte zero = (byte) 0;
								Object[] methodName = new Object[1];
								buildMethodName(zero, zero, zero, methodName);
								method = targetClass.getMethod((String) methodName[0], int.class, int.class);
								ReflectionCache.cache.put(-1905454141, method);
							}
							mappedChar = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							Throwable cause = t.getCause();
							if (cause != null) {
								throw cause;
							}
							throw t;
						}
						mappedBytes[index] = mappedChar;
					}
					// The output just produced becomes the previous character for the next
					// position.
					previousChar = mappedBytes[decodeState.index];
					// Advances the decode state
					try {
						// The loop body never increments decodeState.index itself, so this
						// reflective call, which receives decodeState twice, is what advances the
						// loop.
						Object[] args = {decodeState, decodeState};
						Object method = ReflectionCache.cache.get(1119696765);
						if (method == null) {
							Class targetClass = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36,
									KeyEvent.keyCodeFromString("") + 505,
									(char) (63367 - Gravity.getAbsoluteGravity(0, 0)));
							byte zero = (byte) 0;
							byte lookupLength = (byte) lookupBytes.length;
							Object[] methodName = new Object[1];
							buildMethodName(zero, (byte) zero, lookupLength, methodName);
							method = targetClass.getMethod((String) methodName[0], Object.class, Object.class);
							ReflectionCache.cache.put(1119696765, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				mappedChars1 = mappedBytes;
			}

			// Left rotation by rotation places. Example: length 5, rotation 2 turns "abcde" into
			// "cdeab": the first two characters move to the end and the other three shift to the
			// front.
			if (rotation > 0) {
				char[] decodedCharsRotated = new char[length];

				System.arraycopy(mappedChars1, 0, decodedCharsRotated, 0, length);

				int wrappedLength = length - rotation;
				System.arraycopy(decodedCharsRotated, 0, mappedChars1, wrappedLength, rotation);

				System.arraycopy(decodedCharsRotated, rotation, mappedChars1, 0, wrappedLength);
			}

			// Reverses the whole buffer, so position i receives the character at length - i - 1.
			if (reverseString) {
				char[] decodedCharsReversed = new char[length];
				decodeState.index = (0);
				while (decodeState.index < length) {
					decodedCharsReversed[decodeState.index] = mappedChars1[length - decodeState.index - 1];
					decodeState.index++;
				}
				mappedChars1 = decodedCharsReversed;
			}

			// Subtracts decodeParams[2] from each character's code. Example: 'e' (101) minus 3
			// gives 'b' (98).
			if (mapIndex > 0) {
				for (decodeState.index = 0; decodeState.index < length; decodeState.index++) {
					mappedChars1[decodeState.index] = (char) (mappedChars1[decodeState.index] - decodeParams[2]);
				}
			}
			result[0] = new String(mappedChars1);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Builds a reflective method name from lookupBytes
	private static void buildMethodName(byte startIndex, short length, byte base, Object[] result) {
		int size = 1 - length * 3;
		int x = 116 - base;
		byte[] indicesCopy = lookupBytes;
		int y = startIndex * 2 + 4;
		byte[] nameBytes = new byte[size];
		int index = 0;

		// Without a lookup table, the start value and read position are moved forward instead.
		if (indicesCopy == null) {
			x += size;
			y += 1;
		}

		while (true) {
			nameBytes[index++] = (byte) x;
			if (index == size)
				break;
			x += indicesCopy[y++];
		}

		// This String constructor sets each char to the byte zero-extended with a high byte of 0,
		// so each byte becomes one char from 0 to 255.
		result[0] = new String(nameBytes, 0);
	}

	/**
	 * Called from the static initializer, so the tables are filled before any decodeString or
	 * buildMethodName call.
	 */
	static void initLookupTables() {
		lookupBytes = new byte[] {};
		lookupKey = 205;
	}
	static void initKeyChars() {
		keyChars = new char[] {};
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static char[] keyChars;

	public static byte[] lookupBytes;
	public static int lookupKey;

	static {
		// Tables are initialized before TAG, and all of it runs when the class loads, before
		// newInstance can call decodeString.
		initLookupTables();
		initKeyChars();
		TAG = "";
	}
}
