/*
 * Robolectric tests that build w3 with different first arguments and target objects, then check
 * the state the assertions require on those targets. The checks cover a feedback dialog on shake,
 * a replaced propagation context, a breadcrumb queue read from the scope cache, and tracer
 * finishing. They also cover picked screenshots against a size limit, scope bindings made once, a
 * copied breadcrumb list, and the replay id with screen changes.
 */
package io.sentry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import io.sentry.android.core.*;
import io.sentry.android.core.k2;
import io.sentry.android.replay.capture.d;
import io.sentry.android.replay.capture.p;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.cache.tape.b;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.*;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class W3Test {
    /**
     * Each test instance gets its own activity, used as the shake target, the cache directory
     * owner and the dialog context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shakeShowsTheFeedbackDialogUnlessOneIsShowing() {
        FeedbackShakeIntegration integration = new FeedbackShakeIntegration();
        integration.e = new WeakReference<>(activity);
        integration.c = new SentryOptions();
        integration.d = true;
        // Cleared so that the later check for true can only pass if this run set it.
        l0.e.d = null;
        new w3(0, integration).a();
        Object shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof k2);
        assertEquals(true, l0.e.d);
        // While the first dialog is showing, a second run must not open another, so the latest
        // dialog is still the same object.
        new w3(0, integration).a();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void propagationContextIsReplacedByAFreshOne() {
        Scope scope = new Scope();
        PropagationContext given = scope.getPropagationContext();
        new w3(0, scope).accept(given);
        // The scope must end up holding a different object from the one passed in.
        assertNotSame(given, scope.getPropagationContext());
    }

    @Test
    public void breadcrumbQueueComesFromTheScopeCache() throws Exception {
        SentryOptions options = new SentryOptions();
        // With no cache path set, a b instance is expected.
        assertTrue(new w3(0, new PersistingScopeObserver(options)).b() instanceof b);
        options.cacheDirPath = activity.getCacheDir().getPath();
        File file = new File(activity.getCacheDir(), ".scope-cache/breadcrumbs.json");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("not a queue");
        }
        // A breadcrumbs file holding arbitrary text is expected to yield a tape d and to leave the
        // file at four bytes.
        assertTrue(new w3(0, new PersistingScopeObserver(options)).b() instanceof io.sentry.cache.tape.d);
        assertEquals(4, file.length());
        file.delete();
        // Turning the path into a directory makes file creation fail. The test expects the b
        // fallback and a logged failure.
        new File(file, "child").mkdirs();
        assertTrue(new w3(0, new PersistingScopeObserver(options)).b() instanceof b);
        assertTrue(ShadowLog.getLogsForTag("Sentry").stream().anyMatch(log -> log.msg.startsWith("Failed to create breadcrumbs queue")));
    }

    @Test
    public void finishedSpanFinishesTheTracerWhenItMay() {
        y3 tracer = new y3();
        List<a4> collected = new ArrayList<>();
        tracer.q = collected::add;
        a4 child = new a4();
        tracer.children.add(child);
        tracer.r.g = 0L;
        tracer.r.f = true;
        new w3(0, tracer).c(child);
        // Idling the main looper runs any work posted there before the tracer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // While the child is unfinished, the tracer must stay unfinished.
        assertFalse(tracer.finished);
        child.finished = true;
        new w3(0, tracer).c(child);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracer.finished);

        y3 plain = new y3();
        plain.f.a = true;
        plain.f.b = "ok";
        new w3(0, plain).c(child);
        assertEquals("ok", plain.status);
        // One entry is expected from each of the two tracers.
        assertEquals(2, collected.size());
    }

    /**
     * Answers every query with a single _size row holding the URI's last path segment as a long,
     * so the URI sets the reported size. A non-numeric segment throws NumberFormatException.
     */
    public static class SizeProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_size"});
            cursor.addRow(new Object[]{Long.parseLong(uri.getLastPathSegment())});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedScreenshotIsKeptUpToTheSizeLimit() {
        // Registers the provider under the authority used by the test URIs.
        Robolectric.setupContentProvider(SizeProvider.class, "shots");
        SentryOptions options = new SentryOptions();
        options.maxAttachmentSize = 10;
        k2 dialog = new k2(activity, options);
        Button button = new Button(activity);
        w3 callback = new w3(0, new f(dialog, options, button));
        // A size of 11 exceeds the limit of 10, so nothing is kept and the toast shows the size
        // message text.
        callback.onScreenshotPicked(Uri.parse("content://shots/11"));
        assertNull(dialog.i);
        assertEquals(options.feedbackOptions.v, ShadowToast.getTextOfLatestToast());
        Uri fits = Uri.parse("content://shots/10");
        callback.onScreenshotPicked(fits);
        // A later null pick must leave the accepted 10-byte screenshot in place.
        callback.onScreenshotPicked(null);
        assertSame(fits, dialog.i);
        assertEquals(options.feedbackOptions.u, button.getText().toString());
    }

    @Test
    public void scopeCallbacksBindTransactionAndSessionStartOnceAndCopyBreadcrumbs() {
        Scope scope = new Scope();
        y3 transaction = new y3();
        new w3(new ActivityLifecycleIntegration(), transaction).run(scope);
        new w3(new ActivityLifecycleIntegration(), new y3()).run(scope);
        // Of two runs on the same scope, only the first transaction stays bound.
        assertSame(transaction, scope.getTransaction());

        f1 holder = new f1();
        scope.setSession(new Session(new Date(1000)));
        new w3(4, holder).run(scope);
        scope.setSession(new Session(new Date(2000)));
        new w3(4, holder).run(scope);
        // The session start is only taken once: 1000 remains after a scope holding a 2000 session
        // runs.
        assertEquals(1000, holder.a.get());

        scope.getBreadcrumbs().add(new Breadcrumb("first"));
        Ref.ObjectRef<Object> copy = new Ref.ObjectRef<>();
        new w3(10, copy).run(scope);
        scope.getBreadcrumbs().add(new Breadcrumb("second"));
        // The copy holds only the breadcrumb present when it ran, so a later add does not reach
        // it.
        assertEquals(1, ((List<?>) copy.element).size());
    }

    @Test
    public void replayGetsTheReplayIdAndScreenChanges() throws Exception {
        List<String> changes = new ArrayList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        d.ScreenTracker tracker = new d.ScreenTracker(new d.Owner(new SentryOptions(), executor), (previous, current) -> {
            // Records each screen change as previous>current.
            changes.add(previous + ">" + current);
            return Unit.INSTANCE;
        });
        SentryId replayId = new SentryId();
        Scope scope = new Scope();
        scope.setScreen("a.b.MainActivity");
        w3 callback = new w3(11, new p(replayId, tracker));
        callback.run(scope);
        // Running twice with the same screen must add no second change.
        callback.run(scope);
        executor.shutdown();
        // Waits until the executor has run its queued work before the screen changes.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        scope.setScreen("Settings");
        // A run from a background thread must still record the change.
        Thread background = new Thread(() -> callback.run(scope));
        background.start();
        background.join();
        assertEquals(replayId, scope.getReplayId());
        // The full class name is recorded only as its last segment, and the first change starts
        // from null.
        assertEquals(List.of("null>MainActivity", "MainActivity>Settings"), changes);
    }
}
