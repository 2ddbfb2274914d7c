/*
 * Declares the message module's suspend Retrofit endpoints and exposes them through HttpUtil,
 * which delegates every call to the MessageService built by IdeaApi.create. Each method posts a
 * form-encoded body built from a params map, tags the request with a url_name header of message,
 * and returns the SuccessEntity envelope, whose content type varies per endpoint.
 */
package com.syneren.librarybase.net.kotlin

import com.syneren.librarybase.net.BaseListResultEntity
import com.syneren.librarybase.net.IdeaApi
import com.syneren.librarybase.net.entity.SuccessEntity
import com.syneren.librarybase.net.entity.home.ApplicationGroupEntity
import com.syneren.librarybase.net.entity.home.CountEntity
import com.syneren.librarybase.net.entity.message.Affairs
import com.syneren.librarybase.net.entity.message.ClickMessageToReadEntity
import com.syneren.librarybase.net.entity.message.GetMsgMoveDateEntity
import com.syneren.librarybase.net.entity.message.MessageHomeEntityV6
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

private typealias Params = Map<String, @JvmSuppressWildcards Any>

/**
 * 协程请求（消息模块），与 IdeaApi 共用一个 OkHttp 客户端；参数为签名后的表单
 */
class HttpUtil : MessageService by IdeaApi.create(MessageService::class.java)

interface MessageService {
    // Paths start with a slash, so Retrofit resolves them from the host root and drops any path
    // segment in the base URL.
    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/listMessageHome")
    suspend fun listMessageHome(@FieldMap params: Params): SuccessEntity<MessageHomeEntityV6>

    // Endpoints typed SuccessEntity<Any> leave the payload untyped; callers read only code and
    // message from them.
    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/dealAll")
    suspend fun dealAll(@FieldMap params: Params): SuccessEntity<Any>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/readAll")
    suspend fun readAll(@FieldMap params: Params): SuccessEntity<Any>

    // These three list endpoints share BaseListResultEntity<Affairs>, so a change to that wrapper
    // affects all of them.
    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/listMessageToRead")
    suspend fun listMessageToRead(@FieldMap params: Params): SuccessEntity<BaseListResultEntity<Affairs>>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/listNewMessage")
    suspend fun listNewMessage(@FieldMap params: Params): SuccessEntity<BaseListResultEntity<Affairs>>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/listMessageToAffairs")
    suspend fun getAffairsList(@FieldMap params: Params): SuccessEntity<BaseListResultEntity<Affairs>>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/hidden")
    suspend fun hiddenMessage(@FieldMap params: Params): SuccessEntity<Any>

    // The three click endpoints all return ClickMessageToReadEntity.
    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/clickMessageToAffairs")
    suspend fun clickMessageToAffairs(@FieldMap params: Params): SuccessEntity<ClickMessageToReadEntity>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/clickMessageToDeal")
    suspend fun clickMessageToDeal(@FieldMap params: Params): SuccessEntity<ClickMessageToReadEntity>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/clickMessageToRead")
    suspend fun clickMessageToRead(@FieldMap params: Params): SuccessEntity<ClickMessageToReadEntity>

    // content is declared nullable here alone, so Kotlin callers must null-check the
    // ApplicationGroupEntity before use.
    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/applicationGroup")
    suspend fun applicationGroup(@FieldMap params: Params): SuccessEntity<ApplicationGroupEntity?>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/countMessage")
    suspend fun countMessage(@FieldMap params: Params): SuccessEntity<CountEntity>

    @FormUrlEncoded @Headers("url_name: message") @POST("/ump/message/getMsgMoveDate")
    suspend fun getMsgMoveDate(@FieldMap params: Params): SuccessEntity<GetMsgMoveDateEntity>
}
