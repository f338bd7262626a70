/*
 * Converts puzzle grids between int arrays and Gson JSON text, and copies them. A grid is indexed
 * by row, then column, then a cell array whose entry 0 is a piece code and entry 1 a rotation
 * value. encodeNamedGrid turns codes into names through RotationRules.names before writing, while
 * parseCells and parseSizedGrid map names back through RotationRules.codeByName, so the two tables
 * must stay inverse. encodeGrid, parseRaw and parseRows handle the plain numeric form with no name
 * mapping.
 */
package game.rotation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GridCodec
{
    /**
     * Sizes come from the first row and first cell, so the grid needs at least one row and one
     * column, and every row and cell must be at least that long; longer ones are cut to that size
     * in the copy.
     */
    public static int[][][] copyGrid(int[][][] grid)
    {
        if (grid == null)
        {
            return null;
        }
        else
        {
            int rows = grid.length;
            int cols = grid[0].length;
            int depth = grid[0][0].length;
            int[][][] copy = new int[rows][cols][depth];
            
            for (int i = 0; i < grid.length; ++i)
            {
                for (int j = 0; j < grid[0].length; ++j)
                {
                    for (int k = 0; k < grid[0][0].length; ++k)
                    {
                        copy[i][j][k] = grid[i][j][k];
                    }
                }
            }
            
            return copy;
        }
    }
    
    public static String encodeGrid(int[][][] grid)
    {
        return (new Gson()).toJson(grid);
    }
    
    /**
     * Counts forward steps from rotation from to rotation to, wrapping at
     * RotationRules.sizes[type]; type 0 or equal rotations give 0. For type 1 (size 4), from 3 to
     * 1 gives (1 + 4 - 3) % 4 = 2, and from 1 to 3 also gives 2.
     */
    public static int rotationSteps(int type, int from, int to)
    {
        return type != 0 && from != to ? (from < to ? (to - from) % RotationRules.sizes[type] : (to + RotationRules.sizes[type] - from) % RotationRules.sizes[type]) : 0;
    }
    
    public static String encodeNamedGrid(int[][][] grid)
    {
        return toJson(toNamedGrid(grid));
    }
    
    public static String[][][] toNamedGrid(int[][][] grid)
    {
        if (grid == null)
        {
            return null;
        }
        else
        {
            String[][][] named = new String[grid.length][grid[0].length][];
            
            for (int i = 0; i < grid.length; ++i)
            {
                for (int j = 0; j < grid[0].length; ++j)
                {
                    // Only entries 0 and 1 of each cell are kept, so a cell [1, 3] becomes ["NOR",
                    // "3"].
                    named[i][j] = new String[] {RotationRules.names[grid[i][j][0]], String.valueOf(grid[i][j][1])};
                }
            }
            
            return named;
        }
    }
    
    public static int[][][] parseSizedGrid(String json, int format)
    {
        String[][][] named = new Gson().fromJson(json, new TypeToken<String[][][]>() {}.getType());
        int[][][] grid = new int[named.length][named[0].length][];
        int i;
        
        // Format 1 reads three strings per cell and any other value reads four. Entry 0 must be a
        // key of codeByName, since an unknown name gives null and unboxing it throws
        // NullPointerException; Integer.valueOf throws NumberFormatException on non-numeric
        // entries.
        if (format == 1)
        {
            for (i = 0; i < named.length; ++i)
            {
                for (int j = 0; j < named[0].length; ++j)
                {
                    grid[i][j] = new int[] {RotationRules.codeByName.get(named[i][j][0]), Integer.valueOf(named[i][j][1]).intValue(), Integer.valueOf(named[i][j][2]).intValue()};
                }
            }
        }
        else
        {
            for (i = 0; i < named.length; ++i)
            {
                for (int j = 0; j < named[0].length; ++j)
                {
                    grid[i][j] = new int[] {RotationRules.codeByName.get(named[i][j][0]), Integer.valueOf(named[i][j][1]).intValue(), Integer.valueOf(named[i][j][2]).intValue(), Integer.valueOf(named[i][j][3]).intValue()};
                }
            }
        }
        
        return grid;
    }
    
    public static int[][][] parseRaw(String json)
    {
        return new Gson().fromJson(json, new TypeToken<int[][][]>() {}.getType());
    }
    
    public static int[][] parseRows(String json)
    {
        return new Gson().fromJson(json, new TypeToken<int[][]>() {}.getType());
    }
    
    public static int[][][] parseCells(String json)
    {
        if (json == null)
        {
            return null;
        }
        else
        {
            String[][][] named = new Gson().fromJson(json, new TypeToken<String[][][]>() {}.getType());
            int[][][] grid = new int[named.length][named[0].length][];
            
            for (int i = 0; i < named.length; ++i)
            {
                for (int j = 0; j < named[0].length; ++j)
                {
                    // Reads the two-entry form that encodeNamedGrid writes, so ["NOR", "3"] comes
                    // back as [1, 3].
                    grid[i][j] = new int[] {RotationRules.codeByName.get(named[i][j][0]), Integer.valueOf(named[i][j][1]).intValue()};
                }
            }
            
            return grid;
        }
    }
    
    public static String toJson(String[][][] named)
    {
        return (new Gson()).toJson(named);
    }
}
