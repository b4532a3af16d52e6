package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class CountrySpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> countries;


    public CountrySpinnerAdapter(Context context) {
        this.context = context;
        this.countries = Arrays.asList(
                context.getResources().getStringArray(R.array.country_array));

        int nameLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 15;
        byte nameKey = (byte) (ExpandableListView.getPackedPositionType(0L) + 19);
        inflater = (LayoutInflater) this.context
                .getSystemService(decode(nameLength, nameKey, "").intern());
    }

    @Override
    public int getCount() {
        int step = lastIndex + 15;
        sharedIndex = step % 128;
        if (step % 2 != 0) {
            countries.size();
            throw null;
        }
        int size = countries.size();
        step = lastIndex + 3;
        sharedIndex = step % 128;
        return size;
    }

    @Override
    public Object getItem(int position) {
        int seed = sharedIndex;
        int step = seed + 99;
        lastIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        seed += 43;
        lastIndex = seed % 128;
        return null;
    }

    @Override
    public long getItemId(int position) {
        int seed = sharedIndex;
        lastIndex = (seed + 59) % 128;
        int step = seed + 109;
        lastIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        lastIndex = (sharedIndex + 83) % 128;
        String rowTitle = countries.get(position);

        ViewHolder holder;
        if(row == null){
            holder = new ViewHolder();

            row = inflater.inflate(R.layout.spinner_item, null);

            holder.title= (TextView) row.findViewById(R.id.row_title);
            holder.icon = (ImageView) row.findViewById(R.id.row_icon);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.title.setText(rowTitle);
        holder.icon.setImageResource(R.drawable.ic_flag_us);
        lastIndex = (sharedIndex + 121) % 128;
        return row;
    }

    static final class ViewHolder {
        ImageView icon;
        TextView title;
    }

    public static byte[] cipherTable;
    public static int cipherSeed;

    private static char[] keyChars = new char[]{};
    private static char keyChar = '\uf194';
    private static int stateA = 0;
    private static int stateB = 1;
    private static int sharedIndex = 0;
    private static int lastIndex = 1;

    static {
        initCipher();
    }

    // Decodes an obfuscated string: the character table and the grid width are
    // resolved through reflected helpers, then the payload is processed in pairs.
    private static String decode(int cacheSize, byte keyIndex, String payload) {
        try {
            int step = stateA + 63;
            int next = step % 128;
            stateB = next;
            char[] packed;
            if (payload != null) {
                next += 115;
                stateA = next % 128;
                packed = payload.toCharArray();
            } else {
                packed = null;
            }
            CipherState st = new CipherState();
            char[] table = keyChars;
            if (table != null) {
                char[] shifted = new char[table.length];
                for (int i = 0; i < shifted.length; i++) {
                    stateA = (stateB + 71) % 128;
                    char original = table[i];
                    try {
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class<?> owner = (Class<?>) ReflectionCache.resolveClass(42 - View.MeasureSpec.getSize(0),
                                    932 - View.MeasureSpec.getMode(0), (char) (19643 - Drawable.resolveOpacity(0, 0)));
                            method = owner.getMethod(buildLookupName(1, 0, (short) 0), int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        shifted[i] = (Character) ((Method) method).invoke(null, (int) original);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                }
                table = shifted;
            }
            char base;
            try {
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    int classId = (ViewConfiguration.getScrollBarSize() >> 8) + 42;
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Class<?> owner = (Class<?>) ReflectionCache.resolveClass(classId,
                            (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 932,
                            (char) (19644 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)));
                    method = owner.getMethod(buildLookupName(1, 0, (short) 0), int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                base = (Character) ((Method) method).invoke(null, (int) keyChar);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw cause != null ? cause : t;
            }
            char[] result = new char[cacheSize];
            int packedLen;
            if (cacheSize % 2 != 0) {
                packedLen = cacheSize - 1;
                result[packedLen] = (char) (packed[packedLen] - keyIndex);
            } else {
                packedLen = cacheSize;
            }


            if (packedLen > 1) {
                st.position = 0;
                while (st.position < packedLen) {
                    st.first = packed[st.position];
                    st.second = packed[st.position + 1];
                    if (st.first == st.second) {
                        result[st.position] = (char) (st.first - keyIndex);
                        result[st.position + 1] = (char) (st.second - keyIndex);
                    } else {
                        int indexOfA;
                        try {
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class<?> owner = (Class<?>) ReflectionCache.resolveClass(
                                        36 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1),
                                        653 - Color.blue(0),
                                        (char) (4392 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
                                method = owner.getMethod(buildLookupName(0, 0, (short) 0),
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            indexOfA = (Integer) ((Method) method).invoke(null, st, st, (int) base, st, st, (int) base, st, st, (int) base, st, st, (int) base, st);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        if (indexOfA != st.secondColumn) {
                            if (st.firstRow == st.secondRow) {
                                stateA = (stateB + 75) % 128;
                                st.firstColumn = (st.firstColumn + base - 1) % base;
                                st.secondColumn = (st.secondColumn + base - 1) % base;
                                result[st.position] = table[st.firstRow * base + st.firstColumn];
                                result[st.position + 1] = table[st.secondRow * base + st.secondColumn];
                            } else {
                                result[st.position] = table[st.firstRow * base + st.secondColumn];
                                result[st.position + 1] = table[st.secondRow * base + st.firstColumn];
                            }
                        } else {
                            int secondCharIndex;
                            try {
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class<?> owner = (Class<?>) ReflectionCache.resolveClass(
                                            43 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 420,
                                            (char) (TextUtils.getTrimmedLength("") + 8634));
                                    byte nameStart = (byte) -cipherTable[1];
                                    byte nameCount = (byte) (nameStart - 2);
                                    method = owner.getMethod(buildLookupName(nameStart, nameCount, nameCount),
                                            Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                secondCharIndex = (Integer) ((Method) method).invoke(null, st, st, (int) base, (int) base, st, st, (int) base, (int) base, st, (int) base, st);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                throw cause != null ? cause : t;
                            }
                            result[st.position] = table[secondCharIndex];
                            result[st.position + 1] = table[st.secondRow * base + st.secondColumn];
                        }
                    }
                    st.position += 2;
                }
            }
            for (int idx = 0; idx < cacheSize; idx++) {
                result[idx] ^= 0x359a;
            }
            return new String(result);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds a reflective member name from the running sums of cipherTable bytes.
    private static String buildLookupName(int start, int count, short offset) {
        int length = count * 4 + 1;
        int value = start + 66;
        byte[] table = cipherTable;
        int index = 4 - offset * 2;
        byte[] name = new byte[length];
        int pos = 0;
        if (table == null) {
            int skip = index;
            index++;
            value += skip;
        }
        while (true) {
            int nextPos = pos + 1;
            name[pos] = (byte) value;
            if (nextPos == length) {
                return new String(name, 0);
            }
            byte delta = table[index];
            index++;
            value += delta;
            pos = nextPos;
        }
    }

    static void initCipher() {
        cipherTable = new byte[]{};
        cipherSeed = 102;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
