/*
 * Holds the settings of one level pack as public fields with getters and setters, and maps a level
 * index to its place within a section. sections gives each level's section and sectionLevels lists
 * the level indices of each section, so both must be filled before getNbSublevel or getSublevel is
 * called. initScores derives the scores and bonuses from type, so type should be set first.
 * fromKey builds the pack for a string key.
 */
package game.rotation;

public abstract class Level
{
    public String code;
    public String codeReduit;
    public String hint;
    public String mode;
    public int nbLevels;
    public int scoreRotation;
    public int scoreDrag;
    public int width;
    public int score;
    public int bonusRotation;
    public int count;
    public int bonusDrag;
    public int nbEndpackBonus;
    public int stars;
    public int type;
    public int[][][][] openingPatterns;
    /**
     * Indexed by section number; each entry lists the level indices of that section in the order
     * getSublevel counts positions from.
     */
    public int[][] sectionLevels;
    public int[] sections;
    public int[] bonuses;
    public int[] counts;
    public int[] nbTuilesReplacer;
    public int[] nbMoves;
    public int[][][] solutionSeries;
    public int[][][][] permuts;
    public int[][][][] links;
    public boolean imageOnCloud;
    /**
     * Levels start visible and with their moves limited.
     */
    public boolean visible = true;
    public boolean movesLimited = true;
    public boolean freeToPlay;
    public boolean flagged;
    
    /**
     * A null key gives null. "g_welcome" gives a new BasicLevel, and every other key, "tuto"
     * included, returns the BasicLevel created up front, so each non-null key yields a BasicLevel.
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
            
            // The hash case only narrows the choice; equals confirms the match, since different
            // strings can share a hash code.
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
    
    public String getCode()
    {
        return this.code;
    }
    
    public String getCodeReduit()
    {
        return this.codeReduit;
    }
    
    public int getType()
    {
        return this.type;
    }
    
    public String getMode()
    {
        return this.mode;
    }
    
    /**
     * sections maps a level to the section that holds it.
     */
    public int getNbSublevel(int index)
    {
        // With sections[5] = 2 and sectionLevels[2] = {4, 5, 6}, level 5 has 3 sublevels.
        return this.sectionLevels[this.sections[index]].length;
    }
    
    public int getNbLevels()
    {
        return this.nbLevels;
    }
    
    /**
     * Returns the 1-based position of the last match in the level's section. A level that is not
     * found returns 1, the same as a match at position 0.
     */
    public int getSublevel(int value)
    {
        int[] sequence = this.sectionLevels[this.sections[value]];
        int position = 0;
        
        // With the section list {4, 5, 6}, value 5 leaves position 1, so the method returns 2.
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
     * Types 0..3 set both scores to 35, 55, 75 or 95 and both bonuses to 20. Any other type
     * changes nothing.
     */
    public void initScores()
    {
        byte score;
        
        switch (this.type)
        {
            case 0:
                score = 35;
                break;
            
            case 1:
                score = 55;
                break;
            
            case 2:
                score = 75;
                break;
            
            case 3:
                score = 95;
                break;
            
            default:
                return;
        }
        
        this.scoreRotation = score;
        // The drag score is copied after the rotation score is set, so type 2 gives 75 for both.
        this.scoreDrag = this.scoreRotation;
        this.bonusRotation = 20;
        this.bonusDrag = 20;
    }
    
    public void setStars(int stars)
    {
        this.stars = stars;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public void setCodeReduit(String codeReduit)
    {
        this.codeReduit = codeReduit;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public void setFreeToPlay(boolean freeToPlay)
    {
        this.freeToPlay = freeToPlay;
    }
    
    public void setImageOnCloud(boolean imageOnCloud)
    {
        this.imageOnCloud = imageOnCloud;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public void setMode(String mode)
    {
        this.mode = mode;
    }
    
    public void setNbEndpackBonus(int nbEndpackBonus)
    {
        this.nbEndpackBonus = nbEndpackBonus;
    }
    
    public void setNbLevels(int nbLevels)
    {
        this.nbLevels = nbLevels;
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
