/*
 * Checks that the first-strong heuristic takes the direction from the first strong letter or
 * embedding mark within the given count (1 left-to-right, 0 right-to-left, 2 none found), and that
 * the LTR and RTL heuristics are fixed.
 */
package text.bidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextDirectionHeuristicsTest {
    private final TextDirectionHeuristics.FirstStrongHeuristic firstStrong =
            TextDirectionHeuristics.FirstStrongHeuristic.INSTANCE;

    @Test
    public void firstStrongCharacterDecides() {
        assertEquals(1, firstStrong.detectDirection("12 abc", 6));
        assertEquals(0, firstStrong.detectDirection("12 \u05d0bc", 6));
        assertEquals(0, firstStrong.detectDirection("\u0627a", 2));
        // embedding and override marks settle the direction too
        assertEquals(1, firstStrong.detectDirection("\u202a\u05d0", 2));
        assertEquals(0, firstStrong.detectDirection("\u202ea", 2));
    }

    @Test
    public void onlyTheCountedCharactersAreScanned() {
        // Digits and spaces are not strong, so "123 " gives 2; a count of 2 stops "  abc" before
        // its first letter, and a count of 0 scans nothing.
        assertEquals(2, firstStrong.detectDirection("123 ", 4));
        assertEquals(2, firstStrong.detectDirection("  abc", 2));
        assertEquals(2, firstStrong.detectDirection("abc", 0));
    }

    @Test
    public void fixedHeuristicsIgnoreTheText() {
        assertFalse(TextDirectionHeuristics.LTR.isRtl());
        assertTrue(TextDirectionHeuristics.RTL.isRtl());
    }
}
