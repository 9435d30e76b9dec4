/*
 * Declares the app's HTTP endpoints as a Retrofit interface, whose instance HttpUtil.apiService
 * creates once. Every method is a POST that returns an unstarted Call, so nothing is sent until
 * the caller runs execute or enqueue. Requests pass through HttpUtil's interceptors, which add
 * identity headers and sign JSON bodies, so the bodies here carry only the business fields. The
 * declared return type picks the converter: String goes through the scalars converter,
 * ResponseBody stays raw, and every other type is parsed by Gson.
 */
package com.norbedex.english.utils.netutils

import com.norbedex.english.bean.AiDetailBean
import com.norbedex.english.bean.BarrageBean
import com.norbedex.english.bean.BaseBean
import com.norbedex.english.bean.CheckBean
import com.norbedex.english.bean.CourseBean
import com.norbedex.english.bean.CustomerServiceQrBean
import com.norbedex.english.bean.DetailType
import com.norbedex.english.bean.ErrorBean
import com.norbedex.english.bean.ExpertBean
import com.norbedex.english.bean.FeedbackFlagBean
import com.norbedex.english.bean.FlagBean
import com.norbedex.english.bean.FullTextPracticeBean
import com.norbedex.english.bean.InternalSearchWordBean
import com.norbedex.english.bean.MomentsNewFlagBean
import com.norbedex.english.bean.NodeUnderTaskBean
import com.norbedex.english.bean.PayBean
import com.norbedex.english.bean.PhoneBean
import com.norbedex.english.bean.QuesFeedback
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.bean.SentBean
import com.norbedex.english.bean.SysCommendBean
import com.norbedex.english.bean.TimesBean
import com.norbedex.english.bean.TingListBean
import com.norbedex.english.bean.UpdateBean
import com.norbedex.english.bean.UpdateReportBean
import com.norbedex.english.bean.UpdateReportBody
import com.norbedex.english.bean.UserBean
import com.norbedex.english.bean.VerSionBean
import com.norbedex.english.bean.VideoBean
import com.norbedex.english.bean.VideoUrlBean
import com.norbedex.english.bean.VipCourse
import com.norbedex.english.bean.WeiXinBean
import com.norbedex.english.bean.WocoRecordBean
import com.norbedex.english.bean.XunLianbean
import com.norbedex.english.bean.XunTiBean

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Paths without a leading slash are appended to the base URL's path, and Retrofit requires that
 * path to end in "/".
 */
interface ApiService {

    /**
     * Shares its endpoint with getSysRecommend. This variant returns the unparsed JSON text
     * because the scalars converter, registered first, claims String results.
     */
    @POST("sys/recommend")
    fun getGoodsList(): Call<String>

    @POST("walkman/get_course_list")
    fun getAllList(@Body body: RequestBody): Call<TingListBean>

    @POST("walkman/get_default_playlist")
    fun getFirstList(@Body body: RequestBody): Call<TingListBean>

    @POST("walkman/generate_playlist")
    fun getIdList(@Body body: RequestBody): Call<TingListBean>

    @POST("ai/ai_list")
    fun getAiList(@Body body: RequestBody): Call<String>

    @POST("ai/ai_detail")
    fun getAiDetail(@Body body: RequestBody): Call<BaseBean<AiDetailBean>>

    @POST("ai/get_node_under_tasks")
    fun getNodeUnderTasks(@Body body: RequestBody): Call<BaseBean<NodeUnderTaskBean>>

    @POST("ai/get_task_detail_info")
    fun getTaskDetailInfo(@Body body: RequestBody): Call<BaseBean<QuestionTypeBean>>

    @POST("ai/get_woco_record")
    fun getWocoRecord(@Body body: RequestBody): Call<BaseBean<WocoRecordBean>>

    /**
     * Gson serializes this typed body to JSON, so the request interceptor signs it just like a
     * RequestBody built from a JSON string.
     */
    @POST("ai/update_report")
    fun updateReport(@Body body: UpdateReportBody): Call<BaseBean<UpdateReportBean>>

    @POST("ai/woco_change_submit")
    fun wocoChangeSubmit(@Body body: RequestBody): Call<BaseBean<FlagBean>>

    @POST("drill/drill-list")
    fun drillList(@Body body: RequestBody): Call<ExpertBean>

    @POST("drill/drill-study-list")
    fun drillStudyList(@Body body: RequestBody): Call<XunLianbean>

