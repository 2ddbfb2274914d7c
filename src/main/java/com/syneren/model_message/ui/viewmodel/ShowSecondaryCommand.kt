package com.syneren.model_message.ui.viewmodel

import android.app.Application
import com.syneren.model_message.ui.bean.MessageActions
import me.andy.mvvmhabit.binding.command.BindingAction
import me.andy.mvvmhabit.bus.MessageBus

/** The selection bar's "mark read": asks the shown page to read its selected rows. */
class ShowSecondaryCommand(application: Application) : BindingAction {
    /**
     * The string carries no type; every subscriber to it receives it.
     */
    override fun call() {
        MessageBus.getDefault().post(MessageActions.labels.readSelected())
    }
}
