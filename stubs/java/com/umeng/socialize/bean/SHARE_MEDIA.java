/** Plain stand-in for Umeng share's SHARE_MEDIA (not served; sign-in services are not rebuilt): the platforms called. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
