/*
 * Reads the device's line-1 phone number through a TelephonyManager taken once from the context
 * given at construction.
 */
package com.syneren.librarybase.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * 手机信息助手
 */
public class PhoneInfoHelper {

    private Context context;
    private TelephonyManager telephonyManager;

    public PhoneInfoHelper(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }


    @SuppressLint("HardwareIds")
    public String getPhoneNumber() {
        // Without READ_PHONE_STATE, the fixed text "N/A" is returned and getLine1Number is not
        // called. With the permission, the result can still be null or empty.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return telephonyManager.getLine1Number();
        } else {
            return "N/A";
        }
    }
}
