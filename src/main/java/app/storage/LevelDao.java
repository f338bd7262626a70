package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import game.rotation.GridCodec;
import game.rotation.Level;
import game.rotation.Position;
import game.rotation.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the "levels" table, whose key column is "_id" rather than "ID". open() must run
 * first.
 */
public class LevelDao {

  // Database fields
  private SQLiteDatabase database;
  private GameDatabaseHelper helper;
  private String[] levelColumns = {
	 "_id"
	,"REAL_LEVEL"
	,"SECTION"
	,"SUBLEVEL"
	,"NB_SUBLEVEL"
	,"NB_COL"
	,"TYPE_LEVEL"
	,"MODE"
	,"PACK"
	,"SOLUTION_SERIES"
	,"LINKS"
	,"IS_BRIGHT"
	,"PERMUTS"
	,"OPENING_PATTERN"
	,"PH_SRC"
	,"NB_MOVES"
	,"MARGE"
	,"NB_TUILE_REPLACER"
  };

  public LevelDao(Context context) {
	    helper = new GameDatabaseHelper(context);
  }

  /**
   * Fields do not follow column names. REAL_LEVEL feeds width, which findLatestLevel callers use
   * as the global level number.
   */
  private PackLevel readLevel(Cursor cursor) {
	    PackLevel l = new PackLevel();

	    l.setId(cursor.getLong(cursor.getColumnIndex("_id")));
	    l.setWidth(cursor.getInt(cursor.getColumnIndex("REAL_LEVEL")));
	    l.setHeight(cursor.getInt(cursor.getColumnIndex("SECTION")));
	    l.setRows(cursor.getInt(cursor.getColumnIndex("SUBLEVEL")));
	    l.setCols(cursor.getInt(cursor.getColumnIndex("NB_SUBLEVEL")));
	    l.setPoints(cursor.getInt(cursor.getColumnIndex("NB_COL")));

	    l.setName(cursor.getString(cursor.getColumnIndex("MODE")));
	    l.setTime(cursor.getInt(cursor.getColumnIndex("TYPE_LEVEL")));
	    l.setDescription(cursor.getString(cursor.getColumnIndex("SOLUTION_SERIES")));
	    l.setTag(cursor.getString(cursor.getColumnIndex("PH_SRC")));
	    l.setStars(cursor.getInt(cursor.getColumnIndex("IS_BRIGHT")));
	    l.setSolution(cursor.getString(cursor.getColumnIndex("LINKS")));
	    l.setHint(cursor.getString(cursor.getColumnIndex("PERMUTS")));
	    l.setImage(cursor.getString(cursor.getColumnIndex("PACK")));
	    l.setTitle(cursor.getString(cursor.getColumnIndex("OPENING_PATTERN")));
	    
	    l.setNbPieces(cursor.getInt(cursor.getColumnIndex("NB_MOVES")));
	    l.setOrder(cursor.getInt(cursor.getColumnIndex("MARGE")));
	    l.setDifficulty(cursor.getInt(cursor.getColumnIndex("NB_TUILE_REPLACER")));

	    return l;
  }

    public void close() {
	    helper.close();
	
  }

  /**
   * Several arguments land in differently named columns: image goes to OPENING_PATTERN, time to
   * TYPE_LEVEL, order to MARGE, nbPieces to NB_TUILE_REPLACER, points to NB_COL and tag to PH_SRC.
   */
  public PackLevel insertLevel(
		  int realLevel
		  ,int section
		  ,int sublevel
		  ,int nbsublevel
		  ,String mode
		  ,String pack
		  ,int time 
		  ,String image 
		  ,int nbMoves
		  ,int order 
		  ,String hint 
		  ,String solution 
		  ,String description 
		  ,int nbPieces
		  ,int points
		  ,String tag 
		    ) {
	    ContentValues values = new ContentValues();  
	    
	    values.put( "REAL_LEVEL", realLevel);  
	    values.put( "SECTION", section);  
	    values.put( "SUBLEVEL", sublevel);  
	    values.put( "NB_SUBLEVEL", nbsublevel);  
	    
	    values.put( "MODE" , mode);  
	    values.put( "PACK", pack);  
	    values.put( "TYPE_LEVEL", time);  
	    values.put( "OPENING_PATTERN", image);  
	    values.put( "NB_MOVES", nbMoves);  
	    values.put( "MARGE", order);  
	    values.put( "PERMUTS", hint);  
	    values.put( "LINKS", solution);
	    values.put( "SOLUTION_SERIES", description);  
	    values.put( "NB_TUILE_REPLACER", nbPieces);  
	    values.put( "NB_COL", points);  
	    values.put( "PH_SRC", tag);
	    
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        values.put("DATE_CREA", format.format(new Date()));
  
	    
	    long insertId = database.insert("levels", null,
	            values);
	    
	    Cursor cursor = database.query("levels", levelColumns,
	        "_id = " + insertId, null, null, null, null);
	    
	    cursor.moveToFirst();
	    PackLevel newLevel = readLevel(cursor);
	    cursor.close();
	    return newLevel;
  }
  
  
	
