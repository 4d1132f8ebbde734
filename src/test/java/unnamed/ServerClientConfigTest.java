/*
 * Checks that ServerClientConfig exposes its server client id in requestData and that an empty id,
 * or an empty NonEmptyTypeString, is refused with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerClientConfigTest {
    @Test
    public void emptyIdsAndTypesAreRefused() {
        assertEquals("server-id", new ServerClientConfig("server-id", "app", true, false).requestData.getString("serverClientId"));
        assertThrows(IllegalArgumentException.class, () -> new ServerClientConfig("", "app", true, false));
        assertThrows(IllegalArgumentException.class, () -> new NonEmptyTypeString("", "label"));
    }
}