    @POST("drill/submit-drill-questionV2")
    fun submitDrillQuestionV2(@Body map: MutableMap<String, Any>): Call<XunTiBean>

    @POST("wrong_ques/add_wrong_ques")
    fun addWrongQues(@Body body: RequestBody): Call<String>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segment the base URL carries.
     */
    @POST("/course/full_text_practice")
    fun fullTextPractice(@Body body: Map<String, String>): Call<FullTextPracticeBean>

    /**
     * ResponseBody keeps the PDF bytes unconverted so they can be written to disk with
     * FileUtil.saveFile. The response interceptor only inspects bodies whose Content-Type mentions
     * json.
     */
    @POST("words/download_wrong_question_pdf")
    fun downloadErrorPdf(@Body body: RequestBody): Call<ResponseBody>

    @POST("course/get_list_v3")
    fun getCourseList(@Body body: RequestBody): Call<CourseBean>

    @POST("course/download_zhenti_pdf")
    fun downloadZhentiPdf(@Body body: RequestBody): Call<ResponseBody>

    @POST("sys/recommend")
    fun getSysRecommend(): Call<SysCommendBean>

    @POST("goods/get_barrage")
    fun getBarrage(): Call<BarrageBean>

    @POST("sys/moments_new_flag")
    fun getMomentsNewFlag(): Call<MomentsNewFlagBean>

    @Deprecated("暂时不用")
    @Multipart
    @POST("sys/audio")
    fun uploadAudio(
        @Part("audioId") audioId: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<String>

    @POST("goods/order_new_pay")
    fun orderNewPay(@Body body: RequestBody): Call<PayBean>

    @POST("register/check-version")
    fun checkVersion(@Body body: RequestBody): Call<VerSionBean>

    @POST("register/wx-login")
    fun getWxLogin(@Body body: RequestBody): Call<WeiXinBean>

    @POST("user/one_step_login")
    fun getOneLogin(@Body body: RequestBody): Call<PhoneBean>

    @POST("user/logout")
    fun loginOut(): Call<String>

    @POST("goods/learn_get_video_url")
    fun getLearnGetVideoUrl(@Body body: RequestBody): Call<VideoBean>

    @POST("goods/learn_get_video_url_v2")
    fun getLearnGetVideoUrlV2(@Body body: RequestBody): Call<VideoUrlBean>

    @POST("wrong_ques/get_list_v2")
    fun getWrongList(@Body body: RequestBody): Call<ErrorBean>

    @POST("sys/record")
    fun sysRecord(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<String>

    @POST("course/submit_content_score")
    fun submitContentScore(@Body map: Map<String, @JvmSuppressWildcards Any>): Call<SentBean>

    @POST("user/check_operate")
    fun getCheckOperate(@Body body: RequestBody): Call<TimesBean>

    @POST("user/record_operate")
    fun getRecordOperate(@Body body: RequestBody): Call<CheckBean>

    @POST("goods/pay")
    fun getPay(@Body body: RequestBody): Call<PayBean>

    @POST("user/ques_feedback")
    fun feedback(@Body quesFeedback: QuesFeedback): Call<FeedbackFlagBean>

    @POST("sys/notice")
    fun sysNotice(@Body body: RequestBody): Call<UpdateBean>

    /**
     * Headers passed here are added alongside those HeaderInterceptor adds with addHeader, so a
     * name given in both places is sent twice rather than replaced.
     */
    @POST("user/info")
    fun getUserInfo(
        @HeaderMap headers: Map<String, String> = emptyMap(),
        @Body body: RequestBody
    ): Call<UserBean>

    /**
     * Map<String, String> needs no wildcard suppression because String is final, so Kotlin keeps
     * the exact type.
     */
    @POST("goods/get_detail_v2")
    fun getDetailV2(@Body body: Map<String, String>): Call<BaseBean<VipCourse>>

    @POST("goods/get_detail_type")
    fun getDetailType(@Body body: Map<String, String>): Call<BaseBean<DetailType>>

    @POST("sys/get_customer_service_qr")
    fun getCustomerServiceQr(@Body body: Map<String, String>): Call<CustomerServiceQrBean>

    /**
     * BaseBean<String> is not a plain String, so Gson, not the scalars converter, parses this
     * response.
     */
    @POST("sys/word_pronunciation")
    fun getWordPronunciation(@Body body: Map<String, String>): Call<BaseBean<String>>

    @POST("sys/internal_word")
    fun getInternalWord(@Body body: RequestBody): Call<InternalSearchWordBean>


}
