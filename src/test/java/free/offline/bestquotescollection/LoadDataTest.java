/*
 * Checks how LoadData.LoadAllData turns a stream of lines into quote records, and that it keeps
 * the first list it builds. The lines helper passes each plain line through LoadData's private xor
 * by reflection, so the test can write its input as readable text. The single test depends on call
 * order: the first load builds the list, and the later calls must hand back that same list.
 */
package free.offline.bestquotescollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** LoadData's record rules, on lines obfuscated with LoadData's own xor. */
public class LoadDataTest {
    @Test
    public void keepsCompleteRecordsIgnoresStrayAuthorsAndCachesTheFirstLoad() throws Exception {
        // Of the three quotes, only the ones followed by an *R* line are kept. "Without tags" has
        // an author but no tag line, so it is dropped. "Third" is kept even though it has no
        // author. *A* lines that come before any *Q*, or after a finished record, are ignored.
        List<quotes_item> items = LoadData.LoadAllData(lines(
                "*A*:Stray author", "*Q*:First", "*A*:One", "*R*:life,hope",
                "*A*:Another stray", "*Q*:Without tags", "*A*:Two",
                "*Q*:Third", "*R*:truth"), null);
        assertEquals(2, items.size());
        assertEquals("First", items.get(0).Quotes);
        assertEquals("One", items.get(0).Author);
        assertEquals("life,hope", items.get(0).Relative);
        assertEquals("Third", items.get(1).Quotes);
        assertNull(items.get(1).Author);
        // The loading flag is cleared by the time LoadAllData returns.
        assertFalse(LoadData.IsDataLoading);

        // A second load with other input returns the same list object. The no-argument overload
        // also returns that list, still with two records.
        assertSame(items, LoadData.LoadAllData(lines("*Q*:Later", "*A*:Three", "*R*:love"), null));
        assertEquals(2, LoadData.LoadAllData().size());
    }

    /**
     * invoke is called with a null target, which works only because xor is static.
     */
    private static InputStream lines(String... lines) throws Exception {
        Method xor = LoadData.class.getDeclaredMethod("xor", String.class, String.class);
        xor.setAccessible(true);
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            // Each line goes through xor with the key "6" and ends with a newline, the last line
            // included.
            text.append(xor.invoke(null, line, "6")).append('\n');
        }
        return new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
