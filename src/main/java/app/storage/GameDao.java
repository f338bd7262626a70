package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import game.rotation.Level;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes the "game" table. open() must run before any other call, because database stays
 * null until then.
 */
public class GameDao {

  // Database fields
  private SQLiteDatabase database;
  private GameDatabaseHelper helper;
  private String[] gameColumns = {
	"ID"
	,"REAL_LEVEL"
	,"PARTIE_EN_COURS"
	,"PARTIE_NB_REST"
	,"PARTIE_DATE"
	,"FINISHED"
	,"HINT_REQUESTED"
	,"HINT_SERIES"
	,"SOLUTION_REQUESTED"
	,"MODE"
	,"PACK"
	,"DATE_CREA"
	,"DATE_MAJ"
	,"NB_MOVES"
	,"NB_TRY"
	,"NB_MORE_MOVES"
	,"SCORE"
	,"SECTION_SCORE"

  };

  public GameDao(Context context) {
    helper = new GameDatabaseHelper(context);
  }

  public void close() {
    helper.close();
	
  }

  /**
   * The cursor must sit on a row that carries every column in gameColumns.
   */
  private LevelProgress readGame(Cursor cursor) {			
	  
    LevelProgress g = new LevelProgress();
    g.setId(cursor.getLong(cursor.getColumnIndex("ID")));
    g.setRealLevel(cursor.getInt(cursor.getColumnIndex("REAL_LEVEL")));
    g.setPartieEnCours(cursor.getString(cursor.getColumnIndex("PARTIE_EN_COURS")));
    g.setNbMoves(cursor.getInt(cursor.getColumnIndex("NB_MOVES")));
    g.setNbTry(cursor.getInt(cursor.getColumnIndex("NB_TRY")));
    g.setNbMoreMoves(cursor.getInt(cursor.getColumnIndex("NB_MORE_MOVES")));
    g.setPartieNbRest(cursor.getInt(cursor.getColumnIndex("PARTIE_NB_REST")));
    g.setPartieDate(cursor.getString(cursor.getColumnIndex("PARTIE_DATE")));
    g.setScore(cursor.getInt(cursor.getColumnIndex("SCORE")));
    g.setSectionScore(cursor.getInt(cursor.getColumnIndex("SECTION_SCORE")));

    int finished = cursor.getInt(cursor.getColumnIndex("FINISHED"));
    // Only a stored 1 counts as finished. Any other value, 2 included, reads as false.
    g.setFinished(finished == 1?true:false);
    g.setHintRequested(cursor.getInt(cursor.getColumnIndex("HINT_REQUESTED")));

    g.setHintSeries(cursor.getString(cursor.getColumnIndex("HINT_SERIES")));
    int completed = cursor.getInt(cursor.getColumnIndex("SOLUTION_REQUESTED"));
    g.setSolutionRequested(completed == 1?true:false);
    g.setMode(cursor.getString(cursor.getColumnIndex("MODE")));
    g.setPack(cursor.getString(cursor.getColumnIndex("PACK")));
    g.setDateUpdated(cursor.getString(cursor.getColumnIndex("DATE_MAJ")));
    g.setDateCreated(cursor.getString(cursor.getColumnIndex("DATE_CREA")));



    return g;
  }

  /**
   * finished comes back through isFinished, with 1 meaning finished. The sectionScore argument
   * goes to SECTION_SCORE, while SCORE always starts at 0.
   */
  public LevelProgress insertGame(
		  String mode,
		  String pack,
		  int realLevel,
		  int finished,
		  int sectionScore			
		  ) {
	    ContentValues values = new ContentValues();  
	    values.put( "REAL_LEVEL", realLevel);  
	    values.put( "MODE" , mode);  
	    values.put( "PACK", pack);  
	    values.put( "FINISHED", finished);  
	    values.put( "HINT_REQUESTED", 0);  
	    values.put( "SOLUTION_REQUESTED", 0);  
	    values.put( "SCORE", 0);  
	    values.put( "SECTION_SCORE", sectionScore);  
	    values.put( "NB_MOVES", 0);  
	    values.put( "NB_TRY", 0);  
	    values.put( "NB_MORE_MOVES", 0);  
	    
	    
	    // Both dates come from one instant, so a new row has DATE_CREA equal to DATE_MAJ. This
	    // format sorts in time order as text, which the DATE_MAJ DESC orderings rely on.
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		
	    
		values.put("DATE_MAJ", format.format(now));
		
		values.put("DATE_CREA", format.format(now));
	    
	    long insertId = database.insert("game", null,
	            values);
	    
	    // The row is read back by its new id, so the result holds what the database stored.
	    Cursor cursor = database.query("game", gameColumns,
	        "ID = " + insertId, null, null, null, null);
	    
	    cursor.moveToFirst();
	    LevelProgress newGame = readGame(cursor);
	    cursor.close();
	    return newGame;
  }
  

