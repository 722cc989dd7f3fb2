// Stand-in for DSBridge's DWebView (no registry serves DSBridge): a WebView whose page calls the Java objects added
// under a namespace through _dsbridge.call("namespace.method", '{"data":...,"_dscbstub":"callbackName"}') and gets
// each answer as JSON text in window[callbackName].
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    private void callback(String callbackName, Object value, boolean complete) {
        if (callbackName.isEmpty())
            return;
        String script = "try{window." + callbackName + "(" + JSONObject.quote(String.valueOf(value)) + ");}catch(e){}"
                + (complete ? "delete window." + callbackName + ";" : "");
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            try {
                int dot = methodName.lastIndexOf('.');
                Object api = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
                if (api == null)
                    return error("no namespace for " + methodName);
                // Only methods that take (Object, CompletionHandler) are found here, so a
                // one-argument bridge method that returns its answer directly gives an error reply
                // in this stub, unlike DSBridge, which also calls such methods synchronously and
                // sends back their return value as the reply's data.
                Method method = api.getClass().getMethod(methodName.substring(dot + 1), Object.class, CompletionHandler.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class))
                    return error("not a bridge method: " + methodName);
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                String callbackName = args.optString("_dscbstub");
                method.invoke(api, args.opt("data"), new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        callback(callbackName, retValue, true);
                    }

                    @Override
                    public void complete() {
                        complete("");
                    }

                    @Override
                    public void setProgressData(Object value) {
                        callback(callbackName, value, false);
                    }
                });
                return new JSONObject().put("code", 0).toString();
            } catch (InvocationTargetException e) {
                return error(methodName + ": " + e.getCause());
            } catch (Exception e) {
                return error(methodName + ": " + e);
            }
        }

        private String error(String message) {
            return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
        }
    }
}
