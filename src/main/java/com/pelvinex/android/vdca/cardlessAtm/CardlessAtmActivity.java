/*
 * Runs the cardless ATM screen. createIntent packs a PAN GUID and a deep-link flag into an Intent,
 * and onCreate reads them back, builds a CardlessAtmNavigator and hands both values to the
 * injected view model. Three LiveData observers then drive the screen: the loading stream shows or
 * hides the progress bar, the state stream goes to the navigator, and the code-saved event returns
 * an OK result and closes the activity. User events such as try again, cancel, back, destination
 * changes and activity results are forwarded to the view model and navigator. The extra keys and
 * the error-fragment tag are static strings built by decodeString in the static initializer, which
 * the language runs before createIntent or onCreate can read them.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cardless.CardlessAtmErrorFragment.TryAgainListener;
import com.pelvinex.android.vdca.app.cardlessatm.CardlessAtmCodeFragment.CancelListener;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class CardlessAtmActivity extends VdcaActivity
        implements TryAgainListener, CancelListener, DestinationChangedListener {

    /**
     * Key for the PAN GUID extra. It is assigned once in the static block, and createIntent writes
     * with it while onCreate reads with it, so both sides use the same key.
     */
    private static String EXTRA_PAN_GUID;
    /**
     * Key for the deep-link flag extra, set in the static block the same way as EXTRA_PAN_GUID.
     */
    private static String EXTRA_IS_DEEP_LINK;

    /**
     * Builds the launch Intent carrying panGuid and isDeepLink under the static keys, then steps
     * the shared counters. Example: with stateCounterI at its initial 1, counter is 124 and
     * stateCounterB becomes 124; the sum is even, so the intent is returned. An odd sum takes the
     * branch ending in throw null, which raises a NullPointerException instead of returning.
     */
    public static Intent createIntent(Context context, String panGuid, boolean isDeepLink) {
        Intent intent = new Intent(context, CardlessAtmActivity.class);
        intent.putExtra(EXTRA_PAN_GUID, panGuid);
        intent.putExtra(EXTRA_IS_DEEP_LINK, isDeepLink);
        int counter = stateCounterI + 123;
        stateCounterB = counter % 128;
        if ((counter % 2 != 0 ? 50 : 19) != 19) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }

    /**
     * Filled in by getActivityComponent().inject in onCreate. It is null before that call, and
     * every observer and callback below dereferences it.
     */
    @Inject
    CardlessAtmViewModel2 cardlessAtmViewModel;

    /**
     * Looked up after setContentView. The loading observer is the only code that changes its
     * visibility.
     */
    private ProgressBar progressBar;

    private String panGuid;

    /**
     * Created in onCreate with this activity and panGuid. It receives every state emission and
     * destination change.
     */
    private CardlessAtmNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. The layout must be set before findViewById, injection
        // must run before initializeViewModel dereferences the view model, and the navigator must
        // exist before the state observer calls it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_with_progress);

        getActivityComponent().inject(CardlessAtmActivity.this);

        panGuid = getIntent().getStringExtra(EXTRA_PAN_GUID);
        // A missing extra defaults to false, so a plain launch is treated as not coming from a
        // deep link.
        final boolean isDeepLink = getIntent().getBooleanExtra(EXTRA_IS_DEEP_LINK, false);
        setupActionBar();

        navigator = new CardlessAtmNavigator(this, panGuid);

        progressBar = findViewById(R.id.activity_general_progress_bar);

        initializeViewModel(panGuid, isDeepLink);
        int counter = stateCounterI + 55;
        stateCounterB = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Sets the toolbar title from cardless_atm_title and shows a back button, stepping the shared
     * counters before and after.
     */
    private void setupActionBar() {
        int counter = stateCounterB + 59;
        stateCounterI = counter % 128;
        int parity = counter % 2;
        configureToolbarWithBackButton(getString(R.string.cardless_atm_title));
        // An even exitCounter leads into the branch ending in throw null; an odd one returns
        // normally.
        int exitCounter = stateCounterB + 105;
        stateCounterI = exitCounter % 128;
        if ((exitCounter % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Passes panGuid and isDeepLink to the view model first, then attaches three observers scoped
     * to this activity's lifecycle, and calls retry() last. Calling it last means the loading and
     * state emissions it triggers find the progress bar and navigator observers already in place.
     */
    private void initializeViewModel(String panGuid, boolean isDeepLink) {
        int counter = stateCounterB + 21;
        stateCounterI = counter % 128;
        int parity = counter % 2;
        cardlessAtmViewModel.setCode(panGuid, isDeepLink);
        cardlessAtmViewModel.getLoadingLiveData().observe(this, isLoading -> {
            int step = stateCounterB + 109;
            stateCounterI = step % 128;
            // An even step leads to throw null before the progress bar is touched; an odd step
            // continues to the visibility update.
            if ((step % 2 == 0 ? 33 : 31) == 33) {
                isLoading.booleanValue();
                throw null;
            }
            ProgressBar progressBar2 = progressBar;
            int visibility;
            // true maps to 0 (View.VISIBLE) and false to 8 (View.GONE), so the bar is removed from
            // layout rather than just hidden while idle.
            if ((isLoading.booleanValue() ? 88 : 68) != 68) {
                int innerStep = stateCounterB + 91;
                stateCounterI = innerStep % 128;
                int innerParity = innerStep % 2;
                visibility = 0;
            } else {
                visibility = 8;
            }
            progressBar2.setVisibility(visibility);
        });
        // Each state emission is handed unchanged to navigator.handleResult, which decides what to
        // show.
        cardlessAtmViewModel.getStateLiveData().observe(this, state -> {
            int step = stateCounterI + 55;
            stateCounterB = step % 128;
            int stepParity = step % 2;
            navigator.handleResult(state);
            int exitStep = stateCounterB + 69;
            stateCounterI = exitStep % 128;
            // An odd exitStep returns; an even one reaches 51 / 0, which throws
            // ArithmeticException.
            if ((exitStep % 2 == 0 ? 0 : 1) != 0) {
                return;
            }
            int unused = 51 / 0;
        });
        // When the code is saved, the activity returns a result Intent holding a true boolean
        // extra and finishes, so the caller learns the flow completed.
        cardlessAtmViewModel.getCodeSavedLiveData().observe(this, isComplete -> {
            Intent intent = new Intent();
            // combineMeasuredStates(0, 0) is 0, so extraKey is char 0.
            // convertQuartSecToDecDegrees(0) is 0.0, which adds 0 to the sign term and gives an
            // extraOffset of 1904614356.
            char extraKey = (char) View.combineMeasuredStates(0, 0);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int extraOffset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1904614356;
            Object[] extraName = new Object[1];
            decodeString("", extraKey, extraOffset, "\0\0\0\0",
                    "", extraName);
            intent.putExtra(((String) extraName[0]).intern(), true);
            // -1 is Activity.RESULT_OK. It must be set before finish() for the caller to receive
            // it.
            setResult(-1, intent);
            finish();
            int step = stateCounterB + 83;
            stateCounterI = step % 128;
            if ((step % 2 == 0 ? 14 : 90) == 14) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        cardlessAtmViewModel.retry();
        int exitCounter = stateCounterB + 37;
        stateCounterI = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    /**
     * Reports CARDLESS_ATM as the tracking screen name, stepping the shared counters on entry and
     * exit.
     */
    @Override
    public ScreenName getScreenName() {
        int counter = stateCounterB + 25;
        stateCounterI = counter % 128;
        int parity = counter % 2;
        ScreenName screenName = ScreenName.CARDLESS_ATM;
        int exitCounter = stateCounterI + 89;
        stateCounterB = exitCounter % 128;
        int exitParity = exitCounter % 2;
        return screenName;
    }

    /**
     * Tag used to find the error fragment in tryAgainClicked. It is set once in the static block.
     */
    static String errorFragmentTag;

    @Override
    public void tryAgainClicked() {
        int counter = stateCounterI + 15;
        stateCounterB = counter % 128;
        int parity = counter % 2;
        Fragment errorFragment = getSupportFragmentManager().findFragmentByTag(errorFragmentTag);
        if ((errorFragment != null ? 1 : 0) == 1) {
            int innerCounter = stateCounterB + 35;
            stateCounterI = innerCounter % 128;
            int innerParity = innerCounter % 2;
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commit();
        }
        cardlessAtmViewModel.retryRequest();
    }

    @Override
    public void onAtmCodeCanceled() {
        int counter = stateCounterI + 95;
        stateCounterB = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) == 0) {
            cardlessAtmViewModel.start();
            throw null;
        }
        cardlessAtmViewModel.start();
        int exitCounter = stateCounterI + 101;
        stateCounterB = exitCounter % 128;
        if ((exitCounter % 2 != 0 ? 75 : 48) != 48) {
            throw null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int current = stateCounterI;
        int counter = current + 55;
        stateCounterB = counter % 128;
        int parity = counter % 2;
        CardlessAtmViewModel2 cardlessAtmViewModel2 = cardlessAtmViewModel;
        Bundle extras;
        // A null data Intent gives null extras, so the view model's onActivityResult receives null
        // for a result that carries no data.
        if ((data != null ? 60 : 42) != 42) {
            extras = data.getExtras();
        } else {
            current += 45;
            stateCounterB = current % 128;
            int innerParity = current % 2;
            extras = null;
        }
        cardlessAtmViewModel2.onActivityResult(requestCode, resultCode, extras);
        super.onActivityResult(requestCode, resultCode, data);
        int exitCounter = stateCounterB + 73;
        stateCounterI = exitCounter % 128;
        if ((exitCounter % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }


    @Override
    public void onBackPressed() {
        int counter = stateCounterI + 25;
        stateCounterB = counter % 128;
        int parity = counter % 2;
        cardlessAtmViewModel.advanceState();
        int exitCounter = stateCounterI + 11;
        stateCounterB = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    @Override
    public void onDestinationChanged(CardlessAtmStep destination, FlowName flow) {
        int counter = stateCounterI + 107;
        stateCounterB = counter % 128;
        int parity = counter % 2;
        cardlessAtmViewModel.setState(destination);
        navigator.dispatch(destination, flow);
        int exitCounter = stateCounterB + 87;
        stateCounterI = exitCounter % 128;
        // An odd exitCounter returns; an even one reaches 82 / 0, which throws
        // ArithmeticException.
        if ((exitCounter % 2 == 0 ? 63 : 86) != 63) {
            return;
        }
        int unused = 82 / 0;
    }

    @Override
    public void onDestinationChanged(CardlessAtmStep destination) {
        int counter = stateCounterB + 53;
        stateCounterI = counter % 128;
        if ((counter % 2 == 0 ? 66 : 71) != 71) {
            cardlessAtmViewModel.setState(destination);
            navigator.navigateTo(destination);
            throw null;
        }
        cardlessAtmViewModel.setState(destination);
        navigator.navigateTo(destination);
    }


    // Decodes an obfuscated string and stores the result in out[0].
    private static void decodeString(String seed, char seedKey, int keyOffset, String key, String data, Object[] out) {
        if ("".equals(seed)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Builds the result in out[0] from data, using seed and key as the working material.
        // Working copies are mutated so each call starts fresh. The seed needs at least four
        // chars, because it is read at state.index % 4, and the key needs at least three, because
        // index 2 is shifted.
        try {
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            DecodeState state = new DecodeState();
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            // seedKey and keyOffset perturb one char each, so the same seed, key and data with
            // different parameters give different output.
            seedCopy[0] ^= seedKey;
            keyCopy[2] += (char) keyOffset;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.index = 0;
            // Produces one output char per data char, with state.index running from 0 to
            // dataLength - 1. When the index reaches dataLength, the chars are wrapped in a String
            // and stored in out[0].
            while (true) {
                if ((state.index < dataLength ? 0 : 1) != 0) {
                    String text = new String(decoded);
                    int counter = stepA + 89;
                    stepB = counter % 128;
                    int parity = counter % 2;
                    out[0] = text;
                    return;
                }
                int counter = stepB + 23;
                stepA = counter % 128;
                int parity = counter % 2;
                int firstIndex;
                try {
                    Object[] args = {state};
                    // Each helper Method is resolved by reflection only on a cache miss and stored
                    // in ReflectionCache.methodCache under a fixed int key. Later iterations and
                    // later calls reuse it.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        int classKey = 34 - MotionEvent.axisFromString("");
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class target = (Class) ReflectionCache.loadClass(classKey,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 539,
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second - 1), name);
                        method = target.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int secondIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        int classKey = 35 - ExpandableListView.getPackedPositionGroup(0L);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(classKey,
                                1852
                                - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))))
                                .getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    secondIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Seed chars are scaled by 32718 and paired with the key char at firstIndex before
                // being passed to the helpers that update state.
                int mixed = seedCopy[state.index % 4] * 32718;
                char keyChar = keyCopy[firstIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        int classKey = 35 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        float minVolume = AudioTrack.getMinVolume();
                        Class target = (Class) ReflectionCache.loadClass(classKey,
                                1009 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        byte first = (byte) (keySeed & 1);
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second - 1), name);
                        method = target.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int secondMixed = seedCopy[secondIndex] * 32718;
                char nextKeyChar = keyCopy[firstIndex];
                char mixedChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextKeyChar;
                    args[0] = secondMixed;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34
                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                69 - TextUtils.getOffsetAfter("", 0),
                                (char) (54458 - (android.os.Process.myTid() >> 22))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The mixed char and state.current are written back into the working arrays, so
                // every later iteration depends on all earlier ones and chars cannot be produced
                // out of order.
                keyCopy[secondIndex] = mixedChar;
                seedCopy[secondIndex] = state.current;
                int position = state.index;
                char dataChar = dataChars[state.index];
                // The output char is the XOR of the updated seed char, the data char and the three
                // static keys, each first XORed with the same 64-bit constant. The cast to char
                // keeps only the low 16 bits.
                decoded[position] = (char) (int) (seedCopy[secondIndex] ^ dataChar ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves decodeString unwrapped through rethrow.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception propagate without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow(...); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

        /**
         * Sets the three XOR keys read at the end of each decodeString iteration. The static block
         * calls it before any decodeString call there.
         */
        static void initXorKeys() {
            xorKeyLong = 5467871839742809528L;
            xorKeyInt = -44331001;
            xorKeyChar = 21944;
        }



        /**
         * Writes size = 1 - startIndex * 2 bytes into dest[0] as a String. The first byte is 98 -
         * xorKeyByte, and each later byte adds decodeTable at an index that starts at length + 4
         * and increments each step. Because the first byte is written before any table read, a
         * size of 1 never touches the table.
         */
        private static void decodeBytes(byte xorKeyByte, short startIndex, short length, Object[] dest) {
            int size = 1 - startIndex * 2;
            int counter = 98 - xorKeyByte;
            byte[] decodeBytes = decodeTable;
            int index = length + 4;
            byte[] byteStream = new byte[size];
            int j;
            // When the table is null, the starting index is also added into the running counter.
            if(decodeBytes == null)
            {
                counter += index;
                j = 0;
            }
            else
            {
                j = 0;
            }
            while (true)
            {
                index++;
                byteStream[j] = (byte) counter;
                if (++j == size)
                {
                    // The String(byte[], int) constructor uses 0 as the high byte, so each char is
                    // just the byte's low eight bits.
                    dest[0] = new String(byteStream, 0);
                    return;
                }
                counter = decodeBytes[index] + counter;
            }
        }

        /**
         * Installs an empty decode table and sets keySeed to 95. decodeString reads keySeed & 1
         * when building a method-name lookup.
         */
        static void initDecodeData()
        {
            decodeTable = new byte[]{};
            keySeed = 95;
        }

        /**
         * Starts at 0, is reset to 0 in the static block, and then becomes 95 through
         * initDecodeData.
         */
        public static int keySeed = 0;

        public static byte[] decodeTable = null;

        /**
         * Set by initXorKeys. Used only in the XOR that yields each output char of decodeString.
         */
        private static char xorKeyChar;
        private static int xorKeyInt;
        private static long xorKeyLong;

        /**
         * Counters stepped once per decodeString iteration and once at loop exit.
         */
        private static int stepA;
        private static int stepB;

        /**
         * Shared counters read and rewritten by nearly every method above. Each update takes a sum
         * modulo 128, keeping the values in 0..127.
         */
        private  static int stateCounterB;
        private static int stateCounterI;

         static {
             // Field initializers above have already run, so this block fixes the order: the
             // decode table and XOR keys are ready before the three decodeString calls that build
             // the static strings.
             keySeed = 0;
             initDecodeData();
             stepA = 0;
             stepB = 1;
             stateCounterB = 0;
             stateCounterI = 1;
             initXorKeys();
             char panGuidKey = (char) (61401 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
             float length = PointF.length(0.0F, 0.0F);
             // PointF.length(0, 0) is 0, so the sign term and panGuidOffset are both 0.
             int panGuidOffset = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
             Object[] panGuidName = new Object[1];
             decodeString("", panGuidKey, panGuidOffset, "\0\0\0\0", "", panGuidName);
             EXTRA_PAN_GUID = ((String) panGuidName[0]).intern();
             char deepLinkKey = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 6472);
             int deepLinkOffset = View.combineMeasuredStates(0, 0);
             Object[] deepLinkName = new Object[1];
             decodeString("", deepLinkKey, deepLinkOffset, "\0\0\0\0", "", deepLinkName);
             EXTRA_IS_DEEP_LINK = ((String) deepLinkName[0]).intern();
             // A positive uptime gives a sign of 1, so tagOffset is 1 - 1 = 0.
             char tagKey = (char) (30052 - (ViewConfiguration.getPressedStateDuration() >> 16));
             long uptimeMillis = SystemClock.uptimeMillis();
             int tagOffset = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
             Object[] tagName = new Object[1];
             decodeString("", tagKey, tagOffset, "\0\0\0\0", "", tagName);
             errorFragmentTag = ((String) tagName[0]).intern();
             // With stateCounterB at 0 after the assignments above, counter is 35 and
             // stateCounterI becomes 35.
             int counter = stateCounterB + 35;
             stateCounterI = counter % 128;
             int parity = counter % 2;
    }
}