  public int countFinished() {
	  	Cursor cursor = database.query("game", 
	  			gameColumns, "FINISHED= 1", null, null, null, "DATE_MAJ DESC");
	  	int nb = cursor.getCount();
		cursor.close();	    
	    return nb;  
  }
  
  /**
   * Narrows step by step. A realLevel above 0 matches that exact level. Otherwise a null
   * pack matches mode only, and if both are null, the most recently updated game is
   * returned. Only the first row is returned, and null when nothing matches.
   */
  public LevelProgress findGame(String mode, String pack, int realLevel) {
	  Cursor cursor;
	  if (realLevel > 0) {
		  cursor = database.query("game", 
			        gameColumns, "MODE= ? AND PACK= ? AND REAL_LEVEL= " + realLevel,
			        new String[] {mode, pack}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");
	  } else {
		  if (pack != null) {
			  cursor = database.query("game", 
				        gameColumns, "MODE= ? AND PACK= ?",
				        new String[] {mode, pack}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");			    
	  	  } else {
	  		  if (mode != null) {
				  cursor = database.query("game", 
					        gameColumns, "MODE= ?",
					        new String[] {mode}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");	  			  

	  		  } else {
				  cursor = database.query("game", 
					        gameColumns, null,
					        null, null, null, "DATE_MAJ DESC");	  
	  			  
	  		  }
		  }
	  }
	    
	    if (cursor.getCount() != 0) {
		    cursor.moveToFirst();
		    LevelProgress game = readGame(cursor);
		    cursor.close();
		    return game;	    		
	    }
	    cursor.close();	    
	    return null;
  }

  
  
  /**
   * Most recently updated game, leaving out "custom" mode. Returns null when none exists.
   */
  public LevelProgress findLatestGame() {
	  	Cursor cursor = database.query("game", 
	  			gameColumns, "MODE!= 'custom'", null, null, null, "DATE_MAJ DESC");
	    
	    if (cursor.getCount() != 0) {
		    cursor.moveToFirst();
		    LevelProgress game = readGame(cursor);
		    cursor.close();
		    return game;	    		
	    }
	    cursor.close();	    
	    return null;
  }
  
  
  
  public int countFinishedLevelsByPack(String mode, String pack) {
	  LevelProgress game = findGame(mode, pack, 0);
	  return countFinishedLevels(game);
	  
  } 

  /**
   * A finished game counts its level as it is. An unfinished game counts one fewer, never below 0:
   * level 5 gives 4, level 0 gives 0. A null game gives 0.
   */
  public int countFinishedLevels(LevelProgress game) {
	  int level = 0;
	  if (game != null) {
		  level = game.getRealLevel();
		  if (game.isFinished() == false) {
			  level--;
			  level = Math.max(0, level);
		  }
	  }
	  
	  return level;
  }

  public int countFinishedLevelsForSpec(Level spec) {
	  LevelProgress game = findGame(spec.mode, spec.code, 0);
	  return countFinishedLevels(game);
  }
  
  /**
   * Only a finished game adds one, and the cap applies only then. With nbLevels 6: level 5 gives 6,
   * level 6 gives 6. No game gives 0.
   */
  public int countUnlockedLevels(String mode, String pack, int nbLevels) {
	  LevelProgress game = findGame(mode, pack, 0);
	  
	  int level = 0;
	  if (game != null) {
		  level = game.getRealLevel();
		  if (game.isFinished() == true) {
			  level++;
			  level = Math.min(level, nbLevels);
		  }
	  }
	  
	  return level;	  
	  
  }

  /**
   * Unlike countUnlockedLevels, a missing game or level 0 gives 1, and spec.nbLevels is the
   * cap. Level 9, finished, nbLevels 10 gives 10.
   */
  public int countUnlockedLevelsForSpec(Level spec) {
	  LevelProgress game = findGame(spec.mode, spec.code, 0);
	  

	  int level = 1;
	  if (game != null) {
		  level = game.getRealLevel();
		  if (level == 0) {
			  return 1;
		  }
		  if (game.isFinished() == true) {
			  level++;
			  level = Math.min(level, spec.nbLevels);
		  }
	  }
	  
	  return level;
  }
  
  
  

  public void open() {
    database = helper.getWritableDatabase();
  }

  /**
   * Overwrites DATE_MAJ inside the caller's values object. The id must exist, since the row is
   * re-read and mapped from the first cursor position.
   */
  public LevelProgress updateGame(long id, ContentValues values) {
	    
	  
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  values.put("DATE_MAJ", format.format(new Date()));
		  
	  
		  database.update("game", values, "ID" + " = " + id, null);
		  Cursor cursor = database.query("game", gameColumns,
				  "ID = " + id, null, null, null, null);

		  cursor.moveToFirst();
		  LevelProgress newGame = readGame(cursor);
		  cursor.close();
		    return newGame;
		  
  }
  
}
