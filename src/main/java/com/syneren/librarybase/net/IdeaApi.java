/*
 * Builds one shared Retrofit client at class load and hands out the typed ApiService over it. Each
 * call posts form fields, or multipart for the upload, to a path under HttpConfig.BASE_URL with a
 * url_name header. It comes back as a cold RxJava2 Observable that runs only when subscribed. Gson
 * parses bodies into the declared type, for most calls a SuccessEntity that DefaultObserver sorts
 * by its code; a non-2xx status arrives as HttpException instead.
 */
package com.syneren.librarybase.net;

import com.google.gson.JsonObject;
import com.syneren.librarybase.net.entity.GetIntentUrlEntity;
import com.syneren.librarybase.net.entity.GetLoginNoticeEntity;
import com.syneren.librarybase.net.entity.ImageUploadEntity;
import com.syneren.librarybase.net.entity.InsideConnectUrlEntity;
import com.syneren.librarybase.net.entity.MainTabEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.UpdateEntity;
import com.syneren.librarybase.net.entity.explore.ApplicationEntity;
import com.syneren.librarybase.net.entity.explore.LabelGroupEntity;
import com.syneren.librarybase.net.entity.explore.SearchEntity;
import com.syneren.librarybase.net.entity.explore.ServerEntity;
import com.syneren.librarybase.net.entity.home.ApplicationGroupEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.net.entity.home.ContentListEntity;
import com.syneren.librarybase.net.entity.home.CountEntity;
import com.syneren.librarybase.net.entity.home.HomeCardEntity;
import com.syneren.librarybase.net.entity.login.AuthUrlEntity;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.net.entity.login.GetLoginTicketEntity;
import com.syneren.librarybase.net.entity.message.Affairs;
import com.syneren.librarybase.net.entity.message.ClickMessageToReadEntity;
import com.syneren.librarybase.net.entity.mine.BindingAccountEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateApplicationEntity;
import com.syneren.librarybase.net.entity.mine.EvaluateServerEntity;
import com.syneren.librarybase.net.entity.mine.FeedbackEntity;
import com.syneren.librarybase.net.entity.mine.MyWidgetEntity;
import com.syneren.librarybase.net.entity.mine.ProfileEntity;
import com.syneren.librarybase.net.kotlin.HttpConfig;
import com.syneren.librarybase.sqlite.litepal.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 网络请求入口：一个 OkHttp 客户端（装有 LoggingInterceptor，按 url_name 选择服务地址），
 * 其上的 Retrofit（Gson + RxJava2）。参数以表单提交，上传为 multipart。
 */
public class IdeaApi {

    /**
     * One client for all calls, so they share its connection pool and interceptor. A connect over
     * 15 s or a read gap over 30 s throws SocketTimeoutException, which DefaultObserver reports as
     * CONNECT_TIMEOUT; writes keep OkHttp's default timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Retrofit rejects a base URL whose path does not end in '/', hence the appended slash. The
     * paths below start with '/', so they resolve from the host root, and any path inside BASE_URL
     * is dropped before the interceptor sees the request. RxJava2CallAdapterFactory.create() gives
     * synchronous Observables: the request runs on whichever thread subscribes, so callers must
     * subscribe off the main thread.
     */
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(HttpConfig.BASE_URL + "/")
            .client(CLIENT)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    /**
     * Built once at class load and shared by every caller through getApiService.
     */
    private static final ApiService SERVICE = RETROFIT.create(ApiService.class);

    public static ApiService getApiService() {
        return SERVICE;
    }

    /** 同一客户端上的其他服务（协程 HttpUtil） */
    public static <S> S create(Class<S> service) {
        // Each call makes a new proxy for the service, but over the same client, base URL, Gson
        // converter and Rx adapter, so the interceptor and timeouts are the same.
        return RETROFIT.create(service);
    }

    /**
     * Each method is one POST. Retrofit needs a non-null field map with no null key or value, and
     * sends values with toString(), so Integer 20 goes as "20"; an empty map sends an empty form.
     * A body that does not fit the declared type fails in Gson and reaches DefaultObserver as
     * PARSE_ERROR.
     */
    public interface ApiService {

        /**
         * universityId is path-encoded, so a '/' in it is sent as %2F, not as a new segment. The
         * body is a raw JsonObject with no code wrapper; under DefaultObserver it would go to
         * onFail, since only a SuccessEntity carries a code.
         */
        @Headers("url_name: domain")
        @FormUrlEncoded
        @POST("/config/domain/{universityId}")
        Observable<JsonObject> getDomain(@Path("universityId") String universityId, @FieldMap Map<String, Object> params);

        /**
         * First of the three calls tagged url_name login.
         */
        @Headers("url_name: login")
        @FormUrlEncoded
        @POST("/ump/auth/authURL")
        Observable<SuccessEntity<AuthUrlEntity>> authURL(@FieldMap Map<String, Object> params);

