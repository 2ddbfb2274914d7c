/*
 * Immutable holder for one insideConnectUrl string; equality and copy come from the data class.
 */
package com.syneren.librarybase.net.entity

data class InsideConnectUrlEntity(val insideConnectUrl: String)
