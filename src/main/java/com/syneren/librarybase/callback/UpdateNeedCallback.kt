/*
 * Reports the result of an update check: need carries the matching update item, and unNeed signals
 * that none applies.
 */
package com.syneren.librarybase.callback

import com.syneren.librarybase.net.entity.UpdateEntityItem

interface UpdateNeedCallback {
    fun need(item: UpdateEntityItem)

    fun unNeed()
}
