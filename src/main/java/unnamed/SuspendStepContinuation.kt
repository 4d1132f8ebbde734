/*
 * Holds WorkflowStep.run's saved locals and resume label across suspensions; invokeSuspend records
 * the incoming result, sets label's sign bit and re-enters run with this continuation instead of
 * the original arguments.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SuspendStepContinuation(
    private val owner: WorkflowStep,
    completion: BaseContinuation?
) : BaseContinuation(completion) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var savedRef: Ref.ObjectRef<*>? = null
    var savedFlow: StepContext? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.run(null, this)
    }
}
