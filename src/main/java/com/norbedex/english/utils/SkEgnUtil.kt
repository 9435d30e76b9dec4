/*
 * Builds RecordSetting objects for a native speech evaluation of a word, a sentence, an open
 * answer or a paragraph, and turns the evaluator's JSON results back into beans. Callers with
 * arbitrary text can use judgeWordOrSent, which lets isWord choose between the word and sentence
 * builders. Every builder asks for mp3 audio and loudness data. Both converters share one lazily
 * created Gson.
 */
package com.norbedex.english.utils

import com.norbedex.english.bean.ParaEvalBean
import com.norbedex.english.bean.SentssBean
import com.google.gson.Gson
import com.stkouyu.setting.RecordSetting

class SkEgnUtil {
    companion object {
        private val gson by lazy {
            Gson()
        }

        /*
     * 判断是否为单词（替换不换行空格后不含空格）
     * */
        fun isWord(refText: String): Boolean {
            return refText.replace("\\u00A0+".toRegex(), " ").indexOf(" ") < 0
        }

        fun judgeWordOrSent(refText: String): RecordSetting {
            return if (isWord(refText)) {
                //返回英文单词的配置类
                initEnWordSetting(refText)
            } else {
                //返回英文句子的配置类
                initEnSentSetting(refText)
            }
        }

        fun initEnSentSetting(refText: String): RecordSetting {
            val setting = RecordSetting("sent.eval", refText)
            //发音类型为IPA88
            setting.dict_type = "IPA88"
            setting.slack = 1.0
            //本地内核
            setting.coreProvideType = "native"
            //需要响度信息
            setting.needSoundIntensity = true
            //设置音频格式为mp3
            setting.audioType = "mp3"

            return setting
        }

        fun initEnOpenSetting(refText: String): RecordSetting {
            val setting = RecordSetting("open.eval", refText)
            //发音类型为IPA88
            setting.dict_type = "IPA88"
            setting.slack = 1.0
            //本地内核
            setting.coreProvideType = "native"
            //需要响度信息
            setting.needSoundIntensity = true
            setting.audioType = "mp3"
            // qType is set only here. Apart from the "open.eval" task name, this setup matches the
            // sentence setup.
            setting.qType = 2

            return setting
        }

        fun initEnWordSetting(refText: String): RecordSetting {
            val setting = RecordSetting("word.eval", refText)
            //发音类型为IPA88
            setting.customized_pron =
                "{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}"
            // The word and paragraph setups also fix the dialect and a customized pronunciation
            // entry; the sentence and open setups do not.
            setting.dict_dialect = "en_us"
            setting.dict_type = "IPA88"
            setting.slack = 1.0
            setting.coreProvideType = "native"
            //需要响度信息
            setting.needSoundIntensity = true
            //设置音频格式为mp3
            setting.audioType = "mp3"

            return setting
        }

        fun initEnParaSetting(refText: String): RecordSetting {
            val setting = RecordSetting("para.eval", refText)
            //发音类型为IPA88
            setting.customized_pron =
                "{\"type\":\"IPA88\",\"pron\":{\"it\":[ \"ɪt\"]}}"
            setting.dict_dialect = "en_us"
            setting.dict_type = "IPA88"
            //需要返回整段的轨迹
            setting.realtime_feedback = 0
            setting.slack = 1.0
            setting.coreProvideType = "native"
            //需要响度信息
            setting.needSoundIntensity = true
            //设置音频格式为mp3
            setting.audioType = "mp3"
            // Only the paragraph setup asks for per-word scores inside the paragraph result.
            setting.needWordScoreInParagraph = true

            return setting
        }

        /**
         * 句子
         */
        fun convertSentBean(result: String?): SentssBean? {
            try {
                // A null result makes Gson return null, and malformed JSON throws and is caught
                // here. Both cases reach the caller as null and cannot be told apart.
                return gson.fromJson(result, SentssBean::class.java)
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * 段落
         */
        fun convertParaEvalBean(result: String?): ParaEvalBean? {
            try {
                // Declaring a non-null type makes Kotlin check Gson's value. A null therefore
                // throws, is caught, and also yields null.
                val paraBean: ParaEvalBean = gson.fromJson(result, ParaEvalBean::class.java)
                return paraBean
            } catch (e: Exception) {
                return null
            }
        }
    }
}
