package com.syneren.library_x5

import android.app.Application

import me.andy.mvvmhabit.base.BaseViewModel
import me.andy.mvvmhabit.base.BaseModel

/**
 * Carries no logic of its own; it only binds BaseViewModel to the BaseModel model type.
 */
class TemporaryViewModel(application: Application) : BaseViewModel<BaseModel>(application)
