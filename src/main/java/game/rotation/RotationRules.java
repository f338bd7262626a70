/*
 * Holds the piece codes and their rotation counts. The static block fills codeByName with two
 * names, builds names as its reverse so names[code] gives a code's name, and sets sizes for codes
 * 0 and 1, which rotationSteps reads to wrap rotations.
 */
package game.rotation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class RotationRules
{
    public static final String[] names = new String[15];
    public static final Map<String, Integer> codeByName;
    public static final int[] sizes = new int[15];
    public static final int[] weights = new int[] {1};
    public static final int[] steps = new int[] {1};
    
    static
    {
        HashMap nameMap = new HashMap();
        nameMap.put("FIX", 0);
        nameMap.put("NOR", 1);
        codeByName = Collections.unmodifiableMap(nameMap);
        Iterator iterator = nameMap.entrySet().iterator();
        
        while (iterator.hasNext())
        {
            Entry entry = (Entry)iterator.next();
            names[((Integer)entry.getValue()).intValue()] = (String)entry.getKey();
        }
        
        sizes[0] = 1;
        sizes[1] = 4;
    }
    
    /**
     * Same computation as GridCodec.rotationSteps; Unit.countMoves calls this one to count steps
     * from a cell's rotation back to 0.
     */
    public static int rotationSteps(int type, int from, int to)
    {
        return type != 0 && from != to ? (from < to ? (to - from) % sizes[type] : (to + sizes[type] - from) % sizes[type]) : 0;
    }
}
