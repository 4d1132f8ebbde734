/*
 * Builds asynchronous Handlers for a Looper. On class load it also tries to wrap one for the main
 * looper in a HandlerDispatcher, turning any failure into null instead of an exception. On API 28
 * and up, createHandler calls Handler.createAsync through reflection. On older versions it uses
 * the three-argument constructor with the async flag set to true, or a plain Handler when that
 * constructor is absent.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class ChoreographerHolder {
    private static volatile Choreographer choreographer;

    static {
        Object result;
        try {
            result = new HandlerDispatcher(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        HandlerDispatcher mainDispatcher = (HandlerDispatcher) (result instanceof Result.Failure ? null : result);
    }

    public static final Handler createHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Class[] parameterTypes = {Looper.class};
                Object handler = Handler.class.getDeclaredMethod("createAsync", parameterTypes).invoke(null, looper);
                handler.getClass();
                return (Handler) handler;
            }
            Constructor<Handler> asyncConstructor;
            try {
                asyncConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
            return asyncConstructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable thrown) {
            // Reflection exceptions such as InvocationTargetException are rethrown unchanged
            // through rethrow, so callers receive them without a checked declaration.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
