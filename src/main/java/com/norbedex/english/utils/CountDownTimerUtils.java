package com.norbedex.english.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.norbedex.english.R;

/**
 * Resend countdown on the "get code" button: while it runs the button shows the seconds left and
 * can't be clicked; at the end it offers to get the code again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(mTextView.getContext().getString(R.string.count_down_resend, (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.count_down_again);
        mTextView.setClickable(true);
    }
}
