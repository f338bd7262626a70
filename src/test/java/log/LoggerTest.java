/*
 * Checks that Logger passes messages to its LogDelegate only after setEnabled(true), and that it
 * formats them with English number style.
 */
package log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LoggerTest {

    @Test
    public void dropsWhileDisabledAndFormatsInEnglish() {
        final List<String> seen = new ArrayList<String>();
        Logger logger = new Logger(new LogDelegate() {
            public void verbose(String message) { seen.add("v " + message); }
            public void debug(String message) { seen.add("d " + message); }
            public void info(String message) { seen.add("i " + message); }
            public void warning(String message) { seen.add("w " + message); }
        });
        // Before setEnabled(true), both plain and formatted calls reach no delegate method.
        logger.info("dropped");
        logger.warningFormatted("%d", 1);
        logger.setEnabled(true);
        // The expected "1.5" uses a dot, as an English locale writes %.1f.
        logger.debugFormatted("%.1f of %s", 1.5, "two");
        logger.warning("late");
        assertEquals(List.of("d 1.5 of two", "w late"), seen);
    }
}