  	/**
  	 * withGenius picks the title and pack ("genius" or "relax"), while category picks the count.
  	 * "custom" makes 1 row, "genius" makes 10 levels × 3 sub-levels = 30 rows, and any other
  	 * category makes 10. Returns the last row, or null on a permutation clash, and rows already
  	 * inserted stay stored. reel and withGenius must be non-null, because comparing them unboxes.
  	 */
  	public PackLevel generateLevels(
  			String category,
  			String p,
  			String q,
  			int saisieNbCols,
  			boolean shuffle,
  			int nbCols,
  			String ph_src,
  			Boolean reel,
  			Boolean withGenius
  			) {
  		String title;
  		if (withGenius == true) {
  			title = "genius";
  		} else {
  			title = "relax";
  		}
  		
  		Level c = Level.fromKey(title);
  		c.name = category;
  		c.title = title;
  		c.description = title;
  		// One less than the entered column count, for example 5 gives 4.
  		c.type = saisieNbCols-1;
  		int subLevels = 1;
  		if ("custom".equals(category)) {
  			c.difficulty = 1;
  		} else {
  			if (category.equals("genius")) {
  				c.difficulty = 30;
  				subLevels = 3;
  			} else {  			
  				c.difficulty = 10;
  			}
  		}
  		PackLevel lastLevel = null;
  		int globalLevel = 1;
  		
  		for (int level=1; level <= c.difficulty / subLevels; level++) {
  			System.out.println("Level " + globalLevel);
  			for (int indSub=1; indSub <= subLevels; indSub++) {
	            Unit spec = new Unit(
	            		globalLevel, 
	            		indSub,
	            		level,
	            		c,
	            		nbCols
	            		);

	            
	            int permutsPower = spec.health;
	            int randPower = spec.maxHealth;
	            
	            // With reel false, the solution is generated with no permutations.
	            if (reel == false) {
	            	permutsPower = 0;
	            }	       
	            
  	            System.out.println(globalLevel + "-recherche du sous niveau " + indSub);
	            int[][][] solutionMap = Unit.generateRotations(spec.energy, permutsPower, nbCols, nbCols);
	            
	            int[][][] permuts = Unit.generateShuffle(randPower, nbCols, nbCols);
	            
	            // target cell of every grid cell after the permutations
	            List<Position> couverture = new ArrayList<Position>();
	            // A null entry means the cell keeps its own position. Every cell adds exactly one
	            // target, so nbCols² in all.
	            for (int indLin=0; indLin < nbCols; indLin++) {
	            	for (int indCol=0; indCol < nbCols; indCol++) {
	            		if (permuts[indLin][indCol] != null) {
	            			couverture.add(new Position(permuts[indLin][indCol][0], permuts[indLin][indCol][1])); 
	    	            	
	            			
	            		} else {
	            			couverture.add(new Position(indLin, indCol));
	            		}
	            	}
	            }
	            
	            // two cells sharing a target means the permutations are invalid
	            Set<Position> set = new HashSet<Position>(couverture);
	            
	            // On a 3×3 grid, two cells aimed at (0,0) leave 8 distinct targets out of 9.
	            if (set.size() < couverture.size()) {
		            System.out.println("Problement integrite permutations " 
			            	+ "nb rows: " + nbCols);
	            	return null;
	            }
	            
	            
	            int nbMoves = Unit.countMoves(solutionMap);	            
	            
	            String solution = null; 
	            String hint = null;
	            String image = null;
	            int nbTuilesTournees = 0;
	            int moveReplace = 0;

	            // time records the sub-level as 0, 1 or 2. Sub-level 1 stores hint and image and
	            // counts the permuted cells. Sub-level 2 adds nbCols² moves, for example 16 for 4
	            // columns. Sub-level 3 adds spec.armor.
	            int time = 0;
	            if (indSub == 1) {
					time = 0;
					
		            hint = GridCodec.encodeGrid(permuts);

		            solution = GridCodec.encodeGrid(null);
		            image = GridCodec.encodeNamedGrid(solutionMap);
					nbTuilesTournees = Unit.countFilled(permuts);
					
					
		            
	            } else if (indSub == 2) {
					time = 1;
					
		            moveReplace = nbCols * nbCols;
		            
		            image = GridCodec.encodeNamedGrid(solutionMap);
		            
				} else if (indSub == 3) {
					time = 2;
		            moveReplace = spec.armor;
				}
	            
	            // Example: 12 counted moves on sub-level 2 with 4 columns gives 12 + 0 + 16 = 28.
	            nbMoves = nbMoves + nbTuilesTournees + moveReplace;
	            
	            PackLevel previous = this.findLatestLevel(c.name, c.title);
	            
	            // continue the numbering after the last stored level
	            if (previous == null) {
	            	// Recomputed before every insert, so each sub-level row gets its own number: a
	            	// stored latest of 7 makes this row 8.
	            	globalLevel = 1;
	            } else {
	            	globalLevel = previous.getWidth() + 1;
	            }
	            
	            // level goes in as section, indSub as sublevel, moveReplace as nbPieces and nbCols
	            // as points. Order is always 5.
	            lastLevel = this.insertLevel(
	    			globalLevel,
	    			level,
					indSub,
					subLevels,
					c.name,
					c.title,
					time,
					image,
					nbMoves,
					5,
					hint,
					solution,
					null,
					moveReplace,
					nbCols,
					ph_src
	    			);
 			}
  			// Only the next Unit constructor and log line see this value, because the insert
  			// number is recomputed from stored rows.
  			globalLevel++;
  		}
  		return lastLevel;
  		
  	}

