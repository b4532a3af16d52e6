/*
 * Backs the card-controls screen: it suspends or resumes a card, reports a card's status and
 * reads, saves and refreshes the card's transaction controls. Card status comes from the app
 * settings held by the AppContainer singleton when cached. Otherwise it is derived from a cached
 * or freshly fetched card balance, written back to those settings, and passed through
 * resolveCardStatus. resolveCardStatus chains onto refreshTransactionControls, so each status read
 * also reloads the transaction controls and can turn an enabled global "decline all" control into
 * a suspended state. The results travel as LiveData of Resource, chained with
 * Transformations.switchMap. Several methods use decryptString to build log text and an identifier
 * to compare against, and decryptString relies on decodeStringBytes for reflected method names.
 */
package com.pelvinex.android.vdca.app.cardcontrols;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.JsonElement;
import com.pelvinex.android.common.rest.model.addcard.CardStatus2;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.common.rest.model.vctc.controls.GlobalControl;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.vdca.app.card.CardState;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.repository.CardBalanceRepository;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

/**
 * The constructor is injected, and the DataSource and AppConfig go to CardDataCache, which also
 * supplies the getStore() used here to reach the transaction control repository. Any mutable state
 * other than sessionCache and cardRepository is static, so it is shared by every instance.
 */
public class
CardControlViewModel extends CardDataCache {
    /**
     * encodedBytes is the byte source read by decodeStringBytes. This static block runs before the
     * one further down, because Java runs static initializers in textual order, so the bytes are
     * in place before initKeyTable runs.
     */
    public static byte[] encodedBytes=null;public static int stringOffset=0;static
    {initEncodedData();
    }

    /**
     * Used as the tag for every DebugLog.printError call in this class. Because it is a static
     * final, it is assigned exactly once, in the second static block.
     */
    private static final String logTag;
    /**
     * Some methods read settings through this reference, captured when the object is built, while
     * others call AppContainer.getInstance() again at the point of use.
     */
    private AppContainer sessionCache = AppContainer.getInstance();

    /**
     * Filled by field injection after the constructor returns, so it must not be used from the
     * constructor. Only fetchCardStatus reads it.
     */
    @Inject
    CardBalanceRepository cardRepository;
    /**
     * Key words for decryptString. Each word is transformed through a reflectively resolved method
     * before it joins the round-key schedule. The table is assigned by initKeyTable from the
     * static block below.
     */
    private static int[] keyTable;
    // Counters that drive the obfuscated control flow.
    private static int flagA = 0;
    private static int flagB = 1;
    private static int stateCursor = 0;
    private static int stateMark = 1;
    static {
        initKeyTable();
        logTag = "";
        // At class load stateMark is 1, so i is 114, stateCursor becomes 114, and 114 is even, so
        // the branch below is not taken.
        int i = stateMark + 113;
        stateCursor = i % 128;
        if (i % 2 != 0) {
            int i1 = 76 / 0;
        }
    }

    /**
     * Injection entry point. Both arguments are handed straight to CardDataCache.
     */
    @Inject
    public CardControlViewModel(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);
    }

    /**
     * A liveData object to inform the status of card suspension/resumption call
     *
     * @param b boolean
     * @return LiveData<Resource < JsonElement>>
     */
    public LiveData<Resource<JsonElement>> updateCardSuspension(final String cardId, final boolean b) {

        // A true b asks the server to suspend the card and a false b asks it to resume, and the
        // CardStatus2 body carries that state.
        final CardStatus2 cardStatus2 = new CardStatus2(b ? CardState.CARD_SUSPEND : CardState.CARD_RESUME);
        // Every Resource emitted by the repository call is copied into a new MutableLiveData, so
        // observers see loading, error and success states unchanged. The local cache is touched
        // only on the way through.
        return Transformations.switchMap(getStore().getTransactionControlRepository().updateCardStatus(cardId, cardStatus2), (Function1<Resource<JsonElement>, LiveData<Resource<JsonElement>>>) input -> {
            final MutableLiveData<Resource<JsonElement>> mutableLiveData = new MutableLiveData<>();
            mutableLiveData.setValue(input);
            // A response carrying data is treated as accepted. Emissions without data leave the
            // cached status alone.
            if (input.data != null) {
                int i = stateMark + 27;
                stateCursor = i % 128;
                int i1 = i % 2;
                // The new state is set on the CardStatus object returned by the app settings for
                // this card. No save() call follows here, unlike in saveTransactionControls.
                CardStatus cardStatus = AppContainer.getInstance().getAppSettings().getCardStatus(cardId);
                CardState status;
                if (b) {
                    int i2 = stateCursor + 39;
                    stateMark = i2 % 128;
                    int i3 = i2 % 2;
                    status = CardState.CARD_SUSPEND;
                } else {
                    status = CardState.CARD_RESUME;
                }
                cardStatus.setStatus(status);
                int i2 = stateCursor + 71;
                stateMark = i2 % 128;
                int i3 = i2 % 2;
            }
            int i = stateCursor + 27;
            stateMark = i % 128;
            if (i % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // The returned holder already contains input, because setValue ran before the cache
            // update.
            return mutableLiveData;
        });
    }


    /**
     * Returns the card status, taken from the cache or derived from the card balance.
     *
     * @return LiveData<Resource < CardStatus>>
     */
    public LiveData<Resource<CardStatus>> getCardStatus(final String cardId) {
        // The lookup order is: a cached status goes straight to resolveCardStatus, a cached
        // balance goes to loadCardStatus, and only when neither exists is the balance fetched
        // through the repository. For example, a card with a cached balance but no cached status
        // takes the second path and never reaches the network.
        int i = stateCursor + 19;
        stateMark = i % 128;
        int i1 = i % 2;
        CardStatus cardStatus = sessionCache.getAppSettings().getCardStatus(cardId);
        if (cardStatus == null) {
            // This is reached only when no status is cached. The status is then derived from the
            // cached balance, without a network call.
            CardBalance cardBalance = AppContainer.getInstance().getAppSettings().getCardBalance(cardId);
            if (cardBalance != null) {
                int i3 = stateMark + 85;
                stateCursor = i3 % 128;
                if (i3 % 2 != 0) {
                    loadCardStatus(cardId, cardBalance);
                    ((Object) null).hashCode();
                    throw null;
                }
                return loadCardStatus(cardId, cardBalance);
            }
            // Nothing is cached for this card, so the balance is fetched and the status is derived
            // from each emission.
            LiveData<Resource<CardStatus>> listLiveData = fetchCardStatus(cardId);
            int i3 = stateMark + 43;
            stateCursor = i3 % 128;
            if (i3 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return listLiveData;
        }
        // The settings are read a second time here, through getInstance rather than sessionCache,
        // before global controls are applied.
        return resolveCardStatus(cardId, AppContainer.getInstance().getAppSettings().getCardStatus(cardId));
    }

    /**
     * Fetches the card balance and derives the card status from it.
     *
     * @param cardId
     * @return LiveData<Resource < CardStatus>>
     */
    private LiveData<Resource<CardStatus>> fetchCardStatus(final String cardId) {
        // The boolean passed to fetchCardBalance is forwarded as given. Each balance emission is
        // mapped through loadCardStatus, so the cache and the global-control check are refreshed
        // on every emission.
        int i = stateCursor + 7;
        stateMark = i % 128;
        int i1 = i % 2;
        // Raw Function1 and Resource types are used here, so the result is cast back to
        // CardBalance inside the lambda and the outer LiveData is unchecked.
        LiveData liveData = Transformations.switchMap(cardRepository.fetchCardBalance(false, cardId),
                (Function1) ((Function1<Resource, LiveData>) listResource -> {
            int i4 = stateMark + 113;
            stateCursor = i4 % 128;
            int i5 = i4 % 2;
            // An emission with no data, such as loading or an error, passes a null balance.
            // loadCardStatus then stores a null status and resolves that null.
            LiveData<Resource<CardStatus>> data1 = loadCardStatus(cardId, (CardBalance) listResource.data);
            int i6 = stateCursor + 71;
            stateMark = i6 % 128;
            int i7 = i6 % 2;
            return data1;
        }));
        int i2 = stateMark + 23;
        stateCursor = i2 % 128;
        int i3 = i2 % 2;
        return liveData;
    }

    /**
     * Derives the status from the balance, or uses null when there is no balance, and stores it
     * before resolving. A null status is also written, which replaces any earlier cached entry for
     * the card.
     */
    private LiveData<Resource<CardStatus>> loadCardStatus(final String cardId, final CardBalance cardBalance) {
        int cursor = stateCursor;
        int i = cursor + 61;
        stateMark = i % 128;
        int i1 = i % 2;
        CardStatus cardStatus;
        if (cardBalance == null) {
            cardStatus = null;
        } else {
            cursor += 49;
            stateMark = cursor % 128;
            int i2 = cursor % 2;
            cardStatus = cardBalance.getCardStatus();
            int i3 = stateMark + 39;
            stateCursor = i3 % 128;
            int i4 = i3 % 2;
        }
        // Storing before resolving means a later getCardStatus call finds the status through the
        // cache path as long as it is non-null.
        AppContainer.getInstance().getAppSettings().putCardStatus(cardId, cardStatus);
        return resolveCardStatus(cardId, cardStatus);
    }

    /**
     * LiveData<Resource < TransactionControlDetails>> which will be used to set the current status
     * of transaction controls that have been set in the settings
     *
     * @param cardId : identifier of the card check transaction controls of
     */
    public LiveData<Resource<TransactionControlDetails>> getTransactionControls(final String cardId) {
        // Logs the card id, then answers from the cached controls when possible. The server is
        // refreshed when nothing is cached, or when the cached identifier matches a decoded string
        // ignoring case.
        int[] key = {};
        float minVolume = AudioTrack.getMinVolume();
        // charCount is 31 minus the sign of the minimum volume: a value of 0.0F gives 31 and a
        // positive value gives 30.
        int i = 31 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decryptString(key, i, out);
        DebugLog.printError(logTag, ((String) out[0]).intern() + cardId);
        TransactionControlDetails transactionControlDetails = sessionCache.getAppSettings().getTransactionControls(cardId);
        if (transactionControlDetails != null) {
            int i1 = stateCursor + 9;
            stateMark = i1 % 128;
            // Leaving this labelled block with break skips the identifier comparison and falls
            // through to returning the cached controls. An empty or null identifier therefore
            // always keeps the cached copy.
            checkIdentifier:
            {
                if (i1 % 2 == 0) {
                    boolean empty = TextUtils.isEmpty(transactionControlDetails.getIdentifier());
                    int i2 = 23 / 0;
                    if (empty) {
                        break checkIdentifier;
                    }
                } else if (TextUtils.isEmpty(transactionControlDetails.getIdentifier())) {
                    break checkIdentifier;
                }
                int[] key1 = {};
                // charCount is 12 minus the index from TextUtils.indexOf; when that index is 0 the
                // count is 12.
                int i2 = 12 - TextUtils.indexOf("", "", 0);
                Object[] out1 = new Object[1];
                decryptString(key1, i2, out1);
                // The comparison ignores case. A match discards the cached copy and reloads it
                // through refreshTransactionControls.
                if (((String) out1[0]).intern().equalsIgnoreCase(transactionControlDetails.getIdentifier())) {
                    return refreshTransactionControls(cardId);
                }
            }
            final MutableLiveData<Resource<TransactionControlDetails>> mutableLiveData =
                    new MutableLiveData<>();
            // This is the cached path: the stored controls are wrapped as a success and no
            // repository call is made.
            mutableLiveData.setValue(Resource.success(transactionControlDetails));
            int i2 = stateMark + 67;
            stateCursor = i2 % 128;
            int i3 = i2 % 2;
            return mutableLiveData;
        } else {
            // There is no cached entry, so the controls are fetched from the server, which also
            // repopulates the cache.
            return refreshTransactionControls(cardId);
        }

    }

    /**
     * Sends the given controls to the server. It may first copy the identifier from the stored
     * controls onto the outgoing object, which mutates the caller's instance.
     */
    public LiveData<Resource<TransactionControlDetails>> saveTransactionControls(String cardId,
                                                                                 TransactionControlDetails transactionControlDetails) {
        TransactionControlDetails transactionControlDetails1 = AppContainer.getInstance().getAppSettings().getTransactionControls(cardId);
        // z becomes true only when stored controls exist, their identifier is non-empty, and that
        // identifier differs (ignoring case) from the decoded string.
        boolean z = false;
        if (transactionControlDetails1 != null) {
            int i1 = stateCursor + 117;
            stateMark = i1 % 128;
            int i2 = i1 % 2;
            if (!TextUtils.isEmpty(transactionControlDetails1.getIdentifier())) {
                int[] key = {};
                // For fling velocities below 65536 the shift yields 0, so charCount is 12.
                int i3 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 12;
                Object[] out = new Object[1];
                decryptString(key, i3, out);
                if (!((String) out[0]).intern().equalsIgnoreCase(transactionControlDetails1.getIdentifier())) {
                    int i4 = stateCursor + 13;
                    stateMark = i4 % 128;
                    int i5 = i4 % 2;
                    z = true;
                }
            }
        }
        if (z) {
            int i1 = stateMark + 109;
            stateCursor = i1 % 128;
            int i2 = i1 % 2;
            // transactionControlDetails1 is non-null here because z is set only inside its
            // non-null branch.
            transactionControlDetails.setIdentifier(transactionControlDetails1.getIdentifier());
        }
        // The cached controls are cleared and persisted before the update is sent. The next
        // getTransactionControls call therefore misses the cache and reloads from the server,
        // whatever the outcome of this request.
        AppContainer.getInstance().getAppSettings().clearTransactionControls(cardId);
        AppContainer.getInstance().getAppSettings().save();
        // The repository's LiveData is returned as is, so the saved result is not written back to
        // the cache here.
        return getStore().getTransactionControlRepository().updateTransactionControls(cardId, transactionControlDetails);
    }

    /**
     * LiveData<Resource < TransactionControlDetails>> which will be used to refresh the current
     * status of transaction controls that have been set in the settings
     */
    public LiveData<Resource<TransactionControlDetails>> refreshTransactionControls(
            final String cardId) {
        // Clears the cached controls, then reloads them through the repository and caches each
        // emission. The method also logs whether the server's identifier differs from a decoded
        // string.
        int i = stateCursor + 45;
        stateMark = i % 128;
        if (i % 2 == 0) {
            sessionCache.getAppSettings().clearTransactionControls(cardId);
            Transformations.switchMap(getStore().getTransactionControlRepository().getTransactionControls(cardId),
                    (Function1) ((Function1<Resource, LiveData>) input -> {
                MutableLiveData mutableLiveData = new MutableLiveData<>();
                TransactionControlDetails transactionControlDetails = (TransactionControlDetails) input.data;
                boolean tcUpdatedOnServer;
                if (transactionControlDetails != null) {
                    int i2 = stateMark + 123;
                    stateCursor = i2 % 128;
                    int i3 = i2 % 2;
                    if (!TextUtils.isEmpty(transactionControlDetails.getIdentifier())) {
                        int i4 = stateCursor + 21;
                        stateMark = i4 % 128;
                        int i5 = i4 % 2;
                        int[] key = {};
                        int i6 = 12 - View.MeasureSpec.getMode(0);
                        Object[] out = new Object[1];
                        decryptString(key, i6, out);
                        tcUpdatedOnServer = !((String) out[0]).intern()
                                .equalsIgnoreCase(transactionControlDetails.getIdentifier());
                    } else {
                        tcUpdatedOnServer = false;
                    }
                } else {
                    tcUpdatedOnServer = false;
                }
                int[] key = {};
                int i2 = (ViewConfiguration.getTapTimeout() >> 16) + 42;
                Object[] out = new Object[1];
                decryptString(key, i2, out);
                String prefix = ((String) out[0]).intern();
                int[] key1 = {};
                int i3 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17;
                Object[] out1 = new Object[1];
                decryptString(key1, i3, out1);
                DebugLog.printError(logTag, prefix + cardId + ((String) out1[0]).intern() + tcUpdatedOnServer);
                sessionCache.getAppSettings().putTransactionControls(cardId, transactionControlDetails);
                mutableLiveData.setValue(input);
                return mutableLiveData;
            }));
            throw null;
        }
        // The cache is cleared first, so until the server answers, reads of the cached controls
        // find nothing.
        sessionCache.getAppSettings().clearTransactionControls(cardId);
        LiveData liveData = Transformations.switchMap(getStore().getTransactionControlRepository().getTransactionControls(cardId),
                (Function1) ((Function1<Resource, LiveData>) input -> {
            MutableLiveData mutableLiveData = new MutableLiveData<>();
            TransactionControlDetails transactionControlDetails = (TransactionControlDetails) input.data;
            // tcUpdatedOnServer is true only when the response has a non-empty identifier that
            // differs, ignoring case, from the decoded string. It is used only in the log message.
            boolean tcUpdatedOnServer;
            if (transactionControlDetails != null) {
                int i2 = stateMark + 123;
                stateCursor = i2 % 128;
                int i3 = i2 % 2;
                if (!TextUtils.isEmpty(transactionControlDetails.getIdentifier())) {
                    int i4 = stateCursor + 21;
                    stateMark = i4 % 128;
                    int i5 = i4 % 2;
                    int[] key = {};
                    // MeasureSpec.getMode(0) is 0, so charCount is 12.
                    int i6 = 12 - View.MeasureSpec.getMode(0);
                    Object[] out = new Object[1];
                    decryptString(key, i6, out);
                    tcUpdatedOnServer = !((String) out[0]).intern()
                            .equalsIgnoreCase(transactionControlDetails.getIdentifier());
                } else {
                    tcUpdatedOnServer = false;
                }
            } else {
                tcUpdatedOnServer = false;
            }
            int[] key = {};
            // For tap and key-repeat timeouts below 65536 the shifts give 0, so the counts are 42
            // here and 17 below. The log line is prefix, card id, the second string, then the
            // flag.
            int i2 = (ViewConfiguration.getTapTimeout() >> 16) + 42;
            Object[] out = new Object[1];
            decryptString(key, i2, out);
            String prefix = ((String) out[0]).intern();
            int[] key1 = {};
            int i3 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17;
            Object[] out1 = new Object[1];
            decryptString(key1, i3, out1);
            DebugLog.printError(logTag, prefix + cardId + ((String) out1[0]).intern() + tcUpdatedOnServer);
            // Whatever data arrived is stored, including null from a loading or failed emission,
            // and it replaces the cache entry.
            sessionCache.getAppSettings().putTransactionControls(cardId, transactionControlDetails);
            // The original Resource is forwarded unchanged. Only the cache write and the log line
            // are side effects.
            mutableLiveData.setValue(input);
            return mutableLiveData;
        }));
        int i1 = stateMark + 15;
        stateCursor = i1 % 128;
        if (i1 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // The caller receives the switchMap result, which starts emitting only once it is
        // observed.
        return liveData;
    }

    /**
     * Applies the global transaction controls to the given card status.
     *
     * @param cardId
     * @param cardStatus
     * @return LiveData<Resource < CardStatus>>
     */
    private LiveData<Resource<CardStatus>> resolveCardStatus(final String cardId,
            final CardStatus cardStatus) {
        // One holder is shared by the early branch and every later emission of the switchMap
        // below. Each emission overwrites its value.
        final MutableLiveData<Resource<CardStatus>> mutableLiveData = new MutableLiveData<>();
        // When the card cannot be adjusted, success(cardStatus) is set on the holder at once.
        // Execution still continues to the switchMap, so the controls are refreshed either way.
        if (!canAdjustCard(cardStatus, cardId)) {
            int i = stateMark + 27;
            stateCursor = i % 128;
            if (i % 2 == 0) {
                mutableLiveData.setValue(Resource.success(cardStatus));
            } else {
                mutableLiveData.setValue(Resource.success(cardStatus));
                int i1 = 67 / 0;
            }
            int i1 = stateMark + 41;
            stateCursor = i1 % 128;
            int i2 = i1 % 2;
        }

        // Each status resolution triggers refreshTransactionControls, which clears and refetches
        // the cached controls for the card.
        return Transformations.switchMap(
                refreshTransactionControls(cardId),
                (Function1<Resource<TransactionControlDetails>, LiveData<Resource<CardStatus>>>)
                        input -> {
                            // A failed controls fetch is reported as an error on the status
                            // stream, and the status itself is not emitted for that emission.
                            if (input.error != null) {
                                mutableLiveData.setValue(Resource.error(input.error));
                                int i3 = stateMark + 15;
                                stateCursor = i3 % 128;
                                int i4 = i3 % 2;
                                return mutableLiveData;
                            } else {
                                TransactionControlDetails transactionControlDetails =
                                        (TransactionControlDetails) input.data;

                                if (transactionControlDetails != null) {
                                    int i3 = stateMark + 123;
                                    stateCursor = i3 % 128;
                                    if (i3 % 2 != 0) {
                                        FeatureFlags.isNotEmpty(transactionControlDetails.getGlobalControls());
                                        throw null;
                                    }
                                    // Only the first global control in the list is consulted. Any
                                    // later entries are ignored.
                                    if (FeatureFlags.isNotEmpty(transactionControlDetails.getGlobalControls())) {
                                        List<GlobalControl> globalControls =
                                                transactionControlDetails.getGlobalControls();
                                        GlobalControl globalControlObj = globalControls.get(0);
                                        boolean isGlobalTCEnabled;
                                        // Both Boolean getters are checked for null before
                                        // unboxing, so a null isEnabled or declineAll counts as
                                        // false rather than throwing.
                                        if (globalControlObj.isEnabled() != null
                                                && globalControlObj.isEnabled()
                                                && globalControlObj.getDeclineAll() != null
                                                && globalControlObj.getDeclineAll()) {
                                            int i6 = stateCursor + 15;
                                            stateMark = i6 % 128;
                                            isGlobalTCEnabled = i6 % 2 != 0;
                                        } else {
                                            isGlobalTCEnabled = false;
                                        }
                                        if (cardStatus != null) {
                                            CardState status;
                                            if (isGlobalTCEnabled) {
                                                int i6 = stateCursor + 111;
                                                stateMark = i6 % 128;
                                                if (i6 % 2 == 0) {
                                                    CardState suspended = CardState.CARD_SUSPEND;
                                                    ((Object) null).hashCode();
                                                    throw null;
                                                }
                                                status = CardState.CARD_SUSPEND;
                                            } else {
                                                // When no global decline applies, the existing state
                                                // is kept, and a null state becomes CARD_RESUME. For
                                                // example, a status with state null and controls
                                                // without declineAll ends up as CARD_RESUME.
                                                status = cardStatus.getStatus() != null
                                                        ? cardStatus.getStatus()
                                                        : CardState.CARD_RESUME;
                                            }
                                            // This is skipped when cardStatus is null. Otherwise
                                            // the CardStatus object passed in is modified in
                                            // place.
                                            cardStatus.setStatus(status);
                                        }
                                    }
                                }
                            }
                            // Every emission without an error ends here, including ones whose data
                            // is null, and it yields success with the possibly updated status.
                            mutableLiveData.setValue(Resource.success(cardStatus));
                            return mutableLiveData;
                        });
    }

    /**
     * Returns true only when the VCTC feature is enabled for the card, the cached balance is
     * absent or neither fraud-blocked nor deceased, the payment instrument is absent or not
     * restricted, and the state is neither expired nor returned by the cardholder.
     */
    public static boolean canAdjustCard(CardStatus cardStatus, final String cardId) {
        int i = stateMark + 121;
        stateCursor = i % 128;
        int i1 = i % 2;
        final PaymentInstrument paymentInstrument =
                AppContainer.getInstance().getAppSettings().getPaymentInstrument(cardId);
        final CardBalance cardBalance =
                AppContainer.getInstance().getAppSettings().getCardBalance(cardId);
        final CardState cardState;
        // A null status gives a null state, and a null state passes both state checks below.
        if (cardStatus == null) {
            int i2 = stateMark + 111;
            stateCursor = i2 % 128;
            int i3 = i2 % 2;
            cardState = null;
        } else {
            cardState = cardStatus.getStatus();
            int i2 = stateMark + 31;
            stateCursor = i2 % 128;
            int i3 = i2 % 2;
        }
        // When the feature is off, the method returns false without looking at the balance or the
        // instrument.
        if (SheetSection.isFeatureEnabledFor(cardId, LaunchFeature.VCTC)) {
            if (cardBalance != null) {
                if (cardBalance.isFraudBlocked()) {
                    return false;
                }
                int i2 = stateCursor + 1;
                stateMark = i2 % 128;
                int i3 = i2 % 2;
                if (cardBalance.isDeceased()) {
                    return false;
                }
            }
            // For example, with the feature on, no cached balance, a missing instrument and state
            // CARD_SUSPEND, every condition holds and the result is true.
            if ((paymentInstrument == null || !paymentInstrument.isRestricted())
                    && cardState != CardState.CARD_EXPIRED
                    && cardState != CardState.CARD_RETURNED_BY_CARDHOLDER) {
                return true;
            }
        }
        return false;
    }

    // Decrypts a protected string; the cipher steps are invoked through reflection.
    private static void decryptString(int[] keysToReuse, int charCount, Object[] out) {
        if (keysToReuse.length == 0 || keyTable == null || keyTable.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The keyTable words are transformed through a reflected int-to-int method. len is taken
        // from that first result, the transform is run again, and the first len words are copied
        // into backhash, which acts as the round-key schedule for every block.
        try {
            // Holds the left and right halves and the position of the current block across rounds,
            // and it is passed to the reflected helpers.
            BlockCipher tinyEncryption = new BlockCipher();

            char[] chars = new char[4];
            // Each block reads two ints and writes four chars, so the output holds two chars per
            // input int.
            char[] xresult = new char[keysToReuse.length * 2];

            int[] bb = keyTable;
            if (bb != null) {
                int len = bb.length;
                int[] backhash = new int[len];

                int i = 0;
                while (true) {
                    if (i >= len) {
                        bb = backhash;
                        break;
                    }
                    int value = bb[i];
                    int intValue;
                    try {
                        Object[] args = {value};
                        // On the first use, the method is located through
                        // ReflectionCache.resolveClass, with its name built by decodeStringBytes,
                        // and stored under this integer key. Later calls reuse the cached Method.
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cipherClass = (Class) ReflectionCache.resolveClass(37
                                    - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    1535 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (char) (android.os.Process.getGidForName("") + 1));
                            byte b2 = (byte) -1;
                            byte b3 = (byte) (b2 + 1);
                            Object[] name = new Object[1];
                            decodeStringBytes(b2, b3, (byte) (b3 | 9), name);
                            method = cipherClass.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    backhash[i] = intValue;
                    i++;
                }
            }

            final int len = bb.length;
            final int[] backhash = new int[len];

            int[] backup = keyTable;
            if (backup != null) {
                int backupLength = backup.length;
                int[] decoded = new int[backupLength];
                int i1 = flagA + 43;
                flagB = i1 % 128;
                int i2 = i1 % 2;
                int i3 = 0;
                while (i3 < backupLength) {
                    int i4 = flagA + 119;
                    flagB = i4 % 128;
                    int i5 = i4 % 2;
                    int value = backup[i3];
                    int intValue;
                    try {
                        Object[] args = {value};
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.resolveClass(
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 36,
                                    Color.green(0) + 1534, (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
                            byte b3 = (byte) -1;
                            byte b4 = (byte) (b3 + 1);
                            Object[] name = new Object[1];
                            decodeStringBytes(b3, b4, (byte) (b4 | 9), name);
                            method = cipherClass.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decoded[i3] = intValue;
                    i3++;
                    int i7 = flagA + 113;
                    flagB = i7 % 128;
                    int i8 = i7 % 2;
                }
                backup = decoded;
            }

            // Only len words are copied, so backhash matches the length of the first transformed
            // table.
            System.arraycopy(backup, 0, backhash, 0, len);

            tinyEncryption.position = 0;

            // Each pass reads the words at position and position + 1 of keysToReuse.
            while (tinyEncryption.position < keysToReuse.length) {
                int i1 = flagB + 27;
                flagA = i1 % 128;
                int i2 = i1 % 2;

                // Each int is split into its high and low 16-bit halves, and the halves are
                // recombined into the 32-bit left and right values. For example, 0x00010002 gives
                // chars 0x0001 and 0x0002 and rebuilds 0x00010002.
                chars[0] = (char) (keysToReuse[tinyEncryption.position] >> 16);
                chars[1] = (char) keysToReuse[tinyEncryption.position];
                chars[2] = (char) (keysToReuse[tinyEncryption.position + 1] >> 16);
                chars[3] = (char) keysToReuse[tinyEncryption.position + 1];

                tinyEncryption.left = (chars[0] << 16) + chars[1];
                tinyEncryption.right = (chars[2] << 16) + chars[3];

                // The key schedule is mixed once before the rounds of each block and once again
                // after them.
                BlockCipher.mixKeys(backhash);

                // Runs 16 Feistel rounds. Each round XORs the left half with backhash[round],
                // substitutes it, combines the result through a reflected method to form the new
                // right half, and moves the old right half to the left.
                int round = 0;
                while (true) {
                    if (round >= 16) {
                        // After the last round the final swap is undone, and the halves are XORed
                        // with backhash[16] and backhash[17], so backhash needs at least 18 words.
                        int left = tinyEncryption.left;
                        tinyEncryption.left = tinyEncryption.right;
                        tinyEncryption.right = left;
                        tinyEncryption.right ^= backhash[16];
                        tinyEncryption.left ^= backhash[17];
                        int leftCopy = tinyEncryption.left;
                        int rightCopy = tinyEncryption.right;
                        chars[0] = (char) (tinyEncryption.left >>> 16);
                        chars[1] = (char) tinyEncryption.left;
                        chars[2] = (char) (tinyEncryption.right >>> 16);
                        chars[3] = (char) tinyEncryption.right;
                        BlockCipher.mixKeys(backhash);
                        // The four output chars go to offsets position*2 through position*2+3,
                        // after which the reflected call receives the cipher state.
                        xresult[tinyEncryption.position * 2] = chars[0];
                        xresult[tinyEncryption.position * 2 + 1] = chars[1];
                        xresult[tinyEncryption.position * 2 + 2] = chars[2];
                        xresult[tinyEncryption.position * 2 + 3] = chars[3];
                        try {
                            Object[] args = {tinyEncryption, tinyEncryption};
                            Object method = ReflectionCache.cache.get(-2086988084);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class cipherClass = (Class) ReflectionCache.resolveClass(
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 34,
                                        TextUtils.lastIndexOf("", '0', 0) + 1220,
                                        (char) (17292 - (ViewConfiguration.getPressedStateDuration() >> 16)));
                                byte b3 = (byte) -1;
                                byte b4 = (byte) (b3 + 1);
                                Object[] name = new Object[1];
                                decodeStringBytes(b3, b4, (byte) b4, name);
                                method = cipherClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Leaves the round loop once the finished block is written, and
                            // control returns to the outer block loop.
                            break;
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    tinyEncryption.left ^= backhash[round];
                    int substituted = BlockCipher.substitute(tinyEncryption.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = tinyEncryption;
                        args[2] = tinyEncryption;
                        args[1] = substituted;
                        args[0] = tinyEncryption;
                        Object method = ReflectionCache.cache.get(1896977270);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.resolveClass(
                                    35 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    ImageFormat.getBitsPerPixel(0) + 1010,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                            byte b3 = (byte) -1;
                            byte b4 = (byte) (b3 + 1);
                            Object[] name = new Object[1];
                            decodeStringBytes(b3, b4, (byte) (b4 + 5), name);
                            method = cipherClass.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    tinyEncryption.left = tinyEncryption.right;
                    tinyEncryption.right = intValue;
                    round++;
                    int i4 = flagB + 25;
                    flagA = i4 % 128;
                    int i5 = i4 % 2;
                }
            }

            // charCount must not exceed the length of xresult, which is twice the key length, or
            // the String constructor throws.
            final String result = new String(xresult, 0, charCount);
            int i1 = flagA + 85;
            flagB = i1 % 128;
            int i2 = i1 % 2;
            out[0] = result;
        } catch (Throwable cause) {
            // Every failure, checked or not, is rethrown unchanged without being declared.
            throw sneakyThrow(cause);
        }
    }

    /**
     * Called from the static block. decryptString reads keyTable on every call.
     */
    static void initKeyTable() {
        keyTable =
                new int[] {

                };
    }

    /**
     * Called from the first static block, before any decodeStringBytes call can happen.
     */
    static void initEncodedData() {
        encodedBytes =
                new byte[] {

                };
        stringOffset = 54;
    }

    // Rebuilds a string from encodedBytes, each byte being the difference to the previous character.
    private static void decodeStringBytes(int i, short length, short offset, Object[] out) {
        // Produces 1 - 2*length bytes. The first byte is 111 - offset, and each following byte is
        // the previous one minus the next encoded byte read from index i + 5 onward. For example,
        // a start of 100 with encoded bytes 1 and -2 gives 100, 99 and 101.
        int i2 = 1 - (length * 2);
        int i3 = i + 4;
        int i4 = 111 - offset;
        byte[] encoded = encodedBytes;
        byte[] decoded = new byte[i2];
        int i5 = -1;
        int i6 = i2 - 1;

        // Without encoded data the start value is rebuilt from the index base instead.
        if (encoded == null) {
            i4 = -i4 + i3;
        }

        while (true) {
            i5++;
            i3++;
            decoded[i5] = (byte) i4;
            if (i5 == i6) {
                // The String(byte[], int hibyte) constructor puts 0 in the high byte of each char,
                // so each byte maps to a character code in 0..255.
                out[0] = new String(decoded, 0);
                return;
            }
            i4 += -encoded[i3];
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable passes through
     * without being declared. Callers write throw sneakyThrow(...) so the compiler treats the call
     * as ending the method, and the declared return is never reached.
     */
    private static <T extends Throwable> RuntimeException
    sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
