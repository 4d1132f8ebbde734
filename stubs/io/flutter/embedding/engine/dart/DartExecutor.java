// Stand-in for Flutter's DartExecutor (the Dart VM is not here): a messenger whose Dart side is whoever calls
// invokeFromDart (a test, the start, a try) and registers with setDartHandler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    @Override
    public void sendToDart(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, callback != null ? callback : new Reply());
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** Dart side: the handler that receives what native code sends on this channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The channels native code has registered a handler for. */
    public java.util.Set<String> registeredChannels() {
        return new java.util.TreeSet<>(nativeHandlers.keySet());
    }

    /** Dart side: calls a channel's method and returns the native handler's answer. */
    public Reply invokeFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = nativeHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** One answer as the Dart side sees it: a result, an error, or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean implemented = true;
        public Object result;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            this.answered = true;
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.answered = true;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public void notImplemented() {
            this.answered = true;
            this.implemented = false;
        }

        @Override
        public String toString() {
            if (!implemented) return "not implemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage;
            return answered ? "success " + result : "no answer yet";
        }
    }
}
