package unnamed;

import com.norsavo.kratos_app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Calls a Flutter method without waiting for a reply. Kind 0 targets widgetChannel and any other
 * kind targets installChannel. MethodChannel calls must run on the main thread.
 */
public final class ChannelInvoker implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String method;
    public final Map arguments;

    public ChannelInvoker(MainActivity activity, String method, Map arguments, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.method = method;
        this.arguments = arguments;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MethodChannel widgetChannel = this.activity.widgetChannel;
                // The channel is read at run time; if it is null, the call is dropped without
                // error.
                if (widgetChannel != null) {
                    widgetChannel.invokeMethod(this.method, this.arguments, null);
                }
                return;
            }
            default: {
                MethodChannel installChannel = this.activity.installChannel;
                if (installChannel != null) {
                    installChannel.invokeMethod(this.method, this.arguments, null);
                }
                return;
            }
        }
    }
}
