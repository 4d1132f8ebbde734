/*
 * Checks SignedLongValue ordering: non-negative values come first in ascending order, then
 * negatives, Long.MIN_VALUE first among them, followed by the others in order of growing
 * magnitude.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SignedLongValueTest {
    @Test
    public void ordersByRankThenMagnitude() {
        List<SignedLongValue> values = new ArrayList<>();
        for (long value : new long[]{-3, 5, -5, 0, Long.MIN_VALUE, 2}) {
            values.add(new SignedLongValue(value));
        }
        Collections.sort(values);
        assertEquals("[0, 2, 5, -9223372036854775808, -3, -5]", values.toString());
    }
}
