/*
 * Stores a checked account in the shared UserInfoManager and then starts loading that user's info,
 * with the request bound to this view model's lifecycle.
 */
package com.syneren.library_x5

import android.app.Application

import com.syneren.librarybase.net.entity.login.CheckAccountEntity
import com.syneren.librarybase.util.RxTransformers
import com.syneren.model_user_info.UserInfoManager

import me.andy.mvvmhabit.base.BaseViewModel
import me.andy.mvvmhabit.base.BaseModel

class X5WebViewModel constructor(application: Application) : BaseViewModel<BaseModel>(application) {
    fun saveAccount(entity: CheckAccountEntity) {
        UserInfoManager.getInstance().setAccount(entity)
        // This runs after setAccount, so the account is already stored when loading starts; this
        // view model is passed as the second argument.
        UserInfoManager.getInstance().loadUserInfo(RxTransformers.bindLifecycle(lifecycleProvider), this)
    }
}
