/*
 * Accepts a click unless it repeats the last accepted id within 1500 ms.
 */
package com.norbedex.english.utils;

public class NoDoubleClickUtil {

    private static long mFirstClickTime = 0;
    public static int mId = -1;

    public static boolean checkDoubleClick(int id) {
        long mSecondClickTime = System.currentTimeMillis();
        // Rejected clicks leave mFirstClickTime unchanged. For one id clicked at 0, 1000 and 1600
        // ms, the click at 1000 is rejected and the click at 1600 is accepted.
        if (mId != -1 && mId == id) {
            if ((mSecondClickTime - mFirstClickTime) > 1500) {
                mFirstClickTime = mSecondClickTime;
                return true;
            }
        } else {
            mId = id;
            mFirstClickTime = mSecondClickTime;
            return true;
        }
        return false;
    }

}
