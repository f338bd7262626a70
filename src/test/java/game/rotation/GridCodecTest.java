/*
 * Checks GridCodec's text forms of cell grids against fixed strings and round trips, and checks
 * its rotationSteps counts against worked cases and RotationRules.
 */
package game.rotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GridCodecTest
{
    @Test
    public void gridsAreEncodedAndReadBack()
    {
        // Each cell is a pair; the expected text shows a first value of 1 written as "NOR", 0 as
        // "FIX", and the second value as a quoted number.
        int[][][] grid = {{{1, 3}, {0, 0}}, {{1, 1}, {1, 2}}};
        assertEquals("[[[\"NOR\",\"3\"],[\"FIX\",\"0\"]],[[\"NOR\",\"1\"],[\"NOR\",\"2\"]]]", GridCodec.encodeNamedGrid(grid));
        assertArrayEquals(grid, GridCodec.parseCells(GridCodec.encodeNamedGrid(grid)));
        assertNull(GridCodec.parseCells(null));
        assertArrayEquals(grid, GridCodec.parseRaw(GridCodec.encodeGrid(grid)));
        assertArrayEquals(new int[][] {{1, 2}, {3, 4}}, GridCodec.parseRows("[[1,2],[3,4]]"));
        assertArrayEquals(new int[][][] {{{1, 2, 3}}}, GridCodec.parseSizedGrid("[[[\"NOR\",\"2\",\"3\"]]]", 1));
        assertArrayEquals(new int[][][] {{{0, 2, 3, 4}}}, GridCodec.parseSizedGrid("[[[\"FIX\",\"2\",\"3\",\"4\"]]]", 2));
    }
    
    @Test
    public void rotationStepsCountForwardAndWrap()
    {
        // With a first argument of 1, going from 1 to 3 and from 3 back to 1 both take 2, so the
        // count wraps; equal values take 0.
        assertEquals(2, GridCodec.rotationSteps(1, 1, 3));
        assertEquals(2, GridCodec.rotationSteps(1, 3, 1));
        assertEquals(0, GridCodec.rotationSteps(1, 2, 2));
        // A first argument of 0, the FIX code above, gives 0 even for different values.
        assertEquals(0, GridCodec.rotationSteps(0, 0, 3));
        assertEquals(RotationRules.rotationSteps(1, 3, 0), GridCodec.rotationSteps(1, 3, 0));
    }
}
