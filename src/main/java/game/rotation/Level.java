package game.rotation;

public abstract class Level
{
    public String title;
    public String description;
    public String hint;
    public String name;
    public int difficulty;
    public int maxHealthLevel;
    public int currentHealthLevel;
    public int width;
    public int score;
    public int gridWidth;
    public int count;
    public int gridHeight;
    public int turns;
    public int stars;
    public int type;
    public int[][][][] cellData;
    public int[][] sequences;
    public int[] indices;
    public int[] bonuses;
    public int[] counts;
    public int[] hazards;
    public int[] targets;
    public int[][][] layout;
    public int[][][][] waypoints;
    public int[][][][] spawnPoints;
    public boolean locked;
    /**
     * Levels start visible and enabled.
     */
    public boolean visible = true;
    public boolean enabled = true;
    public boolean finished;
    public boolean flagged;
    
    /**
     * A null key gives null. Any other key, known or not, yields a new BasicLevel.
     */
    public static Level fromKey(String key)
    {
        if (key == null)
        {
            return null;
        }
        else
        {
            BasicLevel fallback = new BasicLevel();
            byte match = -1;
            
            // The hash picks the case and equals confirms it, since different strings can share a
            // hash.
            switch (key.hashCode())
            {
                case 2107108234:
                    if (key.equals("g_welcome"))
                    {
                        match = 0;
                    }
                    
                    break;
                
                case 3571900:
                    if (key.equals("tuto"))
                    {
                        match = 1;
                    }
            }
            
            return match == 0 ? new BasicLevel() : fallback;
        }
    }
    
    public int getStars()
    {
        return this.stars;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public String getDescription()
    {
        return this.description;
    }
    
    public int getType()
    {
        return this.type;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    /**
     * indices maps a value to the sequence that holds it.
     */
    public int getSequenceLength(int index)
    {
        return this.sequences[this.indices[index]].length;
    }
    
    public int getDifficulty()
    {
        return this.difficulty;
    }
    
    /**
     * Returns the 1-based position of the last match in the value's sequence. A value that is not
     * found returns 1, the same as a match at position 0.
     */
    public int getRotationIndex(int value)
    {
        int[] sequence = this.sequences[this.indices[value]];
        int position = 0;
        
        for (int i = 0; i < sequence.length; ++i)
        {
            if (sequence[i] == value)
            {
                position = i;
            }
        }
        
        return position + 1;
    }
    
    public void onStart() {}
    
    /**
     * Types 0..3 set both health levels to 35, 55, 75 or 95 and the grid to 20x20. Any other type
     * changes nothing.
     */
    public void initDefaults()
    {
        byte level;
        
        switch (this.type)
        {
            case 0:
                level = 35;
                break;
            
            case 1:
                level = 55;
                break;
            
            case 2:
                level = 75;
                break;
            
            case 3:
                level = 95;
                break;
            
            default:
                return;
        }
        
        this.maxHealthLevel = level;
        this.currentHealthLevel = this.maxHealthLevel;
        this.gridWidth = 20;
        this.gridHeight = 20;
    }
    
    public void setStars(int stars)
    {
        this.stars = stars;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }
    
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setTurns(int turns)
    {
        this.turns = turns;
    }
    
    public void setDifficulty(int difficulty)
    {
        this.difficulty = difficulty;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }
    
    public void setScore(int score)
    {
        this.score = score;
    }
}