        /**
         * Wrapped in SuccessEntity, so DefaultObserver passes it to onSuccess only for code 40001.
         */
        @Headers("url_name: login")
        @FormUrlEncoded
        @POST("/ump/configLogin/getClientLoginPageConfig")
        Observable<SuccessEntity<GetLoginNoticeEntity>> getLoginNotice(@FieldMap Map<String, Object> params);

        /**
         * Object payload: Gson turns whatever content arrives into maps, lists, strings or
         * numbers, so only code and message are typed.
         */
        @Headers("url_name: login")
        @FormUrlEncoded
        @POST("/ump/user/front/logout")
        Observable<SuccessEntity<Object>> logout(@FieldMap Map<String, Object> params);

        /**
         * First of the calls tagged url_name home, which run down to homeContentList.
         */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/configAppUpdate/getLatestVersionNew")
        Observable<SuccessEntity<UpdateEntity>> getLatestVersionNew(@FieldMap Map<String, Object> params);

        /** 主页底部标签配置：标签、默认标签与扩展属性 */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/configAppNavigation/getAppNavigation")
        Observable<SuccessEntity<MainTabEntity>> getAppNavigation(@FieldMap Map<String, Object> params);

        /**
         * Same path as getInsideConnectUrl: Gson fills only the fields GetIntentUrlEntity declares
         * and ignores the rest.
         */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/officeHall/getApplicationUrl")
        Observable<SuccessEntity<GetIntentUrlEntity>> getApplicationUrl(@FieldMap Map<String, Object> params);

        /** 与 getApplicationUrl 同一接口，读取其中的 insideConnectUrl */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/officeHall/getApplicationUrl")
        Observable<SuccessEntity<InsideConnectUrlEntity>> getInsideConnectUrl(@FieldMap Map<String, Object> params);

        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/officeHallPageHome/mobileApplicationCollects")
        Observable<SuccessEntity<ApplicationListEntity>> mobileApplicationCollects(@FieldMap Map<String, Object> params);

        /**
         * Like the two calls below, returns an Object payload, so only code and message are typed.
         */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/applicationCollect/collectAppsAppEnd")
        Observable<SuccessEntity<Object>> putApplicationCollectListAppEnd(@FieldMap Map<String, Object> params);

        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/applicationCollect/add")
        Observable<SuccessEntity<Object>> collectApplication(@FieldMap Map<String, Object> params);

        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/applicationCollect/cancel")
        Observable<SuccessEntity<Object>> cancelCollectApplication(@FieldMap Map<String, Object> params);

        /** 首页卡片布局（LoggingInterceptor 缓存为 cardList） */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/appHomeCardLayout/home")
        Observable<SuccessEntity<BaseListResultEntity<HomeCardEntity>>> homeCardLayout(@FieldMap Map<String, Object> params);

        /** 首页资讯卡片的栏目 */
        @Headers("url_name: home")
        @FormUrlEncoded
        @POST("/ump/appHomeCardLayout/contentList")
        Observable<SuccessEntity<BaseListResultEntity<ContentListEntity.ContentBean>>> homeContentList(@FieldMap Map<String, Object> params);

        /**
         * First message call. An absent list field keeps the empty default, because the
         * all-default Kotlin class has a no-argument constructor that Gson uses; an explicit null
         * still gives null.
         */
        @Headers("url_name: message")
        @FormUrlEncoded
        @POST("/ump/message/listMessageToAffairs")
        Observable<SuccessEntity<BaseListResultEntity<Affairs>>> listMessageToAffairs(@FieldMap Map<String, Object> params);

        @Headers("url_name: message")
        @FormUrlEncoded
        @POST("/ump/message/countMessage")
        Observable<SuccessEntity<CountEntity>> countMessage(@FieldMap Map<String, Object> params);

        /**
         * Same response type as clickMessageToRead; only the path differs.
         */
        @Headers("url_name: message")
        @FormUrlEncoded
        @POST("/ump/message/clickMessageToDeal")
        Observable<SuccessEntity<ClickMessageToReadEntity>> clickMessageToDeal(@FieldMap Map<String, Object> params);

        @Headers("url_name: message")
        @FormUrlEncoded
        @POST("/ump/message/clickMessageToRead")
        Observable<SuccessEntity<ClickMessageToReadEntity>> clickMessageToRead(@FieldMap Map<String, Object> params);

        @Headers("url_name: message")
        @FormUrlEncoded
        @POST("/ump/message/applicationGroupAll")
        Observable<SuccessEntity<ApplicationGroupEntity>> applicationGroup(@FieldMap Map<String, Object> params);

