/*
 * Describes one update per client category: the force flag, two version numbers, the prompt text
 * and its url. forceUp is a String, not a Boolean, so callers must compare its text.
 */
package com.syneren.librarybase.net.entity

data class UpdateEntityItem(val clientCategory: String,
                            val forceUp: String,         //更新是否强制
                            val latestVersion: Int,      //最新版本号
                            val realLatestVersion: Int,  //真实版本号
                            val upContent: String,       //版本更新提示
                            val url: String)
