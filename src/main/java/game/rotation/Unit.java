/*
 * Rolls one sub-level's generation settings and offers generators and counters for puzzle grids.
 * The constructor stores the position and pack, then initStats derives ranges, percentages, energy
 * and tile count from them. generateShuffle returns a grid whose non-null cells hold the origin
 * row and column of the cell moved there, which countFilled counts; generateRotations returns
 * [code, rotation] cells whose steps back to rotation 0 countMoves sums through
 * RotationRules.rotationSteps. Both generators shuffle Cell objects with Collections.shuffle, so
 * results differ between calls.
 */
package game.rotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * The generation settings of one sub-level are rolled from its pack's type, its global level and
 * the pack's number of levels. The static helpers build and measure puzzle grids.
 */
public class Unit
{
    /**
     * initStats gives minRange and maxRange the same value in every branch.
     */
    public int minRange;
    public int maxRange;
    public int nbTuileReplacer;
    public int rotationPercent;
    public int permutsPercent;
    public int energy;
    int subLevel;
    int globalLevel;
    int section;
    Level pack;
    int nbCols;
    
    public Unit(int globalLevel, int subLevel, int section, Level pack, int nbCols)
    {
        this.subLevel = subLevel;
        this.globalLevel = globalLevel;
        this.section = section;
        this.pack = pack;
        this.nbCols = nbCols;
        // This call must come last, because initStats reads subLevel, section and nbCols.
        this.initStats(globalLevel, pack);
    }
    
    /**
     * Every row must be as long as the first. On a generateShuffle result this counts the
     * displaced positions, which equals its even swap count, e.g. 8 for percent 50 on a 4x4 grid.
     */
    public static int countFilled(int[][][] grid)
    {
        int count = 0;
        int row = 0;
        
        while (row < grid.length)
        {
            for (int col = 0; col < grid[0].length; ++col)
            {
                if (grid[row][col] != null)
                {
                    ++count;
                }
            }
            
            ++row;
        }
        
        return count;
    }
    
    /**
     * A type 1 cell at rotation 3 adds (0 + 4 - 3) % 4 = 1. Every cell must be non-null, as in a
     * generateRotations result, since entry 1 is read for each.
     */
    public static int countMoves(int[][][] grid)
    {
        if (grid == null)
        {
            return 0;
        }
        else
        {
            int moves = 0;
            int row = 0;
            
            while (row < grid.length)
            {
                for (int col = 0; col < grid[0].length; ++col)
                {
                    if (grid[row][col][1] != 0)
                    {
                        moves += RotationRules.rotationSteps(grid[row][col][0], grid[row][col][1], 0);
                    }
                }
                
                ++row;
            }
            
            return moves;
        }
    }
    
