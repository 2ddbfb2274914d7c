/*
 * Runs suspend API calls in viewModelScope and sends each result to LiveData, to a logout, or to
 * error reporting, while managing a loading dialog and refresh or shimmer views. Each launch
 * overload can show a loading dialog first, runs the api on the IO dispatcher, then switches to
 * Main to branch on the returned code and finish the refresh UI. On success or failure it calls
 * dismissDialog afterwards. Failures other than cancellation are posted to MessageBus and passed
 * to ConnectionUtil. The dialog field is the state shared by showDialog(context, title) and
 * dismissDialog, and errorData is filled only through error and showError.
 */
package com.syneren.librarybase.net.kotlin

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.luck.picture.lib.tools.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syneren.librarybase.net.entity.SuccessEntity
import com.syneren.librarybase.util.LogoutHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.andy.mvvmhabit.bus.MessageBus
import me.andy.mvvmhabit.base.BaseModel
import me.andy.mvvmhabit.base.BaseViewModel
import me.andy.mvvmhabit.util.DialogUtils
import me.andy.mvvmhabit.util.logE
import org.litepal.LitePalApplication

/**
 * Description 基础ViewModel，支持协程请求
 */
open class BaseViewModelKotlin(application: Application) : BaseViewModel<BaseModel>(application) {

    /**
     * This holds the dialog built by showDialog. It stays null until showDialog succeeds, so
     * dismissDialog has no dialog of its own to close before then.
     */
    private var dialog: MaterialDialog? = null

    /***
     * HttpUtil实例
     */
    val httpUtil by lazy { HttpUtil() }

    /**
     * Written only with setValue, so callers must be on the main thread; launch calls error from
     * its Dispatchers.Main block.
     */
    private var errorData = MutableLiveData<ErrorResult>()

    /***
     * 关闭下拉刷新
     */
    fun dismissProgress(
        smartRefreshLayout: SmartRefreshLayout?,
        shimmerRecyclerView: ShimmerRecyclerView?
    ) {
        // Both calls are made because this method is not told whether a refresh or a load-more is
        // running.
        smartRefreshLayout?.apply {
            finishRefresh()
            finishLoadMore()
        }
        shimmerRecyclerView?.apply {
            hideShimmerAdapter()
        }
        // The shimmer view is removed from layout after its adapter is hidden; a null view skips
        // both steps.
        shimmerRecyclerView?.visibility = View.GONE
    }

    /**
     * 请求出错
     *
     * @param error 错误详情
     */
    fun error(error: ErrorResult) = showError(error)

    /**
     * 重新登录
     */
    fun reLogin(content: String) {
        LogoutHelper.onLogout()
    }

    /***
     * 显示错误信息
     */
    private fun showError(error: ErrorResult) = errorData.setValue(error)

    /***
     * 移除加载框
     */
    override fun dismissDialog() {
        super.dismissDialog()
        // Logs the dialog reference, which may be null, before trying to close it.
        dialog.logE()
        // The isShowing check means only a visible dialog is dismissed; with a null dialog only
        // the base class dismissal runs.
        dialog?.apply {
            if (isShowing) dismiss()
        }
    }

    /***
     * 使用协程+LiveData发送请求
     */
    fun <T> launch(
        api: suspend (CoroutineScope) -> SuccessEntity<T>,
        liveData: MutableLiveData<T>,
        isShowLoading: Boolean = false,
        smartRefreshLayout: SmartRefreshLayout? = null
    ) {
        // The no-argument showDialog comes from BaseViewModel; it runs before the coroutine
        // starts, so the dialog appears even if the call fails at once.
        if (isShowLoading) showDialog()
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    api(this).apply {
                        // Switches to Main because LiveData.setValue, toasts and the refresh
                        // layout must be touched on the main thread.
                        withContext(Dispatchers.Main) {
                            // Code "40001" puts content into liveData, and "30006" triggers
                            // reLogin. Any other code records an ErrorResult, posts to MessageBus
                            // and toasts message.
                            when (code) {
                                "20006", "30006", "30007" -> {
                                    reLogin(message)
                                }
                                "40001" -> liveData.setValue(content)
                                else -> {
                                    error(ErrorResult(code, message))
                                    MessageBus.getDefault().post("请求失败")
                                    ToastUtils.s(LitePalApplication.getContext(), message)
                                }
                            }
                            smartRefreshLayout?.apply {
                                finishRefresh()
                                finishLoadMore()
                            }
                        }
                    }
                }
            }.onSuccess {
                // Runs after the Main block finishes, whichever branch the code took.
                dismissDialog()
            }.onFailure { e ->
                //获取协程被cancel抛出的异常（协程取消的时候，会抛出一个CancellationException，不需要处理这个异常）
                dismissDialog()
                // A cancellation, such as the scope being cleared, is only logged. Any other
                // throwable from api or the Main block is reported.
                if (e is CancellationException) {
                    e.logE()
                } else {
                    MessageBus.getDefault().post("请求失败")
                    ConnectionUtil.handleException(e)
                }
                // The refresh layout is finished on failure too, because the Main block may not
                // have been reached.
                smartRefreshLayout?.apply {
                    finishRefresh()
                    finishLoadMore()
                }
            }
        }
    }

    /***
     * 显示加载框
     */
    fun showDialog(context: Context, title: String?) {
        // Errors while building or showing the dialog are logged, not thrown to the caller.
        try {
            // An existing dialog is shown again while it belongs to the context passed in. For
            // another context (a recreated screen) it is rebuilt with that context and title.
            dialog?.takeIf { (it.context as? ContextWrapper)?.baseContext === context }?.run {
                show()
            } ?: let {
                val loadingDialog = DialogUtils.loadingDialog(context, title, true)
                loadingDialog.backgroundColor(Color.WHITE)
                // Storing the shown dialog lets dismissDialog close it and lets later calls with
                // the same context reuse it.
                dialog = loadingDialog.show()
            }
        } catch (e: Exception) {
            e.toString().logE()
        }
    }

    /***
     * 使用协程+LiveData发送请求
     */
    fun <T> launch(
        api: suspend (CoroutineScope) -> SuccessEntity<T>,
        liveData: MutableLiveData<T>,
        isShowLoading: Boolean = false,
        smartRefreshLayout: SmartRefreshLayout? = null,
        srv: ShimmerRecyclerView? = null
    ) {
        // Same flow as the other overload, but UI cleanup goes through dismissProgress, so srv is
        // hidden as well.
        if (isShowLoading) showDialog()
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    api(this).apply {
                        withContext(Dispatchers.Main) {
                            when (code) {
                                "20006", "30006", "30007" -> {
                                    reLogin(message)
                                }
                                "40001" -> liveData.setValue(content)
                                else -> {
                                    error(ErrorResult(code, message))
                                    MessageBus.getDefault().post("请求失败")
                                    ToastUtils.s(LitePalApplication.getContext(), message)
                                }
                            }
                            // Finishes refresh and load-more and hides the shimmer view once the
                            // code has been handled.
                            dismissProgress(smartRefreshLayout, srv)
                        }
                    }
                }
            }.onSuccess {
                dismissDialog()
            }.onFailure { e ->
                //获取协程被cancel抛出的异常（协程取消的时候，会抛出一个CancellationException，不需要处理这个异常）
                dismissDialog()
                if (e is CancellationException) {
                    e.logE()
                } else {
                    MessageBus.getDefault().post("请求失败")
                    ConnectionUtil.handleException(e)
                }
                // Runs the same cleanup when the call throws, including on cancellation.
                dismissProgress(smartRefreshLayout, srv)
            }
        }
    }
}
