/*
 * Contract for third-party logins: an implementation starts authorization from a context and
 * reports the result through the given UMAuthListener.
 */
package com.syneren.librarybase.strategy

import android.content.Context

import com.umeng.socialize.UMAuthListener

interface OtherLoginStrategy {
    fun authorize(context: Context, mAuthListener: UMAuthListener)
}
