/*
 * Turns the HTTP client's callbacks into listener calls for one request: failures reach the
 * request's error listener as message text, and successful bodies are parsed by Gson into the
 * request's response class and handed to its success listener.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class GsonResponseHandler extends HttpCallback<String> {

    final GsonRequest owner;

    GsonResponseHandler(GsonRequest request) {
        owner = request;
    }

    @Override
    public void onFailure(HttpError error, String strMsg) {
        if (AppPaths2.debugEnabled) {
            Logger2.error("FL.http Gson Request ", "[+]" + owner.url + "发送失败, 失败信息 " + (error != null ? error.toString() : "") + ", 附带信息 " + strMsg);
        }
        // Only strMsg reaches the listener; the HttpError object appears just in the debug log.
        owner.errorListener.onError(strMsg);
    }

    @Override
    public void onSuccess(HttpResponse2<String> info) {
        if (AppPaths2.debugEnabled) {
            Logger2.info("FL.http Gson Request ", "[+]" + owner.url + " 回调 onSuccess 回调 mListener == null ? " + (owner.successListener == null) + ", responseInfo = " + info.result);
        }
        try {
            // If conversion throws JsonParseException, the error listener receives "invalide Json!"
            // instead of the success listener.
            owner.successListener.onSuccess(new Gson().fromJson(info.result, owner.responseType));
        } catch (JsonParseException e) {
            ChannelConfig.logMessage("错误！！！！！！！！！！");
            // The try also wraps the success listener call, so a JsonParseException thrown from
            // inside that listener is routed to the error listener in the same way.
            onFailure(null, "invalide Json!");
            Logger2.error("JsonParseException:", e.getMessage());
            StatisticsAgent.reportNothing("GsonRequest sendHttp");
        }
    }
}
