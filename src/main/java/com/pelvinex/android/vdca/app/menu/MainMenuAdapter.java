/*
 * Binds the dashboard entries of one main-menu page to a grid of icon-and-title items, each with a
 * click animation. The MainMenuDataManager passed to the constructor supplies the items, the count
 * and a card name for logging, and MainMenuRegistry maps each item's feature id to its title, icon
 * and view id. A few feature ids, produced at run time by the private decode routine, get special
 * handling: a token-status-dependent title, a custom title and icon, an icon tint, or a linked-app
 * name. A click plays a zoom animation and calls the ItemClickListener only when the animation
 * ends. The decode and decodeMethodName routines depend on the static tables that the static
 * initializer fills, so those tables must be set before any item is bound.
 */
package com.pelvinex.android.vdca.app.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetail;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.cache.VisaSdkManager;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.listeners.ClickListeners;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager;
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem;
import com.pelvinex.android.vmcp.mainmenu.model.MainMenuRegistry;
import com.pelvinex.android.vmcp.mainmenu.model.MenuIcon;
import com.pelvinex.android.vmcp.mainmenu.model.MenuItem2;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * This is an adapter for managing the main menu items
 * Main menu item behaviour is taken care here according to the menu item
 * clicked
 *
 */
public class MainMenuAdapter extends RecyclerView.Adapter {
    // Encoded data from which reflective method names are decoded
    public static byte[] methodNameData;
    public static int methodNameKey;
    /**
     * Grid of characters for the digraph substitution, read row by row, so a cell at (row, column)
     * sits at row * width + column; each entry is passed through a reflectively loaded
     * char-to-char method before use.
     */
    private static char[] cipherAlphabet;
    /**
     * Raw grid width; decode passes it through the same reflective char method to get the row
     * length used for all position arithmetic.
     */
    private static char cipherWidth;
    // Counters stepped by the string decoder
    private static int decodeState;
    private static int decodeSeed;
    // Counters stepped throughout the adapter's control flow
    private static int flowState;
    private static int flowSeed;
    private static final String TAG;

    /**
     * Supplies the dashboard item list, so its size is the item count and its order is the grid
     * order, plus the always-on card name written to the bind log.
     */
    private MainMenuDataManager dataManager;
    /**
     * Package-private so the anonymous animation listener can reach it through its adapter
     * reference; when it is null, clicks neither animate nor notify anyone.
     */
    ClickListeners.ItemClickListener itemClickListener;
    private Context context;
    /**
     * Localized format string loaded once in the constructor; onBindViewHolder fills it with the
     * item label, the 1-based position and the total item count.
     */
    private String contentDescriptionFormat;

