/*
 * Checks two logging helpers against Robolectric's captured log. LogWriter splits the characters
 * written to it into lines logged under "FragmentManager". TaggedLogger prefixes its tags, formats
 * its arguments and drops messages below the level the tag allows.
 */
package logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import util.log.TaggedLogger;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void eachLineIsLoggedOnceAndBlankLinesAreSkipped() {
        LogWriter writer = new LogWriter();
        // Twelve characters: "one", an empty line, "two", then "thr" with no newline, which stays
        // held until flush.
        writer.write("one\n\ntwo\nthr".toCharArray(), 0, 12);
        assertEquals(List.of("one", "two"), messages("FragmentManager"));
        writer.flush();
        // The second flush logs nothing new, since the first one emptied the held text.
        writer.flush();
        assertEquals(List.of("one", "two", "thr"), messages("FragmentManager"));
    }

    @Test
    public void taggedLoggerPrefixesAndFormats() {
        TaggedLogger logger = new TaggedLogger("Tagged", "a", "b");
        logger.info("took %d ms", 5);
        // With no arguments the "%" is printed as it stands, not read as a format.
        logger.error("100%");
        assertEquals(List.of("[a,b] took 5 ms", "[a,b] 100%"), messages("Tagged"));
    }

    @Test
    public void taggedLoggerHonoursTheLoggableLevel() {
        ShadowLog.setLoggable("Loud", Log.VERBOSE);
        new TaggedLogger("Loud").verbose("shown");
        TaggedLogger quiet = new TaggedLogger("Quiet");
        // No level was set for this tag, and the test expects debug to be dropped at the default
        // level while info gets through.
        quiet.debug("hidden");
        quiet.info("shown");
        assertEquals(List.of("shown"), messages("Loud"));
        assertEquals(List.of("shown"), messages("Quiet"));
    }
}
