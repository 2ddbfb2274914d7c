package com.syneren.library_x5

import android.app.Application

import me.andy.mvvmhabit.base.BaseViewModel
import me.andy.mvvmhabit.base.j

/**
 * Carries no logic of its own; it only binds BaseViewModel to the j model type.
 */
class TemporaryViewModel(application: Application) : BaseViewModel<j>(application)
