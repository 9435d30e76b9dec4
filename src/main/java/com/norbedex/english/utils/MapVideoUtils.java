/*
 * Holds a second shared static table from IPA phonetic symbols to numeric code strings. It is
 * filled by initWord and read by getString in the same way as MapUtils, so initWord must run
 * first. Most symbols get different codes here than in MapUtils, but "tr", "dr", "ts", "dz" and
 * "ər" reuse the MapUtils values. Diphthongs ending in "ər" also accept the form without the r.
 */
package com.norbedex.english.utils;

import java.util.HashMap;
import java.util.Map;

public class MapVideoUtils {

    //语音对应视频的数字
    public static Map<String, String> mapWords;

    /**
     * Returns null for keys not entered, and throws NullPointerException if initWord has not run
     * yet.
     */
    public static String getString(String key) {
        return mapWords.get(key); //返回key对应的value
    }


    public static void initWord() {
        mapWords = new HashMap<>();
        mapWords.put("ɪ", "51");
        mapWords.put("iː", "52");
        mapWords.put("i", "52");

        mapWords.put("ʊ", "53");
        mapWords.put("uː", "54");
        mapWords.put("u", "54");

        mapWords.put("ʌ", "55");
        mapWords.put("ɑː", "56");
        mapWords.put("ɑ", "56");

        mapWords.put("ɒ", "57");
        mapWords.put("ɔː", "58");
        mapWords.put("ɔ", "58");

        mapWords.put("ə", "59");
        mapWords.put("ɜː", "60");
        mapWords.put("ɜ", "60");

        mapWords.put("e", "61");
        mapWords.put("æ", "62");

        // Both "ɪər" and "ɪə" give "63", so either spelling finds the same code.
        mapWords.put("ɪər", "63");
        mapWords.put("ɪə", "63");

        mapWords.put("ʊər", "64");
        mapWords.put("ʊə", "64");

        mapWords.put("aɪ", "65");
        mapWords.put("ɔɪ", "66");
        mapWords.put("əʊ", "67");

        mapWords.put("eər", "68");
        mapWords.put("eə", "68");

        mapWords.put("aʊ", "69");
        mapWords.put("eɪ", "70");
        //数字保留

        mapWords.put("p", "72");
        // No key is given "71"; the consonant codes start at "72".
        mapWords.put("b", "73");
        mapWords.put("t", "74");
        mapWords.put("d", "75");
        mapWords.put("k", "76");
        mapWords.put("g", "77");
        mapWords.put("ɡ", "77");
        mapWords.put("f", "78");
        mapWords.put("v", "79");
        mapWords.put("θ", "80");
        mapWords.put("ð", "81");
        mapWords.put("s", "82");
        mapWords.put("z", "83");
        mapWords.put("ʃ", "84");
        mapWords.put("ʒ", "85");
        mapWords.put("tʃ", "86");
        mapWords.put("dʒ", "87");

        mapWords.put("m", "88");
        mapWords.put("n", "89");
        mapWords.put("ŋ", "90");

        mapWords.put("h", "91");
        mapWords.put("l", "92");
        mapWords.put("r", "93");
        mapWords.put("w", "94");
        mapWords.put("j", "95");


        // These last five entries fall outside the 51 to 95 range used above and carry the same
        // values that MapUtils assigns to them.
        mapWords.put("tr", "40");
        mapWords.put("dr", "41");
        mapWords.put("ts", "42");
        mapWords.put("dz", "43");
        mapWords.put("ər","5");
    }

}
