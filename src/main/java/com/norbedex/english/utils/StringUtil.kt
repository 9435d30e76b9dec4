/*
 * Stateless helpers for parsing and formatting durations, cleaning HTML, punctuation and
 * underscores in texts, building answer-option lists from a Ques, painting score feedback onto
 * TextViews, and checking JSON, response codes and server URLs. The option builders and the JSON
 * checks share one lazily created Gson. getResponseCode runs isJSONValid first and only then reads
 * the payload with org.json. The book name comes from a stored preference value that indexes a
 * string-array resource.
 */
package com.norbedex.english.utils

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.ui.adapter.AnswerBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import kotlin.math.roundToInt

import okhttp3.RequestBody

import okio.Buffer

import org.json.JSONObject

object StringUtil {
    private val gson by lazy {
        Gson()
    }

    fun convertToMilliseconds(timeString: String): Long {
        val formatter = SimpleDateFormat("hh:mm:ss.SS", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val dot = timeString.lastIndexOf('.')
        // The pattern reads the fraction as a millisecond count, so ".5" is padded to ".500"; the
        // "00:" prefix fills the hour field. Example: "01:02.5" becomes "00:01:02.500", which
        // parses in UTC to 62500.
        val padded = if (dot >= 0) timeString.substring(0, dot + 1) + timeString.substring(dot + 1).padEnd(3, '0') else timeString
        return try {
            val date = formatter.parse("00:$padded")
            date?.time ?: 0L
        } catch (e: ParseException) {
            Log.e("ParseException", ">>>" + e.message)
            // Unparseable input is logged and gives 0, the same value as a real zero duration.
            0L
        }
    }

    /** The chosen book's name, as getChooseBook() gives it. */
    val chooseBook: String @JvmName("chooseBookName") get() = getChooseBook()

    fun getChooseBook():String{
        val chooseBook =  SPUtils.getParam("chooseBook","1").toString()

        val chooseStringArray = MApplication.getContext().resources.getStringArray(R.array.choose_book_array)

        // Stored values "1" to "4" pick entries 0 to 3 of choose_book_array, so that array needs
        // at least four entries. Any other stored value gives an empty name.
        return when(chooseBook){
            "1" -> chooseStringArray[0]
            "2" -> chooseStringArray[1]
            "3" -> chooseStringArray[2]
            "4" -> chooseStringArray[3]
            else -> ""
        }
    }

    fun replaceHtmlEnter(result:String):String{
        // Every newline is removed after the HTML becomes plain text, so separate paragraphs are
        // joined with nothing between them.
        return HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString().replace("\n","")
    }

    fun replaceP(result:String):String{
        // Only bare lowercase tags are removed; a tag with attributes stays.
        return result.replace("<p>","").replace("</p>","")
    }

    fun getTrueOptionList(ques: Ques?):List<String>? {
        var result: MutableList<String>? = null
        try {
            // trueOption must be a JSON array of strings. The result stays null when ques or
            // trueOption is null or when parsing throws. It becomes an empty list when Gson yields
            // null.
            ques?.trueOption?.let {
                val list: List<String>? = gson.fromJson(it, object : TypeToken<List<String>>() {}.type)
                result = mutableListOf()
                list?.let { trueList->
                    for (item in trueList){
                        result?.add(item.toString())
                    }
                }
            }
        }catch (e:Exception){

        }
        return result
    }

    //选项A、B为JSON数组，解析后合并并打乱
    fun getNewOptionXList(ques:Ques?):MutableList<AnswerBean> {
        val result = mutableListOf<AnswerBean>()
        ques?.let {
            ques.optionA?.let{
                if (ques.optionA!!.isNotEmpty()) {
                    try {
                        // optionA and optionB are each parsed in their own try, so a malformed
                        // optionA still lets optionB's items through. Items get an empty label.
                        val list: List<String>? = gson.fromJson(ques.optionA, object : TypeToken<List<String>>() {}.type)
                        list?.let { listReq->
                            for (item in listReq){
                                result.add(AnswerBean(item.toString(),""))
                            }
                        }
                    }catch (e:Exception){

                    }
                }
            }

            ques.optionB?.let{
                if (ques.optionB.isNotEmpty()) {
                    try {
                        val list: List<String>? = gson.fromJson(ques.optionB, object : TypeToken<List<String>>() {}.type)
                        list?.let { listReq ->
                            for (item in listReq) {
                                result.add(AnswerBean(item.toString(), ""))
                            }
                        }
                    }catch (e:Exception){

                    }
                }
            }
        }
        // Shuffling always happens. Example: optionA ["cat","dog"] and optionB ["sun"] give three
        // beans in random order.
        result.shuffle()
        return result
    }

    fun getOptionXList(ques:Ques?,needShuffle:Boolean = false):MutableList<AnswerBean> {
        // Each non-empty option from A to H becomes one bean labeled with its own letter. Null or
        // empty options are skipped without shifting later labels, so options A and C give labels
        // A and C.
        val result = mutableListOf<AnswerBean>()
        ques?.let {
            ques.optionA?.let {
                if (ques.optionA!!.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionA.toString(), "A"))
                }
            }
            ques.optionB?.let{
                if (ques.optionB.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionB.toString(), "B"))
                }
            }
            ques.optionC?.let{
                if (ques.optionC.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionC.toString(), "C"))
                }
            }
            ques.optionD?.let{
                if (ques.optionD.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionD.toString(), "D"))
                }
            }
            ques.optionE?.let{
                if (ques.optionE.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionE.toString(), "E"))
                }
            }
            ques.optionF?.let{
                if (ques.optionF.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionF.toString(), "F"))
                }
            }
            ques.optionG?.let{
                if (ques.optionG.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionG.toString(), "G"))
                }
            }
            ques.optionH?.let{
                if (ques.optionH.isNotEmpty()) {
                    result.add(AnswerBean(ques.optionH.toString(), "H"))
                }
            }
        }

        // Each bean keeps its letter, so shuffling changes only the display order.
        if(needShuffle){
            result.shuffle()
        }

        return result
    }

    fun getScore(isRight:Boolean,title:TextView, subTitle:TextView){
        // Unlike the score overload, this overload makes title visible itself. subTitle is only
        // ever shown here, never hidden, so a view reused after a wrong answer stays visible until
        // the caller hides it.
        title.visibility = View.VISIBLE
        if(isRight){
            title.text = "GOOD JOB !"
            title.setTextColor(title.resources.getColor(R.color.score_2, null))
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_4, 0)
        }else if(!isRight){
            title.text = "Come on"
            title.setTextColor(title.resources.getColor(R.color.score_3, null))
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_5, 0)
            subTitle.visibility = View.VISIBLE
        }


    }

    fun getScore(score:Int, title:TextView, subTitle:TextView){
        // Bands are checked from the top: 95 and above, 85–94, 70–84 and 60–69. Anything else,
        // negatives included, falls to "Come on", the only band that shows subTitle. Example: 84
        // gives "Great".
        when {
            score >= 95 -> {
                title.text = "Perfect"
                title.setTextColor(title.resources.getColor(R.color.score_1, null))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_1, 0)
            }

            (score in 85..94) -> {
                title.text = "Excellent"
                title.setTextColor(title.resources.getColor(R.color.score_1, null))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_2, 0)
            }

            (score in 70..84) -> {
                title.text = "Great"
                title.setTextColor(title.resources.getColor(R.color.score_2, null))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_3, 0)
            }

            (score in 60..69) -> {
                title.text = "Good"
                title.setTextColor(title.resources.getColor(R.color.score_2, null))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_4, 0)
            }

            else -> {
                title.text = "Come on"
                title.setTextColor(title.resources.getColor(R.color.score_3, null))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.emoji_5, 0)
                subTitle.visibility = View.VISIBLE
            }
        }
    }

    fun timeParse(seconds: Float): String {
        // Values under 60 are truncated, larger ones rounded. Examples: 9.6 gives 9'', 0.3 gives
        // 1'', and 59.7 gives 59''. 125 gives minute 2 and second 5, padded to 2'05''.
        val minute = if (seconds < 60) 0 else seconds.roundToInt() / 60
        val second = seconds.roundToInt() % 60
        return if (minute < 1) {
            //不足一分钟时至少显示1秒
            String.format("%d''", if (seconds.toInt() <= 0) 1 else seconds.toInt())
        } else {
            var args = "%d'"
            args += if (second >= 10) "" else "0"
            args += "%d''"
            String.format(args, minute, second)
        }
    }

    fun symbolAddSpace(str:String):String{
        // The added spaces let a later split on spaces treat each mark as its own token. The
        // full-width marks get only a leading space. Decimals and hyphenated words are split too,
        // so "3.5" becomes "3 . 5".
        return str.replace(",".toRegex(),      " , ")
            .replace("\\.".toRegex(),      " . ")
            .replace("。".toRegex(),       " 。")
            .replace("？".toRegex(),       " ？")
            .replace("\\?".toRegex(),      " ? ")
            .replace("!".toRegex(),        " ! ")
            .replace("！".toRegex(),       " ！")
            .replace("’".toRegex(),        " ’ ")
            .replace("\\-".toRegex(),      " - ")
            .replace("\n".toRegex()," \n ")
    }


    fun replaceRefTxt(refTxt: String): String {
        // Example: ["a","b"] becomes a|b. Commas inside an item also become pipes.
        return refTxt.replace("[", "")
            .replace("]", "")
            .replace("\"", "")
            .replace(",", "|")
    }

    /**
     * 替换下划线
     */
    fun replaceUnderline(str: String): String {
        // Runs of underscores collapse into one, which is then padded: "I ___ go" becomes "I  _
        // go".
        val newStr = str.replace("_+|_\\+".toRegex(), "_")
        return newStr.replace("_", " _ ")
    }

    @Throws(IOException::class)
    fun requestBodyToString(requestBody: RequestBody): String {
        val buffer = Buffer()
        // The body is decoded as UTF-8, whatever charset its content type declares.
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }

    /*
    *校验是否为合法JSON
    * */
    fun isJSONValid(str:String?):Boolean {
        return try {
            // The parsed value is discarded; only whether parsing throws matters. A null input
            // makes Gson return null without throwing, so it counts as valid.
            gson.fromJson(str, Any::class.java)
            true
        } catch (ex: java.lang.Exception) {
            false
        }
    }
    /*
    *二维数组[[],[]];
    * */
    fun isJSONListValid(str:String?):Boolean {
        return try {
            // [["a"],["b"]] passes. ["a"] fails because a string cannot become a list.
            val list: ArrayList<List<String>> = gson.fromJson(str, object : TypeToken<ArrayList<List<String>>>() {}.type)
            true
        } catch (ex: java.lang.Exception) {
            false
        }
    }

    fun getResponseCode(json:String?): Boolean {
        if(!isJSONValid(json))
            return false
        try{
            val obJson = JSONObject(json.toString())
            // A missing "code" key, or valid JSON that is not an object, throws and gives false.
            // Only a numeric 405 read as an Integer matches; "405" as a string or 405.0 does not.
            val code = obJson["code"]
            if(code == 405)
                return true
        }catch (e:java.lang.Exception){

        }
        return false
    }

    fun getTimeStr(value:String):String{
        // "5" becomes "05", while "12" and "" are returned unchanged.
        return if(value.length == 1){
            "0"+value
        }else{
            value
        }
    }

    fun isIPLegal(ipStr: String): Boolean {
        if(TextUtils.isEmpty(ipStr)){
            return false
        }
        val ipRegex = ("^((http|https)://)((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}"
                + "(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)(:([0-9]|[1-9]\\d|[1-9]\\d{2}|[1-9]\\d{3}|[1-5]\\d{4}|6[0-4]\\d"
                + "{2}|655[0-2]\\d|6553[0-5])/$)")
        var p = Pattern.compile(ipRegex)
        var m = p.matcher(ipStr)
        return  m.find()
    }
}
