/*
 * Value type for a grid coordinate, usable as a map or set key.
 */
package game.rotation;

/**
 * A cell's row and column on the grid; equal when both match.
 */
public class Position
{
    public final int row;
    public final int col;
    
    public Position(int row, int col)
    {
        this.row = row;
        this.col = col;
    }
    
    @Override
    public boolean equals(Object other)
    {
        return other instanceof Position && ((Position)other).row == this.row && ((Position)other).col == this.col;
    }
    
    @Override
    public int hashCode()
    {
        // Equal positions give equal hashes; (2, 3) hashes to 31 x 2 + 3 = 65.
        return 31 * this.row + this.col;
    }
}
