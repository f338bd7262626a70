/*
 * Holds a cell's row, column and rotation as public fields; row() and col() read the first two.
 */
package game.rotation;

/**
 * A grid cell: its original row and column, and its rotation.
 */
public class Cell
{
    public int row;
    public int col;
    public int rotation;
    
    public Cell(int row, int col, int rotation)
    {
        this.row = row;
        this.col = col;
        this.rotation = rotation;
    }
    
    public int row()
    {
        return this.row;
    }
    
    public int col()
    {
        return this.col;
    }
}
