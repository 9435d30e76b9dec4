/*
 * Builds the single Retrofit client behind ApiService and the OkHttp pipeline every call goes
 * through. Each request first gets identity headers, then has any JSON body re-serialized with an
 * added sign field. Each JSON response is then checked for a status code that may cancel the call,
 * show a toast or post a login event. retrofit and apiService are lazy, so the client is built on
 * the first use of apiService and reused afterwards, and callbacks are posted to the main looper.
 */
package com.norbedex.english.utils.netutils

import android.os.Handler
import android.os.Looper

import com.norbedex.english.MApplication
import com.norbedex.english.event.LoginEvent
import com.norbedex.english.utils.APKVersionCodeUtils
import com.norbedex.english.utils.LogUtil
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.net.SignUtils
import com.norbedex.english.utils.net.Url
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object HttpUtil {

    /**
     * Used only for re-serializing request bodies; GsonConverterFactory.create() makes its own
     * separate Gson instance for responses.
     */
    private val gson: Gson by lazy {
        GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    }
    private const val DEFAULT_MILLISECONDS: Long = 60000
    /**
     * Connection setup gives up after 5 seconds, while reading or writing a body may take up to 60
     * seconds each.
     */
    private const val CONNECTION_TIMEOUT_MILLISECONDS: Long = 5000
    private const val MEDIA_TYPE_JSON = "application/json"
    /**
     * Public so that callers building multipart or text parts share one parsed media type;
     * toMediaTypeOrNull returns null only for a malformed string.
     */
    val MEDIA_TYPE_MULTIPART: MediaType? = "multipart/form-data".toMediaTypeOrNull()
    val MEDIA_TYPE_TEXT: MediaType? = "text/plain".toMediaTypeOrNull()
    private val BASE_URL: String = Url.QQXUEAPI

    val apiService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            // What Retrofit does by itself on Android, also where it does not detect Android
            // (the Robolectric host): callbacks run on the main thread.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }

    /**
     * A getter, so each read builds a new client; it is read once, inside the lazy retrofit.
     * Interceptors run in the order added, so signing sees the request after the headers are
     * added, and the response check is the first to see the network response.
     */
    private val okHttpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .build()

    private class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Read on every request, so a token stored after login applies to the next call
            // without rebuilding the client.
            val token = SPUtils.getParam("token", "").toString()
            val userId = SPUtils.getParam("userId", "").toString()
            val versionCode: String =
                APKVersionCodeUtils.getVerName(MApplication.getContext())
            val request = chain.request()
                .newBuilder()
                .addHeader("uuid", Utils.getUuid())
                .addHeader("platform", "android")
                .addHeader("device_type", Utils.getDeviceType())
                .addHeader("device-name",SystemUtil.getDeviceBrand()+SystemUtil.getSystemModel())
                .addHeader("token", token)
                .addHeader("userId", userId)
                .addHeader("version", versionCode)
                .build()
            return chain.proceed(request)
        }
    }

    private class RequestInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            var requestContent: String? = originalRequest.body?.let { StringUtil.requestBodyToString(it) }
            val requestBuilder = originalRequest.newBuilder()
            var originalBody = originalRequest.body
            // Null, empty and non-JSON bodies keep their original RequestBody, so only JSON bodies
            // are rewritten.
            if (requestContent.isNullOrEmpty()) {
                originalBody = originalRequest.body
            } else if (StringUtil.isJSONValid(requestContent)) {
                // Untyped integral numbers are read as Long and others as Double, so {"page":1}
                // is re-sent and signed as {"page":1,...}.
                val result: MutableMap<String, Any> = gson.fromJson(requestContent, Map::class.java)
                        as MutableMap<String, Any>
                // Signed before the sign key is added, so the signature never covers itself.
                // Locale.ROOT keeps lowercasing independent of the device language.
                val sign = SignUtils.sortLetterAndSign(result).lowercase(Locale.ROOT)
                result["sign"] = sign
                requestContent = gson.toJson(result)
                // The rebuilt body is always sent as application/json, whatever media type the
                // original carried.
                originalBody = requestContent.toRequestBody(MEDIA_TYPE_JSON.toMediaTypeOrNull())
            }
            val newRequest = requestBuilder.url(originalRequest.url)
                .method(originalRequest.method, originalBody)
                .build()
            return chain.proceed(newRequest)
        }
    }

    private class ResponseInterceptor : Interceptor{
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val oldResponse = chain.proceed(chain.request())
            // peekBody buffers a copy of the whole body, so the returned response can still be
            // read by the converter; the full body is held in memory while this happens.
            val responseContent = oldResponse.peekBody(Long.MAX_VALUE).string()
            // A missing header becomes the text "null", which contains no "json", so such
            // responses skip the check.
            val contentType = oldResponse.headers["Content-Type"].toString()
            if (contentType.contains("json")) {
                interceptorReposeBody(responseContent, chain)
            }
            // The response is returned even when the call was canceled or a toast was shown.
            return oldResponse.newBuilder().build()
        }
    }

    private fun interceptorReposeBody(json: String, chain: Interceptor.Chain) {
        // These are plain substring tests on the raw text, so the code must appear without spaces,
        // as in "code":200. A body formatted as "code": 200 falls through to the error path.
        if(json.contains("\"code\":200")) {
            return
        } else if(json.contains("\"code\":418")) {
            return
        } else if(json.contains("\"code\":405")) { //退出登录状态
            EventBus.getDefault().postSticky(LoginEvent())
        }
        try {
            // Any code other than 200 and 418 ends here: the call is canceled and the server's
            // message is toasted. The toast is posted to the main looper because interceptors may
            // run off the main thread.
            chain.call().cancel()
            val msg = JSONObject(json)["message"].toString()
            Handler(Looper.getMainLooper()).post {
                ToastUtils.showToast(msg)
            }
        } catch (e: Exception) {
            Handler(Looper.getMainLooper()).post {
                ToastUtils.showToast("服务端数据异常")
            }
        }
    }

    private val loggerInterceptor: HttpLoggingInterceptor
        get() {
            val interceptor = HttpLoggingInterceptor { message ->
                LogUtil.d(
                    "=== OkHttpInterceptor ==>",
                    message
                )
            }
            val level = HttpLoggingInterceptor.Level.BODY
            interceptor.setLevel(level)
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            return interceptor
        }

}
