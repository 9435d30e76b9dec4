/*
 * Signs request parameters. The keys are sorted without regard to case and joined with their
 * values after a fixed prefix. The class-wide key is then appended, and the MD5 of the whole
 * string is returned in lower case.
 */
package com.norbedex.english.utils.net;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * java实现参数排序
 */
public class SignUtils {
    // 签名秘钥
    public static String mySignKey = "YOUR_SIGN_KEY";

    /**
     * java实现参数排序
     */
    public static String sortLetterAndSign(Map<String, Object> map) {
        // The keys are copied into an array so they can be sorted.
        int length = map.keySet().size();
        String[] sStr = new String[length];
        int idx = 0;
        for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            sStr[idx] = key;
            idx++;
        }
        //忽略大小写的字母排序
        Arrays.sort(sStr, String.CASE_INSENSITIVE_ORDER);
        StringBuffer stringBuilders = new StringBuffer();
        stringBuilders.append("params=");
        for (int j = 0; j < length; j++) {
            // For these three keys only the name and an empty value are signed, whatever the map
            // holds.
            if ("wrongQuesIds".equals(sStr[j]) || "quesResults".equals(sStr[j]) || "speakResults".equals(sStr[j])) {
                stringBuilders.append(sStr[j] + "=" + "&");
            } else {
                // List values are signed as their Gson JSON text. Other values go through string
                // concatenation, so a null value is signed as "null".
                if (map.get(sStr[j]) instanceof List) {
                    stringBuilders.append(sStr[j] + "=" + new Gson().toJson(map.get(sStr[j])) + "&");
                } else {
                    stringBuilders.append(sStr[j] + "=" + map.get(sStr[j]) + "&");
                }
            }

        }
        // Example: for {b=2, A=1} the hashed string is "params=A=1&b=2&key=" followed by
        // mySignKey.
        stringBuilders.append("key=").append(mySignKey);
        String sign = MD5Utils.getMD5(stringBuilders.toString()).toLowerCase(Locale.ROOT);
        Log.e("==========加签后字符串====={}", sign);
        return sign;
    }

}
