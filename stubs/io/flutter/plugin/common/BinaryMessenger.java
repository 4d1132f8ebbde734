// Stand-in for Flutter's BinaryMessenger (the Flutter engine is not here): the route between native channels and
// the Dart side, by channel name. Messages are passed as MethodCall objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Native side: the handler that answers the Dart side's calls on this channel (null removes it). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Native side: sends a call to whatever the Dart side registered for this channel. */
    void sendToDart(String channel, MethodCall call, MethodChannel.Result callback);
}
