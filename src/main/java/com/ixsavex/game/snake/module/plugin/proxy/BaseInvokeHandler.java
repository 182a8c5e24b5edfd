/*
 * Java dynamic proxy handler. It reports each call's first two arguments, an int code and a String
 * message, to a PluginCallback. It then forwards the same call to the wrapped object and returns
 * that result.
 */
package com.ixsavex.game.snake.module.plugin.proxy;

import android.util.Log;

import com.ixsavex.game.snake.module.plugin.callback.PluginCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BaseInvokeHandler implements InvocationHandler{
    private Object object;
    private PluginCallback callback;

    public BaseInvokeHandler(Object obj, PluginCallback callback) {
        this.object = obj;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // args is null for methods without parameters
            if (args != null && args.length > 0) {
                // Expects args[0] to be an Integer and args[1] a String. A call with other types
                // or only one argument throws here; the exception is caught and printed, and the
                // call is still forwarded.
                int code = (Integer) args[0];
                String info = (String) args[1];
                Log.i("999", "---->BaseInvokeHandler invoke code=" + code + " info=" + info);
                if (callback != null) {
                    callback.onResult(code, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so failures of the forwarded call are not swallowed.
        return method.invoke(object, args);
    }
}