        /**
         * Answers with the same ApplicationGroupEntity type as applicationGroup.
         */
        @Headers("url_name: message")
        @FormUrlEncoded
        @POST("/ump/message/switch")
        Observable<SuccessEntity<ApplicationGroupEntity>> messageSwitch(@FieldMap Map<String, Object> params);

        /**
         * url_name user_info covers every call from here through feedbackDetail.
         */
        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/listMyWidget")
        Observable<SuccessEntity<MyWidgetEntity>> listMyWidget(@FieldMap Map<String, Object> params);

        /**
         * Parses the content straight into UserInfo from the sqlite.litepal package.
         */
        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/userInfo")
        Observable<SuccessEntity<UserInfo>> getUserInfo(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/data/info")
        Observable<SuccessEntity<ProfileEntity>> userProfile(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/changeHead")
        Observable<SuccessEntity<Object>> changeHead(@FieldMap Map<String, Object> params);

        /**
         * Not wrapped in SuccessEntity: the whole body is a CheckAccountEntity, the same type
         * JsBridge.loginResult parses from the login page.
         */
        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/resetAccount")
        Observable<CheckAccountEntity> resetUserAccount(@FieldMap Map<String, Object> params);

        /**
         * The body is parsed whole as GetLoginTicketEntity, not inside SuccessEntity;
         * checkOldMobileAuthCode below does the same.
         */
        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/changeMobile/checkPassword")
        Observable<GetLoginTicketEntity> checkPassword(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/changeMobile/checkOldMobile/checkAuthCode")
        Observable<GetLoginTicketEntity> checkOldMobileAuthCode(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/changeMobile/checkOldMobile/sendAuthCode")
        Observable<SuccessEntity<Object>> sendOldMobileAuthCode(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/feedback/add")
        Observable<SuccessEntity<Object>> feedbackAdd(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/changePassword")
        Observable<SuccessEntity<Object>> changePassword(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/listBindAccount")
        Observable<SuccessEntity<BindingAccountEntity>> listBindAccounts(@FieldMap Map<String, Object> params);

        /**
         * bindAccount and unbindAccount return an Object payload, so only code and message are
         * typed.
         */
        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/bindAccount")
        Observable<SuccessEntity<Object>> bindAccount(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/user/front/unbindAccount")
        Observable<SuccessEntity<Object>> unbindAccount(@FieldMap Map<String, Object> params);

        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/feedback/list")
        Observable<SuccessEntity<FeedbackEntity>> listFeedback(@FieldMap Map<String, Object> params);

        /**
         * The payload is the nested ListBean class that FeedbackEntity declares.
         */
        @Headers("url_name: user_info")
        @FormUrlEncoded
        @POST("/ump/feedback/detail")
        Observable<SuccessEntity<FeedbackEntity.ListBean>> feedbackDetail(@FieldMap Map<String, Object> params);

        /**
         * url_name search covers addComment through search.
         */
        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/addComment")
        Observable<SuccessEntity<Object>> addComment(@FieldMap Map<String, Object> params);

        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/listMobileCommentApplications")
        Observable<SuccessEntity<EvaluateApplicationEntity>> listMobileCommentApplications(@FieldMap Map<String, Object> params);

        /**
         * The Java name drops the H5 suffix that the path carries.
         */
        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/listMobileCommentServicesH5")
        Observable<SuccessEntity<EvaluateServerEntity>> listMobileCommentServices(@FieldMap Map<String, Object> params);

        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/listMobileServices")
        Observable<SuccessEntity<ServerEntity>> listMobileServices(@FieldMap Map<String, Object> params);

        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/listMobileApplications")
        Observable<SuccessEntity<ApplicationEntity>> listMobileApplications(@FieldMap Map<String, Object> params);

        /**
         * Label groups arrive inside BaseListResultEntity, with the same list default as the
         * message list.
         */
        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/listLabels")
        Observable<SuccessEntity<BaseListResultEntity<LabelGroupEntity>>> listLabels(@FieldMap Map<String, Object> params);

        /**
         * Gson reads each element as a String; JSON numbers and booleans also become strings.
         */
        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/hotSearch")
        Observable<SuccessEntity<BaseListResultEntity<String>>> hotSearch(@FieldMap Map<String, Object> params);

        /**
         * One SearchEntity per query, not a BaseListResultEntity.
         */
        @Headers("url_name: search")
        @FormUrlEncoded
        @POST("/ump/serveCenter/search")
        Observable<SuccessEntity<SearchEntity>> search(@FieldMap Map<String, Object> params);

        /** 参数在查询串中，文件为 multipart 的 file 部分 */
        @Headers("url_name: imageUpload")
        @Multipart
        @POST("/upload/image")
        Observable<SuccessEntity<ImageUploadEntity>> postImageUpload(@QueryMap Map<String, Object> params, @Part List<MultipartBody.Part> parts);
    }
}
