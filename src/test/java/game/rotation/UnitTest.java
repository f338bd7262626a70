/*
 * Checks that Unit.generateShuffle gives each moved cell a source elsewhere, forms a permutation
 * and moves the chosen share, and that generateRotations still turns a cell on a tiny grid.
 */
package game.rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class UnitTest
{
    @Test
    public void shuffleIsAPermutationMovingTheChosenShare()
    {
        int[][][] shuffle = Unit.generateShuffle(50, 4, 4);
        Set<Position> sources = new HashSet<Position>();
        int moved = 0;
        
        for (int i = 0; i < 4; ++i)
        {
            for (int j = 0; j < 4; ++j)
            {
                // A null entry counts the cell as its own source.
                if (shuffle[i][j] == null)
                {
                    sources.add(new Position(i, j));
                }
                else
                {
                    assertTrue(shuffle[i][j][0] != i || shuffle[i][j][1] != j);
                    sources.add(new Position(shuffle[i][j][0], shuffle[i][j][1]));
                    ++moved;
                }
            }
        }
        
        // Sixteen distinct sources for sixteen cells mean none is used twice, so the entries form
        // a permutation.
        assertEquals(16, sources.size());
        // A share of 50 moves half the cells: 8 of 16 here, 4 of 8 below.
        assertEquals(8, moved);
        
        assertEquals(4, Unit.countFilled(Unit.generateShuffle(50, 2, 4)));
    }
    
    /**
     * The timeout fails the test instead of letting it hang if generation never ends.
     */
    @Test(timeout = 10000)
    public void aSmallShareOfASmallGridStillTurnsACell()
    {
        assertTrue(Unit.countMoves(Unit.generateRotations(0, 20, 2, 2)) > 0);
    }
}
