/*
 * Holds a shared static table from IPA phonetic symbols to numeric code strings. initWord fills
 * the table and must run before getString; until then the field is null and getString throws
 * NullPointerException. The length-marked and plain forms of a vowel share one code, so "ɑː" and
 * "ɑ" both give "8".
 */
package com.norbedex.english.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    //语音
    public static Map<String, String> mapWords;

    /**
     * Matches whole keys only and returns null for a symbol not in the table, so "ɪər" yields "18"
     * and not codes built from its letters.
     */
    public static String getString(String key) {
        return mapWords.get(key); //返回key对应的value
    }


    /**
     * Each call builds a new map and replaces the old one, so calling it again rebuilds the whole
     * table.
     */
    public static void initWord() {
        mapWords = new HashMap<>();
        mapWords.put("ər", "5");
        mapWords.put("iː", "1");
        mapWords.put("i", "1");
        mapWords.put("ɪ", "2");
        mapWords.put("e", "3");
        mapWords.put("æ", "4");
        mapWords.put("ə", "5");
        mapWords.put("ɜː", "6");
        mapWords.put("ɜ", "6");
        mapWords.put("ʌ", "7");
        mapWords.put("ɑː", "8");
        mapWords.put("ɑ", "8");
        mapWords.put("ɔː", "9");
        mapWords.put("ɔ", "9");
        mapWords.put("ɒ", "10");
        mapWords.put("uː", "11");
        mapWords.put("u", "11");
        mapWords.put("ʊ", "12");
        mapWords.put("aɪ", "13");
        mapWords.put("eɪ", "14");
        mapWords.put("ɔɪ", "15");
        mapWords.put("aʊ", "16");
        mapWords.put("əʊ", "17");
        mapWords.put("ɪər", "18");
        mapWords.put("eər", "19");
        mapWords.put("ʊər", "20");
        mapWords.put("b", "21");
        mapWords.put("p", "22");
        mapWords.put("k", "23");
        mapWords.put("g", "24");
        // ASCII "g" and IPA "ɡ" look alike but are different keys, so both are entered with "24".
        mapWords.put("ɡ", "24");
        mapWords.put("t", "25");
        mapWords.put("d", "26");
        mapWords.put("θ", "27");
        mapWords.put("ð", "28");
        mapWords.put("f", "29");
        mapWords.put("v", "30");
        mapWords.put("s", "31");
        mapWords.put("z", "32");
        mapWords.put("ʃ", "33");
        mapWords.put("ʒ", "34");
        mapWords.put("tʃ", "35");
        mapWords.put("dʒ", "36");
        mapWords.put("m", "37");
        mapWords.put("n", "38");
        mapWords.put("ŋ", "39");
        mapWords.put("tr", "40");
        mapWords.put("dr", "41");
        mapWords.put("ts", "42");
        mapWords.put("dz", "43");
        mapWords.put("h", "44");
        mapWords.put("j", "45");
        mapWords.put("w", "46");
        mapWords.put("r", "47");
        mapWords.put("l", "48");
    }

}
