/*
 * Stores puzzle levels in the levels table and generates whole packs of them. insertLevel writes
 * one row and rereads it by _id. findLatestLevel and findLevel read single rows back, and
 * getLevelKeys lists a pack's distinct image sources. generateLevels builds each sub-level from a
 * Unit, with rotations and a shuffle, and rejects a shuffle that sends two cells to one target.
 * Before every insert it looks up the pack's highest stored REAL_LEVEL and numbers the new row one
 * above it. open() must run before any query, since only it sets database.
 */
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

public class LevelDao {

  // Database fields
  private SQLiteDatabase database;
  private GameDatabaseHelper helper;
  /**
   * Uses _id as the key column, unlike the ID of the game and images tables; readLevel expects
   * every name listed here to be present.
   */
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
   * REAL_LEVEL is the global level number that findLatestLevel callers use.
   */
  private PackLevel readLevel(Cursor cursor) {
	    PackLevel level = new PackLevel();

	    level.setId(cursor.getLong(cursor.getColumnIndex("_id")));
	    level.setRealLevel(cursor.getInt(cursor.getColumnIndex("REAL_LEVEL")));
	    level.setSection(cursor.getInt(cursor.getColumnIndex("SECTION")));
	    level.setSublevel(cursor.getInt(cursor.getColumnIndex("SUBLEVEL")));
	    level.setNbSublevel(cursor.getInt(cursor.getColumnIndex("NB_SUBLEVEL")));
	    level.setNbCol(cursor.getInt(cursor.getColumnIndex("NB_COL")));

	    level.setMode(cursor.getString(cursor.getColumnIndex("MODE")));
	    level.setTypeLevel(cursor.getInt(cursor.getColumnIndex("TYPE_LEVEL")));
	    level.setSolutionSeries(cursor.getString(cursor.getColumnIndex("SOLUTION_SERIES")));
	    level.setPhSrc(cursor.getString(cursor.getColumnIndex("PH_SRC")));
	    level.setBright(cursor.getInt(cursor.getColumnIndex("IS_BRIGHT")));
	    level.setLinks(cursor.getString(cursor.getColumnIndex("LINKS")));
	    level.setPermuts(cursor.getString(cursor.getColumnIndex("PERMUTS")));
	    level.setPack(cursor.getString(cursor.getColumnIndex("PACK")));
	    level.setOpeningPattern(cursor.getString(cursor.getColumnIndex("OPENING_PATTERN")));
	    
	    level.setNbMoves(cursor.getInt(cursor.getColumnIndex("NB_MOVES")));
	    level.setMarge(cursor.getInt(cursor.getColumnIndex("MARGE")));
	    level.setNbTuileReplacer(cursor.getInt(cursor.getColumnIndex("NB_TUILE_REPLACER")));

	    return level;
  }

    public void close() {
	    helper.close();
	
  }

