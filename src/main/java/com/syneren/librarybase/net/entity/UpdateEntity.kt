/*
 * Wraps the list of update items; the reference is val, but the list itself stays mutable.
 */
package com.syneren.librarybase.net.entity

data class UpdateEntity(val list: MutableList<UpdateEntityItem>)
