/*
 * Drives TaskRunnable2 through its different pairings of target and argument. Most tests use
 * run(), which builds one from an integer kind and runs it synchronously on the test thread;
 * others use constructors that take typed arguments. Callback results collect in received, and log
 * lines collect in logged through a handler installed before each test and swapped back
 * afterwards. Robolectric supplies the Android side: the main looper is idled by hand to fire
 * posted or delayed work, and shadows expose alarms, job state and pending broadcast results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.amazon.device.iap.model.RequestId;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.norsavo.kratos_app.KratosBackgroundNotificationReceiver;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.IScopes;
import io.sentry.SentryExecutorService;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;
import io.sentry.k2;
import io.sentry.util.IntegrationUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnable2Test {
    private final List<String> logged = new ArrayList<>();
    private final List<Object> received = new ArrayList<>();
    /**
     * Read at construction, so restoreLogs reinstates the handler that was global before
     * recordLogs replaced it.
     */
    private final LogHandler savedHandler = LogConfig.logHandler;
    /**
     * Shared error callback: it records each ErrorDetails in received and returns Unit, as Kotlin
     * function types require.
     */
    private final Function1<ErrorDetails, Unit> onError = e -> {
        received.add(e);
        return Unit.INSTANCE;
    };

    @Before
    public void recordLogs() {
        // Records each line as "tag: msg"; error lines get an "error: " prefix and drop their
        // throwable.
        LogConfig.logHandler = new LogHandler() {
            public void verbose(String tag, String msg) { logged.add(tag + ": " + msg); }
            public void debug(String tag, String msg) { logged.add(tag + ": " + msg); }
            public void info(String tag, String msg) { logged.add(tag + ": " + msg); }
            public void warn(String tag, String msg) { logged.add(tag + ": " + msg); }
            public void error(String msg, Throwable t) { logged.add("error: " + msg); }
        };
    }

    @After
    public void restoreLogs() {
        LogConfig.logHandler = savedHandler;
    }

    /**
     * The kind selects what the runnable does with target and argument; each test pairs it with
     * the types its assertions expect.
     */
    private static void run(int kind, Object target, Object argument) {
        new TaskRunnable2(kind, target, argument).run();
    }

    /**
     * Records both results and errors in received, so a single order check covers success and
     * failure paths together.
     */
    private CredentialCallback credentialCallback() {
        return new CredentialCallback() {
            public void onResult(CredentialResponse response) { received.add(response); }
            public void onError(Object error) { received.add(error); }
        };
    }

    @Test
    public void billingTimeoutFailsPendingRequestLogsAndReconnectsAtTheEndOfTheWindow() {
        // The clock reads 6500 while the connection starts and 10000 when the timeout runs.
        long[] now = {6_500L};
        BillingConnection connection = new BillingConnection(new Handler(Looper.getMainLooper()), () -> now[0]);
        BillingClientCore client = new BillingClientCore();
        connection.startConnection(client);
        Pair<Function1<ErrorDetails, Unit>, Object> request = new Pair<>(onError, null);
        // The request must be pending for the timeout to answer it; the next test shows that an
        // unregistered request is ignored.
        connection.pendingRequests.add(request);
        now[0] = 10_000L;

        run(1, connection, request);

        // The pending request's callback gets exactly one store-problem error, and exactly one
        // warning is logged.
        assertEquals(Arrays.asList(new ErrorDetails(ErrorCode.StoreProblemError, "Timed out waiting for the billing service to connect.")), received);
        assertEquals(1, logged.size());
        assertTrue(logged.get(0), logged.get(0).startsWith("[Purchases] - WARN: GOOGLE_WARNING"));
        // The reconnect is posted 6500 ms after the timeout run. After 6499 ms the attempt count
        // is still 1, and one more millisecond makes it 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6_499));
        assertEquals(1, connection.connectionAttempt.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, connection.connectionAttempt.get());
        assertEquals(1, client.connectionState);
    }

    @Test
    public void billingTimeoutIgnoresAnsweredRequestAndSkipsReconnectWithoutStartTime() {
        BillingConnection connection = new BillingConnection(new Handler(Looper.getMainLooper()), () -> 0L);
        BillingClientCore client = new BillingClientCore();
        // The client is attached directly instead of through connection.startConnection, and the
        // clock stays fixed at 0.
        connection.billingClient = client;
        client.startConnection();
        Pair<Function1<ErrorDetails, Unit>, Object> request = new Pair<>(onError, null);

        // The request is not in pendingRequests yet, so nothing is reported or logged.
        run(1, connection, request);
        assertTrue(received.isEmpty());
        assertTrue(logged.isEmpty());

        connection.pendingRequests.add(request);
        run(1, connection, request);
        assertEquals(1, received.size());
        // A zero next-task time means no reconnect was posted to the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void deliversErrorsBatchesFilesAndTypefaces() throws Exception {
        ErrorDetails error = new ErrorDetails(ErrorCode.NetworkError, "offline");
        // The error is handed straight to the onError function.
        run(0, onError, error);
        List<String> batch = new ArrayList<>(Arrays.asList("a", "b"));
        run(3, new BatchNotifier(received::add), batch);
        FileSaveCallback files = new FileSaveCallback() {
            public void onSaved(String path) { received.add(path); }
            public void onError(String code, String message) { received.add(code + "/" + message); }
        };
        // A saved file reports the Uri's path. An IOException reports the fixed code "Error while
        // saving file" together with the exception's message.
        run(16, files, Uri.parse("file:///data/report.pdf"));
        run(17, files, new IOException("disk full"));
        run(24, (TypefaceCallback) received::add, Typeface.DEFAULT);
        assertEquals(Arrays.asList(error, batch, "/data/report.pdf", "Error while saving file/disk full", Typeface.DEFAULT), received);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        parent.addView(child);
        // startViewTransition keeps the child attached after removeView, so it still has a parent
        // until the runnable ends that transition.
        parent.startViewTransition(child);
        parent.removeView(child);
        run(14, parent, child);
        assertNull(child.getParent());
    }

    @Test
    public void forwardsRegistryResultsToTarget() {
        ResultForwarder forwarder = new ResultForwarder(new ResultRegistry());
        // The target is registered first; the later dispatch of 7 and "ok" on the forwarder's
        // registry reaches it as "7=ok".
        run(2, forwarder, (ResultTarget) (first, second) -> received.add(first + "=" + second));
        forwarder.registry.dispatch(7, "ok");
        assertEquals(Arrays.asList("7=ok"), received);
    }

    @Test
    public void credentialCallbacksGetResultsAndErrors() {
        CredentialResponse response = new CredentialResponse("password", null);
        CredentialError error = new CredentialError("TYPE_NO_CREDENTIAL", "none");
        CredentialRequestError requestError = new CredentialRequestError("TYPE_INTERRUPTED", "stopped");
        Ref.ObjectRef<CredentialError> ref = new Ref.ObjectRef<>();
        // Kinds that take a Ref deliver the Ref's element rather than the Ref itself.
        ref.element = error;
        CredentialController controller = new CredentialController(credentialCallback());
        SignInCredentialController signIn = new SignInCredentialController(credentialCallback());
        run(4, controller, response);
        run(5, controller, ref);
        run(6, controller, error);
        run(7, credentialCallback(), "raw");
        run(8, signIn, ref);
        run(9, signIn, response);
        run(10, signIn, requestError);
        run(11, signIn, error);
        run(13, credentialCallback(), ref);
        run(25, credentialCallback(), response);
        // The expected list maps call by call: each response or error passes through unchanged,
        // including the raw string and each Ref's element.
        assertEquals(Arrays.asList(response, error, error, "raw", error, response, requestError, error, error, response), received);

        // An exception is turned into a CredentialError that carries its message, appended as the
        // eleventh entry at index 10.
        run(12, credentialCallback(), new IllegalStateException("play services gone"));
        CredentialError reported = (CredentialError) received.get(10);
        assertEquals("play services gone", reported.getMessage());
    }

    @Test
    public void commandFailureIsLoggedAndPostedOnlyWithAHandler() {
        Runnable failing = () -> {
            throw new IllegalStateException("boom");
        };
        // Without a handler the failure is only logged, with the exception's toString in the
        // message.
        run(15, failing, new CommandRunner(null));
        assertEquals(Arrays.asList("error: Exception running command: java.lang.IllegalStateException: boom"), logged);

        run(15, failing, new CommandRunner(new Handler(Looper.getMainLooper())));
        assertEquals(2, logged.size());
        // With a handler the exception is also posted to the main looper, so idling rethrows it on
        // the test thread.
        IllegalStateException posted = assertThrows(IllegalStateException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals("boom", posted.getMessage());
    }

    @Test
    public void collectsDeviceIdentifiers() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's settings store lets the collector read a known Android ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The third argument receives the collected attribute map.
        new TaskRunnable2(new DeviceIdentifiersCollector(), app, attributes -> received.add(attributes)).run();
        Map<?, ?> attributes = (Map<?, ?>) received.get(0);
        assertEquals("a1b2", attributes.get(DeviceIdAttribute.INSTANCE.key));
        assertEquals("true", attributes.get(BooleanAttribute.INSTANCE.key));
        assertEquals("true", attributes.get(ExtraBooleanAttribute.INSTANCE.key));
    }

    @Test
    public void finishesJobWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // JobParameters is built through its full constructor with mostly null fields; the service
        // must finish the job and request no reschedule.
        run(19, service, new JobParameters(null, "ns", 1, null, null, null, 0, false, false, false, null, null, null));
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void notificationPollWithoutApiKeyCancelsReschedulesAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences hold a device token and a server URL but no API key.
        context.getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE).edit()
                .putString("device_token", "tok").putString("supabase_url", "https://example.invalid").apply();
        // The pending result is built directly, and its shadow's future completes once finish() is
        // called.
        BroadcastReceiver.PendingResult pending = new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0);

        new TaskRunnable2(context, new KratosBackgroundNotificationReceiver(), pending).run();

        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // After the run, one alarm is scheduled, the stored step index becomes 1, and the pending
        // result is finished.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(1, context.getSharedPreferences("kratos_bg_notifications", 0).getInt("bg_step_index", 0));
        assertTrue(((ShadowBroadcastPendingResult) Shadow.extract(pending)).getFuture().isDone());
    }

    @Test
    public void workQueueDrainsOnlyWhenNotHeld() {
        WorkQueue queue = new WorkQueue();
        // A negative position holds the queue, so the first item is queued but not run.
        queue.position = -1;
        run(21, queue, (WorkItem) () -> received.add("first"));
        assertTrue(received.isEmpty());
        // With position 0, the next run drains both items in order and leaves position at 2.
        queue.position = 0;
        run(21, queue, (WorkItem) () -> received.add("second"));
        assertEquals(Arrays.asList("first", "second"), received);
        assertEquals(2, queue.position);
    }

    @Test
    public void flutterResultTurnsOutOfMemoryIntoError() {
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) {
                if (value == null) {
                    // Throwing here makes delivering a null result run out of memory.
                    throw new OutOfMemoryError();
                }
                received.add(value);
            }
            public void error(String code, String message, Object details) { received.add(code); }
            public void notImplemented() { }
        };
        run(22, new FlutterResultHolder(result), "files");
        run(22, new FlutterResultHolder(result), null);
        // The first call succeeds normally; the second call's OutOfMemoryError becomes an error
        // with code "out_of_memory".
        assertEquals(Arrays.asList("files", "out_of_memory"), received);
    }

    @Test
    public void amazonTimeoutsReportOnlyRequestsStillPending() {
        AmazonProductDataHandler products = new AmazonProductDataHandler();
        AmazonUserDataHandler users = new AmazonUserDataHandler();
        RequestId productRequest = new RequestId();
        RequestId userRequest = new RequestId();
        // Each handler starts with one pending request, keyed by its RequestId.
        products.pendingRequests.put(productRequest, new AmazonProductDataHandler.Request(Arrays.asList("gold", "silver"), onError));
        users.pendingRequests.put(userRequest, new AmazonUserDataHandler.Request(onError));

        // The first pair of runs removes each pending request and reports a timeout. The repeated
        // runs find nothing pending and add nothing, so received holds exactly two errors.
        run(23, products, productRequest);
        run(26, users, userRequest);
        run(23, products, productRequest);
        run(26, users, userRequest);

        assertEquals(Arrays.asList(
                new ErrorDetails(ErrorCode.UnknownError, "Timeout error trying to get Amazon product data for SKUs: [gold, silver]. Please check that the SKUs are correct."),
                new ErrorDetails(ErrorCode.UnknownError, "Timeout error trying to get Amazon user data.")), received);
        assertTrue(products.pendingRequests.isEmpty());
    }

    @Test
    public void sentryClosesExecutorFlushesAndInstallsShutdownHook() {
        SentryOptions options = new SentryOptions();
        SentryExecutorService executor = new SentryExecutorService();
        run(27, new k2(options), executor);
        // After this run the executor is closed.
        assertTrue(executor.isClosed());

        IScopes scopes = timeout -> received.add(timeout);
        // When the hook thread runs, the wrapped TaskRunnable2 calls the scopes lambda, whose
        // timeout argument lands in received.
        Thread hook = new Thread(new TaskRunnable2(28, scopes, options));
        // Installing the integration must register the hook with the runtime, record the
        // integration's name and log that it was installed.
        run(29, new ShutdownHookIntegration(Runtime.getRuntime(), hook), options);
        // removeShutdownHook returns true only if the hook was registered; removing it also keeps
        // it from running when the JVM exits.
        assertTrue(Runtime.getRuntime().removeShutdownHook(hook));
        assertTrue(IntegrationUtils.integrations.contains("ShutdownHook"));
        assertEquals("ShutdownHookIntegration installed.", ShadowLog.getLogsForTag("Sentry").get(0).msg);
        // Running the hook directly passes 15000 to the scopes lambda.
        hook.run();
        assertEquals(Arrays.asList(15000L), received);
    }
}
