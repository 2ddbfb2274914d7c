package com.syneren.librarybase.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.syneren.librarybase.rsa.RsaEncryptor;
import com.syneren.librarybase.rsa.RsaKeys;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import me.andy.mvvmhabit.util.LogUtils;

/**
 * 网络请求构造实体
 */
public class RequestParamsBuilder {

    /**
     * Shared Gson used to serialize both the plain parameters and the encrypted result.
     */
    private Gson gson = new Gson();
    private static class InstanceHolder {
        private static final RequestParamsBuilder INSTANCE = new RequestParamsBuilder();
    }

    public static RequestParamsBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Common parameters plus operatorId, which defaults to "0" when no operatorId is stored.
     */
    public Map<String, Object> getParamsWithOperator() {
        Map<String, Object> paramsMap = new HashMap<>(getCommonParams());
        paramsMap.put("operatorId", TextUtils.isEmpty(PreferencesHelper.getInstance().getString("operatorId"))?"0":PreferencesHelper.getInstance().getString("operatorId"));
        return paramsMap;
    }

    /**
     * Builds a fresh map each call with a new timestamp and a 13- or 14-digit nonce, so maps must not
     * be reused across requests. If user info is unavailable, userType is simply left out and the
     * request still proceeds.
     */
    public synchronized Map<String, Object> getCommonParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("clientCategory", "ANDROID");//客户端系统类型，必填
        paramsMap.put("appVersion", AppUtils.getAppVersionName());//客户端版本，必填
        paramsMap.put("universityId", "100259");//学校ID
        paramsMap.put("appKey", "mobileplatform");//应用Key，必填
        paramsMap.put("timestamp", System.currentTimeMillis() + "");//请求的时间戳，毫秒级别，必填
        paramsMap.put("nonce", RandomIdGenerator.getInstance().generateTimeBasedId(13) + "");//随机串，必填
        paramsMap.put("debugApk", false);
        try {
            paramsMap.put("userType", UserManager.getInstance().getUserInfo().getUserType());//用户类型，必填
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return paramsMap;
    }

    /**
     * Signs a sorted copy; SignUtil relies on the TreeMap key order. The caller's
     * map is left unchanged.
     */
    public TreeMap<String,Object> signParams(Map<String, Object> params, String path){
        TreeMap<String, Object> reParams = new TreeMap<>(params);
        SignUtil.sign(reParams, path, "mobileplatform", "mobileplatform-010010001");
        return reParams;
    }

    /**
     * Sends the whole parameter map RSA-encrypted as secretParam, with only a few plain fields
     * alongside, then signs. If encryption fails, the exception is only logged and an empty,
     * unsigned map is returned.
     */
    public TreeMap<String,Object> encryptParams(Map<String, Object> params, String path){
        TreeMap<String, Object> reParams = new TreeMap<>();
        try {
            String secretParam = gson.toJson(RsaEncryptor.encrypt(gson.toJson(params), RsaKeys.publicKey, RsaKeys.pkcs1Cipher));
            reParams.put("secretParam",secretParam);
            reParams.put("clientCategory", "ANDROID");
            reParams.put("appVersion", AppUtils.getAppVersionName());
            reParams.put("universityId", "100259");
            reParams.put("debugApk", false);
            SignUtil.sign(reParams, path, "mobileplatform", "mobileplatform-010010001");
        }catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return reParams;
    }
}
