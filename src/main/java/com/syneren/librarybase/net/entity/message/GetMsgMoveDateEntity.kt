/*
 * A list type whose elements are GetMsgMoveDateEntityItem. Each override below only forwards to
 * the ArrayList method of the same name, so the class behaves exactly like a plain ArrayList.
 */
package com.syneren.librarybase.net.entity.message

class GetMsgMoveDateEntity : ArrayList<GetMsgMoveDateEntityItem>(){
    /**
     * None of these overrides adds a check or a side effect. removeAt and remove still change the
     * list in place.
     */
    override val size: Int
        get() = super.size

    override fun contains(element: GetMsgMoveDateEntityItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: GetMsgMoveDateEntityItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: GetMsgMoveDateEntityItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): GetMsgMoveDateEntityItem {
        return super.removeAt(index)
    }

    override fun remove(element: GetMsgMoveDateEntityItem): Boolean {
        return super.remove(element)
    }


}