  /**
   * Only DATE_CREA is stamped here, never DATE_MAJ. The row is reread by its new _id, so the
   * caller gets the stored values.
   */
  public PackLevel insertLevel(
		  int realLevel
		  ,int section
		  ,int sublevel
		  ,int nbSublevel
		  ,String mode
		  ,String pack
		  ,int typeLevel 
		  ,String openingPattern 
		  ,int nbMoves
		  ,int marge 
		  ,String permuts 
		  ,String links 
		  ,String solutionSeries 
		  ,int nbTuileReplacer
		  ,int nbCol
		  ,String phSrc 
		    ) {
	    ContentValues values = new ContentValues();  
	    
	    values.put( "REAL_LEVEL", realLevel);  
	    values.put( "SECTION", section);  
	    values.put( "SUBLEVEL", sublevel);  
	    values.put( "NB_SUBLEVEL", nbSublevel);  
	    
	    values.put( "MODE" , mode);  
	    values.put( "PACK", pack);  
	    values.put( "TYPE_LEVEL", typeLevel);  
	    values.put( "OPENING_PATTERN", openingPattern);  
	    values.put( "NB_MOVES", nbMoves);  
	    values.put( "MARGE", marge);  
	    values.put( "PERMUTS", permuts);  
	    values.put( "LINKS", links);
	    values.put( "SOLUTION_SERIES", solutionSeries);  
	    values.put( "NB_TUILE_REPLACER", nbTuileReplacer);  
	    values.put( "NB_COL", nbCol);  
	    values.put( "PH_SRC", phSrc);
	    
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
  	 * withGenius picks the pack ("genius" or "relax"), while mode picks the count.
  	 * "custom" makes 1 row, "genius" makes 10 levels × 3 sub-levels = 30 rows, and any other
  	 * mode makes 10. Returns the last row, or null on a permutation clash, and rows already
  	 * inserted stay stored. withRotation and withGenius must be non-null, because comparing them unboxes.
  	 */
  	public PackLevel generateLevels(
  			String mode,
  			String p,
  			String q,
  			int difficulty,
  			boolean shuffle,
  			int nbCols,
  			String phSrc,
  			Boolean withRotation,
  			Boolean withGenius
  			) {
  		String pack;
  		if (withGenius == true) {
  			pack = "genius";
  		} else {
  			pack = "relax";
  		}
  		
  		// The base spec's mode and both codes are then replaced with the chosen mode and pack, so
  		// every lookup and insert below uses that pack.
  		Level c = Level.fromKey(pack);
  		c.mode = mode;
  		c.code = pack;
  		c.codeReduit = pack;
  		// One less than the chosen difficulty, for example 4 gives 3.
  		c.type = difficulty-1;
  		int subLevels = 1;
  		// "custom".equals tolerates a null mode, but the genius test then calls equals on mode
  		// itself, so mode must be non-null unless it is custom.
  		if ("custom".equals(mode)) {
  			c.nbLevels = 1;
  		} else {
  			if (mode.equals("genius")) {
  				c.nbLevels = 30;
  				subLevels = 3;
  			} else {  			
  				c.nbLevels = 10;
  			}
  		}
  		PackLevel lastLevel = null;
  		// Numbering trace for an empty genius pack: the first insert finds no row and uses 1; each
  		// later insert finds the previous row and adds 1, giving 1 to 30. Only Unit and the log
  		// lines see the value held before that lookup.
  		int globalLevel = 1;
  		
  		// Runs nbLevels / subLevels times: 30 / 3 = 10 for genius, 10 / 1 = 10 for other modes and
  		// 1 for custom.
  		for (int level=1; level <= c.nbLevels / subLevels; level++) {
  			System.out.println("Level " + globalLevel);
  			for (int indSub=1; indSub <= subLevels; indSub++) {
	            // The Unit supplies energy, the rotation and permutation percentages and
	            // nbTuileReplacer, all of which are read below.
	            Unit spec = new Unit(
	            		globalLevel, 
	            		indSub,
	            		level,
	            		c,
	            		nbCols
	            		);

	            
	            int rotationPercent = spec.rotationPercent;
	            int permutsPercent = spec.permutsPercent;
	            
	            // With withRotation false, the solution is generated with no rotations.
	            if (withRotation == false) {
	            	rotationPercent = 0;
	            }	       
	            
  	            System.out.println(globalLevel + "-recherche du sous niveau " + indSub);
	            // Both grids are square, nbCols by nbCols, and the shuffle is made independently
	            // of the rotations.
	            int[][][] solutionMap = Unit.generateRotations(spec.energy, rotationPercent, nbCols, nbCols);
	            
	            int[][][] permuts = Unit.generateShuffle(permutsPercent, nbCols, nbCols);
	            
	            // target cell of every grid cell after the permutations
	            List<Position> couverture = new ArrayList<Position>();
	            for (int indLin=0; indLin < nbCols; indLin++) {
	            	for (int indCol=0; indCol < nbCols; indCol++) {
	            		// A null entry leaves the cell where it is, so its own position counts as
	            		// its target.
	            		if (permuts[indLin][indCol] != null) {
	            			couverture.add(new Position(permuts[indLin][indCol][0], permuts[indLin][indCol][1])); 
	    	            	
	            			
	            		} else {
	            			couverture.add(new Position(indLin, indCol));
	            		}
	            	}
	            }
	            
	            // two cells sharing a target means the permutations are invalid
	            Set<Position> set = new HashSet<Position>(couverture);
	            
	            // Example on a 2×2 grid: if only cell (0,0) maps to (1,1) and (1,1) stays put, the
	            // list holds 4 entries but only 3 distinct positions.
	            if (set.size() < couverture.size()) {
		            System.out.println("Problement integrite permutations " 
			            	+ "nb rows: " + nbCols);
	            	return null;
	            }
	            
	            
	            int nbMoves = Unit.countMoves(solutionMap);	            
	            
	            String links = null; 
	            String encodedPermuts = null;
	            String openingPattern = null;
	            // nbTuilesTournees is set only on sub-level 1, and moveReplace only on sub-levels
	            // 2 and 3, so each row adds at most one of them.
	            int nbTuilesTournees = 0;
	            int moveReplace = 0;

	            // typeLevel records the sub-level as 0, 1 or 2. Sub-level 1 stores the permutations and the
	            // opening pattern and counts the permuted cells. Sub-level 2 adds nbCols² moves, for example 16 for 4
	            // columns. Sub-level 3 adds spec.nbTuileReplacer.
	            int typeLevel = 0;
	            if (indSub == 1) {
					typeLevel = 0;
					
		            encodedPermuts = GridCodec.encodeGrid(permuts);

		            links = GridCodec.encodeGrid(null);
		            openingPattern = GridCodec.encodeNamedGrid(solutionMap);
					nbTuilesTournees = Unit.countFilled(permuts);
					
					
		            
	            } else if (indSub == 2) {
					typeLevel = 1;
					
		            moveReplace = nbCols * nbCols;
		            
		            openingPattern = GridCodec.encodeNamedGrid(solutionMap);
		            
				} else if (indSub == 3) {
					typeLevel = 2;
		            moveReplace = spec.nbTuileReplacer;
				}
	            
	            // Example: 4 columns on sub-level 2, with 12 rotation moves, gives 12 + 0 + 16 =
	            // 28.
	            nbMoves = nbMoves + nbTuilesTournees + moveReplace;
	            
	            // Re-read on every pass, so the rows inserted by earlier calls and earlier passes
	            // decide the next number.
	            PackLevel previous = this.findLatestLevel(c.mode, c.code);
	            
	            // continue the numbering after the last stored level
	            if (previous == null) {
	            	globalLevel = 1;
	            } else {
	            	globalLevel = previous.getRealLevel() + 1;
	            }
	            
	            // level goes in as section and indSub as sublevel. MARGE is always 5.
	            lastLevel = this.insertLevel(
	    			globalLevel,
	    			level,
					indSub,
					subLevels,
					c.mode,
					c.code,
					typeLevel,
					openingPattern,
					nbMoves,
					5,
					encodedPermuts,
					links,
					null,
					moveReplace,
					nbCols,
					phSrc
	    			);
 			}
  			// The next lookup replaces this value before any insert, so the increment only affects
  			// what the next Unit and log line receive.
  			globalLevel++;
  		}
  		return lastLevel;
  		
  	}

    /**
     * Collects PH_SRC from every level of the pack in REAL_LEVEL order, keeping each source once.
     * Mode is not filtered, and an unknown pack gives an empty array.
     */
    public String[] getLevelKeys(String p) {
	  Cursor cursor = database.query("levels", 
		        levelColumns, "PACK= ?",
		        new String[] {p}, null, null, "REAL_LEVEL");
	  
		Set<String> tags = new LinkedHashSet<String>();
	   	
		if (cursor.moveToFirst()) {
			
			while ( ! (cursor.isAfterLast()) ) {

				PackLevel level = readLevel(cursor);
				
				tags.add(level.getPhSrc());
				
				cursor.moveToNext();
			}
		}
		cursor.close();
	   	
		// The set is copied into an array of exactly its size, in insertion order.
		String[] res = new String[tags.size()];
		int i = 0;
		for (String s: tags) {
			res[i] = s;
			i++;
		}
	   	
	   	return res;
	  
  }

    /**
     * CAST to REAL sorts numerically even if REAL_LEVEL is held as text, so 10 ranks above 9.
     * Returns null for an empty pack, which generateLevels reads as starting at 1.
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
   * The level number is concatenated into the SQL, while mode and pack are bound. If one number
   * has several rows, only the first is returned.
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
   * Must precede every query and insert in this class, since database stays unset until then.
   */
  public void open() {
    database = helper.getWritableDatabase();
  }
  
}