    public static int[][][] generateShuffle(int percent, int rows, int cols)
    {
        ArrayList selected = new ArrayList();
        ArrayList shuffled = new ArrayList();
        ArrayList targets = new ArrayList();
        ArrayList moved = new ArrayList();
        Cell[][] cells;
        int[][][] result;
        cells = new Cell[rows][cols];
        result = new int[rows][cols][];
        // With percent 50 and a 4x4 grid this is 50 * 16 / 100 = 8.
        int swapCount = percent * rows * cols / 100;
        
        // Rounding down to even splits the selection into two equal halves; percent 35 on a 4x4
        // grid gives 5, lowered to 4.
        if (swapCount % 2 == 1)
        {
            --swapCount;
        }
        
        int i;
        int j;
        
        for (i = 0; i < rows; ++i)
        {
            for (j = 0; j < cols; ++j)
            {
                cells[i][j] = new Cell(i, j, 0);
                shuffled.add(cells[i][j]);
            }
        }
        
        Collections.shuffle(shuffled);
        i = 0;
        Iterator iterator = shuffled.iterator();
        
        // After the shuffle, the first swapCount cells are selected, and the second half of those
        // also go into targets, so targets never holds a first-half cell.
        while (iterator.hasNext())
        {
            Cell cell = (Cell)iterator.next();
            
            if (i < swapCount)
            {
                selected.add(cell);
                
                if (i >= swapCount / 2)
                {
                    targets.add(cell);
                }
            }
            
            ++i;
        }
        
        Collections.shuffle(targets);
        i = 0;
        
        // first half of the selection takes the place of a cell from the second half
        while (i < swapCount / 2)
        {
            Cell source = (Cell)selected.get(i);
            Cell target = null;
            boolean found = false;
            int k = 0;
            
            while (!found && k < targets.size())
            {
                target = (Cell)targets.get(k);
                ++k;
                
                // Because targets holds only second-half cells, the first candidate already
                // differs from the source.
                if (target.row() != source.row() || target.col() != source.col())
                {
                    found = true;
                }
            }
            
            // cells at the source position now holds the cell that moves there; the source goes
            // into moved so the second loop can place it.
            cells[source.row()][source.col()] = target;
            targets.remove(target);
            moved.add(source);
            targets.remove(source);
            ++i;
        }
        
        // second half of the selection takes the place of a cell already moved
        for (j = swapCount / 2; j < selected.size(); ++j)
        {
            // i carries on from swapCount / 2, so it indexes the second half of selected while j
            // only counts the steps.
            Cell source = (Cell)selected.get(i);
            Cell target = null;
            boolean found = false;
            
            // moved holds only first-half cells, so each second-half position receives a
            // first-half cell and every selected position ends up holding a different cell.
            for (int k = 0; !found && k < moved.size(); ++k)
            {
                target = (Cell)moved.get(k);
                
                if (target.row() != source.row() || target.col() != source.col())
                {
                    found = true;
                }
            }
            
            cells[source.row()][source.col()] = target;
            moved.remove(target);
            ++i;
        }
        
        // Unselected positions keep their own cell and stay null in result; each displaced
        // position stores the origin [row, col] of the cell now there.
        for (i = 0; i < rows; ++i)
        {
            for (j = 0; j < cols; ++j)
            {
                if (cells[i][j] != null && (i != cells[i][j].row || j != cells[i][j].col))
                {
                    result[i][j] = new int[] {cells[i][j].row, cells[i][j].col};
                }
            }
        }
        
        return result;
    }
    
    public static int[][][] generateRotations(int variant, int percent, int rows, int cols)
    {
        Random random = new Random();
        ArrayList shuffled = new ArrayList();
        Cell[][] cells;
        int[][][] result;
        cells = new Cell[rows][cols];
        result = new int[rows][cols][];
        
        // With percent 0 no cell turns and every cell is [1, 0], code 1 being the four-step piece
        // in RotationRules.
        if (percent == 0)
        {
            for (int i = 0; i < rows; ++i)
            {
                for (int j = 0; j < cols; ++j)
                {
                    result[i][j] = new int[] {1, 0};
                }
            }
            
            return result;
        }
        else
        {
            for (int i = 0; i < rows; ++i)
            {
                for (int j = 0; j < cols; ++j)
                {
                    cells[i][j] = new Cell(i, j, 0);
                    shuffled.add(cells[i][j]);
                }
            }
            
            Collections.shuffle(shuffled);
            // Percent 50 of a 4x4 grid gives 8. Only even indices are rotated, so 4 cells turn.
            // A share below one cell still turns one.
            int rotatedCount = Math.max(1, percent * shuffled.size() / 100);
            System.out.println("nb elements en rotation " + rotatedCount);
            int moves = 0;
            
            // Repeats until the turns need at least one move; rotatedCount is at least 1, so index
            // 0 always turns and one pass suffices whenever the grid has cells.
            for (int attempt = 1; moves < 1; ++attempt)
            {
                System.out.println("loop" + attempt + " rot " + rotatedCount);
                moves = 0;
                
                // every other shuffled cell gets a random rotation
                for (int i = 0; i < Math.min(rotatedCount, shuffled.size()); i += 2)
                {
                    int rotation = random.nextInt(2) + 1;
                    ((Cell)shuffled.get(i)).rotation = rotation;
                    // Adds 4 - rotation, the steps back to rotation 0 for a four-step piece, so
                    // moves matches what countMoves returns; rotation 1 adds 3 and rotation 2 adds
                    // 2.
                    moves = moves - rotation + 4;
                }
                
                System.out.println("nb Coups" + moves);
            }
            
            for (int i = 0; i < rows; ++i)
            {
                for (int j = 0; j < cols; ++j)
                {
                    // Cells not at an even shuffled index below the count keep rotation 0.
                    result[i][j] = new int[] {1, cells[i][j].rotation};
                }
            }
            
            return result;
        }
    }
    
