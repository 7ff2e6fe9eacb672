/*
 * Base HTTP callback that, on success, reads a "tongdun_info" string from the response's data
 * object. When that string is non-empty, it starts a background task named "initFMAgent" that
 * passes it to SecurityInit with the application context. Request errors are ignored.
 */
package app.tourist;

import android.text.TextUtils;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import org.json.JSONObject;

public abstract class TongdunInfoCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onSuccess(T t) {
        try {
            // Parses t.toString(), so T must render as JSON. Bad JSON or a missing data object
            // throws into the catch and is only logged.
            JSONObject response = new JSONObject(t.toString());
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                //数据解析
                final String tongdunInfo = data.optString("tongdun_info");
                Logger.log("BaseCallBack", "tongdun_info=" + tongdunInfo);
                if (!TextUtils.isEmpty(tongdunInfo)) {
                    TaskBuilder.create("initFMAgent", new Runnable() {
                        @Override
                        public void run() {
                            SecurityInit.init(BaseApplication.getContext().getApplicationContext(), tongdunInfo);
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            Logger.log("BaseCallBack", "BaseSimpleCallBack error:" + e.getMessage());
        }
    }
}
