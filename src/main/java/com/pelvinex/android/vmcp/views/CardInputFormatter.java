package com.pelvinex.android.vmcp.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Reformats the digits typed into a field as a card number, expiry date, birth date or phone number.
 */
public class CardInputFormatter implements TextWatcher {

    public enum Format {
        CREDIT_CARD,
        EXPIRATION_DATE,
        BIRTH_DATE,
        PHONE_NUMBER
    }

    private final EditText field;
    private final Format format;
    private final int maxLength;
    private boolean formatting;

    public CardInputFormatter(EditText field, Format format, int maxLength) {
        this.field = field;
        this.format = format;
        this.maxLength = maxLength;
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
        String formatted = format(digits.toString());
        if (formatted.length() > maxLength) {
            formatted = formatted.substring(0, maxLength);
        }
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            if (field != null && field.getText() != null) {
                field.setSelection(field.getText().length());
            }
        }
    }

    private String format(String digits) {
        StringBuilder out = new StringBuilder();
        switch (format) {
            case CREDIT_CARD:
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        out.append(' ');
                    }
                    out.append(digits.charAt(i));
                }
                break;
            case EXPIRATION_DATE:
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 2) {
                        out.append('/');
                    }
                    out.append(digits.charAt(i));
                }
                break;
            case BIRTH_DATE:
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 2 || i == 4) {
                        out.append('/');
                    }
                    out.append(digits.charAt(i));
                }
                break;
            case PHONE_NUMBER:
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 0) {
                        out.append('(');
                    } else if (i == 3) {
                        out.append(") ");
                    } else if (i == 6) {
                        out.append('-');
                    }
                    out.append(digits.charAt(i));
                }
                break;
            default:
                out.append(digits);
                break;
        }
        return out.toString();
    }
}
