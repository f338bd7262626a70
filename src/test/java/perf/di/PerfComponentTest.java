/*
 * Checks that PerfComponent's builder requires a PerfModule and that a built component hands out a
 * single tracer.
 */
package perf.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import perf.module.PerfModule;

public class PerfComponentTest {

    @Test
    public void builtWithAModuleGivesOneTracer() {
        PerformanceComponent component = PerfComponent.builder().setModule(new PerfModule()).build();
        assertNotNull(component.getTracer());
        // Two calls return the same object, so the component keeps one tracer and does not make
        // one per call.
        assertSame(component.getTracer(), component.getTracer());
    }

    @Test
    public void buildWithoutAModuleFails() {
        assertThrows(IllegalStateException.class, () -> PerfComponent.builder().build());
    }
}