    static {
        // Both table initializers run here, ahead of any instance method, because decode and
        // decodeMethodName read cipherAlphabet, cipherWidth and methodNameData without checking
        // whether they have been set.
        initMethodNameData();
        decodeState = 0;
        decodeSeed = 1;
        flowState = 0;
        flowSeed = 1;
        initCipherTable();
        TAG = "";
        int step = flowSeed + 51;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * Keeps references only; the Context is needed later for resources, colors, animations and the
     * token-status check.
     */
    public MainMenuAdapter(MainMenuDataManager mainMenuDataManager, ClickListeners.ItemClickListener itemClickListener, Context context) {
        dataManager = mainMenuDataManager;
        this.itemClickListener = itemClickListener;
        this.context = context;
        contentDescriptionFormat = LocaleManager.getStringRes(R.string.first_card_control);
    }

    /**
     * Inflates one menu cell and wraps it in a MenuItemViewHolder that looks up the icon, title
     * and circle views once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view to the parent itself;
        // attaching it here as well would make it a child twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        MenuItemViewHolder viewHolder = new MenuItemViewHolder(view);
        // Each counter update adds a constant and keeps the remainder modulo 128, so both counters
        // stay within 0 to 127.
        int step = flowState + 81;
        flowSeed = step % 128;
        int parity = step % 2;
        return viewHolder;
    }

    /**
     * Fills one cell: the title, icon, content description, click handling and enabled look,
     * chosen by the item's feature id.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument; the click
        // lambda captures this value and later tests it against NO_POSITION.
        final int adapterPosition = holder.getAdapterPosition();
        long packedGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
        int prefixLength = 47 - (packedGroupPosition < 0L ? -1 : packedGroupPosition == 0L ? 0 : 1);
        byte prefixKey = (byte) (84 - TextUtils.indexOf("", ""));
        Object[] logPrefix = new Object[1];
        // Each decode call writes its text into slot 0 of a one-element array; the length and key
        // arguments come from arithmetic on platform calls.
        decode(prefixLength, prefixKey, "", logPrefix);
        String prefix = ((String) logPrefix[0]).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int separatorLength = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
        float maxVolume = AudioTrack.getMaxVolume();
        byte separatorKey = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18);
        Object[] logSeparator = new Object[1];
        decode(separatorLength, separatorKey, "", logSeparator);
        // The log line joins the decoded prefix, the position, the decoded separator and the
        // always-on card name.
        DebugLog.printWarning(TAG, prefix + adapterPosition + ((String) logSeparator[0]).intern() + dataManager.getAlwaysOnCardName());
        // The dashboard list from the data manager is indexed by the adapter position, so it must
        // hold at least position + 1 entries.
        final DashBoardMenuItem dashBoardItem = (DashBoardMenuItem) dataManager.getDashboardMenuItems().get(adapterPosition);
        // The registry entry supplies the default title, icon and view id; the special cases below
        // override parts of it.
        MenuItem2 mainMenuItem = MainMenuRegistry.getMenuItem(dashBoardItem.getFeatureId());
        boolean hceTokenActive = false;
        int payInStoreLength = View.resolveSizeAndState(0, 0, 0) + 12;
        byte payInStoreKey = (byte) (97 - TextUtils.lastIndexOf("", '0', 0, 0));
        Object[] payInStoreId = new Object[1];
        decode(payInStoreLength, payInStoreKey, "", payInStoreId);
        // For this feature the title depends on token status: the token value comes from the
        // provisioned token holder when FeatureFlags.isSupported() is true, otherwise from the
        // saved alias for the card.
        if (dashBoardItem.getFeatureId().equals(((String) payInStoreId[0]).intern())) {
            String pan;
            if (FeatureFlags.isSupported()) {
                int flowStep = flowSeed + 45;
                flowState = flowStep % 128;
                if (flowStep % 2 != 0) {
                    pan = PayInStoreHolder.getInstance().getProvisionedToken(dashBoardItem.getCardId());
                    int trap = 67 / 0;
                } else {
                    pan = PayInStoreHolder.getInstance().getProvisionedToken(dashBoardItem.getCardId());
                }
            } else {
                pan = AppContainer.getInstance().getAppSettings().getAlias(dashBoardItem.getCardId());
            }

            // hceTokenActive stays false when no token value was found, which forces the setup
            // title below.
            if (!TextUtils.isEmpty(pan)) {
                if (FeatureFlags.isSupported()) {
                    int flowStep = flowState + 73;
                    flowSeed = flowStep % 128;
                    if (flowStep % 2 == 0) {
                        PayInStoreHolder.getInstance().isTokenActive(pan);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    hceTokenActive = PayInStoreHolder.getInstance().isTokenActive(pan);
                } else {
                    // When the feature flag is off, token status comes from the SDK manager
                    // created for this context instead of PayInStoreHolder.
                    hceTokenActive = VisaSdkManager.getInstanceFor(context).checkTokenStatus(pan);
                }
            }
            boolean isKeyGuardEnabled = HcePaymentHelper.isKeyGuardEnabled(context);
            boolean isHceEnabled = HcePaymentHelper.isHceEnabled(VMCPApplication.getInstance());
            // The normal title is shown only when HCE is enabled, the token is active and a
            // keyguard is set; if any of these is false, the title becomes the cbp_skittle_setup
            // string.
            boolean isHceStatusActive = isHceEnabled && hceTokenActive && isKeyGuardEnabled;
            ((MenuItemViewHolder) holder).title.setText(LocaleManager.getStringRes(isHceStatusActive ? mainMenuItem.getTitleResId() : R.string.cbp_skittle_setup));

        } else {
            ((MenuItemViewHolder) holder).title.setText(mainMenuItem.getTitleResId());
        }

        int customButtonLength = 14 - KeyEvent.normalizeMetaState(0);
        byte customButtonKey = (byte) (Color.red(0) + 51);
        Object[] customButtonId = new Object[1];
        decode(customButtonLength, customButtonKey, "", customButtonId);
        // For a custom feature the title comes from the item's own custom data, and the icon is
        // looked up by name.
        if (dashBoardItem.getFeatureId().equals(((String) customButtonId[0]).intern())) {
            MenuItemViewHolder number = (MenuItemViewHolder) holder;
            ((MenuItemViewHolder) holder).title.setText(dashBoardItem.getCustomFeature().getTitle());
            MenuIcon menuIcon = MenuIcon.getIconReferenceByName(dashBoardItem.getCustomFeature().getIconName());
            int resourceId = 0;
            // An icon name that MenuIcon does not know falls back to one fixed drawable, so the
            // cell always has an image.
            if (menuIcon != null) {
                resourceId = menuIcon.getResId();
            } else {
                resourceId = R.drawable.ic_customfeatureiconreferenceid_1;
            }
            number.icon.setImageDrawable(context.getResources().getDrawable(resourceId));
        } else {
            MenuItemViewHolder number = (MenuItemViewHolder) holder;
            // Ordinary items take the registry icon and also receive the registry's view id, so
            // code elsewhere can find the icon by that id.
            number.icon.setImageResource(mainMenuItem.getIconResId());
            number.icon.setId(mainMenuItem.getViewId());
        }
        int payWithPointsLength = 13 - ExpandableListView.getPackedPositionGroup(0L);
        byte payWithPointsKey = (byte) (119 - (KeyEvent.getMaxKeyCode() >> 16));
        Object[] payWithPointsId = new Object[1];
        decode(payWithPointsLength, payWithPointsKey, "", payWithPointsId);
        // For this feature the icon drawable set above is tinted with the primary button text
        // color.
        if (dashBoardItem.getFeatureId().equals(((String) payWithPointsId[0]).intern())) {
            DrawableCompat.setTint(((MenuItemViewHolder) holder).icon.getDrawable(), ContextCompat.getColor(context, R.color.primary_button_text_color));
        }

        int appLinkLength = 18 - TextUtils.indexOf("", '0', 0);
        byte appLinkKey = (byte) (80 - TextUtils.getOffsetBefore("", 0));
        Object[] appLinkId = new Object[1];
        decode(appLinkLength, appLinkKey, "", appLinkId);
        if (dashBoardItem.getFeatureId().equals(((String) appLinkId[0]).intern())) {
            List<LinkedAppDetail> linkedApps = AppContainer.getInstance().getFeatureFlags().getAllLinkedApps();

            // The linked-app name replaces the title only when exactly one app is linked; with
            // zero or several apps the title set earlier stays.
            if (linkedApps.size() == 1)
                ((MenuItemViewHolder) holder).title.setText(Html.fromHtml(linkedApps.get(0).getDisplayName(), Html.FROM_HTML_MODE_LEGACY));
        }
        int spaceLength = 1 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        float complexToFloat = TypedValue.complexToFloat(0);
        byte spaceKey = (byte) (19 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        Object[] space = new Object[1];
        decode(spaceLength, spaceKey, "", space);
        // The spoken label is the title, the decoded separator and the localized word for button;
        // for example, the third of eight items gets position 3 and count 8.
        String contentDescription = String.format(contentDescriptionFormat, ((MenuItemViewHolder) holder).title.getText() + ((String) space[0]).intern() + context.getString(R.string.button),
                adapterPosition + 1, dataManager.getDashboardMenuItems().size());

        ((MenuItemViewHolder) holder).itemView.setContentDescription(contentDescription);
        // The lambda captures the holder, the item and the position from this bind, so a recycled
        // holder gets a new listener each time it is bound.
        holder.itemView.setOnClickListener(v -> {
                    int clickStep = flowState + 33;
                    int clickState = clickStep % 128;
                    flowSeed = clickState;
                    int clickParity = clickStep % 2;
                    // Clicks on a holder whose position was NO_POSITION when it was bound, or that
                    // arrive while no listener is set, do nothing.
                    if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        clickState += 29;
                        flowState = clickState % 128;
                        int listenerParity = clickState % 2;
                        // The listener is not called here; animateItemClick calls it when the icon
                        // animation ends, so the animation always finishes before navigation.
                        animateItemClick(((MenuItemViewHolder) holder).circleView, ((MenuItemViewHolder) holder).icon, dashBoardItem);
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    int exitStep = flowState + 15;
                    flowSeed = exitStep % 128;
                    if (exitStep % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                }
        );

        // Disabled items ignore touches and are drawn at 30% opacity; enabled ones are reset to
        // full opacity, which matters because holders are reused.
        holder.itemView.setEnabled(dashBoardItem.isEnabled());
        holder.itemView.setAlpha(dashBoardItem.isEnabled() ? 1.0f : 0.3f);
        int bindStep = flowState + 29;
        flowSeed = bindStep % 128;
        if (bindStep % 2 == 0) {
            int trap = 4 / 0;
        }
    }

    /**
     * Starts the zoom on the icon and, if present, a separate zoom on the circle view; the click
     * listener is called from the icon animation's end callback with a null view and the clicked
     * item.
     */
    private void animateItemClick(View circleView, View iconView, final DashBoardMenuItem item) {
        // Without an icon there is nothing to animate, and because the callback hangs on the icon
        // animation, the listener is not called either.
        if (iconView == null) {
            return;
        }
        // The set shares one interpolator across its animations; its listener is what drives the
        // click.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out_in_main_menu));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            MainMenuAdapter adapter = MainMenuAdapter.this;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (adapter.itemClickListener != null) {
                    // The listener is checked again at animation end because it may have been
                    // cleared while the animation was running.
                    adapter.itemClickListener.onItemClick(null, item);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        iconView.startAnimation(animationSet);
        // The circle animation has no listener, so it has no effect on when or whether the click
        // is delivered.
        if (circleView != null) {
            Animation zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out_circle);
            circleView.startAnimation(zoomAnimation);
            int step = flowState + 51;
            flowSeed = step % 128;
            int parity = step % 2;
        }
        int step = flowState + 57;
        flowSeed = step % 128;
        int parity = step % 2;
    }

