/*
 * Checks ObterexAccountType's lookups: from a name or a short platform code, and to and from an
 * int code, with null for anything unknown or null.
 */
package com.obterex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObterexAccountTypeTest {

    @Test
    public void namesAndPlatformCodesMapToTypes() {
        assertEquals(ObterexAccountType.Facebook, ObterexAccountType.fromString("fb"));
        assertEquals(ObterexAccountType.LorlaBex, ObterexAccountType.fromString("LorlaBex"));
        // Both "PGS" and the enum name lead to GoogleGames.
        assertEquals(ObterexAccountType.GoogleGames, ObterexAccountType.fromString("PGS"));
        assertEquals(ObterexAccountType.GoogleGames, ObterexAccountType.fromString("GoogleGames"));
        assertNull(ObterexAccountType.fromString("myspace"));
        assertNull(ObterexAccountType.fromString(null));
    }

    @Test
    public void intCodesRoundTripAndFallBack() {
        for (ObterexAccountType type : ObterexAccountType.values()) {
            int code = ObterexAccountType.toIntType(type);
            // Types with a negative code have no int code and are skipped; Mobile is one, giving
            // -1.
            if (code >= 0) {
                assertEquals(type, ObterexAccountType.fromIntType(code));
            }
        }
        assertEquals(11, ObterexAccountType.toIntType(ObterexAccountType.Twitter));
        assertEquals(-1, ObterexAccountType.toIntType(ObterexAccountType.Mobile));
        // Not every int maps back: 6 has no type, while 16 gives Express.
        assertNull(ObterexAccountType.fromIntType(6));
        assertEquals(ObterexAccountType.Express, ObterexAccountType.fromIntType(16));
    }
}
