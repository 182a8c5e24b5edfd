package com.ixsavex.game.snake.module.plugin.proxy;

import android.util.Log;

import com.ixsavex.game.snake.module.plugin.callback.PluginCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BaseInvokeHandler implements InvocationHandler{
    private Object object;
    private PluginCallback callback;

    public BaseInvokeHandler(Object obj, PluginCallback handler) {
        this.object = obj;
        this.callback = handler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // args is null for methods without parameters
            if (args != null && args.length > 0) {
                Object objCode = args[0];
                Object objInfo = args[1];
                int code = (Integer) objCode;
                String info = (String) objInfo;
                Log.i("999", "---->BaseInvokeHandler invoke code=" + code + " info=" + info);
                if (callback != null) {
                    callback.onResult(code, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return method.invoke(object, args);
    }
}
