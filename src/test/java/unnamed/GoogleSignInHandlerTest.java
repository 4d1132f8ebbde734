/*
 * Calls GoogleSignInHandler.onActivityResult directly with a recording pending callback. For
 * request code 53294 the handler reports to that callback at most once: a second result only logs
 * an "Unexpected" message under the handler's tag. A cancelled result becomes an API_EXCEPTION
 * failure and also clears the callback. Request code 7 is declined with nothing delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInHandlerTest {
    private final List<Object> results = new ArrayList<>();
    private GoogleSignInHandler handler;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        handler = new GoogleSignInHandler(context, new SignInOptions(), new AuthorizationClient(context));
        // The pending callback is assigned directly, so each result delivered to it lands in
        // results.
        handler.pendingCallback = results::add;
    }

    @Test
    public void authorizationResultReachesThePendingCallbackOnce() {
        Intent data = new Intent().putExtra("access_token", "token").putExtra("server_auth_code", "code")
                .putStringArrayListExtra("granted_scopes", new ArrayList<>(List.of("email")));
        assertTrue(handler.onActivityResult(53294, Activity.RESULT_OK, data));
        // The first call used up the pending callback, so the same result now returns false and is
        // only logged.
        assertFalse(handler.onActivityResult(53294, Activity.RESULT_OK, data));
        assertEquals(1, results.size());
        AuthorizationSuccess authorization = (AuthorizationSuccess) results.get(0);
        assertEquals("token", authorization.accessToken);
        assertEquals("code", authorization.serverAuthCode);
        assertEquals(List.of("email"), authorization.grantedScopes);
        assertTrue(ShadowLog.getLogsForTag("google_sign_in").get(0).msg.contains("Unexpected"));
    }

    @Test
    public void notSignedInGivesApiExceptionAndOtherCodesAreLeft() {
        assertFalse(handler.onActivityResult(7, Activity.RESULT_OK, new Intent()));
        assertTrue(results.isEmpty());
        // The cancelled result returns false, yet it is still reported to the callback as a
        // failure and the callback is cleared.
        assertFalse(handler.onActivityResult(53294, Activity.RESULT_CANCELED, new Intent()));
        SignInFailure failure = (SignInFailure) results.get(0);
        assertSame(SignInFailureType.API_EXCEPTION, failure.type);
        assertEquals("4: Not signed in", failure.message);
        assertNull(handler.pendingCallback);
    }
}