    @Override
    public int getItemCount() {
        int step = flowSeed + 87;
        flowState = step % 128;
        int parity = step % 2;
        // The count is read from the data manager on every call, so it follows the current
        // dashboard list rather than a stored size.
        int size = dataManager.getDashboardMenuItems().size();
        int exitStep = flowSeed + 85;
        flowState = exitStep % 128;
        int exitParity = exitStep % 2;
        return size;
    }

    // Decodes an encoded string: a digraph substitution over the cipher alphabet followed by an XOR mask.
    private static void decode(int length, byte shift, String encoded, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The result is built in two passes: first each pair of source characters is mapped back
        // through the character grid, or the shift is subtracted, then every result character is
        // XORed with a fixed mask; any throwable goes to the caller unchecked through rethrow.
        try {
            Object encodedChars;
            if (encoded != null) {
                int step = decodeSeed + 45;
                decodeState = step % 128;
                int parity = step % 2;
                // The input is turned into a char array, so the pair loop can index it directly.
                encodedChars = encoded.toCharArray();
            } else {
                encodedChars = encoded;
            }
            char[] source = (char[]) encodedChars;
            CipherState state = new CipherState();
            char[] alphabet = cipherAlphabet;
            // The transformed copy replaces the alphabet only within this call; the static table
            // itself stays unchanged.
            if (alphabet != null) {
                int alphabetLength = alphabet.length;
                char[] resolved = new char[alphabetLength];
                for (int index = 0; index < alphabetLength; index++) {
                    int step = decodeState + 21;
                    decodeSeed = step % 128;
                    int parity = step % 2;
                    char original = alphabet[index];
                    char resolvedChar;
                    try {
                        Object[] args = {(int) original};
                        // Reflective Method objects are cached in ReflectionCache.methods under
                        // integer keys, so the class load and name decode happen only on the first
                        // lookup for each key.
                        Object method = ReflectionCache.methods.get(724723540);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class owner = (Class) ReflectionCache.loadClass(42
                                    - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    932 - KeyEvent.normalizeMetaState(0),
                                    (char) (19643 - (android.os.Process.myTid() >> 22)));
                            byte offset = (byte) 0;
                            byte lengthKey = (byte) offset;
                            Object[] methodName = new Object[1];
                            decodeMethodName(offset, lengthKey, (byte) (lengthKey + 1), methodName);
                            method = owner.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methods.put(724723540, method);
                        }
                        resolvedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps exceptions from the target in an exception whose
                        // cause is the real error; throwing the cause makes that error reach the
                        // caller directly.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    resolved[index] = resolvedChar;
                }
                alphabet = resolved;
            }
            char width = cipherWidth;
            char gridWidth;
            try {
                Object[] args = {(int) width};
                Object method = ReflectionCache.methods.get(724723540);
                if (method == null) {
                    Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity()
                            >> 16) + 42, View.MeasureSpec.getMode(0) + 932,
                            (char) (19643 - TextUtils.indexOf("", "", 0, 0)));
                    byte offset = (byte) 0;
                    byte lengthKey = (byte) offset;
                    Object[] methodName = new Object[1];
                    decodeMethodName(offset, lengthKey, (byte) (lengthKey + 1), methodName);
                    method = owner.getMethod((String) methodName[0], int.class);
                    ReflectionCache.methods.put(724723540, method);
                }
                gridWidth = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The result has the requested length, so the source must hold at least that many
            // characters.
            char[] result = new char[length];
            int pairLimit;
            // With an odd length, the last character is not part of any pair and is decoded by
            // subtracting the shift; for example, with length 5 the pairs are (0,1) and (2,3), and
            // result[4] is source[4] minus shift.
            if (length % 2 != 0) {
                int step = decodeState + 107;
                decodeSeed = step % 128;
                int parity = step % 2;
                pairLimit = length - 1;
                result[pairLimit] = (char) (source[pairLimit] - shift);
            } else {
                pairLimit = length;
            }
            // With length 0 or 1 there are no pairs, and only the XOR pass below runs.
            if (pairLimit > 1) {
                state.index = 0;
                while (state.index < pairLimit) {
                    state.first = source[state.index];
                    state.second = source[state.index + 1];
                    // A pair of two equal characters is not looked up in the grid; each character
                    // simply has the shift subtracted.
                    if (state.first == state.second) {
                        result[state.index] = (char) (state.first - shift);
                        result[state.index + 1] = (char) (state.second - shift);
                    } else {
                        int checkValue;
                        try {
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) gridWidth;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) gridWidth;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) gridWidth;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) gridWidth;
                            args[1] = state;
                            args[0] = state;
                            // This call receives the shared CipherState and the grid width in
                            // several argument slots; the rows and columns read after it come from
                            // that state.
                            Object method = ReflectionCache.methods.get(1623842502);
                            if (method == null) {
                                int classKey = 35 - TextUtils.getOffsetAfter("", 0);
                                double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class owner = (Class) ReflectionCache.loadClass(classKey,
                                        (decDegrees > 0.0 ? 1
                                        : decDegrees == 0.0 ? 0 : -1) + 653,
                                        (char) (KeyEvent.normalizeMetaState(0) + 4392));
                                byte offset = (byte) 0;
                                byte lengthKey = (byte) offset;
                                Object[] methodName = new Object[1];
                                decodeMethodName(offset, lengthKey, (byte) lengthKey, methodName);
                                method = owner.getMethod((String) methodName[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methods.put(1623842502, method);
                            }
                            checkValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // When the returned value differs from the second column, the pair is
                        // decoded by the same-row or rectangle rule; otherwise a second reflective
                        // call supplies the first character's grid index.
                        if (checkValue != state.secondColumn) {
                            if (state.firstRow == state.secondRow) {
                                // In the same row, each column moves one step left with
                                // wrap-around; with width 5, columns 0 and 3 become 4 and 2, so
                                // the positions are row * 5 + 4 and row * 5 + 2.
                                state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth;
                                state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth;
                                int firstPosition = state.firstRow * gridWidth + state.firstColumn;
                                int secondPosition = state.secondRow * gridWidth + state.secondColumn;
                                result[state.index] = alphabet[firstPosition];
                                result[state.index + 1] = alphabet[secondPosition];
                            } else {
                                // In different rows, the columns are swapped: the first character
                                // takes its own row and the second's column, and the second takes
                                // its own row and the first's column.
                                int firstPosition = state.firstRow * gridWidth + state.secondColumn;
                                int secondPosition = state.secondRow * gridWidth + state.firstColumn;
                                result[state.index] = alphabet[firstPosition];
                                result[state.index + 1] = alphabet[secondPosition];
                            }
                        } else {
                            // Only the first character's index comes from the reflective call; the
                            // second is still taken from state as secondRow * width +
                            // secondColumn.
                            int lookupIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) gridWidth;
                                args[8] = state;
                                args[7] = (int) gridWidth;
                                args[6] = (int) gridWidth;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) gridWidth;
                                args[2] = (int) gridWidth;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(582223352);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int classKey = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 42;
                                    int classOffset = 419 - MotionEvent.axisFromString("");
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                            (char) (8634 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)));
                                    byte offset = (byte) 0;
                                    byte lengthKey = (byte) offset;
                                    Object[] methodName = new Object[1];
                                    decodeMethodName(offset, lengthKey, (byte) (lengthKey + 2), methodName);
                                    method = owner.getMethod((String) methodName[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methods.put(582223352, method);
                                }
                                lookupIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondPosition = state.secondRow * gridWidth + state.secondColumn;
                            result[state.index] = alphabet[lookupIndex];
                            result[state.index + 1] = alphabet[secondPosition];
                        }
                    }
                    // The loop moves two characters at a time and stops at pairLimit, so the odd
                    // last character decoded earlier is never overwritten.
                    state.index += 2;
                }
            }
            // The XOR covers every position, including a last character decoded by subtracting the
            // shift.
            for (int index = 0; index < length; index++) {
                result[index] ^= 0x359a;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw in front of it satisfies the compiler that
            // decode does not fall through, while checked exceptions propagate unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Called from the static initializer before any decode, so decode never sees these fields
     * unset.
     */
    static void initCipherTable() {
        cipherAlphabet = new char[]{};
        cipherWidth = '\uf197';
    }

    /**
     * Sets the byte table that decodeMethodName reads deltas from; it runs first in the static
     * initializer.
     */
    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameKey = 16;
    }

    // Decodes a reflective method name from methodNameData.
    private static void decodeMethodName(short offset, int lengthKey, int seed, Object[] out) {
        // Builds a name byte by byte: the first byte is seed + 66, and each later byte is the
        // previous one minus the next data byte.
        byte[] data = methodNameData;
        // Reading starts at byte 2 * offset + 4; each offset unit therefore skips two table bytes.
        int index = offset * 2 + 4;
        int value = seed + 66;
        // The output length is 1 - 2 * lengthKey, so a negative key yields a longer name; for
        // example, lengthKey -3 gives 7 bytes.
        int length = 1 - lengthKey * 2;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        // With no table, the start index moves up by one and the start value is reduced by the old
        // index before the loop runs.
        if (data == null) {
            int nextIndex = index;
            nextIndex++;
            position = -1;
            value = -index + value;
            index = nextIndex;
        }
        while (true) {
            position++;
            // Each pass stores the current value and returns once the last slot is filled, so a
            // table byte is read only when another output byte is still needed.
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor takes 0 as the high byte, so each char equals its byte
                // read as 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = data[index];
            index++;
            value = -delta + value;
        }
    }

    /**
     * The unchecked cast to the inferred type T lets any throwable, checked or not, leave a method
     * that declares no checked exceptions; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * View holder for all the main menu items
     */
    final class MenuItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView title;
        ImageView icon;
        View circleView;
        private MainMenuAdapter outerAdapter;

        /**
         * Looks up the three child views once per holder so that binding does not search the view
         * tree again; the circle view may be absent, which animateItemClick allows for.
         */
        MenuItemViewHolder(View itemView) {
            super(itemView);
            outerAdapter = MainMenuAdapter.this;
            icon = itemView.findViewById(R.id.ivMainMenuIcon);
            title = itemView.findViewById(R.id.tvMainMenuText);
            circleView = itemView.findViewById(R.id.circleAnimView);
        }
    }
}
