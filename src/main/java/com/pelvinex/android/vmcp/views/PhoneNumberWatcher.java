package com.pelvinex.android.vmcp.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed into a phone number field as the field's phone format while the user types.
 */
public class PhoneNumberWatcher implements TextWatcher {

    public enum PhoneFormat {
        /** (XXX) XXX-XXXX */
        US_PHONE_NUMBER("(###) ###-####");

        private final String mask;

        PhoneFormat(String mask) {
            this.mask = mask;
        }

        public int getMaxFormattedLength() {
            return mask.length();
        }

        /**
         * @return the digits laid into the mask, stopping after the last digit
         */
        public String format(String digits) {
            StringBuilder out = new StringBuilder();
            int next = 0;
            for (int i = 0; i < mask.length() && next < digits.length(); i++) {
                char m = mask.charAt(i);
                if (m == '#') {
                    out.append(digits.charAt(next++));
                } else {
                    out.append(m);
                }
            }
            return out.toString();
        }
    }

    private final EditText editText;
    private final PhoneFormat format;
    private boolean formatting;

    public PhoneNumberWatcher(EditText editText) {
        this(editText, PhoneFormat.US_PHONE_NUMBER);
    }

    public PhoneNumberWatcher(EditText editText, PhoneFormat format) {
        this.editText = editText;
        this.format = format;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        String formatted = format.format(digits.toString());
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(s.length());
        }
    }
}
