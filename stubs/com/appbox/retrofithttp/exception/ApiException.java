/* Stand-in for the app's HTTP library (see RetrofitHttpManager): a failed request. */
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
