/*
 * Pairs a LoginWayEnum with the OtherLoginStrategy that handles it. matchesLoginWay tests a
 * requested way by equality, and getStrategy returns the paired handler.
 */
package com.syneren.librarybase.strategy

import com.syneren.librarybase.enumeration.LoginWayEnum

class LoginWayStrategy constructor(private val loginWayEnum: LoginWayEnum, private val otherLoginStrategy: OtherLoginStrategy) {

    fun matchesLoginWay(loginWayEnum: LoginWayEnum): Boolean {
        // this. is needed because the parameter shadows the field of the same name.
        return this.loginWayEnum == loginWayEnum
    }

    fun getStrategy(): OtherLoginStrategy {
        return otherLoginStrategy
    }

}
