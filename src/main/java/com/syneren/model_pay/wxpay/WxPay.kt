/*
 * Starts a WeChat payment from a JSON order string. When the JSON has a retcode, only retmsg is
 * logged. Otherwise the order fields are copied into a PayReq and sent through the IWXAPI.
 */
package com.syneren.model_pay.wxpay

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.andy.mvvmhabit.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

object WxPay {
    private var api: IWXAPI? = null

    @JvmStatic
    fun pay(context: Context, jsonData: String) {
        // Each call creates and registers a new api, which replaces the one stored by the previous
        // call.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        api?.registerApp("YOUR_WECHAT_APP_ID")
            LogUtils.d("------------>")
        try {
            val json = JSONObject(jsonData)
            // The mere presence of retcode counts as an error, whatever its value.
            if (json.has("retcode")) {
                LogUtils.d("返回错误" + json.getString("retmsg"))
            } else {
                val req = PayReq()
                req.appId = "YOUR_WECHAT_APP_ID"
                // getString throws JSONException for a missing key, so no request is sent.
                req.partnerId = json.getString("partnerid")
                req.prepayId = json.getString("prepayid")
                req.nonceStr = json.getString("noncestr")
                req.timeStamp = json.getString("timestamp")
                req.packageValue = json.getString("package")
                req.sign = json.getString("sign")
                 api?.sendReq(req)
            }
        } catch (e: JSONException) {
            LogUtils.d(e.toString())
            e.printStackTrace()
        }
    }
}
