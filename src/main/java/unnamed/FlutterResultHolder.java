package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Holds the Flutter result a call is answered on. */
public final class FlutterResultHolder {
    public final MethodChannel.Result result;

    public FlutterResultHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
