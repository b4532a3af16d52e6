/*
 * A contact screen fragment that inflates its layout, wires two text views to click handlers, and
 * shows the app-info view only when newInstance stored true in its arguments. onAttach requires
 * the host context to implement ContactInfoListener; onDetach clears it, and
 * notifyContactInfoClicked calls it in between. The argument key and the attach error text come
 * from decodeString, which runs packed int pairs through a sixteen-round block routine whose key
 * and round steps are looked up by reflection and cached. Static counters are shared by every
 * instance and advanced modulo 128 on each call.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.activities.AppInfoActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class ContactUsFragment extends BaseFragment {
    /**
     * Byte table whose entries decodeSymbol adds up one by one; the static initializer fills it
     * through initEncodedData before any method can read it.
     */
    public static byte[] encodedBytes = null;
    public static int encodedOffset = 0;
    /**
     * prevSeed and nextSeed are advanced only inside decodeString; each step adds a constant and
     * takes the result modulo 128, so from their non-negative starting values they stay in 0..127.
     */
    private static int prevSeed;
    private static int nextSeed;
    /**
     * stateHigh and stateLow are advanced by the lifecycle and click code with the same
     * add-then-modulo-128 step, and are shared by all instances.
     */
    private static int stateHigh;
    private static int stateLow;
    /**
     * Key input for decodeString; while it is null or empty, decodeString takes its early return
     * and never reaches the cipher.
     */
    private static int[] keyData;
    private TextView contactInfoView;
    private TextView appInfoView;
    /**
     * Set in onAttach only when the context implements ContactInfoListener, and cleared in
     * onDetach, so clicks must arrive while the fragment is attached.
     */
    private ContactInfoListener listener;

    static {
        // Must run before anything calls decodeSymbol, because that method reads encodedBytes
        // without setting it.
        initEncodedData();
        prevSeed = 0;
        nextSeed = 1;
        stateHigh = 0;
        stateLow = 1;
        keyData = new int[]{};
    }

    public ContactUsFragment() {
    }

    /**
     * Use this factory rather than the bare constructor: onViewCreated calls getArguments() and
     * dereferences the result, so a fragment built without arguments fails there with a
     * NullPointerException.
     */
    public static ContactUsFragment newInstance(boolean showAppInfo) {
        ContactUsFragment instance = new ContactUsFragment();
        Bundle args = new Bundle();
        int[] encoded = {};
        // resolveOpacity returns its first argument when both opacities are equal, so this is 20 -
        // 0 = 20, the same length onViewCreated passes when it reads the flag back.
        int length = 20 - Drawable.resolveOpacity(0, 0);
        Object[] decoded = new Object[1];
        decodeString(encoded, length, decoded);
        // The boolean is boxed and stored as a Serializable Boolean, which getBoolean in
        // onViewCreated reads back under the same interned key.
        args.putSerializable(((String) decoded[0]).intern(), showAppInfo);
        instance.setArguments(args);
        // stateLow becomes (stateHigh + 1) % 128; for example a stateHigh of 127 gives 0.
        int counter = stateHigh + 1;
        stateLow = counter % 128;
        if ((counter % 2 == 0 ? 96 : 14) != 14) {
            int trap = 37 / 0;
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int counter = stateHigh + 51;
        stateLow = counter % 128;
        int marker = counter % 2 == 0 ? 30 : 87;
        super.onCreate(savedInstanceState);
        if (marker == 30) {
            int trap = 94 / 0;
        }
        int next = stateLow + 15;
        stateHigh = next % 128;
        if ((next % 2 != 0 ? 97 : 46) != 46) {
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int counter = stateLow + 37;
        stateHigh = counter % 128;
        int parity = counter % 2;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; inflating with true would attach it a second time.
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        int next = stateHigh + 111;
        stateLow = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            throw null;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int counter = stateHigh + 123;
        stateLow = counter % 128;
        int parity = counter % 2;
        super.onViewCreated(view, savedInstanceState);
        // Both views are kept in fields so that the click handlers and the visibility change below
        // can reach them after this method returns.
        this.appInfoView = (TextView) view.findViewById(R.id.tvAppInfo);
        this.contactInfoView = (TextView) view.findViewById(R.id.tvContactInfo);
        // Contact clicks are forwarded to the host through notifyContactInfoClicked, which
        // requires the listener set in onAttach.
        this.contactInfoView.setOnClickListener(clicked -> {
            int step = stateLow + 117;
            stateHigh = step % 128;
            int odd = step % 2 != 0 ? 1 : 0;
            this.notifyContactInfoClicked();
            if (odd != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        // App-info clicks go to openAppInfo, which starts a new activity instead of notifying the
        // host.
        this.appInfoView.setOnClickListener(clicked -> {
            int step = stateHigh + 101;
            stateLow = step % 128;
            int marker = step % 2 == 0 ? 66 : 18;
            this.openAppInfo();
            if (marker != 18) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        Bundle arguments = this.getArguments();
        int[] encoded = {};
        // A delay below 65536 shifted right by 16 gives 0, so the length is 20, which matches the
        // key length used in newInstance.
        int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20;
        Object[] decoded = new Object[1];
        decodeString(encoded, length, decoded);
        // With a missing key the default false applies; for example showAppInfo true selects 47,
        // skips this branch and makes the view visible, while false hides it with 8, which is
        // View.GONE.
        if ((arguments.getBoolean(((String) decoded[0]).intern(), false) ? 47 : 42) != 47) {
            this.appInfoView.setVisibility(8);
            return;
        }
        int next = stateLow + 15;
        stateHigh = next % 128;
        int nextParity = next % 2;
        // 0 is View.VISIBLE, so the view is shown again even if an earlier pass had set it to
        // GONE.
        this.appInfoView.setVisibility(0);
        int last = stateHigh + 69;
        stateLow = last % 128;
        if ((last % 2 == 0 ? 19 : 83) != 19) {
            return;
        }
        int trap = 88 / 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ContactInfoListener; in that case the cast below stores it and
        // the method returns early.
        boolean isListener = context instanceof ContactInfoListener;
        int one = 1;
        if ((isListener ? 1 : 0) != 0) {
            int counter = stateLow + 53;
            int high = stateHigh = counter % 128;
            int parity = counter % 2;
            this.listener = (ContactInfoListener) context;
            int next = high + 81;
            stateLow = next % 128;
            if ((next % 2 != 0 ? 0 : one) != 0) {
                throw null;
            }
            return;
        }
        // A host that does not implement the listener makes attachment fail with a
        // RuntimeException whose message is the context's toString followed by a decoded suffix.
        String description = context.toString();
        int[] encoded = {};
        float distance = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the sign term is 0 and the decoded suffix length is 54.
        int length = 54 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodeString(encoded, length, decoded);
        String message = description + ((String) decoded[0]).intern();
        throw new RuntimeException(message);
    }

    @Override
    public void onDetach() {
        int counter = stateHigh + 13;
        stateLow = counter % 128;
        int parity = counter % 2;
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the detached host; any call to
        // notifyContactInfoClicked after this point throws a NullPointerException.
        this.listener = null;
        int next = stateLow + 7;
        stateHigh = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 84 / 0;
    }

    /**
     * Calls the host's callback; the listener must be non-null, so this is only valid between
     * onAttach and onDetach.
     */
    public void notifyContactInfoClicked() {
        int counter = stateHigh + 101;
        stateLow = counter % 128;
        if ((counter % 2 == 0 ? 1 : 0) == 1) {
            this.listener.onContactInfoClicked();
            throw null;
        }
        this.listener.onContactInfoClicked();
    }

    public void openAppInfo() {
        // Uses the baseContext field from BaseFragment as the launch context for AppInfoActivity.
        this.startActivity(new Intent(this.baseContext, AppInfoActivity.class));
        int counter = stateHigh + 71;
        stateLow = counter % 128;
        int parity = counter % 2;
    }

    // Decrypts the packed block data into a string of the given length.
    private static void decodeString(int[] data, int length, Object[] result) {
        if (data.length == 0 || keyData == null || keyData.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // output holds two chars for every int in data, because each int is split into two
            // 16-bit halves.
            BlockCipher state = new BlockCipher();
            char[] block = new char[4];
            char[] output = new char[data.length * 2];
            int[] keys = keyData;
            if (keys != null) {
                int counter = prevSeed + 23;
                nextSeed = counter % 128;
                int parity = counter % 2;
                int keyCount = keys.length;
                int[] transformed = new int[keyCount];
                for (int index = 0; index < keyCount; index++) {
                    int key = keys[index];
                    int value;
                    try {
                        Object[] args = {key};
                        // The reflective key-transform method is looked up once and cached under a
                        // fixed int key; later calls reuse the cached Method.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16)
                                    + 36, Color.red(0) + 1534, (char) (-1 - ImageFormat.getBitsPerPixel(0)));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeSymbol(zero, (byte) (zero | 9), zero, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // InvocationTargetException wraps the target's own exception, so its cause
                        // is rethrown to surface the real failure.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    transformed[index] = value;
                }
                keys = transformed;
            }
            // keyCount comes from the first transformed pass, but the subkeys copied below come
            // from the second pass over keyData.
            int keyCount = keys.length;
            int[] subkeys = new int[keyCount];
            int[] source = keyData;
            if ((source != null ? 1 : 0) == 1) {
                int counter = nextSeed + 51;
                prevSeed = counter % 128;
                int count;
                int[] transformed;
                int index;
                if ((counter % 2 != 0 ? 0 : 1) != 0) {
                    count = source.length;
                    transformed = new int[count];
                    index = 0;
                } else {
                    count = source.length;
                    transformed = new int[count];
                    index = 1;
                }
                for (; index < count; index++) {
                    int key = source[index];
                    int value;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity()
                                    >> 16) + 36, TextUtils.getOffsetBefore("", 0) + 1534,
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeSymbol(zero, (byte) (zero | 9), zero, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    transformed[index] = value;
                }
                source = transformed;
            }
            // Nineteen steps later the code reads subkeys[16] and subkeys[17], so keyData needs at
            // least 18 entries or the whitening step throws ArrayIndexOutOfBoundsException.
            System.arraycopy(source, 0, subkeys, 0, keyCount);
            state.position = 0;
            // This method resets position to 0 and never changes it afterwards, so the loop relies
            // on the calls it makes with state to move position forward to data.length.
            while ((state.position < data.length ? 1 : 0) != 0) {
                // Each int is split into high and low chars and then rejoined; for example
                // 0x00410042 gives 0x0041 and 0x0042, and (0x0041 << 16) + 0x0042 rebuilds
                // 0x00410042 as left.
                block[0] = (char) (data[state.position] >> 16);
                block[1] = (char) data[state.position];
                block[2] = (char) (data[state.position + 1] >> 16);
                block[3] = (char) data[state.position + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                BlockCipher.updateKeys(subkeys);
                int round = 0;
                while (true) {
                    // After round 15 the halves are swapped back and whitened with subkeys 16 and
                    // 17 before the four chars are written out.
                    if ((round < 16 ? 51 : 25) != 51) {
                        // Final swap and whitening after the sixteen rounds.
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= subkeys[16];
                        state.left ^= subkeys[17];
                        int finalLeft = state.left;
                        int finalRight = state.right;
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        BlockCipher.updateKeys(subkeys);
                        // If position is the index of the block's first int, its four chars land
                        // at output[2p..2p+3]; for example a block at position 2 fills
                        // output[4..7].
                        output[state.position * 2] = block[0];
                        output[state.position * 2 + 1] = block[1];
                        output[state.position * 2 + 2] = block[2];
                        output[state.position * 2 + 3] = block[3];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
                                        1219 - TextUtils.getTrimmedLength(""),
                                        (char) (17292 - (KeyEvent.getMaxKeyCode() >> 16)));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                decodeSymbol(zero, same, (byte) same, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            // This break leaves the round loop only after the post-block call has
                            // returned; its exceptions go through the catch below instead.
                            break;
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    int step = nextSeed + 13;
                    prevSeed = step % 128;
                    int parity = step % 2;
                    // Each round XORs the left half with the round's subkey and passes it through
                    // roundFunction; the reflective call then turns that result and the state into
                    // the new right half.
                    state.left ^= subkeys[round];
                    int mixed = BlockCipher.roundFunction(state.left);
                    int value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = state;
                        args[2] = state;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16)
                                    + 35, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1009,
                                    (char) TextUtils.getCapsMode("", 0, 0));
                            byte zero = (byte) 0;
                            byte five = (byte) (zero + 5);
                            Object[] name = new Object[1];
                            decodeSymbol(zero, five, (byte) (five - 5), name);
                            method = target.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Shifting right into left and putting the computed value into right is the
                    // half swap that a Feistel round needs; without it every round would work on
                    // the same half.
                    state.left = state.right;
                    state.right = value;
                    round++;
                }
            }
            // Only the first length chars are kept, so length must not exceed 2 * data.length or
            // the String constructor throws.
            result[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape without being declared; the throw keyword
            // here only satisfies the compiler's flow analysis.
            throw rethrow(thrown);
        }
    }

    static void initEncodedData() {
        encodedBytes = new byte[]{};
        encodedOffset = 25;
    }

    // Builds a short name from the running sum of the encoded byte table.
    private static void decodeSymbol(short count, byte base, byte offset, Object[] result) {
        byte[] table = encodedBytes;
        // tableIndex starts at 4 - offset * 4 and size is count * 4 + 1; for example count 1
        // produces five bytes and reads four table entries.
        int tableIndex = 4 - offset * 4;
        int size = count * 4 + 1;
        // The first byte is 111 - base, and each later byte is the previous one plus the next
        // table entry, with byte overflow wrapping.
        int value = 111 - base;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position;
        if (table == null) {
            value = tableIndex + value;
            tableIndex++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int nextPosition = position + 1;
            // With count 0 the size is 1, so the one byte is stored and the method returns before
            // it reads the table.
            if (position == last) {
                // This constructor with a high byte of 0 maps each byte b to the char b & 0xff.
                result[0] = new String(bytes, 0);
                return;
            }
            value += table[tableIndex];
            tableIndex++;
            position = nextPosition;
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged,
        // whatever its type.
        throw (T) thrown;
    }

    /**
     * The host activity must implement this interface; onAttach enforces that and throws a
     * RuntimeException otherwise.
     */
    public interface ContactInfoListener {
        void onContactInfoClicked();
    }
}
