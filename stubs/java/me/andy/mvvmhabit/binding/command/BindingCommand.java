/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a command that views bind to, running its action. */
package me.andy.mvvmhabit.binding.command;

public class BindingCommand<T> {

    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
