/*
 * A scheduled job that checks the notification status of every provisioned payment token in the
 * wallet and drives the follow-up requests. onStartJob records an analytics event and checks
 * whether a sync is due. It then collects the provisioned token id of each stored token and gets
 * an access token, either from the stored token when the profile is logged in or through a device
 * login in authenticateDevice. Each id then goes through a chain of LiveData requests: details,
 * optional replenish, replenish confirmation and a final token update. The observers in that chain
 * are what call jobFinished. Log text comes from decodeChars and decryptString, which read static
 * tables filled by the static initializer, and all methods share the static counter fields.
 */
package com.pelvinex.android.vdca.cbp.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.LabeledEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.auth.AuthTokenStore;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.component.DaggerServiceComponent;
import com.pelvinex.android.vdca.app.component.ServiceInjector;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.events.ReplenishEvent;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.token2.TokenEventType;
import com.pelvinex.android.vdca.app.token2.TokenStatusEvent2;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.cbp.sdk.facade.data.TokenData;
import com.pelvinex.cbp.sdk.facade.data.TokenKey;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The scheduler calls onStartJob on the main thread. Because the requests finish asynchronously,
 * completion is reported later through jobFinished from inside the LiveData observers, not through
 * the return value.
 */
public class TokenNotificationStatusJobService extends JobService {

    /**
     * Table of bytes from which reflective method names are built.
     */
    public static byte[] encodedBytes;
    /**
     * Set to 192 by initEncodedData alongside the byte table.
     */
    public static int encodedLength;
    /**
     * Read only by decryptString. It is XORed with a constant to key StringDecoder.decode, and
     * passed unchanged as the third argument of the per-character method.
     */
    private static long xorKey;
    /**
     * Encoded character table, where each string is represented as indexes into this table.
     */
    private static char[] charTable;
    /**
     * Passed as the third argument of the per-character mixing call in decodeChars, so every
     * decoded character depends on it together with its position and the caller's key.
     */
    private static long seedValue;
    // Rolling counters; on some parities the code ends in a deliberate exception.
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterD;
    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private static final String TAG;
    @Inject
    UserSessionManager userRepository;
    @Inject
    CardManager2 paymentRepository;
    @Inject
    TokenProvisionViewModel paymentTokenRepository;
    @Inject
    LegacySignIn dmsRepository;
    /**
     * Built once per service instance in onCreate from the application-wide component, and used
     * only to inject this service.
     */
    private ServiceInjector serviceComponent;

    static {
        // Fills encodedBytes first because buildDecodedName reads it whenever a method handle is
        // resolved. initStaticData then sets the tables and keys that decodeChars and
        // decryptString read. Running both in the static initializer guarantees they are ready
        // before any instance method can decode a message.
        initEncodedData();
        counterA = 0;
        counterB = 1;
        counterC = 0;
        counterD = 1;
        initStaticData();
        TAG = "";
        // With counterC still 0 here, counterD becomes (0 + 15) % 128 = 15.
        counterD = (counterC + 15) % 128;
    }

