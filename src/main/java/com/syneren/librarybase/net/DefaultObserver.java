/*
 * Turns each response or failure of a request into one callback: onSuccess, onFail or onException.
 * Both paths first close the view model's dialog and end any refresh or load-more, then set the
 * empty layout to hidden or error. Every view argument is optional and is skipped when null.
 */
package com.syneren.librarybase.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.util.LogoutHelper;
import com.syneren.librarybase.util.ToastUtil;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.andy.mvvmhabit.base.BaseViewModel;
import retrofit2.HttpException;

/**
 * 请求回调：code "40001" 走 onSuccess；"20006"/"30006"/"30007" 退出登录后走 onFail；
 * 其他 code 走 onFail；异常走 onError → onException。
 * 结束时关闭 ViewModel 的加载框、结束刷新，并切换缺省页状态。
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    /**
     * Classifies a failure; text is what the toast and error page show unless getErrorText is
     * overridden.
     */
    public enum ExceptionReason {
        CONNECT_ERROR("网络连接失败，请检查网络"),
        CONNECT_TIMEOUT("连接超时，请稍后重试"),
        BAD_NETWORK("服务器异常，请稍后重试"),
        PARSE_ERROR("数据解析错误"),
        UNKNOWN_ERROR("未知错误");

        public final String text;

        ExceptionReason(String text) {
            this.text = text;
        }

        public static ExceptionReason of(Throwable e) {
            // SocketTimeoutException is an InterruptedIOException, so OkHttp timeouts land here.
            if (e instanceof TimeoutException || e instanceof InterruptedIOException) return CONNECT_TIMEOUT;
            if (e instanceof ConnectException || e instanceof UnknownHostException) return CONNECT_ERROR;
            // Any non-2xx status, such as a 500 page, counts as BAD_NETWORK.
            if (e instanceof HttpException) return BAD_NETWORK;
            // Gson reports a body that is no JSON (an HTML page) or of the wrong shape with these two
            if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException
                    || e instanceof MalformedJsonException || e instanceof IllegalStateException) return PARSE_ERROR;
            // Anything not matched above, including other IOExceptions, ends here. Any
            // IllegalStateException was already taken as PARSE_ERROR, even one not from parsing.
            return UNKNOWN_ERROR;
        }
    }

    private SmartRefreshLayout refreshLayout;
    private BaseViewModel viewModel;
    private EmptyLayout emptyLayout;

    /**
     * With no arguments, only the callbacks and toasts run.
     */
    public DefaultObserver() {
    }

    public DefaultObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public DefaultObserver(BaseViewModel viewModel, EmptyLayout emptyLayout) {
        this(viewModel);
        this.emptyLayout = emptyLayout;
    }

    public DefaultObserver(SmartRefreshLayout refreshLayout, BaseViewModel viewModel, EmptyLayout emptyLayout) {
        this(viewModel, emptyLayout);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        // Cleanup comes first, so the dialog closes even if a callback throws.
        finish();
        // Only a SuccessEntity has a code; any other type gets null and falls to onFail.
        String code = response instanceof SuccessEntity ? ((SuccessEntity<?>) response).getCode() : null;
        if ("40001".equals(code)) {
            if (emptyLayout != null) emptyLayout.hide();
            onSuccess(response);
            return;
        }
        // Session codes: log out, then still call onFail so the message is shown.
        if ("20006".equals(code) || "30006".equals(code) || "30007".equals(code)) {
            LogoutHelper.onLogout();
        }
        onFail(response);
    }

    @Override
    public void onError(Throwable e) {
        finish();
        onException(ExceptionReason.of(e));
    }

    /**
     * Cleanup lives in onNext and onError; a request ends in one of them, so nothing is left to do
     * here.
     */
    @Override
    public void onComplete() {
    }

    /**
     * Called after the empty layout is hidden, so an empty page for an empty list must be shown
     * from here.
     */
    public abstract void onSuccess(T response);

    /** code 非成功：提示服务端信息 */
    public void onFail(T response) {
        String message = response instanceof SuccessEntity ? ((SuccessEntity<?>) response).getMessage() : null;
        ToastUtil.show(null, message);
        // Icon 0: the error page shows only the text.
        if (emptyLayout != null) emptyLayout.showError(0, message);
    }

    /** 网络或解析异常：提示原因 */
    public void onException(ExceptionReason reason) {
        String text = getErrorText(reason);
        ToastUtil.show(null, text);
        if (emptyLayout != null) emptyLayout.showError(0, text);
    }

    /**
     * Override to change the texts; onException asks here for each one.
     */
    public String getErrorText(ExceptionReason reason) {
        return reason.text;
    }

    private void finish() {
        if (viewModel != null) viewModel.dismissDialog();
        if (refreshLayout != null) {
            // Both are ended because the observer cannot tell which gesture started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