    /**
     * PH_SRC values of the pack in REAL_LEVEL order. Duplicates are dropped, and the first
     * occurrence keeps its place.
     */
    public String[] getLevelKeys(String p) {
	  Cursor cursor = database.query("levels", 
		        levelColumns, "PACK= ?",
		        new String[] {p}, null, null, "REAL_LEVEL");
	  
		Set<String> tags = new LinkedHashSet<String>();
	   	
		if (cursor.moveToFirst()) {
			
			while ( ! (cursor.isAfterLast()) ) {

				PackLevel level = readLevel(cursor);
				
				tags.add(level.getTag());
				
				cursor.moveToNext();
			}
		}
		cursor.close();
	   	
		String[] res = new String[tags.size()];
		int i = 0;
		for (String s: tags) {
			res[i] = s;
			i++;
		}
	   	
	   	return res;
	  
  }

    /**
     * Casting orders levels numerically, so 10 ranks above 9 even when stored as text. Returns
     * null when the pack has no levels.
     */
    public PackLevel findLatestLevel(String mode, String pack) {
	    Cursor cursor = database.query("levels", 
	        levelColumns, "MODE= ? AND PACK= ?",
	        new String[] {mode, pack}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");
	    
	    
	    
	    if (cursor.getCount() != 0) {
		    cursor.moveToFirst();
		    PackLevel spec = readLevel(cursor);
		    cursor.close();
		    return spec;	    		
	    }
	    cursor.close();	    
	    return null;
  }

    
  /**
   * mode and pack are bound as arguments. level is an int written into the clause text.
   */
  public PackLevel findLevel(String mode, String pack, int level) {
	    Cursor cursor = database.query("levels", 
	        levelColumns, "MODE= ? AND PACK= ? AND REAL_LEVEL= " + level,
	        new String[] {mode, pack}, null, null, "REAL_LEVEL DESC");
	    
	    if (cursor.getCount() != 0) {
		    cursor.moveToFirst();
		    PackLevel spec = readLevel(cursor);
		    cursor.close();
		    return spec;	    		
	    }
	    cursor.close();	    
	    return null;
  }

    
  
  /**
   * Must be called before any query or insert, since database is only set here.
   */
  public void open() {
    database = helper.getWritableDatabase();
  }
  
}
