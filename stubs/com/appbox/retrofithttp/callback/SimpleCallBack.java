/* Stand-in for the app's HTTP library (see RetrofitHttpManager): the result callback. */
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
