/*
 * Drives TaskRunnable through many kinds using run(), which takes the kind, a value and an owner
 * in that order and runs synchronously. Billing, loader, API-connection and task-listener objects
 * are built with small callbacks that record into seen. logged() searches Robolectric's captured
 * log for a substring. Loader results produced on the main thread arrive at once, while others
 * wait until the main looper is idled. Every handler built by handler() shares the connection
 * field, so failure checks see what any handler in the same test reported.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final List<Object> seen = new ArrayList<>();

    private static void run(int kind, Object value, Object owner) {
        new TaskRunnable(kind, value, owner).run();
    }

    private static boolean logged(String text) {
        // True if any captured log message contains the text.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    private OverrideCheckCallback overrideCheck() {
        // Passes operation number 7, an outcome consumer, and a normal-path runnable that records
        // "normal".
        return new OverrideCheckCallback(new BillingLogger(), 7, seen::add, () -> seen.add("normal"));
    }

    /**
     * Already completed, so the callback can read the value without waiting.
     */
    private static InternalFuture<Integer> done(Integer value) {
        InternalFuture<Integer> future = new InternalFuture<>();
        future.complete(value);
        return future;
    }

    @Test
    public void overrideCheck_positiveOverrideIsLoggedAndReported() {
        // A value of 5 is reported as an outcome with response code 5 and logged for operation 7.
        run(0, done(5), overrideCheck());
        assertEquals(5, ((BillingOutcome) seen.get(0)).responseCode);
        assertTrue(logged("Billing event 93 for operation 7"));
        OverrideCheckCallback callback = overrideCheck();
        // toString wraps the owner's own string.
        assertEquals("TaskRunnable{" + callback + "}", new TaskRunnable(0, done(5), callback).toString());
    }

    @Test
    public void overrideCheck_noOverrideOrFailureTakesNormalPath() {
        // Zero, a failed future and an unfinished future all take the normal path. The failure's
        // message is logged, and the unfinished future logs that it was expected to be done.
        run(0, done(0), overrideCheck());
        InternalFuture<Integer> failed = new InternalFuture<>();
        failed.completeExceptionally(new IllegalStateException("boom"));
        run(0, failed, overrideCheck());
        run(0, new InternalFuture<Integer>(), overrideCheck());
        assertEquals(List.of("normal", "normal", "normal"), seen);
        assertTrue(logged("boom"));
        assertTrue(logged("Future was expected to be done"));
    }

    @Test
    public void typefaceAndValueConsumer() {
        run(1, new FontCallbackHolder(seen::add), Typeface.DEFAULT);
        run(5, (ValueConsumer) seen::add, "v");
        assertEquals(List.of(Typeface.DEFAULT, "v"), seen);
    }

    private Continuation<Object> continuation() {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                seen.add(result);
            }
        };
    }

    @Test
    public void continuationResumesOnItsDispatcher() {
        // Under Robolectric the test runs on the main looper's thread.
        HandlerDispatcher main = new HandlerDispatcher(new Handler(Looper.getMainLooper()), false);
        // The continuation resumes at once with Unit.
        run(2, new ResumableContinuation(main, continuation()), main);
        assertEquals(1, seen.size());
        List<Runnable> queued = new ArrayList<>();
        ExecutorDispatcher other = new ExecutorDispatcher(queued::add);
        // The continuation does not run on the executor passed in. It is posted to its own main
        // dispatcher and resumes only when the looper idles.
        run(6, other, new ResumableContinuation(main, continuation()));
        assertTrue(queued.isEmpty() && seen.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(kotlin.Unit.INSTANCE, kotlin.Unit.INSTANCE), seen);
    }

    @Test
    public void boundedDispatcherRunsSixteenThenHandsBack() {
        List<Runnable> workers = new ArrayList<>();
        // Parallelism 1: a single worker is submitted for all twenty tasks.
        BoundedDispatcher bounded = new BoundedDispatcher(new ExecutorDispatcher(workers::add), 1);
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        // Catches the throwing task's exception so the batch keeps running and the exception can
        // be checked.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            bounded.dispatch(EmptyCoroutineContext.INSTANCE, () -> { throw new IllegalStateException("task"); });
            for (int i = 1; i < 20; i++) {
                int n = i;
                bounded.dispatch(EmptyCoroutineContext.INSTANCE, () -> seen.add(n));
            }
            assertEquals(1, workers.size());
            // Trace: the first worker runs 16 tasks, the throwing one plus 15 adders, then
            // resubmits itself. The second run handles the last 4, reaching 19, and submits
            // nothing more.
            workers.remove(0).run();
            assertEquals(15, seen.size());
            assertEquals(1, workers.size());
            workers.remove(0).run();
            assertEquals(19, seen.size());
            assertTrue(workers.isEmpty());
            assertEquals("task", uncaught.get(0).getMessage());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
    }

    private TaskLoader loader(Object result) {
        // The loader's task returns result, its work runs inline through Runnable::run, and its
        // published values go into seen.
        return new TaskLoader(() -> result, Runnable::run, new ObservableValue(seen::add));
    }

    @Test
    public void loaderDeliversCurrentTaskResultOnMainThread() {
        TaskLoader loader = loader("r");
        LoadTask task = new LoadTask(loader);
        // The task must be current before executePendingTask runs.
        loader.task = task;
        loader.executePendingTask();
        assertEquals(List.of("r"), seen);
        assertNull(loader.task);
        assertEquals(3, task.status);
        TaskLoader abandoned = loader("x");
        // An abandoned loader still runs and finishes the task but publishes nothing.
        abandoned.abandoned = true;
        LoadTask dropped = new LoadTask(abandoned);
        abandoned.task = dropped;
        abandoned.executePendingTask();
        assertEquals(List.of("r"), seen);
        assertEquals(3, dropped.status);
    }

    @Test
    public void loaderPostsOffMainResultsOnce() throws Exception {
        TaskLoader loader = loader(null);
        Runnable deliver = () -> {
            for (String result : new String[] {"a", "b"}) {
                LoadTask task = new LoadTask(loader);
                loader.task = task;
                // Each result is completed on a background thread just after its task becomes
                // current.
                run(4, result, task);
            }
        };
        Thread thread = new Thread(deliver);
        thread.start();
        thread.join();
        // Results completed off the main thread are posted rather than published at once.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // When the posts run, loader.task is the second task, so only "b" is published.
        assertEquals(List.of("b"), seen);
    }

    @Test
    public void loaderCancelledTaskFreesSlotAndStartsPending() {
        TaskLoader loader = loader("next");
        LoadTask cancelled = new LoadTask(loader);
        cancelled.cancelled.set(true);
        // While a cancelling task is outstanding, executePendingTask starts nothing.
        loader.cancellingTask = cancelled;
        loader.task = new LoadTask(loader);
        loader.executePendingTask();
        assertTrue(seen.isEmpty());
        // Completing the cancelled task drops its "old" result, clears the cancelling slot and
        // starts the pending task, which publishes "next".
        run(4, "old", cancelled);
        assertNull(loader.cancellingTask);
        assertEquals(List.of("next"), seen);
        assertEquals(3, cancelled.status);
    }

    private static ConnectionStatus status(int code) {
        return new ConnectionStatus(code, null, null);
    }

    private final ApiConnection connection = new ApiConnection();

    private ClientConnectionHandler handler(ApiClient client) {
        ApiManager manager = new ApiManager();
        // The connection is registered under the key each handler is given.
        manager.clientsByKey.put("api", connection);
        return new ClientConnectionHandler(manager, "api", client);
    }

    @Test
    public void apiConnectionResult() {
        ServiceClient plain = new ServiceClient(false);
        ClientConnectionHandler handler = handler(plain);
        // Status 0 with a client that needs no sign-in binds the service and grants the empty
        // scope set.
        run(7, status(0), handler);
        assertTrue(handler.serviceBound);
        assertSame(EmptySets.EMPTY, plain.grantedScopes);

        ServiceClient signIn = new ServiceClient(true);
        ClientConnectionHandler needsSignIn = handler(signIn);
        // A client that needs sign-in gets no scopes until an account accessor and scopes are set.
        run(7, status(0), needsSignIn);
        assertNull(signIn.grantedScopes);
        needsSignIn.accountAccessor = new AccountAccessorProxy(new Binder());
        needsSignIn.scopes = Set.of("email");
        run(7, status(0), needsSignIn);
        assertEquals(Set.of("email"), signIn.grantedScopes);

        ServiceClient refusing = new ServiceClient(false) {
            @Override
            public void getRemoteService(Object accessor, Set<?> scopes) {
                throw new SecurityException("refused");
            }
        };
        // A SecurityException from getRemoteService records a failure with code 10 and leaves the
        // client disconnected.
        run(7, status(0), handler(refusing));
        assertEquals(10, connection.failure.errorCode);
        assertFalse(refusing.connected);
        // A non-zero status is recorded as the failure with that same code.
        run(7, status(8), handler);
        assertEquals(8, connection.failure.errorCode);
    }

    @Test
    public void signInResponse() {
        ServiceClient client = new ServiceClient(true);
        ClientConnectionHandler handler = handler(client);
        handler.serviceBound = true;
        ServiceClient signIn = new ServiceClient(false);
        ConnectionStatus ok = status(0);
        // A successful response stores an accessor proxy, grants the flow's scopes to the
        // handler's client and disconnects the sign-in client.
        run(8, new SignInResponse(ok, new ResolveAccountResult(ok, new Binder())), new SignInFlow(handler, signIn, Set.of("email")));
        assertTrue(handler.accountAccessor instanceof AccountAccessorProxy);
        assertEquals(Set.of("email"), client.grantedScopes);
        assertFalse(signIn.connected);
        assertNull(connection.failure);
        // A failed account resolution records its status code as the failure.
        run(8, new SignInResponse(ok, new ResolveAccountResult(status(5), null)), new SignInFlow(handler, signIn, null));
        assertEquals(5, connection.failure.errorCode);
    }

    @Test
    public void billingTimeoutsAnswerTimeoutWithEmptyData() {
        BillingClientCore client = new BillingClientCore();
        // Each listener receives the timeout outcome with empty data: an empty list, nothing
        // extra, null data, and empty detail lists.
        run(9, client, (ResultListener) (o, list) -> { seen.add(o); seen.add(list); });
        run(11, client, (OutcomeListener) seen::add);
        run(12, client, (OutcomeDataListener) (o, data) -> { seen.add(o); seen.add(data); });
        run(14, client, (DetailsListener) (o, r) -> { seen.add(o); seen.add(r.productDetails); seen.add(r.unfetchedProducts); });
        BillingOutcome t = BillingOutcomes.TIMEOUT;
        assertEquals(Arrays.asList(t, List.of(), t, t, null, t, List.of(), List.of()), seen);
        // The test expects one log line per listener, each naming an operation number and the
        // response code; the operation numbers differ from the kinds.
        for (int operation : new int[] {9, 3, 13, 7}) {
            assertTrue(logged("Billing event 24 for operation " + operation + ": Response Code: -3"));
        }
    }

    @Test
    public void purchaseUpdateForwardedOrWarned() {
        BillingOutcome outcome = BillingOutcomes.of(0, "ok");
        BillingClientCore client = new BillingClientCore();
        // With no purchases listener set, the update is only warned about.
        run(10, client, outcome);
        assertTrue(logged("No valid listener is set in BroadcastManager"));
        // Once a listener is set, it gets the outcome and a null purchase list.
        client.broadcastRelay.purchasesListener = (o, p) -> { seen.add(o); seen.add(p); };
        run(10, client, outcome);
        assertEquals(Arrays.asList(outcome, null), seen);
    }

    @Test
    public void timeoutWatchdogCancelsOnlyRunningWork() {
        CompletableFuture<Object> running = new CompletableFuture<>();
        // An unfinished future is cancelled and the timeout callback runs.
        run(13, running, (Runnable) () -> seen.add("timeout"));
        assertTrue(running.isCancelled());
        // An already completed future is left alone and its callback does not run.
        run(13, CompletableFuture.completedFuture("x"), (Runnable) () -> seen.add("late"));
        assertEquals(List.of("timeout"), seen);
    }

    @Test
    public void taskListeners() {
        PendingTask task = new PendingTask();
        task.result = "r";
        // Complete listeners get the task, success listeners get its result, and failure listeners
        // get the exception set on it.
        run(15, task, new TaskListenerRecord((CompleteListener) seen::add));
        run(17, task, new TaskListenerRecord((SuccessListener) seen::add));
        Exception failure = new Exception("f");
        task.exception = failure;
        run(16, task, new TaskListenerRecord((FailureListener) seen::add));
        assertEquals(List.of(task, "r", failure), seen);
    }
}
