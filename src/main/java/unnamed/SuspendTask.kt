/*
 * Runs one of several suspend bodies chosen by an integer kind, so one callable class serves as
 * many coroutine blocks. Each constructor fixes the kind or takes it as an argument, and places
 * its arguments in first, second and captured. invoke casts those slots back to the types its
 * branch expects, so pairing a kind with the wrong constructor fails with a ClassCastException
 * when invoked. Several branches fan out into more instances: kind 3 starts kind 2 tasks, the
 * default branch starts kind 10 tasks, and kind 7 runs a kind 6 task to wait for blobs.
 */
package unnamed

import android.app.Activity
import kotlin.Unit

/**
 * Suspend block whose body is selected by [kind]; [first], [second] and [captured]
 * hold the values that block works on.
 */
class SuspendTask private constructor(
    private val kind: Int,
    var first: Any?,
    var second: Any?,
    private val captured: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Kind 8 puts the store in first, the key in second and the topic in captured, matching the
     * casts in the kind 8 branch.
     */
    constructor(store: TopicStore, topic: Topic, key: String) : this(8, store, key, topic)

    /**
     * Kind 4 keeps only the core in captured; the collector arrives later as the invoke receiver.
     */
    constructor(core: StoreCore) : this(4, null, null, core)

    /**
     * Kind 0 keeps the current user id in second, where it is compared against the recovered id.
     */
    constructor(component: SharedComponent, currentUserId: String, onComplete: Function0<*>) :
        this(0, component, currentUserId, onComplete)

    /**
     * Leaves first null, so it only suits branches that read second and captured; kind 7 builds
     * its kind 6 blob wait this way.
     */
    constructor(second: Any?, captured: Any?, kind: Int) : this(kind, null, second, captured)

    /**
     * Puts the key in first; kinds 2 and 10 read their key from first, so they need this form.
     */
    constructor(key: String, source: KeyedSource, kind: Int) : this(kind, key, null, source)

    /**
     * The receiver is a scope, a collector or a producer, depending on the kind; kinds 0, 2, 8 and
     * 10 ignore it.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val component = first as SharedComponent
                val onComplete = captured as Function0<Unit>
                // If the stored data cannot be read, the error is logged and recovery is finished
                // without aliasing, so onComplete is still handed to finishRecovery.
                val stored = try {
                        SharedComponent.readBlockstore(component) as Map<*, *>
                    } catch (e: Exception) {
                        LogConfig.logHandler.error(
                            "Failed to retrieve Block store data. Will not recover userId. Error: ${e.message}",
                            e,
                        )
                        SharedComponent.finishRecovery(component, onComplete)
                        return Unit
                    }
                // A missing entry or null bytes gives a null user id; otherwise the bytes are
                // decoded as UTF-8.
                val userId = (stored.get("com.revenuecat.purchases.app_user_id") as BlockstoreEntry?)?.bytes
                    ?.let { bytes -> String(bytes, CharsetConstants.UTF_8) }
                // Aliasing happens only when a recovered id exists and differs from the current
                // one; for example, stored "a" with current "a" takes the else path. Each path
                // calls finishRecovery exactly once.
                if (userId != null && userId != second) {
                        try {
                            val level = LogLevel.DEBUG
                            val handler = LogConfig.logHandler
                            // The debug line is written only when the configured log level is at
                            // or below DEBUG.
                            if (LogConfig.logLevel <= level) {
                                handler.debug("[Purchases] - " + level.name, "Aliasing Blockstore user ID: " + userId + " with current UserID")
                            }
                    (component.primary as IdentityAliaser).alias(userId)
                        } catch (e: StoreFailureException) {
                            // A failed alias is only logged; recovery still finishes just below.
                            LogConfig.logHandler.error(
                                "Failed to alias Block store user ID: ${e.message}. " +
                                    "Underlying error: ${e.error.underlyingError}. Any purchases on previous anonymous user will not be recovered.",
                                e,
                            )
                        }
                    SharedComponent.finishRecovery(component, onComplete)
                    return Unit
                } else {
                    SharedComponent.finishRecovery(component, onComplete)
                    return Unit
                }
            }
            1 -> {
                val scope = receiver as WorkScope
                val collector = second as ValueCollector
                val flowSpec = captured as ChannelFlowSpec
                val context = flowSpec.context
                val requestedCapacity = flowSpec.capacity
                // A requested capacity of -3 is replaced with -2; any other value, such as 64,
                // passes through unchanged.
                val capacity = if (requestedCapacity == -3) {
                        -2
                    } else {
                        requestedCapacity
                    }
                val overflow = flowSpec.overflow
                val producerBlock = SuspendAction(flowSpec, null, 2)
                val channel = CoroutineSupport.createChannel(capacity, overflow, 4)
                val producerContext = ContextSupport.newContext(scope, context)
                val producer = ProducerJob(producerContext, channel)
                // The producer runs a kind 2 SuspendAction built from the same spec and fills the
                // channel; the collector then drains that producer in the next call.
                producer.start(StartMode.ATOMIC, producer, producerBlock)
                CoroutineSupport.emitAllFrom(collector, producer, true)
                return Unit
            }
            2 -> {
                val key = first as String
                val loader = captured as CheckpointLoader
                val store = loader.store
                val topic = Topic.CheckpointRules
                // Kind 2 loads one checkpoint key on the store's dispatcher and returns the key
                // paired with the loaded value.
                val loadTask = TopicLoadTask(store, topic, key, KeyAction(0, key), null, 0)
                val loaded = CoroutineBuilders.switchContext(store.dispatcher, loadTask)
                return KeyedResult(key, loaded)
            }
            3 -> {
                val scope = receiver as WorkScope
                val keys = second as Set<String>
                val loader = captured as CheckpointLoader
                // The list is presized from the key set, with 10 as the fallback passed to
                // sizeOrDefault.
                val deferreds = ArrayList<Any?>(CollectionSizes.sizeOrDefault(keys, 10))
                for (item in keys) {
                    // Each key gets its own async child in the receiver scope, so the loads run
                    // concurrently; awaitAll then waits for all of them.
                    deferreds.add(CoroutineBuilders.startAsync(scope, SuspendTask(item, loader, 2)))
                }
                return AwaitSupport.awaitAll(deferreds)
            }
            4 -> {
                val core = captured as StoreCore
                val collector = receiver as ValueCollector
                // The initial state is read on the coordinator's context. Data is emitted at once,
                // an uninitialized state raises an illegal-state failure, a read failure rethrows
                // its error, and a final state ends the branch with nothing emitted.
                val initialState = CoroutineBuilders.switchContext(core.coordinator.context(), StoreTask(core, null, 2)) as StoreState
                if (initialState is StoreData) {
                        collector.emit(initialState.value)
                    } else {
                        if (initialState is UninitializedState) {
                            Failures.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        if (initialState is ReadFailure) {
                            throw initialState.error
                        }
                        if (initialState is FinalState) {
                            return Unit
                        }
                    }
                // Later updates come from the state flow through a chain: a read step, a filter, a
                // transform seeded with the initial state, a wrapper, and finally a completion
                // task run by the outer flow.
                val stateFlow = core.state.flow
                val readStep = FlowOperator(0, StoreTask(core, null, 0), stateFlow)
                val filterStep = FlowStep(2, null)
                val filtered = FlowOperator(2, readStep, filterStep)
                val transformStep = StateTransform(initialState, null)
                val transformed = FlowOperator(1, filtered, transformStep)
                val wrapped = FlowWrapper(0, transformed)
                val completion = CompletionTask(core, null)
                val updates = CompletingFlow(wrapped, completion)
                // A throwing collector's stored error is rethrown before any collection starts.
                if (collector is ThrowingCollector) {
                    throw collector.error
                }
                updates.collect(collector)
                return Unit
            }
            5 -> {
                val core = second as StoreCore
                val scope = receiver as WorkScope
                // Kind 5 sends an update request: the message carries the update function, a fresh
                // deferred for its result, the current state and the caller's context.
                val result = CoroutineSupport.newDeferred()
                val current = core.state.current()
                val message = UpdateMessage(captured as Function2<*, *, *>, result, current, scope.context())
                val actor = core.actor
                val sendResult = (actor.secondary as EventChannel).offer(message)
                // A closed channel rethrows its cause, or a ChannelClosedException when it closed
                // without one.
                if (sendResult is ClosedResult) {
                    val cause = sendResult.cause
                    if (cause != null) {
                        throw cause
                    } else {
                        throw ChannelClosedException("Channel was closed normally")
                    }
                } else if ((sendResult is ChannelFailed).not()) {
                    // the first queued message starts the consumer
                    if ((actor.tertiary as CounterHolder).counter.getAndIncrement() == 0) {
                        CoroutineBuilders.startLaunch(actor.primary as WorkScope, SuspendAction(actor, null, 14))
                    }
                    // Suspends until the consumer completes the deferred for this message.
                    return result.await()
                } else {
                    Failures.illegalState("Check failed.")
                    return null
                }
            }
            6 -> {
                val scope = receiver as WorkScope
                val blobIds = second as ArrayList<String>
                val blobFetcher = captured as BlobFetcher
                // Kind 6 starts one async fetch per blob id in the receiver scope.
                val deferreds = ArrayList<Any?>(CollectionSizes.sizeOrDefault(blobIds, 10))
                for (item in blobIds) {
                    deferreds.add(CoroutineBuilders.startAsync(scope, SuspendAction(blobFetcher, item, null, 10)))
                }
                // The result is true only if every fetch returned true; an empty id list gives
                // true.
                return (AwaitSupport.awaitAll(deferreds) as Iterable<*>)
                    .all { it as Boolean }
            }
            7 -> {
                val store = second as TopicStore
                val topic = captured as Topic
                // Kind 7 returns null at once when nothing is committed for the topic.
                var committed = TopicStore.readCommitted(store, topic)
                while (true) {
                    if (committed == null) break
                    // Collects the blob ids of entries marked pending and drops entries whose id
                    // is null.
                    val pendingBlobIds = committed.entries.values
                        .filter { (it as BlobEntry).pending }
                        .mapNotNullTo(ArrayList()) { (it as BlobEntry).blobId }
                    if (pendingBlobIds.isEmpty().not()) {
                        val level = LogLevel.VERBOSE
                        val handler = LogConfig.logHandler
                        if (LogConfig.logLevel <= level) {
                            handler.verbose(LogPrefixes.withLevel(level, StringBuilder("[Purchases] - ")), "Awaiting ${pendingBlobIds.size} prefetch blob(s) for topic '" + topic.topicName() + "'.")
                        }
                        val blobFetcher = store.blobFetcher
                        // Waits for every pending blob through a kind 6 task before checking the
                        // committed value again.
                        val awaitBlobs = SuspendTask(pendingBlobIds, blobFetcher, 6)
                        ScopeSupport.withScope(awaitBlobs)
                    }
                    val latest = TopicStore.readCommitted(store, topic)
                    // the committed value may change while its blobs are fetched
                    if (ObjectUtils.areEqual(latest, committed)) break
                    val level = LogLevel.VERBOSE
                    val handler = LogConfig.logHandler
                    if (LogConfig.logLevel <= level) {
                        handler.verbose(LogPrefixes.withLevel(level, StringBuilder("[Purchases] - ")), "Committed '" + topic.topicName() + "' changed during prefetch wait; re-awaiting.")
                    }
                    // The loop repeats with the newer value: committed A and latest B means B's
                    // pending blobs are awaited, then B is compared again. It ends once two reads
                    // match or the value becomes null.
                    committed = latest
                }
                return committed
            }
            8 -> {
                val store = first as TopicStore
                val topic = captured as Topic
                val key = second as String
                // Kind 8 hands straight off to loadEntry with the stored topic and key.
                return TopicStore.loadEntry(store, topic, key)
            }
            9 -> {
                val source = second as ActivityCallbackSource
                val producer = receiver as ProducerJob
                val forwarder = ChannelForwarder(1, producer)
                // Kind 9 registers a forwarder that passes activity callbacks into the producer,
                // using a direct executor.
                source.registry.register(captured as Activity, DirectExecutor(), forwarder)
                val unregister = UnregisterAction(source, forwarder)
                // Suspends until the producer's channel closes, then runs the unregister action
                // for the same forwarder.
                AwaitSupport.awaitClose(producer, unregister)
                return Unit
            }
            10 -> {
                val key = first as String
                val loader = captured as KeyedLoader
                // Kind 10 loads one key through the loader and pairs the key with the result.
                val loaded = loader.load(key)
                return KeyedResult(key, loaded)
            }
            else -> {
                // The default branch handles every kind not listed above, including kinds greater
                // than 10 and negative kinds.
                val scope = receiver as WorkScope
                val keys = second as ArrayList<*>
                // Duplicate keys are removed before anything is started; for example, [a, b, a]
                // starts two loads.
                val uniqueKeys = CollectionOps.toUniqueSet(keys)
                val orderedKeys = CollectionHelpers.toList(uniqueKeys) as Iterable<String>
                val loader = captured as KeyedLoader
                val deferreds = ArrayList<Any?>(CollectionSizes.sizeOrDefault(orderedKeys, 10))
                for (item in orderedKeys) {
                    deferreds.add(CoroutineBuilders.startAsync(scope, SuspendTask(item, loader, 10)))
                }
                return AwaitSupport.awaitAll(deferreds)
            }
        }
    }
}
