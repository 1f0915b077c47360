/*
 * Base HTTP request: subclasses override buildParams, execute sends method, URL and parameters
 * through this request's own HTTP client, and a response handler parses the body into responseType
 * and routes it to the success or error listener.
 */
package unnamed;

/** 
 * use Gson To Parse the result
 * */
public class GsonRequest<T> {

    private HttpClient3 requestSender = new HttpClient3();
    private HttpMethod method;
    String url;
    Class<T> responseType;
    final SuccessListener<T> successListener;
    final ErrorListener errorListener;

    public GsonRequest(HttpMethod requestMethod, String url, Class<T> cls, SuccessListener<T> listener, ErrorListener errorlistener) {
        this.method = requestMethod;
        this.url = url;
        this.responseType = cls;
        this.successListener = listener;
        this.errorListener = errorlistener;
    }

    /** 
     * 返回请求参数
     * @return ParamBuilder OR NULL
     */
    protected ParamBuilder buildParams(){
        return null;
    }

    public void execute() {
        ParamBuilder paramBuilder = buildParams();
        if (AppPaths2.debugEnabled) {
            Logger2.info("FL.http Gson Request ", "发送连接 = " + url + paramBuilder);
        }
        // Parameters are built afresh on each call, and the new handler is bound to this request,
        // so it reads url, responseType and both listeners from these fields.
        requestSender.send(method ,url, paramBuilder, new GsonResponseHandler(this));
    }
    
}