    public void initStats(int globalLevel, Level pack)
    {
        Random random = new Random();
        byte baseRotationPercent = 0;
        byte basePermutsPercent = 0;
        byte baseNbTuileReplacer = 0;
        
        // Types outside 0..3 keep all three bases at 0; type 3 leaves baseRotationPercent at 0,
        // but the branch below sets it to 95.
        switch (pack.type)
        {
            case 0:
                baseRotationPercent = 20;
                basePermutsPercent = 40;
                baseNbTuileReplacer = 3;
                break;
            
            case 1:
                baseRotationPercent = 30;
                basePermutsPercent = 40;
                baseNbTuileReplacer = 4;
                break;
            
            case 2:
                baseRotationPercent = 50;
                basePermutsPercent = 60;
                baseNbTuileReplacer = 5;
                break;
            
            case 3:
                basePermutsPercent = 0;
                baseNbTuileReplacer = 6;
                break;
        }
        
        int minValue;
        int maxValue;
        
        // Sub-level 3 reaches one further on pack types 0 and 1, and two further otherwise.
        if (this.subLevel == 3)
        {
            // With nbCols 4, pack type 2 gives a range of 6 to 6, and types 0 and 1 give 5 to 5.
            if (pack.getType() == 0 || pack.getType() == 1)
            {
                minValue = this.nbCols + 1;
                maxValue = this.nbCols + 1;
            }
            else
            {
                minValue = this.nbCols + 2;
                maxValue = this.nbCols + 2;
            }
            
            this.minRange = minValue;
            this.maxRange = maxValue;
        }
        else
        {
            this.maxRange = this.nbCols;
            this.minRange = this.nbCols;
        }
        
        // Sections from 9 on gain one more range on types below 3, and the range collapses to a single
        // value.
        if (this.section >= 9 && pack.type < 3)
        {
            ++this.minRange;
            this.maxRange = this.minRange;
        }
        
        if (pack.type < 3)
        {
            // This uses integer division by nbLevels, which must not be 0. For type 1, global level 6
            // and nbLevels 3, it gives 30 + 20 + 0..4 = 50..54. rotationPercent and permutsPercent
            // are rolled separately.
            this.rotationPercent = baseRotationPercent + 10 * globalLevel / pack.nbLevels + random.nextInt(5);
            this.permutsPercent = basePermutsPercent + 10 * globalLevel / pack.nbLevels + random.nextInt(5);
        }
        else
        {
            // Type 3 ignores the global level and nbLevels and has no random part.
            basePermutsPercent = 95;
            baseRotationPercent = 95;
            this.rotationPercent = baseRotationPercent;
            this.permutsPercent = basePermutsPercent;
        }
        
        // Applied after the roll, so type 1's 50..54 becomes 35..39 and type 3's 95 becomes 80.
        if (this.subLevel == 2)
        {
            this.rotationPercent -= 15;
        }
        
        // This divides by nbLevels for every type. Global level 6 with nbLevels 3 gives 10 + 5 +
        // 0..4 = 15..19.
        this.energy = 5 * globalLevel / pack.nbLevels + 5 + random.nextInt(5);
        // Pack type 2 gives 5 + 0..4, that is 5 to 9 tiles; type 0 gives 3 to 7.
        this.nbTuileReplacer = baseNbTuileReplacer + random.nextInt(5);
    }
}
