/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the model type a view model names. */
package me.andy.mvvmhabit.base;

public class BaseModel {
}
