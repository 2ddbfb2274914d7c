/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): logging any value as an error. */
package me.andy.mvvmhabit.util

fun Any?.logE() = LogUtils.e(this)
