package com.pelvinex.vdca.pushProvisioning.databinding;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class PushProvisioningFragmentLinkCardOptionsV2BindingImpl extends PushProvisioningFragmentLinkCardOptionsV2Binding  {

    public static byte[] encodedBytes = null;
    public static int encodedKey;
    private static char[] charTable;
    private static int cursorA;
    private static int cursorB;
    private static int seedA;
    private static int seedB;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        encodedKey = 0;
        int flag = 0;
        initEncodedBytes();
        cursorA = flag;
        cursorB = 1;
        seedA = flag;
        seedB = 1;
        initCharTable();
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        int[] stringDecoder = new int[0];
        String[] sharedLayouts = new String[1];
        Object[] objArray = new Object[1];
        decodeString(null, true, stringDecoder, objArray);
        sharedLayouts[flag] = ((String) objArray[flag]).intern();
        int[] indexes = new int[1];
        indexes[flag] = 3;
        int[] includes = new int[1];
        includes[flag] = R.layout.shimmer_wallet_placeholder_layout;
        sIncludes.setIncludes(1, sharedLayouts, indexes, includes);
        int[] stringDecoder2 = new int[0];
        String[] sharedLayouts2 = new String[1];
        Object[] objArray2 = new Object[1];
        decodeString("", true, stringDecoder2, objArray2);
        sharedLayouts2[flag] = ((String) objArray2[flag]).intern();
        int[] indexes2 = new int[1];
        indexes2[flag] = 4;
        int[] includes2 = new int[1];
        includes2[flag] = R.layout.shimmer_card_placeholder_layout;
        sIncludes.setIncludes(2, sharedLayouts2, indexes2, includes2);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.push_provisioning_scrollView, 5);
        sViewsWithIds.put(R.id.activity_link_options_loading_header_v2, 6);
        sViewsWithIds.put(R.id.activity_link_options_loading_text_v2, 7);
        sViewsWithIds.put(R.id.no_wallets_banner, 8);
        sViewsWithIds.put(R.id.wallets_not_loaded_card_view, 9);
        sViewsWithIds.put(R.id.wallets_not_loaded_text, 10);
        sViewsWithIds.put(R.id.activity_link_card_options_title_v2, 11);
        sViewsWithIds.put(R.id.activity_link_card_options_call_to_action_v2, 12);
        sViewsWithIds.put(R.id.activity_link_card_options_card_view_group_v2, 13);
        sViewsWithIds.put(R.id.activity_link_card_options_link_bubble_v2, 14);
        sViewsWithIds.put(R.id.activity_link_card_options_card_bg_circle_v2, 15);
        sViewsWithIds.put(R.id.activity_link_card_options_card_view_v2, 16);
        sViewsWithIds.put(R.id.activity_link_card_options_card_art_v2, 17);
        sViewsWithIds.put(R.id.push_provisioning_supported_wallet_list_recyclerview_v2, 18);
        sViewsWithIds.put(R.id.push_provisioning_app_button, 19);
        sViewsWithIds.put(R.id.push_provisioning_try_again_app_button, 20);
        sViewsWithIds.put(R.id.push_provisioning_try_again_app_text, 21);

        int i = seedB + 103;
        seedA = i % 128;
        if (i % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }


    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final ShimmerWalletPlaceholderLayoutBinding mboundView1;
    @NonNull
    private final ShimmerCardPlaceholderLayoutBinding mboundView2;

    private long mDirtyFlags = -1L;

    public PushProvisioningFragmentLinkCardOptionsV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PushProvisioningFragmentLinkCardOptionsV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[19]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.pelvinex.mobileEnablement.ui.button.MepProgressButton) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (com.pelvinex.pushprovisioning.util.shimmerEffect.ShimmerFrameLayout) bindings[2]
            , (com.pelvinex.pushprovisioning.util.shimmerEffect.ShimmerFrameLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ShimmerWalletPlaceholderLayoutBinding) bindings[3];
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (ShimmerCardPlaceholderLayoutBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        this.shimmerCardFrameLayout.setTag(null);
        this.shimmerWalletFrameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        int i = seedA + 61;
        seedB = i % 128;
        if ((i % 2 != 0 ? true: false)) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        int i = seedB + 37;
        seedA = i % 128;
        if (i % 2 == 0) {
            super.setLifecycleOwner(lifecycleOwner);
            this.mboundView1.setLifecycleOwner(lifecycleOwner);
            this.mboundView2.setLifecycleOwner(lifecycleOwner);
        } else {
            super.setLifecycleOwner(lifecycleOwner);
            this.mboundView1.setLifecycleOwner(lifecycleOwner);
            this.mboundView2.setLifecycleOwner(lifecycleOwner);
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int seed = seedA;
        int i = seed + 17;
        seedB = i % 128;
        int i2 = seed + 83;
        seedB = i2 % 128;
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }

    // Decodes an obfuscated string from the shared character table, using reflected helpers per character.
    private static void decodeString(String input,boolean processedBefore,int[] segmentDecoders,Object[] result) {
        if ("".equals(input) || segmentDecoders.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            byte[] inputBytes = input != null ? input.getBytes("ISO-8859-1") : null;
            DecodeState state = new DecodeState();
            int decryptionShift = segmentDecoders[0];
            int decryptionMask = segmentDecoders[1];
            final int decryptionLength = segmentDecoders[2];
            final int decryptionShuffle = segmentDecoders[3];
            char[] decryptionTable = charTable;
            if (decryptionTable != null) {
                int tableSize = decryptionTable.length;
                char[] transformed = new char[tableSize];
                int index = 0;
                while (index < tableSize) {
                    char current = decryptionTable[index];
                    char charValue;
                    try {
                        Object[] args = {(int) current};
                        Object method = ReflectionCache.cache.get(423229220);
                        if (method == null) {
                            int classKey = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class cls = (Class) ReflectionCache.resolveClass(classKey,
                                    576 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte nameKey = (byte) (encodedKey & 0xf);
                            byte lengthKey = (byte) 0;
                            Object[] nameHolder = new Object[1];
                            buildMethodName(nameKey, lengthKey, (byte) lengthKey, nameHolder);
                            method = cls.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.cache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    transformed[index] = charValue;
                    index++;
                }
                decryptionTable = transformed;
            }
            char[] resultBuffer = new char[decryptionMask];
            System.arraycopy(decryptionTable, decryptionShift, resultBuffer, 0, decryptionMask);
            if (inputBytes != null) {
                char[] outputBuffer;
                char previousValue;
                int i2 = cursorB + 61;
                cursorA = i2 % 128;
                if (i2 % 2 == 0) {
                    outputBuffer = new char[decryptionMask];
                    state.index = 0;
                    previousValue = '\0';
                } else {
                    outputBuffer = new char[decryptionMask];
                    state.index = 1;
                    previousValue = '\u0001';
                }
                while (state.index < decryptionMask) {
                    int i3 = cursorB + 99;
                    cursorA = i3 % 128;
                    if (inputBytes[state.index] == 1) {
                        int position = state.index;
                        char current = resultBuffer[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previousValue;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1905454141);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionChild(0L) + 43,
                                        462 - ImageFormat.getBitsPerPixel(0),
                                        (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                                byte nameKey = (byte) 0;
                                byte lengthKey = (byte) nameKey;
                                Object[] nameHolder = new Object[1];
                                buildMethodName(nameKey, lengthKey, (byte) lengthKey, nameHolder);
                                method = cls.getMethod((String) nameHolder[0], int.class, int.class);
                                ReflectionCache.cache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        outputBuffer[position] = charValue;
                        cursorB = (cursorA + 63) % 128;
                    } else {
                        int position = state.index;
                        char current = resultBuffer[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previousValue;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1406121603);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 35,
                                        138 - (ViewConfiguration.getTapTimeout() >> 16),
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                                byte nameKey = (byte) 1;
                                byte lengthKey = (byte) (nameKey - 1);
                                Object[] nameHolder = new Object[1];
                                buildMethodName(nameKey, lengthKey, (byte) lengthKey, nameHolder);
                                method = cls.getMethod((String) nameHolder[0], int.class, int.class);
                                ReflectionCache.cache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        outputBuffer[position] = charValue;
                    }
                    previousValue = outputBuffer[state.index];
                    // the decoding state is updated through a reflected helper
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.cache.get(1119696765);
                        if (method == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            int classKey = 35 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                            int classOffset = AndroidCharacter.getMirror('0') + 457;
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class cls = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                    (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                    + 63368));
                            byte nameKey = (byte) encodedBytes.length;
                            byte lengthKey = (byte) (nameKey - 4);
                            Object[] nameHolder = new Object[1];
                            buildMethodName(nameKey, lengthKey, (byte) lengthKey, nameHolder);
                            method = cls.getMethod((String) nameHolder[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1119696765, method);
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
                resultBuffer = outputBuffer;
            }
            if (segmentDecoders[3] > 0) {
                char[] segmentBuffer = new char[decryptionMask];
                System.arraycopy(resultBuffer, 0, segmentBuffer, 0, decryptionMask);
                System.arraycopy(segmentBuffer, 0, resultBuffer, decryptionMask - decryptionShuffle, decryptionShuffle);
                System.arraycopy(segmentBuffer, decryptionShuffle, resultBuffer, 0, decryptionMask - decryptionShuffle);
            }
            if (processedBefore) {
                char[] reverseBuffer = new char[decryptionMask];
                state.index = 0;
                int i6 = cursorB;
                int i7 = i6 + 11;
                cursorA = i7 % 128;
                while (state.index < decryptionMask) {
                    reverseBuffer[state.index] = resultBuffer[decryptionMask - state.index - 1];
                    state.index++;
                    int i8 = cursorA + 81;
                    cursorB = i8 % 128;
                }
                resultBuffer = reverseBuffer;
            }
            if (segmentDecoders[2] > 0) {
                state.index = 0;
                while (state.index < decryptionMask) {
                    resultBuffer[state.index] = (char) (resultBuffer[state.index] - segmentDecoders[2]);
                    state.index++;
                }
            }
            result[0] = new String(resultBuffer);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    static void initCharTable() {
        charTable = new char[] {};
    }
    // Builds a reflected method name from the encoded byte table.
    private static void buildMethodName(int valueBase,byte lengthKey,byte indexKey,Object[] buffer) {
        int decodeIndex = 4 - indexKey * 4;
        byte[] sourceBytes = encodedBytes;
        int tableLength = 116 - valueBase;
        int resultLength = 1 - lengthKey * 2;
        byte[] methodBytes = new byte[resultLength];
        int writeIndex = -1;
        int maxLength = resultLength - 1;
        if (sourceBytes == null) {
            tableLength = decodeIndex + -maxLength;
            writeIndex = -1;
            decodeIndex++;
        }
        while (true) {
            writeIndex++;
            methodBytes[writeIndex] = (byte) tableLength;
            if (writeIndex == maxLength) {
                buffer[0] = new String(methodBytes, 0);
                return;
            }
            tableLength += -sourceBytes[decodeIndex];
            decodeIndex++;
        }
    }
    static void initEncodedBytes() {
        encodedBytes = new byte[] { };
        encodedKey = 214;
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
