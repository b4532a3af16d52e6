package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class SuccessFragment extends BaseFragment {
    public static byte[] encodedBytes;
    public static int encodedFlag;
    private static int decodeIndex;
    private static int decodeRemainder;
    private static int flowRemainder;
    private static int flowIndex;
    private static long maskLong;
    private static int maskInt;
    private static char maskChar;
    TextView messageView;
    OnFinishListener listener;
    String message;
    ImageView checkIcon;

    static {
        initEncodedBytes();
        decodeIndex = 0;
        decodeRemainder = 1;
        flowRemainder = 0;
        flowIndex = 1;
        maskLong = 5467871839742809528L;
        maskInt = -1896259902;
        maskChar = '\u55b8';
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public static SuccessFragment newInstance(String message) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        char seedMask = (char) (Gravity.getAbsoluteGravity(0, 0) + 11407);
        int keyOffset = 321360824 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] decoded = new Object[1];
        decodeString("", seedMask, keyOffset, "\u0000\u0000\u0000\u0000",
                "", decoded);
        args.putString(((String) decoded[0]).intern(), message);
        fragment.setArguments(args);
        int counter = flowIndex + 79;
        flowRemainder = counter % 128;
        int parity = counter % 2;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int counter = flowIndex + 37;
        flowRemainder = counter % 128;
        if ((counter % 2 != 0 ? 1 : 0) == 1) {
            super.onCreate(savedInstanceState);
            getArguments();
            throw null;
        }
        super.onCreate(savedInstanceState);
        if ((getArguments() != null ? 7 : 64) == 7) {
            Bundle args = getArguments();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            char seedMask = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 11406);
            int keyOffset = 321360824 - Color.green(0);
            Object[] decoded = new Object[1];
            decodeString("", seedMask, keyOffset, "\u0000\u0000\u0000\u0000",
                    "", decoded);
            this.message = args.getString(((String) decoded[0]).intern());
            int next = flowIndex + 29;
            flowRemainder = next % 128;
            int parity = next % 2;
        }
        ViewUtils.setStatusBarColor(getActivity(),
                ContextCompat.getColor(getActivity(), R.color.default_secondary));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int counter = flowIndex + 79;
        flowRemainder = counter % 128;
        if (counter % 2 != 0) {
        }
        View v = inflater.inflate(R.layout.fragment_success, container, false);
        int next = flowRemainder + 27;
        flowIndex = next % 128;
        int parity = next % 2;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.messageView = (TextView) view.findViewById(R.id.tvSuccessMessage);
        this.checkIcon = (ImageView) view.findViewById(R.id.ivSuccessCheck);
        final Animation checkAnimation = loadSuccessAnimation();
        final Animation messageAnimation = loadSuccessAnimation();
        checkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SuccessFragment.this.checkIcon.setVisibility(0);
                AccessibilityHelper.focusForAccessibility(SuccessFragment.this.checkIcon);
                SuccessFragment.this.messageView.setText(SuccessFragment.this.message);
                SuccessFragment.this.messageView.sendAccessibilityEvent(32768);
                SuccessFragment.this.messageView.startAnimation(messageAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        messageAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SuccessFragment.this.scheduleFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SuccessFragment.this.checkIcon.startAnimation(checkAnimation);
            }
        }, 300L);
        int counter = flowRemainder + 99;
        flowIndex = counter % 128;
        int parity = counter % 2;
    }

    private Animation loadSuccessAnimation() {
        int counter = flowRemainder + 41;
        flowIndex = counter % 128;
        int parity = counter % 2;
        Animation anim = AnimationUtils.loadAnimation(this.baseContext, R.anim.anim_success);
        int next = flowIndex + 29;
        flowRemainder = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return anim;
    }

    void scheduleFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SuccessFragment.this.isViewAttached() && SuccessFragment.this.listener != null) {
                    SuccessFragment.this.listener.onFinish();
                }
            }
        }, 3000L);
        int counter = flowIndex + 9;
        flowRemainder = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onAttach(Context context) {
        int counter = flowIndex + 91;
        flowRemainder = counter % 128;
        castFailed: {
            ClassCastException castError;
            if ((counter % 2 != 0 ? 77 : 99) != 77) {
                super.onAttach(context);
                try {
                    this.listener = (OnFinishListener) context;
                    return;
                } catch (ClassCastException e) {
                    castError = e;
                }
            } else {
                super.onAttach(context);
                try {
                    this.listener = (OnFinishListener) context;
                } catch (ClassCastException e) {
                    castError = e;
                    break castFailed;
                }
                try {
                    try {
                        ((Object) null).hashCode();
                        throw null;
                    } catch (ClassCastException e) {
                        castError = e;
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        String contextName = context.toString();
        long uptimeMillis = SystemClock.uptimeMillis();
        char seedMask = (char) (36775 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int keyOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
        Object[] decoded = new Object[1];
        decodeString("", seedMask, keyOffset, "\u0000\u0000\u0000\u0000",
                "", decoded);
        String errorMessage = contextName + ((String) decoded[0]).intern() + OnFinishListener.class.getSimpleName();
        throw new ClassCastException(errorMessage);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        OnFinishListener current = this.listener;
        int one = 1;
        if ((current != null ? 0 : 1) == 0) {
            this.listener = null;
            int counter = flowRemainder + 101;
            flowIndex = counter % 128;
            int parity = counter % 2;
        }
        int next = flowIndex + 81;
        flowRemainder = next % 128;
        if ((next % 2 == 0 ? 0 : one) != 0) {
            int trap = 15 / 0;
        }
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decodeString(String seed, char seedMask, int keyOffset, String key, String data, Object[] result) {
        if ("".equals(seed)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int counter = decodeIndex + 63;
            decodeRemainder = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
            Object keyObject;
            if (key != null) {
                keyObject = key.toCharArray();
                int next = decodeIndex + 115;
                decodeRemainder = next % 128;
                int parity = next % 2;
            } else {
                keyObject = key;
            }
            char[] keyChars = (char[]) keyObject;
            char[] seedChars = (char[]) ((seed != null ? 26 : 88) != 26 ? seed : seed.toCharArray());
            DecodeState state = new DecodeState();
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            seedCopy[0] ^= seedMask;
            keyCopy[2] += (char) keyOffset;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object cached = ReflectionCache.methodCache.get(604072804);
                    if (cached == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        Class holder = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                : minVolume == 0.0F ? 0 : -1) + 35, 540 - TextUtils.getCapsMode("", 0, 0),
                                (char) (KeyEvent.getMaxKeyCode() >> 16));
                        byte lookupBase = (byte) 0;
                        byte lookupNext = (byte) (lookupBase + 1);
                        Object[] lookupName = new Object[1];
                        buildLookupName(lookupBase, lookupNext, (byte) -lookupNext, lookupName);
                        cached = holder.getMethod((String) lookupName[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, cached);
                    }
                    keyIndex = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int seedIndex;
                try {
                    Object[] args = {state};
                    Object cached = ReflectionCache.methodCache.get(-848850641);
                    if (cached == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        cached = ((Class) ReflectionCache.loadClass(36
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1851,
                                (char) (ViewConfiguration.getScrollBarSize() >> 8))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, cached);
                    }
                    seedIndex = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int seedProduct = seedCopy[state.index % 4] * 32718;
                char keyValue = keyCopy[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyValue;
                    args[1] = seedProduct;
                    args[0] = state;
                    Object cached = ReflectionCache.methodCache.get(615826438);
                    if (cached == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        float minVolume = AudioTrack.getMinVolume();
                        Class holder = (Class) ReflectionCache.loadClass(36
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                1009 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) Color.argb(0, 0, 0, 0));
                        byte lookupBase = (byte) 0;
                        byte lookupNext = (byte) lookupBase;
                        Object[] lookupName = new Object[1];
                        buildLookupName(lookupBase, lookupNext, (byte) (lookupNext - 1), lookupName);
                        cached = holder.getMethod((String) lookupName[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixedSeed = seedCopy[seedIndex] * 32718;
                char mixedKey = keyCopy[keyIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) mixedKey;
                    args[0] = mixedSeed;
                    Object cached = ReflectionCache.methodCache.get(-180882360);
                    if (cached == null) {
                        int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 34;
                        float minVolume = AudioTrack.getMinVolume();
                        cached = ((Class) ReflectionCache.loadClass(classIndex,
                                69 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) (ExpandableListView.getPackedPositionGroup(0L) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, cached);
                    }
                    mixed = (Character) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                keyCopy[seedIndex] = mixed;
                seedCopy[seedIndex] = state.value;
                decoded[state.index] = (char) (int) (dataChars[state.index] ^ seedCopy[seedIndex] ^ (maskLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (SuccessFragment.maskInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (maskChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            String text = new String(decoded);
            int next = decodeRemainder + 39;
            decodeIndex = next % 128;
            int parity = next % 2;
            result[0] = text;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedFlag = 192;
    }

    // Builds a method name for a reflective lookup from encodedBytes.
    private static void buildLookupName(int decodeByteCount, int number, byte valueOffset, Object[] symbolBuilder) {
        int step = number + 97;
        int currentOffset = valueOffset + 4;
        int size = decodeByteCount * 3 + 1;
        byte[] initValue = encodedBytes;
        byte[] decodedChars = new byte[size];
        int decodedIndex = -1;
        int maxIndex = size - 1;
        if (initValue == null) {
            step = maxIndex + step;
        }
        while (true) {
            decodedIndex++;
            decodedChars[decodedIndex] = (byte) step;
            currentOffset++;
            if (decodedIndex == maxIndex) {
                symbolBuilder[0] = new String(decodedChars, 0);
                return;
            }
            step += initValue[currentOffset];
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
