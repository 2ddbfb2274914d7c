/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the action a binding command runs. */
package me.andy.mvvmhabit.binding.command;

public interface BindingAction {
    void call();
}
