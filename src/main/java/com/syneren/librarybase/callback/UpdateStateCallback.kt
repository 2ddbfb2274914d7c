/*
 * Signals one of two outcomes, update or unUpdate, with no payload.
 */
package com.syneren.librarybase.callback

interface UpdateStateCallback {
    fun update()

    fun unUpdate()
}