    @Override
    public void onCreate() {
        int step = counterC + 91;
        counterD = step % 128;
        super.onCreate();
        // The service component wraps the application component from VMCPApplication, so injected
        // repositories share the application's instances. The component must be built and injected
        // before super-class callbacks reach onStartJob.
        serviceComponent = DaggerServiceComponent.builder()
                .appComponent(VMCPApplication.getInstance().getComponent())
                .build();
        serviceComponent.injectTokenNotification(this);
        if (step % 2 == 0) {
            int crash = 54 / 0;
        }
        step = counterC + 87;
        counterD = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        // Each argument to decodeChars folds a platform call whose result is fixed for these
        // inputs. For example, Color.green(0) is 0, so the length is 13; complexToFraction of 0 is
        // 0.0, so the offset term is 0.
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] startMessage = new Object[1];
        decodeChars((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), 13 - Color.green(0),
                fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1, startMessage);
        // The decoded text is interned and the JobParameters are appended, so the log line
        // identifies which job started.
        LogUtil.printInfo(TAG, ((String) startMessage[0]).intern() + params);
        LabeledEvent2.Builder builder = new LabeledEvent2.Builder().withFlowName(FlowName.NOTIFICATIONS)
                .withEventLabel(EventLabel.GET_NOTIFICATION_SCHEDULER_REQUEST);
        // The analytics event is dispatched before the sync check, so every start of the job is
        // recorded even when it stops right after.
        SessionManager.dispatchEvent(new ReplenishEvent(builder.build()));
        // When no sync is due, the method returns false, which tells the scheduler the job has
        // already finished and nothing is pending.
        if (!paymentRepository.isSyncDue()) {
            Object[] syncMessage = new Object[1];
            decryptString("", -Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), syncMessage);
            LogUtil.printDebug(TAG, ((String) syncMessage[0]).intern() + params);
            return false;
        }
        // An empty or null wallet id skips all token work. The method then reaches the final
        // return true.
        if (!TextUtils.isEmpty(paymentRepository.getWalletId())) {
            // Each stored token is mapped to its provisioned token id through its TokenKey, so
            // alltokens has one entry per TokenData, in the same order.
            List<TokenData> tokens = paymentTokenRepository.getAllTokens(VMCPApplication.getAppContext());
            ArrayList<String> alltokens = new ArrayList<>();
            for (TokenData token : tokens) {
                String vtokenid = paymentTokenRepository.getVProvisionedTokenId(VMCPApplication.getAppContext(), token.getTokenKey());
                alltokens.add(vtokenid);
            }
            // Requests are started only when at least one id exists.
            if (alltokens.size() > 0) {
                int step = counterD + 29;
                counterC = step % 128;
                if (step % 2 != 0) {
                    userRepository.getProfile().isLoggedIn();
                    throw null;
                }
                // A logged-in profile reuses the stored access token directly. Otherwise
                // authenticateDevice performs a device login first and later passes its own access
                // token into the same executeTokenNotificationService call.
                if (userRepository.getProfile().isLoggedIn()) {
                    step = counterD + 21;
                    counterC = step % 128;
                    if (step % 2 != 0) {
                        executeTokenNotificationService(params, alltokens, AuthTokenStore.getAccessToken());
                        throw null;
                    }
                    executeTokenNotificationService(params, alltokens, AuthTokenStore.getAccessToken());
                    counterC = (counterD + 39) % 128;
                } else {
                    authenticateDevice(params, alltokens);
                }
            }
        }
        return true;
    }

    /**
     * Returning false tells the scheduler not to reschedule this stopped run. Any LiveData
     * observers registered earlier remain attached.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Object[] stopMessage = new Object[1];
        decodeChars((char) (10002 - TextUtils.getCapsMode("", 0, 0)), TextUtils.indexOf("", "", 0, 0) + 24,
                TextUtils.getTrimmedLength("") + 13, stopMessage);
        LogUtil.printWarning(TAG, ((String) stopMessage[0]).intern() + params.toString());
        counterC = (counterD + 39) % 128;
        return false;
    }

    /**
     * Starts a device login and waits for it through loginState. Success with a response that
     * passes validateDeviceLoginResponse continues with that response's access token. An invalid
     * response, a non-success status or missing data all end with jobFinished(params, true), which
     * asks the scheduler to run the job again. observeForever must be called on the main thread
     * and is never removed here, so every later emission of loginState runs this logic again.
     */
    private void authenticateDevice(JobParameters params, ArrayList<String> allTokens) {
        counterD = (counterC + 95) % 128;
        Object[] authMessage = new Object[1];
        decryptString("", 1 - ExpandableListView.getPackedPositionType(0L), authMessage);
        LogUtil.printWarning(TAG, ((String) authMessage[0]).intern());
        dmsRepository.loginState().observeForever(rs -> {
            counterC = (counterD + 93) % 128;
            // The enum constant is on the left, so a null status is simply treated as failure.
            if (Resource.Status.SUCCESS == rs.status) {
                counterC = (counterD + 117) % 128;
                if (rs.data != null) {
                    counterC = (counterD + 113) % 128;
                    // Validation is delegated to the repository. Only a response it accepts
                    // supplies the token for the notification requests.
                    if (dmsRepository.validateDeviceLoginResponse(rs)) {
                        executeTokenNotificationService(params, allTokens, rs.data.accessToken);
                        counterC = (counterD + 65) % 128;
                        return;
                    }
                    Object[] invalidMessage = new Object[1];
                    decryptString("", 1 - KeyEvent.keyCodeFromString(""), invalidMessage);
                    LogUtil.printDebug(TAG, ((String) invalidMessage[0]).intern());
                    // Passing true as wantsReschedule requests a retry of the whole job under the
                    // scheduler's backoff policy.
                    jobFinished(params, true);
                    return;
                }
            }
            // This point is reached both for a non-success status and for success with null data.
            Object[] failedMessage = new Object[1];
            decodeChars((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), 28 - Color.argb(0, 0, 0, 0),
                    359 - (KeyEvent.getMaxKeyCode() >> 16), failedMessage);
            LogUtil.printDebug(TAG, ((String) failedMessage[0]).intern());
            jobFinished(params, true);
        });
        counterD = (counterC + 5) % 128;
    }

    /**
     * Starts one details request per provisioned id in list order. The requests are not awaited,
     * so they run concurrently, and each one ends the job independently from its own observer.
     */
    private void executeTokenNotificationService(JobParameters params, ArrayList<String> alltokens, String accessToken) {
        int step = counterD + 111;
        counterC = step % 128;
        if (step % 2 != 0) {
            alltokens.iterator();
            throw null;
        }
        counterD = (counterC + 5) % 128;
        for (String vProvisionedTokenId : alltokens) {
            counterC = (counterD + 85) % 128;
            getTokenNotificationServiceForVProvisionTokenId(params, accessToken, vProvisionedTokenId);
        }
    }

    /**
     * Asks for the token's details and reacts to its status events. For each KEY_STATUS_UPDATED
     * event, a replenish request is started. TOKEN_REPERSO_ADVICE and TOKEN_STATUS_UPDATED events
     * trigger nothing. After the scan, jobFinished(params, true) is called. A failure or null data
     * only logs the id and does not call jobFinished.
     */
    private void getTokenNotificationServiceForVProvisionTokenId(JobParameters params, String accessToken, String vProvisionedTokenId) {
        float friction = ViewConfiguration.getScrollFriction();
        Object[] requestMessage = new Object[1];
        decodeChars((char) (Long.signum(SystemClock.elapsedRealtimeNanos()) + 44280), ImageFormat.getBitsPerPixel(0) + 72,
                (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 36, requestMessage);
        LogUtil.printWarning(TAG, ((String) requestMessage[0]).intern() + vProvisionedTokenId);
        // The observer stays registered for the lifetime of the LiveData, so each new result
        // emitted for this request is handled again.
        paymentTokenRepository.requestTokenDetails(accessToken, vProvisionedTokenId).observeForever(result -> {
            counterD = (counterC + 29) % 128;
            if (Resource.Status.SUCCESS == result.status) {
                int next = counterC + 49;
                counterD = next % 128;
                if (next % 2 == 0) {
                    int failure = 83 / 0;
                }
                if (result.data != null) {
                    counterC = (counterD + 53) % 128;
                    float floatValue = TypedValue.complexToFloat(0);
                    Object[] updatedMessage = new Object[1];
                    decryptString("", (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 1, updatedMessage);
                    LogUtil.printInfo(TAG, ((String) updatedMessage[0]).intern());
                    // A null or empty event array skips the loop, but the job is still marked
                    // finished below.
                    TokenStatusEvent2[] tokenStatusEvents = result.data.getTokenStatusEventDetails();
                    if (tokenStatusEvents != null && tokenStatusEvents.length > 0) {
                        counterC = (counterD + 45) % 128;
                        for (TokenStatusEvent2 event : tokenStatusEvents) {
                            // Comparing from the constant side means an event whose getEvent() is
                            // null matches no branch.
                            if (TokenEventType.TOKEN_REPERSO_ADVICE.equals(event.getEvent())) {
                                // re-personalisation advice is not acted on here
                            } else if (TokenEventType.KEY_STATUS_UPDATED.equals(event.getEvent())) {
                                // Several KEY_STATUS_UPDATED events in one response start one
                                // replenish chain each for the same id.
                                tokenReplenishRequest(params, accessToken, vProvisionedTokenId);
                            } else if (TokenEventType.TOKEN_STATUS_UPDATED.equals(event.getEvent())) {
                                // status updates need no further request
                            }
                        }
                    }
                    // This runs as soon as the events are scanned, without waiting for the
                    // replenish requests started in the loop to return.
                    jobFinished(params, true);
                    return;
                }
            }
            Object[] errorMessage = new Object[1];
            decryptString("", TextUtils.getCapsMode("", 0, 0) + 1, errorMessage);
            LogUtil.printDebug(TAG, ((String) errorMessage[0]).intern() + vProvisionedTokenId);
        });
        int step = counterC + 13;
        counterD = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Logs a message built from two decoded pieces around the id and reference, then requests
     * re-personalisation for that reference. Success leads to requestConfirmRepersoToken with the
     * same arguments. A failed request or missing data only logs and returns, so the chain stops
     * there without calling jobFinished.
     */
    private void requestForUpdatedRepersoData(JobParameters params, String accessToken, String vProvisionedTokenId, String referenceItem) {
        Object[] prefix = new Object[1];
        decryptString("", View.resolveSizeAndState(0, 0, 0) + 1, prefix);
        String prefixText = ((String) prefix[0]).intern();
        Object[] middle = new Object[1];
        decodeChars((char) (-1 - TextUtils.indexOf("", '0', 0)), (ViewConfiguration.getTouchSlop() >> 8) + 18,
                108 - Color.argb(0, 0, 0, 0), middle);
        LogUtil.printWarning(TAG, prefixText + vProvisionedTokenId + ((String) middle[0]).intern() + referenceItem);
        paymentTokenRepository.requestRePerso(accessToken, vProvisionedTokenId, referenceItem).observeForever(result -> {
            counterD = (counterC + 61) % 128;
            if (Resource.Status.SUCCESS != result.status || result.data == null) {
                Object[] errorMessage = new Object[1];
                decryptString("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1, errorMessage);
                LogUtil.printDebug(TAG, ((String) errorMessage[0]).intern());
                int next = counterC + 79;
                counterD = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return;
            }
            float length = PointF.length(0.0F, 0.0F);
            Object[] updatedMessage = new Object[1];
            decodeChars((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                    32 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                    327 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), updatedMessage);
            LogUtil.printInfo(TAG, ((String) updatedMessage[0]).intern());
            requestConfirmRepersoToken(params, accessToken, vProvisionedTokenId, referenceItem);
            counterC = (counterD + 51) % 128;
        });
        counterD = (counterC + 15) % 128;
    }

    /**
     * Confirms the re-personalisation of referenceItem. On success it reports the outcome through
     * confirmTokenNotificationServiceForVProvisionTokenId with TOKEN_REPERSO_ADVICE's enum name as
     * the event type. On failure it only logs.
     */
    private void requestConfirmRepersoToken(JobParameters params, String accessToken, String vProvisionedTokenId, String referenceItem) {
        int step = counterD + 75;
        counterC = step % 128;
        paymentTokenRepository.confirmRePerso(accessToken, vProvisionedTokenId, referenceItem).observeForever(result -> {
            counterC = (counterD + 93) % 128;
            if (Resource.Status.SUCCESS != result.status || result.data == null) {
                Object[] errorMessage = new Object[1];
                decryptString("", -MotionEvent.axisFromString(""), errorMessage);
                LogUtil.printDebug(TAG, ((String) errorMessage[0]).intern());
                int next = counterC + 81;
                counterD = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return;
            }
            Object[] confirmedMessage = new Object[1];
            decodeChars((char) View.getDefaultSize(0, 0), TextUtils.indexOf("", '0', 0) + 41,
                    (KeyEvent.getMaxKeyCode() >> 16) + 287, confirmedMessage);
            LogUtil.printInfo(TAG, ((String) confirmedMessage[0]).intern());
            confirmTokenNotificationServiceForVProvisionTokenId(params, accessToken, vProvisionedTokenId, TokenEventType.TOKEN_REPERSO_ADVICE.name());
        });
        if (step % 2 != 0) {
            throw null;
        }
        step = counterD + 27;
        counterC = step % 128;
        if (step % 2 != 0) {
            int crash = 38 / 0;
        }
    }

    /**
     * Starts the replenish step for one provisioned token. The id is resolved back to its TokenKey
     * with the application context because requestReplenishToken takes the key, not the id. A
     * failed result or missing data calls jobFinished(params, true) to retry the job. Success logs
     * and moves on to confirmReplenishRequest.
     */
    private void tokenReplenishRequest(JobParameters params, String accessToken, String vProvisionedTokenId) {
        Object[] requestMessage = new Object[1];
        decodeChars((char) ExpandableListView.getPackedPositionType(0L), 68 - View.resolveSizeAndState(0, 0, 0),
                125 - MotionEvent.axisFromString(""), requestMessage);
        LogUtil.printWarning(TAG, ((String) requestMessage[0]).intern() + vProvisionedTokenId);

        // The key lookup runs synchronously, before the request is issued.
        TokenKey tokenKey = paymentTokenRepository.getTokenKeyById(getApplicationContext(), vProvisionedTokenId);
        paymentTokenRepository.requestReplenishToken(accessToken, tokenKey).observeForever(result -> {
            int next = counterD + 83;
            counterC = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            if (Resource.Status.SUCCESS != result.status || result.data == null) {
                Object[] errorMessage = new Object[1];
                decryptString("", Long.signum(android.os.Process.getElapsedCpuTime()), errorMessage);
                LogUtil.printDebug(TAG, ((String) errorMessage[0]).intern());
                jobFinished(params, true);
            } else {
                next = counterC + 103;
                counterD = next % 128;
                Object[] replenishedMessage = new Object[1];
                if (next % 2 != 0) {
                    float floatValue = TypedValue.complexToFloat(0);
                    decodeChars((char) Drawable.resolveOpacity(0, 0), 32 - ExpandableListView.getPackedPositionGroup(0L),
                            (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 327, replenishedMessage);
                } else {
                    float floatValue = TypedValue.complexToFloat(1);
                    decodeChars((char) Drawable.resolveOpacity(0, 1), 42 % ExpandableListView.getPackedPositionGroup(0L),
                            24282 - (floatValue > 2.0F ? 1 : floatValue == 2.0F ? 0 : -1), replenishedMessage);
                }
                // This line is reached only on the success path, right before the confirmation
                // request that continues the chain.
                LogUtil.printInfo(TAG, ((String) replenishedMessage[0]).intern());
                confirmReplenishRequest(params, accessToken, vProvisionedTokenId);
            }
        });
        counterC = (counterD + 121) % 128;
    }

    /**
     * Confirms the replenish for one token; both branches register the same observer on
     * confirmReplenishToken. On success it sends the final token update with KEY_STATUS_UPDATED's
     * enum name. On failure it only logs, so jobFinished is not called on that path.
     */
    private void confirmReplenishRequest(JobParameters params, String accessToken, String vProvisionedTokenId) {
        int step = counterD + 71;
        counterC = step % 128;
        if (step % 2 == 0) {
            // The TokenKey is looked up again rather than passed in, so both steps resolve the key
            // from the same provisioned id.
            TokenKey tokenKey = paymentTokenRepository.getTokenKeyById(getApplicationContext(), vProvisionedTokenId);
            paymentTokenRepository.confirmReplenishToken(accessToken, tokenKey).observeForever(result -> {
                counterD = (counterC + 65) % 128;
                if (Resource.Status.SUCCESS != result.status || result.data == null) {
                    Object[] errorMessage = new Object[1];
                    decryptString("", View.combineMeasuredStates(0, 0) + 1, errorMessage);
                    LogUtil.printDebug(TAG, ((String) errorMessage[0]).intern());
                    int next = counterD + 11;
                    counterC = next % 128;
                    if (next % 2 == 0) {
                        int failure = 9 / 0;
                    }
                    return;
                }

                counterC = (counterD + 121) % 128;
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Object[] confirmedMessage = new Object[1];
                decodeChars((char) Color.blue(0), (android.os.Process.myTid() >> 22) + 40,
                        287 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), confirmedMessage);
                LogUtil.printInfo(TAG, ((String) confirmedMessage[0]).intern());
                // The enum name() string, not the enum itself, is what requestTokenUpdate receives
                // as the event type.
                confirmTokenNotificationServiceForVProvisionTokenId(params, accessToken, vProvisionedTokenId, TokenEventType.KEY_STATUS_UPDATED.name());
            });

        } else {
            TokenKey tokenKey = paymentTokenRepository.getTokenKeyById(getApplicationContext(), vProvisionedTokenId);
            paymentTokenRepository.confirmReplenishToken(accessToken, tokenKey).observeForever(result -> {
                counterD = (counterC + 65) % 128;
                if (Resource.Status.SUCCESS != result.status || result.data == null) {
                    Object[] errorMessage = new Object[1];
                    decryptString("", View.combineMeasuredStates(0, 0) + 1, errorMessage);
                    LogUtil.printDebug(TAG, ((String) errorMessage[0]).intern());
                    int next = counterD + 11;
                    counterC = next % 128;
                    if (next % 2 == 0) {
                        int failure = 9 / 0;
                    }
                    return;
                }

                counterC = (counterD + 121) % 128;
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Object[] confirmedMessage = new Object[1];
                decodeChars((char) Color.blue(0), (android.os.Process.myTid() >> 22) + 40,
                        287 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), confirmedMessage);
                LogUtil.printInfo(TAG, ((String) confirmedMessage[0]).intern());
                confirmTokenNotificationServiceForVProvisionTokenId(params, accessToken, vProvisionedTokenId, TokenEventType.KEY_STATUS_UPDATED.name());
            });
            int crash = 32 / 0;
        }
        counterD = (counterC + 13) % 128;
    }

    /**
     * The last step of both the replenish and re-personalisation chains. It sends the token update
     * for tokenId with the given event type name. On either outcome it logs, then calls
     * jobFinished(params, true). The error log joins a decoded prefix, the id, a decoded middle
     * part and the event type.
     */
    private void confirmTokenNotificationServiceForVProvisionTokenId(JobParameters params, String accessToken, String tokenId, String eventType) {
        Object[] requestMessage = new Object[1];
        decodeChars((char) Color.argb(0, 0, 0, 0), 74 - android.os.Process.getGidForName(""),
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 194, requestMessage);
        LogUtil.printWarning(TAG, ((String) requestMessage[0]).intern() + tokenId);
        paymentTokenRepository.requestTokenUpdate(accessToken, tokenId, eventType).observeForever(result -> {
            int next = counterC + 31;
            counterD = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            if (Resource.Status.SUCCESS != result.status || result.data == null) {
                Object[] errorPrefix = new Object[1];
                decryptString("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1, errorPrefix);
                String errorPrefixText = ((String) errorPrefix[0]).intern();
                float floatValue = TypedValue.complexToFloat(0);
                float maxVolume = AudioTrack.getMaxVolume();
                Object[] errorMiddle = new Object[1];
                decodeChars((char) ((floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 9433),
                        18 - Gravity.getAbsoluteGravity(0, 0),
                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 268, errorMiddle);
                LogUtil.printDebug(TAG, errorPrefixText + tokenId + ((String) errorMiddle[0]).intern() + eventType);
            } else {
                Object[] doneMessage = new Object[1];
                decryptString("", 1 - (ViewConfiguration.getPressedStateDuration() >> 16), doneMessage);
                LogUtil.printInfo(TAG, ((String) doneMessage[0]).intern() + tokenId);
                counterC = (counterD + 7) % 128;
            }
            // Placed after the if/else so the job is marked finished whether the update succeeded
            // or failed.
            jobFinished(params, true);
        });
        int step = counterC + 75;
        counterD = step % 128;
        if (step % 2 == 0) {
            int crash = 88 / 0;
        }
    }

    /**
     * Decodes {@code length} characters of the character table starting at {@code offset}
     * and stores the resulting string in {@code out[0]}.
     */
    private static void decodeChars(char key, int length, int offset, Object[] out) {
        // Works in two passes over length positions. The first pass reads charTable[offset + pos],
        // turns it into a long through a reflective int method, and mixes that with the position,
        // seedValue and key through a second reflective method into values. The second pass
        // narrows each value to a char. Neither loop advances state.pos itself; progress depends
        // on the cached (Object, Object) method advancing the shared DecodeState. charTable must
        // hold at least offset + length entries, or the read throws.
        try {
            DecodeState state = new DecodeState();
            long[] values = new long[length];
            state.pos = 0;
            counterB = (counterA + 119) % 128;
            while (state.pos < length) {
                int index = state.pos;
                char encodedChar = charTable[offset + state.pos];
                long transformed;
                try {
                    Object[] args = {(int) encodedChar};
                    // Each resolved Method is stored in ReflectionCache.methodCache under a fixed
                    // integer key. The class lookup and name building therefore happen only the
                    // first time; later calls reuse the cached handle.
                    Object cached = ReflectionCache.methodCache.get(999228525);
                    if (cached == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class<?> target = (Class<?>) ReflectionCache.lookupMethodClass(36 - Long.signum(elapsedRealtime),
                                ExpandableListView.getPackedPositionGroup(0L) + 1499,
                                (char) (17037 - (android.os.Process.myTid() >> 22)));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] name = new Object[1];
                        // The method name is built from encodedBytes by buildDecodedName. The
                        // third byte argument selects the starting value, so each key gets its own
                        // name.
                        buildDecodedName(zero, minusOne, (byte) (minusOne & 5), name);
                        cached = target.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, cached);
                    }
                    transformed = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // so the cause is rethrown to surface the real error. Any other Throwable that
                    // carries a cause is unwrapped in the same way.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = state.pos;
                long seed = seedValue;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = transformed;
                    Object cached = ReflectionCache.methodCache.get(-527659451);
                    if (cached == null) {
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class<?> target = (Class<?>) ReflectionCache.lookupMethodClass(
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 35,
                                138 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (char) View.resolveSizeAndState(0, 0, 0));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] name = new Object[1];
                        buildDecodedName(zero, minusOne, (byte) (minusOne + 1), name);
                        // The signature must match exactly (long, long, long, int), or getMethod
                        // throws NoSuchMethodException, which the outer catch rethrows.
                        cached = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, cached);
                    }
                    mixed = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The result is stored under the index read before the call, so the slot written
                // stays correct regardless of how the mixing call changes state.
                values[index] = mixed;
                try {
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        cached = ((Class<?>) ReflectionCache.lookupMethodClass(
                                35 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                1817 - TextUtils.getOffsetAfter("", 0),
                                (char) (53294 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            char[] chars = new char[length];
            state.pos = 0;
            while (state.pos < length) {
                // The cast keeps only the low 16 bits of the mixed long. For example, 0x10041
                // becomes char 0x0041.
                chars[state.pos] = (char) (int) values[state.pos];
                try {
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        cached = ((Class<?>) ReflectionCache.lookupMethodClass(
                                35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                1817 - View.getDefaultSize(0, 0),
                                (char) (View.MeasureSpec.getMode(0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            String result = new String(chars);
            int step = counterB + 39;
            counterA = step % 128;
            if (step % 2 == 0) {
                out[0] = result;
                return;
            }
            int crash = 86 / 0;
            out[0] = result;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from reflection escape this method unchanged,
            // without wrapping them or declaring them.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes {@code encoded} with the given seed and stores the resulting string in {@code out[0]}.
     */
    private static void decryptString(String encoded, int seed, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The input is XOR-decoded by StringDecoder.decode under a key derived from xorKey. The
        // first four chars of that buffer then act as a repeating mask. From index 4 on, each char
        // is XORed with decoded[pos % 4] and passed through a reflective (long, long, long)
        // method, together with its offset pos - 4 and xorKey, to produce the final char. The
        // first four chars are dropped from the result. For example, a buffer of 9 chars gives 5
        // output chars, and position 5 is masked with decoded[1].
        try {
            Object source = encoded;
            int counter = counterB;
            counterA = (counter + 105) % 128;
            if (encoded != null) {
                counter += 107;
                counterA = counter % 128;
                if (counter % 2 != 0) {
                    source = encoded.toCharArray();
                    int crash = 57 / 0;
                } else {
                    source = encoded.toCharArray();
                }
            }
            // The cast assumes the char[] conversion above ran; a null encoded leaves source null,
            // so chars is null when passed to StringDecoder.decode.
            char[] chars = (char[]) source;
            StringDecoder decoder = new StringDecoder();
            char[] decoded = StringDecoder.decode(xorKey ^ 0xa4845e707fd12647L, chars, seed);
            // Starting at 4 skips the mask header, so decoder.start = pos - 4 is the output
            // position of the char being built.
            decoder.pos = 4;
            counterA = (counterB + 33) % 128;
            while (decoder.pos < decoded.length) {
                decoder.start = decoder.pos - 4;
                int current = decoder.pos;
                long mixed = decoded[decoder.pos] ^ decoded[decoder.pos % 4];
                long position = decoder.start;
                long key = xorKey;
                char value;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = position;
                    args[0] = mixed;
                    Object cached = ReflectionCache.methodCache.get(95825501);
                    if (cached == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        Class<?> target = (Class<?>) ReflectionCache.lookupMethodClass(
                                (ViewConfiguration.getTapTimeout() >> 16) + 36,
                                1534 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] name = new Object[1];
                        buildDecodedName(zero, minusOne, (byte) (minusOne + 4), name);
                        cached = target.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, cached);
                    }
                    value = (Character) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Writing back in place is safe because every later step reads only the unchanged
                // header slots 0 to 3 and its own position.
                decoded[current] = value;
                try {
                    Object[] args = {decoder, decoder};
                    Object cached = ReflectionCache.methodCache.get(184394216);
                    if (cached == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class<?> target = (Class<?>) ReflectionCache.lookupMethodClass(
                                36 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                View.MeasureSpec.getSize(0) + 540,
                                (char) (TextUtils.indexOf("", '0') + 1));
                        byte zero = (byte) 0;
                        // The table length, narrowed to a byte, selects the starting value of this
                        // name, unlike the small constants used by the other lookups.
                        byte tableLength = (byte) encodedBytes.length;
                        Object[] name = new Object[1];
                        buildDecodedName(zero, (byte) (zero - 1), tableLength, name);
                        cached = target.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                counterB = (counterA + 105) % 128;
            }
            // A buffer of exactly four chars yields an empty string here.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Initializes the character table and the keys used for decoding.
     */
    static void initStaticData() {
        // decodeChars reads charTable and seedValue, and decryptString reads xorKey. All three
        // must be set before either method runs, which the static initializer guarantees.
        charTable = new char[]{};
        seedValue = 253877146179377096L;
        xorKey = -2690276923949437674L;
    }

    /**
     * Builds a method name from the encoded byte table and stores it in {@code os[0]}.
     */
    private static void buildDecodedName(short x, byte y, short z, Object[] os) {
        // The name starts at 122 - z, and each later byte adds the next delta from encodedBytes.
        // The length is 1 - 2x, so x = 0 gives a one-byte name and the loop exits before reading
        // source, while x = -1 gives three bytes. Reading starts just after index y + 4, so y = -1
        // first reads encodedBytes[4].
        int value = 122 - z;
        int length = 1 - x * 2;
        int index = y + 4;
        byte[] source = encodedBytes;
        byte[] resultArray = new byte[length];
        int pos = 0;
        // With no table, the first value comes from length and index instead of z. Any name longer
        // than one byte would then fail on the first source read.
        if (source == null) {
            value = length + index;
        }
        while (true) {
            index++;
            int next = pos + 1;
            resultArray[pos] = (byte) value;
            if (next == length) {
                // The deprecated hibyte constructor maps each byte b to the char (0 << 8) | (b &
                // 0xFF), so every byte becomes a char from 0 to 255.
                os[0] = new String(resultArray, 0);
                return;
            }
            byte delta = source[index];
            pos = next;
            value += delta;
        }
    }

    /**
     * Initializes the encoded byte table.
     */
    static void initEncodedData() {
        // The static initializer runs this first, because buildDecodedName reads encodedBytes
        // during method lookups in both decoding helpers.
        encodedBytes = new byte[]{};
        encodedLength = 192;
    }

    /**
     * The unchecked cast to T is erased at run time, so the original Throwable, checked or not, is
     * thrown as is. The RuntimeException return type lets callers write throw rethrow(t) to
     * satisfy the compiler's flow analysis, but the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
