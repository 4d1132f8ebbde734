package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 expects Attributes and every other kind expects ErrorDetails; any other type throws
 * ClassCastException.
 */
public final class ActionListener implements Function1 {
    public final int kind;
    public final sh1 sink;
    public final k51 target;

    public ActionListener(sh1 sink, k51 target, int kind) {
        this.kind = kind;
        this.sink = sink;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        k51 target = this.target;
        sh1 sink = this.sink;
        switch (kind) {
            case 0:
                Attributes attributes = (Attributes) obj;
                // getClass() makes null input fail before anything reaches sink.
                attributes.getClass();
                sink.d(new f7(24, target, attributes));
                return Unit.INSTANCE;
            default:
                ErrorDetails params = (ErrorDetails) obj;
                params.getClass();
                sink.d(new vg1(target, params, 0));
                return Unit.INSTANCE;
        }
    }
}
