/*
 * Builds a centred row of four bordered boxes and lays a number field on top of them in the same
 * FrameLayout. The field is transparent, so what the user types only shows through the boxes.
 * After each edit, afterTextChanged puts one character in each box and passes the whole string to
 * the watcher set by setTextWatcher. The watcher gets every change, including partial, shortened
 * and empty codes, so any length check is up to it.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry for a 4-digit SMS code: four boxes, each showing one digit, over one hidden number field
 * that takes the typing. Every change of the code goes to the MobileTextWatcher, which acts once
 * it has four digits.
 */
public class MobileVerifyView extends FrameLayout {
    /**
     * Sets both how many boxes are built and the input length filter, so one change here keeps the
     * two in step.
     */
    private static final int CODE_LENGTH = 4;

    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private final EditText mEditText;
    /**
     * May be null; edits are then only shown in the boxes.
     */
    private MobileTextWatcher mTextWatcher;

    public interface MobileTextWatcher {
        void onTextChanged(String code);
    }

    public MobileVerifyView(Context context) {
        this(context, null);
    }

    public MobileVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Box size and margin are 48dp and 8dp cut down to whole pixels, e.g. 144 px and 24 px at
        // density 3.
        int boxSize = (int) (48 * density);
        int margin = (int) (8 * density);

        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(6 * density);
            // The border is one density unit wide, but never less than 1 px, so it still shows on
            // screens with density below 1.
            background.setStroke((int) Math.max(1, density), Color.parseColor("#CCCCCC"));
            box.setBackground(background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            params.leftMargin = margin;
            params.rightMargin = margin;
            boxes.addView(box, params);
            mBoxes[i] = box;
        }
        // The boxes go in first, so the field added after them is drawn above them and gets the
        // touches.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Lies over the boxes, takes focus and the keyboard, and draws nothing itself.
        mEditText = new EditText(context);
        // Number input brings up the numeric keyboard and limits the field to digits.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at CODE_LENGTH characters, so a longer paste is cut and code.length()
        // never goes past the number of boxes.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEditText.setCursorVisible(false);
        mEditText.setBackground(null);
        // Transparent text, together with the hidden cursor and the removed background, keeps the
        // field invisible while it still holds focus and input.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setSingleLine(true);
        // The field is one box high and full width, so a tap anywhere on the row lands on it.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Box i shows the i-th character or is cleared: "47" gives "4", "7", "", "".
                    // Deleting a digit therefore also empties the boxes after it.
                    mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Called on every change, not only when four digits are in.
                if (mTextWatcher != null) {
                    mTextWatcher.onTextChanged(code);
                }
            }
        });
    }

    /**
     * Replaces any earlier watcher; passing null stops the forwarding.
     */
    public void setTextWatcher(MobileTextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }
}
