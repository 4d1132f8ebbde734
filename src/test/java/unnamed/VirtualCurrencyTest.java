/*
 * These Robolectric tests check that a VirtualCurrency survives a Parcel round trip, null
 * description included, and that the seen-mask constructor rejects a missing code and drops a
 * description the mask leaves out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtualCurrencyTest {
    @Test
    public void survivesParcelRoundTrip() {
        VirtualCurrency gold = new VirtualCurrency(12, "Gold", "GLD", null);
        Parcel parcel = Parcel.obtain();
        gold.writeToParcel(parcel, 0);
        // Rewinds to the start before reading, since reading otherwise starts where writing ended.
        parcel.setDataPosition(0);
        VirtualCurrency read = VirtualCurrency.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(gold, read);
        assertNull(read.serverDescription);
    }

    @Test
    public void seenMaskConstructorRefusesMissingFieldAndDropsUnseenDescription() {
        try {
            // Mask 3 with a null code fails, and the message names the field "[code]".
            new VirtualCurrency(3, 1, "Gold", null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("[code]"));
        }
        assertNull(new VirtualCurrency(7, 1, "Gold", "GLD", "ignored").serverDescription);
    }
}
