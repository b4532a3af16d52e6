/*
 * Numeric keypad that inflates a layout of digit keys 0 to 9, a 00 key and a delete key into this
 * LinearLayout. Each digit key reports its own label text to a single KeyPadActionListener, and
 * the delete key calls onDeletePressed. Taps are ignored while no listener is set. setTextColor
 * recolors every label and tints the delete icon.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvinex.app.vbaagent.R;

public class CustomKeypadView extends LinearLayout {

    private KeyPadActionListener keyPadListener;

    public CustomKeypadView(Context context) {
        // Each shorter constructor chains to the three-argument one, so initViews runs exactly
        // once per instance.
        this(context, null);
    }

    public CustomKeypadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

    }

    private void initViews() {

        // Inflating with this as root attaches the layout's views to this view, so the
        // findViewById calls below find the keys.
        View rootView = inflate(getContext(), R.layout.load_transfer_fund_keypad_view, this);

        TextView buttonOne = findViewById(R.id.key_1);
        bindKeyClick(buttonOne);

        TextView buttonTwo = findViewById(R.id.key_2);
        bindKeyClick(buttonTwo);

        TextView buttonThree = findViewById(R.id.key_3);
        bindKeyClick(buttonThree);

        TextView buttonFour = findViewById(R.id.key_4);
        bindKeyClick(buttonFour);

        TextView buttonFive = findViewById(R.id.key_5);
        bindKeyClick(buttonFive);

        TextView buttonSix = findViewById(R.id.key_6);
        bindKeyClick(buttonSix);

        TextView buttonSeven = findViewById(R.id.key_7);
        bindKeyClick(buttonSeven);

        TextView buttonEight = findViewById(R.id.key_8);
        bindKeyClick(buttonEight);

        TextView buttonNine = findViewById(R.id.key_9);
        bindKeyClick(buttonNine);

        TextView buttonZero = findViewById(R.id.key_0);
        bindKeyClick(buttonZero);

        TextView buttonDoubleZero = findViewById(R.id.key_00);
        bindKeyClick(buttonDoubleZero);

        ImageView deleteButton = rootView.findViewById(R.id.key_delete);
        deleteButton.setOnClickListener(view -> {
            if (keyPadListener != null) {
                keyPadListener.onDeletePressed();
            }
        });


    }

    /**
     * The label text is what gets sent, so the 00 key delivers "00" in one call, and changing a
     * label changes what is reported.
     */
    private void bindKeyClick(TextView keyView) {
        keyView.setOnClickListener(view -> {
            if (keyPadListener != null) {
                TextView key = (TextView) view;
                keyPadListener.onKeyPressed(key.getText().toString());
            }
        });
    }

    public interface KeyPadActionListener {

        void onKeyPressed(String keyPressed);

        void onDeletePressed();
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setKeyPadActionListener(KeyPadActionListener listener) {
        keyPadListener = listener;
    }


    /**
     * Looks up each key again on every call; the delete key is an image, so a color filter tints
     * it instead of a text color.
     */
    public void setTextColor(int color) {
        ((TextView) findViewById(R.id.key_1)).setTextColor(color);

        ((TextView) findViewById(R.id.key_2)).setTextColor(color);

        ((TextView) findViewById(R.id.key_3)).setTextColor(color);

        ((TextView) findViewById(R.id.key_4)).setTextColor(color);

        ((TextView) findViewById(R.id.key_5)).setTextColor(color);

        ((TextView) findViewById(R.id.key_6)).setTextColor(color);

        ((TextView) findViewById(R.id.key_7)).setTextColor(color);

        ((TextView) findViewById(R.id.key_8)).setTextColor(color);

        ((TextView) findViewById(R.id.key_9)).setTextColor(color);

        ((TextView) findViewById(R.id.key_0)).setTextColor(color);

        ((TextView) findViewById(R.id.key_00)).setTextColor(color);

        ((ImageView) findViewById(R.id.key_delete)).setColorFilter(color);

    }

}
