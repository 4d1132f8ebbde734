/*
 * Turns a one-argument callback into a posted task: invoke casts its argument according to kind
 * and posts a task carrying the stored target to the TaskPoster. Kind 0 expects Attributes and
 * posts an AttributesTask. Any other kind expects ErrorDetails and posts an ErrorTask.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionListener implements Function1 {
    public final int kind;
    public final TaskPoster sink;
    public final AttributesTarget target;

    public ActionListener(TaskPoster sink, AttributesTarget target, int kind) {
        this.kind = kind;
        this.sink = sink;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        AttributesTarget target = this.target;
        TaskPoster sink = this.sink;
        switch (this.kind) {
            case 0:
                Attributes attributes = (Attributes) obj;
                // getClass throws NullPointerException on a null argument, so nothing is posted
                // for null.
                attributes.getClass();
                sink.post(new AttributesTask(24, target, attributes));
                return Unit.INSTANCE;
            default:
                ErrorDetails error = (ErrorDetails) obj;
                error.getClass();
                sink.post(new ErrorTask(target, error, 0));
                return Unit.INSTANCE;
        }
    }
}
