/*
 * Adapts Retrofit callbacks into a single success hook plus toast-based error handling. onResponse
 * sends a 2xx response with a non-null body to onSuccess and anything else to onFailure. onFailure
 * splits errors into CustomException and other failures; both fall back to defaultErrorStr, then
 * to a generic string, and show nothing when the context is null.
 */
package cc.inches.fl.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cc.inches.fl.R;
import cc.inches.fl.http.CheckNetwork;
import cc.inches.fl.http.CustomException;
import cc.inches.fl.utils.ToastSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <B>方法描述：</B>请求接口回调抽象类
 * <P/>
 */
public abstract class BaseCallBack<T> implements Callback<T> {

    private Context ctx;
    private String defaultErrorStr;

    public BaseCallBack(Context ctx) {
        this(ctx, null);
    }

    public BaseCallBack(Context ctx, String defaultErrorStr) {
        this.ctx = ctx;
        this.defaultErrorStr = defaultErrorStr;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof CustomException)
            onCustomException((CustomException) t);
        else
            onNetworkException(t);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // A 404, or a 200 whose body is null, becomes a plain Exception rather than a
        // CustomException, so onNetworkException reports it and its toast depends only on
        // connectivity.
        if (response.isSuccessful() && response.body() != null)
            onSuccess(call, response.body());
        else
            onFailure(call, new Exception(""));
    }

    public abstract void onSuccess(Call<T> call, T body);

    public void onNetworkException(Throwable e) {
        if (ctx != null)
            if (CheckNetwork.isNetworkConnected(ctx))
                if (TextUtils.isEmpty(defaultErrorStr))
                    ToastSet.showText(ctx, R.string.network_default_error);
                else
                    ToastSet.showText(ctx, defaultErrorStr);
            else
                ToastSet.showText(ctx, R.string.network_error);
    }

    public void onCustomException(CustomException e) {
        e.printStackTrace();
        if (ctx != null)
            if (e.getCode() == 250) {
                ToastSet.showText(ctx, R.string.login_invalid, Toast.LENGTH_LONG);
            } else {
                if (TextUtils.isEmpty(e.getMessage()))
                    if (TextUtils.isEmpty(defaultErrorStr))
                        ToastSet.showText(ctx, R.string.network_default_error);
                    else
                        ToastSet.showText(ctx, defaultErrorStr);
                else
                    ToastSet.showText(ctx, e.getMessage());
            }
    }
}
