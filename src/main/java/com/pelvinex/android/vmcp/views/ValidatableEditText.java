/*
 * Extends the AppCompat edit text into a form field that checks its own text against an ordered
 * list of CardDetail2 rules. It reports failures through an ErrorListener or the platform error
 * popup, and it keeps a spoken content description in step with the field. The constructor turns
 * layout attributes into a SessionData config and a rule list, then may extend both from a
 * FieldFormat looked up by field name. Validation, error display, focus changes and text changes
 * all end in updateContentDescription, which reads the shared errorMessage, pendingError and text
 * state. Log texts, a system service name and a value pattern come from two static decoders that
 * call helper methods found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.constants.ValidStatus;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.model4.FieldFormat;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.validation.CardDetail2;
import com.pelvinex.android.vdca.app.validation.SessionData;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><c>ValidatableEditText</c> extends from <c>AppCompatEditText</c> and supports validation
 * of an EditText
 * </p>
 */

public class ValidatableEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Tag passed to every DebugLog warning written by this class.
     */
    private static final String logTag = "";
    /**
     * Spoken label for the field, copied from the hint once in initViews, so later hint swaps by
     * updateHint leave it unchanged; getFieldLabel and getReferenceValue return it.
     */
    private String fieldLabel;
    private String invisibleHint;
    /**
     * When set, errors go to this listener instead of the platform error popup; null means
     * TextView.setError is used.
     */
    private ErrorListener errorListener;
    /**
     * Listeners added through the overridden setOnFocusChangeListener; the view itself is the one
     * listener registered with the platform and fans each focus event out to this list.
     */
    private List<View.OnFocusChangeListener> focusListeners = new ArrayList<View.OnFocusChangeListener>();
    /**
     * Message currently shown, or null; setError compares against it to skip repeats, and
     * clearError moves it into pendingError.
     */
    private CharSequence errorMessage;
    /**
     * customAccessibilityMessage is put at the front of the content description; focusHint
     * replaces the hint only while the field has focus.
     */
    private String customAccessibilityMessage, focusHint;
    /**
     * currencySymbol is spoken after matching currency values; pendingError keeps the last message
     * cleared by clearError so the description can still read it.
     */
    private String currencySymbol = "", pendingError = "";
    /**
     * Set from the isValueCurrency attribute; decides whether matching values are read with the
     * currency symbol and whether setCurrencySymbolForAccessibility keeps a symbol.
     */
    private boolean isCurrencyValue;
    /**
     * Shared parameters passed to every rule: the attribute values for code, minimum length,
     * pattern and its message, range, mandatory override and digit limits.
     */
    private SessionData validationConfig;

    /**
     * Rules run in list order and validation stops at the first failure, so the order decides
     * which message the user sees.
     */
    private List<CardDetail2> validations = new ArrayList<CardDetail2>();
    /**
     * Set by the TextWatcher on any text change and reset by clearText and setPrePopulatedText
     * after their own setText calls.
     */
    private boolean edited;

    /**
     * Receiver for error display and value changes; showErrorWithDetails is used by the EventLabel
     * variants of validation.
     */
    public interface ErrorListener {
        void showError(CharSequence error, int iconResId);

        void showErrorWithDetails(CharSequence error, int iconResId, EventLabel events);

        void onValueChanged(String text);
    }

    /**
     * Reads the layout attributes into the rule list and config, recycles the TypedArray, then
     * applies any registered field format and finally sets up listeners and the underline.
     */
    public ValidatableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValidatableEditText, 0, 0);
        isCurrencyValue = a.getBoolean(R.styleable.ValidatableEditText_isValueCurrency, false);

        // Bitmask of enabled rules: bit i enables CardDetail2.getValidation(i). For 5 the binary
        // string is 101, of length 3; bits 0 and 2 are set, so rules 0 and 2 are added in that
        // order. For 0 the string is 0, giving one pass and no rules.
        int enabledValidations = a.getInteger(R.styleable.ValidatableEditText_validations, 0);
        String binEnabledValidations = Integer.toBinaryString(enabledValidations);
        int count = binEnabledValidations.length();

        for (int i = 0; i < count; i++) {

            if (bitAt(enabledValidations, i) == 1) {
                validations.add(CardDetail2.getValidation(i));
            }
        }

        validationConfig = new SessionData();
        validationConfig.setCode(a.getString(R.styleable.ValidatableEditText_name));
        // Unset attributes fall back to -1 here and to the full int range for minRange and
        // maxRange, which are stored as doubles.
        validationConfig.setCount(a.getInteger(R.styleable.ValidatableEditText_length, -1));
        validationConfig.setMemo(a.getString(R.styleable.ValidatableEditText_pattern));
        validationConfig.setNote(a.getString(R.styleable.ValidatableEditText_patternErrorMessage));
        validationConfig.setLengthErrorMessage(a.getString(R.styleable.ValidatableEditText_lengthErrorMessage));
        validationConfig.setRate((double) a.getInteger(R.styleable.ValidatableEditText_minRange, Integer.MIN_VALUE));
        validationConfig.setAmount((double) a.getInteger(R.styleable.ValidatableEditText_maxRange, Integer.MAX_VALUE));
        validationConfig.setReference(a.getString(R.styleable.ValidatableEditText_validName));
        validationConfig.setStatus(a.getString(R.styleable.ValidatableEditText_fieldName));
        // The clientMandatoryFieldOverride attribute makes the field mandatory even when the
        // looked-up format does not require it; see applyFieldConfig.
        validationConfig.setFlag(a.getBoolean(R.styleable.ValidatableEditText_clientMandatoryFieldOverride, false));
        validationConfig.setLevel(a.getInteger(R.styleable.ValidatableEditText_minDigits, 0));
        validationConfig.setIndex(a.getInteger(R.styleable.ValidatableEditText_maxDigits, Integer.MAX_VALUE));
        validationConfig.setName(a.getString(R.styleable.ValidatableEditText_emptyErrorMessage));
        customAccessibilityMessage = a.getString(R.styleable.ValidatableEditText_customAccessibilityMessage);
        invisibleHint = a.getString(R.styleable.ValidatableEditText_invisibleHint);
        focusHint = a.getString(R.styleable.ValidatableEditText_onFocusHint);

        // Recycled before loadFieldConfig; nothing after this line reads the TypedArray.
        a.recycle();

        // Runs after the bitmask rules are in place, so format rules are appended after them and
        // duplicates are skipped by addValidation.
        loadFieldConfig();
        initViews();
    }

    /**
     * Does not read attributes or look up a field format; it only sets up the listeners, the
     * underline and the label.
     */
    public ValidatableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Looks up the field format by the fieldName attribute. With no name it keeps the XML rules.
     * With no registered format it logs a warning naming the field and also keeps them.
     */
    private void loadFieldConfig(){
        if(TextUtils.isEmpty(validationConfig.getStatus())) {
            return;
        }

        FieldFormat format = VMCPApplication.getCallbackHandler().getEntry(validationConfig.getStatus());

        if ((format == null)) {
            Object[] message = new Object[1];
            // The warning text comes from decryptString through the one-slot array; its length and
            // offset arguments are computed from platform calls.
            decryptString(41 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                    (byte) (38 - ExpandableListView.getPackedPositionType(0L)), "", message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern() + validationConfig.getStatus());
            return;
        }

        applyFieldConfig(format);
    }

    /**
     * Applies a looked-up format in three steps: the pattern, then the mandatory rule, then the
     * length limits. The field is mandatory when the format requires it or the XML override flag
     * is set, but length limits apply only when the format itself requires the field. Example:
     * required false and override true add NOT_EMPTY but no LENGTH rule and no max-length filter.
     */
    private void applyFieldConfig(FieldFormat format){
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] message = new Object[1];
        decryptString((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 29,
                (byte) (56 - TextUtils.getOffsetAfter("", 0)), "", message);
        DebugLog.printWarning(logTag, ((String) message[0]).intern() + validationConfig.getStatus());

        applyPattern(format.getPattern());

        boolean isFieldMandatory  = format.getRequired();

        requireNotEmpty(isFieldMandatory || validationConfig.isFlag());

        if (isFieldMandatory) {
            applyLengthRules(format.getMinLengthInByte(), format.getMaxLengthInByte());
        }
    }

    /*Adds a pattern validation and stores the pattern in the validation config*/
    private void applyPattern(String pattern){
        // A null pattern only logs a warning; the memo from the pattern attribute stays and no
        // PATTERN rule is added.
        if(pattern == null){
            long uptimeMillis = SystemClock.uptimeMillis();
            Object[] message = new Object[1];
            decryptString(31 - Long.signum(uptimeMillis), (byte) View.resolveSize(0, 0), "", message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern());
            return;
        }
        addValidation(CardDetail2.PATTERN);
        float length = PointF.length(0.0F, 0.0F);
        Object[] message = new Object[1];
        decryptString((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 30,
                (byte) (49 - View.resolveSizeAndState(0, 0, 0)), "", message);
        DebugLog.printWarning(logTag, ((String) message[0]).intern() + pattern);
        // Overwrites any pattern from the XML attribute, so the format's pattern is the one
        // checked.
        validationConfig.setMemo(pattern);
    }

    /**
     * A value of zero or below leaves that limit off. minLength adds the LENGTH rule and becomes
     * the config's count. maxLength becomes an input filter, so longer text cannot be typed at all
     * instead of failing validation.
     */
    private void applyLengthRules(int minLength, int maxLength){
        if(minLength > 0){
            addValidation(CardDetail2.LENGTH);
            long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Object[] message = new Object[1];
            decryptString(Long.signum(keyTimeout) + 28, (byte) (MotionEvent.axisFromString("") + 17), "", message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern() + minLength);
            validationConfig.setCount(minLength);
        }

        if (maxLength > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Object[] message = new Object[1];
            decryptChars("", (char) (TextUtils.indexOf("", '0', 0, 0) + 3263), Long.signum(elapsedRealtime) - 1,
                    "", "", message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern() + maxLength);
            setMaxLength(maxLength);
        }
    }

    /**
     * Only adds the rule when asked; a false argument leaves any NOT_EMPTY rule from the bitmask
     * in place.
     */
    private void requireNotEmpty(boolean isMandatory){
        if(isMandatory) {
            addValidation(CardDetail2.NOT_EMPTY);
            Object[] message = new Object[1];
            decryptString(28 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    (byte) (AndroidCharacter.getMirror('0') - 31), "", message);
            DebugLog.printWarning(logTag, ((String) message[0]).intern());
        }
    }

    /**
     * Deduplicates by equals, so applying a format whose rules are already in the list does not
     * add them twice.
     */
    private void addValidation(CardDetail2 validation) {
        if (!hasValidation(validation)) {
            validations.add(validation);
        }
    }

    private boolean hasValidation(CardDetail2 validation) {
        return findValidation(validation) != null;
    }

    /**
     * Linear search by equals; returns the stored instance or null.
     */
    private CardDetail2 findValidation(CardDetail2 validation) {
        for (CardDetail2 v : validations) {
            if (validation.equals(v)) {
                return v;
            }
        }

        return null;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect validation.
     */
    public List<CardDetail2> getValidations() {
        return validations;
    }

    /**
     * Keeps the given list by reference; later addValidation calls append to it.
     */
    public void setValidationsFromFieldFormat(List<CardDetail2> validations) {
        this.validations = validations;
    }

    /**
     * Stored as the config's rate; the XML default is Integer.MIN_VALUE.
     */
    public void setMinRange(double minRange) {
        validationConfig.setRate(minRange);
    }

    public void setMaxRange(double maxRange) {
        validationConfig.setAmount(maxRange);
    }

    /**
     * Reads bit n of x, counting from the least significant bit: bitAt(6, 1) is 1 and bitAt(6, 0)
     * is 0.
     */
    private int bitAt(int x, int n) {
        return (x >> n) & 1;
    }

    /**
     * Registered as the platform focus listener in initViews. It refreshes the description,
     * forwards the event to each listener in focusListeners, then sets clickability and the hint.
     * The branch is chosen by hasFocus() rather than by the argument.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateContentDescription();

        for(OnFocusChangeListener listener : focusListeners){
            if(!listener.equals(this)){
                listener.onFocusChange(v, hasFocus);
            }else{
                // Only reached when this view was added to its own list; skipping the call keeps
                // it from re-entering onFocusChange.
                pendingError = "";
            }
        }

        // While focused the field is not clickable and shows focusHint; on leaving it shows the
        // stored error again and becomes clickable.
        if(hasFocus()){
            setClickable(false);
            updateHint(true);
        }else{
            updateHint(false);
            // The one-argument setError is TextView's own, so this shows the platform popup even
            // when errorListener is set.
            setError(errorMessage);
            setClickable(true);
        }
    }

    /**
     * Only fields with an onFocusHint attribute swap hints; on blur the hint is set to null.
     */
    private void updateHint(boolean hasFocus){
        if(!TextUtils.isEmpty(focusHint)) {
            setHint(hasFocus ? focusHint : null);
        }
    }

    /**
     * Repeats the blur handling on every window focus change, so an unfocused field shows its
     * stored error again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasFocus()){
            setClickable(false);
        }else{
            setError(errorMessage);
            setClickable(true);
        }
    }

    /* Appends the field value for accessibility; password fields are only read out with a wired headset.
    Matching values get the currency symbol and suffix, or spaces between the characters*/
    private void appendCurrencyDescription(StringBuilder sb){
        String fieldValue = getText().toString();
        Context context = getContext();
        long cpuTime = android.os.Process.getElapsedCpuTime();
        Object[] serviceName = new Object[1];
        decryptString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 5, (byte) (69 - Long.signum(cpuTime)), "",
                serviceName);
        // The service name comes from decryptString, and the service is cast to AudioManager to
        // ask about a wired headset.
        AudioManager audioManager = (AudioManager) context.getSystemService(((String) serviceName[0]).intern());
        // Only exact password input types count here; see isPasswordType.
        if (isPasswordType() && !audioManager.isWiredHeadsetOn()) {
            return;
        }
        Object[] digitMatcher = new Object[1];
        decryptChars("", (char) (-1 - MotionEvent.axisFromString("")), ViewConfiguration.getFadingEdgeLength() >> 16,
                "", "", digitMatcher);
        // The regex from decryptChars decides whether the value gets currency or spacing
        // treatment; other values are appended as typed.
        if(fieldValue.matches(((String) digitMatcher[0]).intern())) {
            if (isCurrencyValue) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] suffix = new Object[1];
                decryptString(Long.signum(elapsedRealtime), (byte) (15 - Long.signum(keyTimeout)), "", suffix);
                // currencySymbol is empty unless setCurrencySymbolForAccessibility stored one for
                // a currency field.
                fieldValue = fieldValue + currencySymbol + ((String) suffix[0]).intern();
            } else {
                fieldValue = FeatureFlags.insertSpaces(fieldValue);
            }
        }
        sb.append(fieldValue);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "";
    }

    /**
     * Overrides the platform setter so several listeners can coexist; a listener already in the
     * list is not added again.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if(focusListeners.contains(l)){
            return;
        }

        focusListeners.add(l);
    }

    /**
     * Replaces any previous listener; null switches error display back to the platform popup.
     */
    public void setOnErrorListener(ErrorListener l) {
        errorListener = l;
    }

    /**
     * Only sets the count used by the LENGTH rule; it does not add that rule.
     */
    public void setMinLength(int length) {
        validationConfig.setCount(length);
    }

    public void setLengthErrorMessage(String message){
        validationConfig.setLengthErrorMessage(message);
    }

    /**
     * Installs a single LengthFilter, replacing every filter set on the view before.
     */
    public void setMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Replaces the view's accessibility delegate with one that labels the click action with the
     * given text; a later call replaces the earlier label.
     */
    public void setAccessibilityActionLabel(final CharSequence description) {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

                super.onInitializeAccessibilityNodeInfo(host, info);

                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, description));

            }
        });
    }

    /**
     * Shows the first failure through showErrorWithDetails with the given event.
     */
    public boolean validate(EventLabel event) {
        return validateInternal(true, event);
    }

    public boolean isMandatory() {
        // Grouped as (config present and override flag set) or NOT_EMPTY among the rules.
        return validationConfig != null && validationConfig.isFlag() || hasValidation(CardDetail2.NOT_EMPTY);
    }

    /**
     * isEdited, wasEdited and isModified all return the same flag.
     */
    public boolean isEdited() {
        return edited;
    }

    public boolean wasEdited() {
        return edited;
    }

    public boolean isModified() {
        return edited;
    }

    /**
     * Runs every rule without showing a new error, but a passing result still clears any displayed
     * error and its underline tint.
     */
    public boolean isValid() {
        return validate(false);
    }

    public boolean isInputValid() {
        return validate(false);
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void showValidationError(String message, int iconResId) {
        showErrorMessage(message, iconResId);
    }

    /**
     * Stored as the config's note, the slot the patternErrorMessage attribute fills; creates the
     * config if this view has none.
     */
    public void setValidationMessage(CharSequence message) {
        if (validationConfig == null) {
            validationConfig = new SessionData();
        }
        validationConfig.setNote(message == null ? null : message.toString());
    }

    /**
     * Tints the underline from the stored error without running the rules again.
     */
    public void refreshErrorState() {
        setUnderlineColor(errorMessage != null ? R.color.default_input_error_text_color
                : R.color.default_input_text_underline_color);
        updateContentDescription();
    }

    /**
     * Any status other than VALID runs the rules again with errors shown, so text that passes
     * still ends up cleared.
     */
    public void updateValidStatus(ValidStatus validStatus) {
        if (validStatus == ValidStatus.VALID) {
            clearError();
            updateContentDescription();
        } else {
            validate(true);
        }
    }

    /**
     * edited is reset after setText because setText fires the TextWatcher, which sets it to true.
     */
    public void clearText() {
        setText("");
        clearError();
        edited = false;
    }

    public void setAccessibilityHint(CharSequence hint) {
        setAccessibilityActionLabel(hint);
    }

    public boolean validateWithDetails(EventLabel event) {
        boolean errors = true;
        // The ternary always yields true, so this behaves like validate(EventLabel).
        return validateInternal(errors?true:false, event);
    }

    /**
     * Resets the underline, then runs each rule on the untrimmed text with the shared config. The
     * first failing rule's message is shown when withError is set, using
     * R.id.id_invalid_card_error as the icon id, and later rules are not run. Passing all rules
     * clears any error. An empty rule list passes without touching the stored error.
     */
    public boolean validate(boolean withError) {
        String value = getText().toString();
        setUnderlineColor(R.color.default_input_text_underline_color);

        if (!FeatureFlags.isNotEmpty(validations)) {
            updateContentDescription();
            return true;
        }

        for (CardDetail2 validation : validations) {
            Validator validator = validation;
            if (!validator.validate(value, validationConfig)) {
                String errorMessage = validator.formatMessage(getContext(), validationConfig);
                if(withError) {
                    showErrorMessage(errorMessage, R.id.id_invalid_card_error);
                }
                updateContentDescription();
                return false;
            }
        }

        clearError();
        updateContentDescription();
        return true;
    }

    /**
     * Same flow as validate(boolean), but a failure goes through showErrorMessageWithDetails so
     * the EventLabel reaches the listener.
     */
    public boolean validateInternal(boolean withError, EventLabel event) {
        String value = getText().toString();
        setUnderlineColor(R.color.default_input_text_underline_color);

        if (FeatureFlags.isNotEmpty(validations)) {
            for (CardDetail2 validation : validations) {
                Validator validator = validation;
                if (!validator.validate(value, validationConfig)) {
                    String errorMessage = validator.formatMessage(getContext(), validationConfig);
                    if(withError) {
                        showErrorMessageWithDetails(errorMessage, R.id.id_invalid_card_error, event);
                    }
                    updateContentDescription();
                    return false;
                }
            }

            clearError();
            updateContentDescription();
            return true;
        }

        updateContentDescription();
        return true;
    }

    /**
     * Shows the message of any given validator against this field's config, whether or not that
     * validator fails the current text.
     */
    public void setErrorOnTextField(Validator validator, int iconResId){
        String message = validator.formatMessage(getContext(), validationConfig);
        showErrorMessage(message, iconResId);
        updateContentDescription();
    }

    /**
     * Routes through the two-argument setError, so a repeated message neither reaches the listener
     * again nor changes the stored error.
     */
    public void showErrorMessage(String errorMessage, int iconResId) {
        setError(errorMessage, iconResId);
        setUnderlineColor(R.color.default_input_error_text_color);
    }

    public void showErrorMessageWithDetails(String errorMessage, int iconResId, EventLabel event) {
        setError(errorMessage, iconResId, event);
        setUnderlineColor(R.color.default_input_error_text_color);
    }

    /**
     * Does nothing when no error is stored. Otherwise it clears the platform error, keeps the old
     * message for the description and resets the underline.
     */
    public void clearError() {
        if(errorMessage != null) {
            setError(null);
            // pendingError keeps the text so the description can still read it after the visible
            // error is gone.
            pendingError = (String) errorMessage;
            errorMessage = null;
            setUnderlineColor(R.color.default_input_text_underline_color);
        }
    }

    /**
     * Skips both null-to-null and equal messages, so the listener hears only about changes. The
     * message is stored before the listener runs, so a listener that calls back into setError with
     * the same String, as getValidationCallback does, returns at this check instead of looping.
     */
    public void setError(CharSequence error, int iconResId) {
        if((error == null && errorMessage == null) || ( error != null && error.equals(errorMessage))) return;

        this.errorMessage = error;
        if(errorListener != null){
            errorListener.showError(error, iconResId);
        }else {
            super.setError(error);
        }
    }

    /**
     * Same change check as the two-argument form, written as a negated condition; it also forwards
     * the EventLabel.
     */
    public void setError(CharSequence error, int iconResId, EventLabel event) {
        if(!(error == null && this.errorMessage == null) && !(error != null && error.equals(this.errorMessage))){
            this.errorMessage = error;
            if(errorListener != null){
                errorListener.showErrorWithDetails(error, iconResId, event);
            }else {
                super.setError(error);
            }
        }

    }

    /**
     * Returns the stored message, which may have gone to errorListener rather than to the platform
     * popup.
     */
    @Override
    public CharSequence getError() {
        return errorMessage;
    }

    /** The field's validations as one validator; formatMessage describes the first one that failed. */
    public Validator<String> getInputValidator() {
        return new Validator<String>() {
            // Holds the failing rule from the last validate call on this validator object;
            // formatMessage reads it, so validate must run first.
            private Validator failed;

            public boolean validate(String value, SessionData session) {
                // Reset on each call, so a passing run forgets an earlier failure.
                failed = null;
                if (!FeatureFlags.isNotEmpty(validations)) {
                    return true;
                }
                // A null session falls back to this field's config; the rules are the field's
                // current list at call time.
                SessionData config = session != null ? session : validationConfig;
                for (CardDetail2 validation : validations) {
                    Validator validator = validation;
                    if (!validator.validate(value, config)) {
                        failed = validator;
                        return false;
                    }
                }
                return true;
            }

            public String formatMessage(Context context, SessionData session) {
                if (failed == null) {
                    // Before any failing validate there is no rule to describe, so no message text
                    // is returned.
                    return "";
                }
                return failed.formatMessage(context != null ? context : getContext(),
                        session != null ? session : validationConfig);
            }
        };
    }

    /** Shows validation results on this field. */
    public ErrorListener getValidationCallback() {
        // Routes a listener's calls back into this field's own display methods; when set as this
        // field's own listener, setError's change check ends the round trip.
        return new ErrorListener() {
            @Override
            public void showError(CharSequence error, int iconResId) {
                showErrorMessage(error != null ? error.toString() : null, iconResId);
            }

            @Override
            public void showErrorWithDetails(CharSequence error, int iconResId, EventLabel events) {
                showErrorMessageWithDetails(error != null ? error.toString() : null, iconResId, events);
            }

            @Override
            public void onValueChanged(String text) {
                notifyValueChanged(text);
            }
        };
    }

    /**
     * Trimmed text; a null Editable gives an empty string.
     */
    public String getCodeValue() {
        Editable text = getText();
        return text != null ? text.toString().trim() : "";
    }

    public String getReferenceValue() {
        return fieldLabel;
    }

    /**
     * The label is taken from the hint here, before any focus change can swap the hint for
     * focusHint.
     */
    private void initViews() {
        initFocusListener();
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, including setText from code, marks the field as edited.
                edited = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the spoken description in step with the text after every change.
                updateContentDescription();
            }
        });

        // Registers again after initFocusListener, so a subclass that overrides that hook still
        // gets the view's own focus handling.
        super.setOnFocusChangeListener(this);
        setUnderlineColor(R.color.default_input_text_underline_color);
        // An absent hint gives an empty label, and buildContentDescription then falls back to
        // invisibleHint.
        fieldLabel = getHint() != null ? getHint().toString() : "";
    }

    protected void initFocusListener(){
        super.setOnFocusChangeListener(this);
    }

    /**
     * Tints the background drawable with SRC_ATOP; a view without a background is left as it is.
     */
    private void setUnderlineColor(int colorId) {
        Drawable d = getBackground();
        if (d != null) {
            d.setColorFilter(ContextCompat.getColor(getContext(), colorId), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reports only to errorListener; with no listener nothing is notified.
     */
    protected void notifyValueChanged(String newString){
        if(errorListener != null){
            errorListener.onValueChanged(newString);
        }
    }

    /*Used to preload data*/
    public void setPrePopulatedText(boolean hasState, String content){
        // setText fires the TextWatcher, so edited is reset afterwards; the cursor then goes to
        // the end and the listener hears the new value.
        setText(content);
        edited = false;
        setSelection(getText().toString().length());
        notifyValueChanged(content);
    }

    /**
     * Sets the description only when the new text differs from the current one.
     */
    public void updateContentDescription(){

        CharSequence oldDesc = getContentDescription(), newDesc = buildContentDescription();
        if(!newDesc.equals(oldDesc)){
            setContentDescription(newDesc);
        }
    }

    /**
     * Returns an empty description when neither fieldLabel nor invisibleHint gives a label.
     * Otherwise it builds, in order: the custom message, the editbox string with a decoded suffix,
     * the editing marker when focused, the value when there is text, the for string with the
     * label, and any pendingError.
     */
    private String buildContentDescription() {
        Object[] separator = new Object[1];
        decryptString(Color.argb(0, 0, 0, 0) + 1, (byte) (View.getDefaultSize(0, 0) + 14), "", separator);
        String suggestion = ((String) separator[0]).intern();

        StringBuilder sb = new StringBuilder();
        String hint = (fieldLabel != null && !fieldLabel.equals("")) ? fieldLabel : invisibleHint;
        if(TextUtils.isEmpty(hint)) {
            return "";
        }

        if(customAccessibilityMessage != null) {
            sb.append(customAccessibilityMessage);
        }

        sb.append(getResources().getString(R.string.editbox));
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] editboxSuffix = new Object[1];
        decryptString(2 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), (byte) (Color.blue(0) + 28),
                "", editboxSuffix);
        sb.append(((String) editboxSuffix[0]).intern());

        // Three cases: focused with text reads editing and then the value, unfocused with text
        // reads only the value, and focused without text reads only editing. An unfocused empty
        // field adds nothing here.
        if (hasFocus() && !TextUtils.isEmpty(getText())) {
            sb.append(getResources().getString(R.string.editing)).append(suggestion);
            appendCurrencyDescription(sb);
        } else if (!hasFocus() && !TextUtils.isEmpty(getText())) {
            appendCurrencyDescription(sb);
        } else {
            if(hasFocus()) {
                sb.append(getResources().getString(R.string.editing)).append(suggestion);
            }
        }

        sb.append(suggestion).append(getResources().getString(R.string.editbox_for)).append(suggestion).append(hint).append('.').append(suggestion);

        // The error part is spoken only while pendingError is not empty.
        if(!TextUtils.isEmpty(pendingError)) {
            sb.append(getResources().getString(R.string.error)).append('.').append(suggestion);

            if(hasFocus()) {
                sb.append(pendingError);
            } else {
                // When unfocused the label is removed from the error so it is not spoken twice:
                // label Card number and error Card number is invalid leave only is invalid.
                sb.append(pendingError.replace(hint, ""));
            }

            sb.append('.').append(suggestion);
        }

        return sb.toString();
    }

    /**
     * Exact comparison: a type that adds other flags to the class and password variation, such as
     * TYPE_TEXT_FLAG_NO_SUGGESTIONS, is not treated as a password here.
     */
    private boolean isPasswordType(){
        return getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /*only currency fields keep the currency symbol*/
    public void setCurrencySymbolForAccessibility(String currencySymbol){
        this.currencySymbol = isCurrencyValue ? currencySymbol : "";
    }

    /* set max digits in property setter*/
    public void setPinMax(int maxDigits){
        // Same config slot as the maxDigits attribute.
        validationConfig.setIndex(maxDigits);
    }

    /* set min digits in property setter*/
    public void setPinMin(int minDigits){
        // Same config slot as the minDigits attribute.
        validationConfig.setLevel(minDigits);
    }

    /**
     * Returns the live config shared by all rules.
     */
    public SessionData getValidationConfig() {
        return validationConfig;
    }

    /**
     * Static values set by initStaticData during class initialisation; decodeBytes reads initData.
     */
    public static int initCount = 0;
    public static byte[] initData = null;
    /**
     * The table, key and masks below are filled by initStaticKeys in the static initialiser,
     * before any instance can call decryptString or decryptChars.
     */
    private static char[] decryptTable;
    private static int decryptMaskInt;
    private static char decryptKeyChar;
    private static long decryptMaskLong;
    private static char decryptMaskChar;

    static {
        // Both run once when the class is loaded, so the tables exist before the constructor's
        // first decryptString call.
        initStaticData();
        initStaticKeys();
    }

    /* Decodes an encoded string through a digraph table followed by an XOR mask */
    private static void decryptString(int length, byte offset, String encoded, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Decodes in three stages. The substitution table is remapped char by char through a
        // reflected static method, and the key char is mapped through the same method. The input
        // is then decoded in pairs, and a final XOR is applied to every char. Any failure is
        // passed on through rethrow.
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            // Carries the current position, the two chars of the pair, and the row and column
            // values that the branch logic below reads.
            CipherState state = new CipherState();
            char[] table = decryptTable;
            if (table != null) {
                int tableLength = table.length;
                char[] mappedTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char mapped;
                    try {
                        Object[] args = {(int) table[i]};
                        // Each method is looked up once and kept in ReflectionCache.cache under a
                        // fixed int id, and later calls reuse the cached Method. The class comes
                        // from ReflectionCache.loadClass and the method name from decodeBytes.
                        Object method = ReflectionCache.cache.get(724723540);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                    (ViewConfiguration.getTapTimeout() >> 16) + 42,
                                    ExpandableListView.getPackedPositionType(0L) + 932,
                                    (char) (19644 - Long.signum(elapsedRealtime)));
                            Object[] name = new Object[1];
                            decodeBytes((byte) 0, (byte) 0, (byte) 0x1f, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(724723540, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps exceptions thrown by the target, so the cause is
                        // thrown to surface the target's own exception; a throwable without a
                        // cause is thrown as it is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mappedTable[i] = mapped;
                }
                // Lookups use the remapped copy; the static decryptTable itself stays unchanged.
                table = mappedTable;
            }

            char key;
            try {
                // Shares cache id 724723540 with the table loop, so whichever lookup runs first
                // supplies the Method for both.
                Object[] args = {(int) decryptKeyChar};
                Object method = ReflectionCache.cache.get(724723540);
                if (method == null) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    Class<?> type = (Class<?>) ReflectionCache.loadClass(
                            (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 42,
                            Color.blue(0) + 932,
                            (char) (19643 - Long.signum(packedPosition)));
                    Object[] name = new Object[1];
                    decodeBytes((byte) 0, (byte) 0, (byte) 0x1f, name);
                    method = type.getMethod((String) name[0], int.class);
                    ReflectionCache.cache.put(724723540, method);
                }
                key = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // An odd length leaves one trailing char outside the pairs, and it is decoded alone by
            // subtracting offset. Example: length 7 gives pairLength 6 and result[6] = input[6] -
            // offset.
            char[] result = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                result[pairLength] = (char) (input[pairLength] - offset);
            } else {
                pairLength = length;
            }

            if (pairLength > 1) {
                state.pos = 0;
                while (state.pos < pairLength) {
                    state.first = input[state.pos];
                    state.second = input[state.pos + 1];
                    // A pair of two equal chars is only shifted by offset and skips the table.
                    if (state.first == state.second) {
                        result[state.pos] = (char) (state.first - offset);
                        result[state.pos + 1] = (char) (state.second - offset);
                    } else {
                        int row;
                        try {
                            // The reflected method takes thirteen arguments, mixing the shared
                            // state and the key as an int; its result is the row compared with
                            // state.row2.
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) key;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) key;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) key;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) key;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(1623842502);
                            if (method == null) {
                                Class<?> type = (Class<?>) ReflectionCache.loadClass(35 - Color.alpha(0),
                                        653 - Color.alpha(0), (char) ((KeyEvent.getMaxKeyCode() >> 16) + 4392));
                                Object[] name = new Object[1];
                                decodeBytes((byte) 0, (byte) 0, (byte) 0x20, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.cache.put(1623842502, method);
                            }
                            row = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // Three table cases follow. A row equal to state.row2 takes a column from
                        // another reflected method. Equal row1 and col1 shift col2 and row2 back
                        // by one with wraparound. Otherwise row1 is paired with row2 and col1 with
                        // col2. Each index is row * key + column into the remapped table.
                        if (row == state.row2) {
                            int column;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) key;
                                args[8] = state;
                                args[7] = (int) key;
                                args[6] = (int) key;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) key;
                                args[2] = (int) key;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.cache.get(582223352);
                                if (method == null) {
                                    Class<?> type = (Class<?>) ReflectionCache.loadClass(
                                            TextUtils.lastIndexOf("", '0', 0) + 44,
                                            Drawable.resolveOpacity(0, 0) + 420,
                                            (char) (8634 - (ViewConfiguration.getTapTimeout() >> 16)));
                                    Object[] name = new Object[1];
                                    decodeBytes((byte) 0, (byte) 0, (byte) 0x1e, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            int.class, Object.class, Object.class, int.class, int.class, Object.class,
                                            int.class, Object.class);
                                    ReflectionCache.cache.put(582223352, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondIndex = state.col1 * key + state.row2;
                            result[state.pos] = table[column];
                            result[state.pos + 1] = table[secondIndex];
                        } else if (state.row1 == state.col1) {
                            // Moves back one step modulo key: with key 5, col2 0 becomes (0 + 5 -
                            // 1) % 5 = 4 and col2 3 becomes 2.
                            state.col2 = (state.col2 + key - 1) % key;
                            state.row2 = (state.row2 + key - 1) % key;
                            int firstIndex = state.row1 * key + state.col2;
                            int secondIndex = state.col1 * key + state.row2;
                            result[state.pos] = table[firstIndex];
                            result[state.pos + 1] = table[secondIndex];
                        } else {
                            int firstIndex = state.row1 * key + state.row2;
                            int secondIndex = state.col1 * key + state.col2;
                            result[state.pos] = table[firstIndex];
                            result[state.pos + 1] = table[secondIndex];
                        }
                    }
                    // Advances by two chars; pairLength is even, so the loop stops exactly at it.
                    state.pos += 2;
                }
            }

            // The XOR also covers the odd trailing char decoded above.
            for (int i = 0; i < length; i++) {
                result[i] ^= 0x359a;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables out of a method that declares none.
            throw rethrow(thrown);
        }
    }

    /* Decodes an encoded string with a rolling key table and fixed XOR masks */
    private static void decryptChars(String seed, char seedMask, int shift, String tableSource, String encoded,
                                     Object[] out) {
        if ("".equals(seed)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Decodes char by char with a rolling key table. Two reflected calls give a table index
        // and a key index from the state, and a third receives a key product and a table char. A
        // fourth mixes another product with the table char; the result replaces a table entry and
        // state.value replaces the used key before the XOR with the input.
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            char[] tableChars = tableSource != null ? tableSource.toCharArray() : null;
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            DecodeState state = new DecodeState();
            int seedLength = seedChars.length;
            char[] keys = new char[seedLength];
            int tableLength = tableChars.length;
            char[] table = new char[tableLength];
            System.arraycopy(seedChars, 0, keys, 0, seedLength);
            System.arraycopy(tableChars, 0, table, 0, tableLength);
            // Needs a non-empty seed and a table of at least three chars; the first key and the
            // third table entry are adjusted on every call.
            keys[0] ^= seedMask;
            table[2] += (char) shift;
            int inputLength = input.length;
            char[] result = new char[inputLength];
            state.index = 0;
            while (state.index < inputLength) {
                int tableIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.cache.get(604072804);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 35,
                                540 - Gravity.getAbsoluteGravity(0, 0),
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                        Object[] name = new Object[1];
                        decodeBytes((byte) 0, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.cache.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.cache.get(-848850641);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0, 0),
                                (ViewConfiguration.getTapTimeout() >> 16) + 1852,
                                (char) (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("", Object.class);
                        ReflectionCache.cache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // keys[index % 4] needs at least four keys; the product is an int and can exceed
                // the char range.
                int product = keys[state.index % 4] * 32718;
                char tableChar = table[tableIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = product;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(615826438);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(34 - Long.signum(packedPosition),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1009,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        Object[] name = new Object[1];
                        decodeBytes((byte) 0, (byte) 0, (byte) 1, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.cache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int keyProduct = keys[keyIndex] * 32718;
                char nextTableChar = table[tableIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextTableChar;
                    args[0] = keyProduct;
                    Object method = ReflectionCache.cache.get(-180882360);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 34,
                                TextUtils.getTrimmedLength("") + 69,
                                (char) ((android.os.Process.myTid() >> 22) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(-180882360, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Later chars use the updated table and key entries, so decoding must run in order
                // from index 0.
                table[keyIndex] = mixed;
                keys[keyIndex] = state.value;
                // Each of the three stored masks is XORed with the same long constant before use,
                // and the result is cut down to a char.
                result[state.index] = (char) (int) (input[state.index] ^ keys[keyIndex]
                        ^ (decryptMaskLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (decryptMaskInt ^ 0x4be1c877dd3b55b8L)
                        ^ (char) (int) (decryptMaskChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the static table, key char and masks read by decryptString and decryptChars.
     */
    static void initStaticKeys() {

        decryptTable = new char[]{};
        decryptKeyChar = 61845;
        decryptMaskLong = 5467871839742809528L;
        decryptMaskInt = -583313992;
        decryptMaskChar = 8666;
    }

    static void initStaticData() {
        initData = new byte[]{};
        initCount = 10;
    }

    /* Builds a short string from the initData byte table */
    private static void decodeBytes(short len, byte k, short off, Object[] args) {
        // Fills a byte buffer whose size comes from k. The first byte comes from off, and each
        // later byte subtracts the next initData entry, starting at an index derived from len. The
        // bytes become a String through the constructor that gives each char the high byte passed
        // as its second argument.
        byte[] data = initData;
        int j = len * 3 + 4;
        int b = 98 - off;
        int max = 1 - k * 3;
        byte[] buf = new byte[max];
        int last = max - 1;
        int pos = 0;
        // With no data table, the start byte and index come from len and the buffer size instead.
        if (data == null) {
            b = j + -last;
            j++;
        }
        while (true) {
            buf[pos] = (byte) b;
            // The loop ends once the last slot is written; a one-byte buffer reads no table entry.
            if (pos == last) {
                args[0] = new String(buf, 0);
                return;
            }
            pos++;
            b += -data[j];
            j++;
        }
    }

    /**
     * Casts to an unchecked type variable so the compiler treats the throw as unchecked. It never
     * returns, and the RuntimeException return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
