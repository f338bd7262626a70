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
   * The cursor must sit on a row that carries every column in gameColumns. Fields do not follow
   * column names: for example, FINISHED feeds locked and HINT_SERIES feeds dateCreated.
   */
  private LevelProgress readGame(Cursor cursor) {			
	  
    LevelProgress g = new LevelProgress();
    g.setId(cursor.getLong(cursor.getColumnIndex("ID")));
    g.setStars(cursor.getInt(cursor.getColumnIndex("REAL_LEVEL")));
    g.setTitle(cursor.getString(cursor.getColumnIndex("PARTIE_EN_COURS")));
    g.setMoves(cursor.getInt(cursor.getColumnIndex("NB_MOVES")));
    g.setLevel(cursor.getInt(cursor.getColumnIndex("NB_TRY")));
    g.setDifficulty(cursor.getInt(cursor.getColumnIndex("NB_MORE_MOVES")));
    g.setRank(cursor.getInt(cursor.getColumnIndex("PARTIE_NB_REST")));
    g.setImagePath(cursor.getString(cursor.getColumnIndex("PARTIE_DATE")));
    g.setScore(cursor.getInt(cursor.getColumnIndex("SCORE")));
    g.setLives(cursor.getInt(cursor.getColumnIndex("SECTION_SCORE")));

    int finished = cursor.getInt(cursor.getColumnIndex("FINISHED"));
    // Only a stored 1 counts as locked. Any other value, 2 included, reads as false.
    g.setLocked(finished == 1?true:false);
    g.setTimeLimit(cursor.getInt(cursor.getColumnIndex("HINT_REQUESTED")));

    g.setDateCreated(cursor.getString(cursor.getColumnIndex("HINT_SERIES")));
    int completed = cursor.getInt(cursor.getColumnIndex("SOLUTION_REQUESTED"));
    g.setCompleted(completed == 1?true:false);
    g.setCategory(cursor.getString(cursor.getColumnIndex("MODE")));
    g.setDescription(cursor.getString(cursor.getColumnIndex("PACK")));
    g.setTag(cursor.getString(cursor.getColumnIndex("DATE_MAJ")));
    g.setNote(cursor.getString(cursor.getColumnIndex("DATE_CREA")));



    return g;
  }

  /**
   * Lives is stored in FINISHED, so it comes back through isLocked, with 1 meaning locked. The
   * score argument goes to SECTION_SCORE, while SCORE always starts at 0.
   */
  public LevelProgress insertGame(
		  String category,
		  String description,
		  int stars,
		  int lives,
		  int score			
		  ) {
	    ContentValues values = new ContentValues();  
	    values.put( "REAL_LEVEL", stars);  
	    values.put( "MODE" , category);  
	    values.put( "PACK", description);  
	    values.put( "FINISHED", lives);  
	    values.put( "HINT_REQUESTED", 0);  
	    values.put( "SOLUTION_REQUESTED", 0);  
	    values.put( "SCORE", 0);  
	    values.put( "SECTION_SCORE", score);  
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
   * Narrows step by step. A stars value above 0 matches that exact level. Otherwise a null
   * description matches category only, and if both are null, the most recently updated game is
   * returned. Only the first row is returned, and null when nothing matches.
   */
  public LevelProgress findGame(String category, String description, int stars) {
	  Cursor cursor;
	  if (stars > 0) {
		  cursor = database.query("game", 
			        gameColumns, "MODE= ? AND PACK= ? AND REAL_LEVEL= " + stars,
			        new String[] {category, description}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");
	  } else {
		  if (description != null) {
			  cursor = database.query("game", 
				        gameColumns, "MODE= ? AND PACK= ?",
				        new String[] {category, description}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");			    
	  	  } else {
	  		  if (category != null) {
				  cursor = database.query("game", 
					        gameColumns, "MODE= ?",
					        new String[] {category}, null, null, "CAST(REAL_LEVEL AS REAL) "+ " DESC");	  			  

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
  
  
  
  public int countRemainingByPack(String category, String description) {
	  LevelProgress game = findGame(category, description, 0);
	  return countRemaining(game);
	  
  } 

  /**
   * A locked game counts its stars as they are. An unlocked game counts one fewer, never below 0:
   * stars 5 gives 4, stars 0 gives 0. A null game gives 0.
   */
  public int countRemaining(LevelProgress game) {
	  int level = 0;
	  if (game != null) {
		  level = game.getStars();
		  if (game.isLocked() == false) {
			  level--;
			  level = Math.max(0, level);
		  }
	  }
	  
	  return level;
  }

  public int countRemainingForSpec(Level spec) {
	  LevelProgress game = findGame(spec.name, spec.title, 0);
	  return countRemaining(game);
  }
  
  /**
   * Only a locked game adds one, and the cap applies only then. With capped 6: stars 5 gives 6,
   * stars 6 gives 6. No game gives 0.
   */
  public int countRemainingCapped(String category, String description, int capped) {
	  LevelProgress game = findGame(category, description, 0);
	  
	  int level = 0;
	  if (game != null) {
		  level = game.getStars();
		  if (game.isLocked() == true) {
			  level++;
			  level = Math.min(level, capped);
		  }
	  }
	  
	  return level;	  
	  
  }

  /**
   * Unlike countRemainingCapped, a missing game or stars 0 gives 1, and spec.difficulty is the
   * cap. Stars 9, locked, difficulty 10 gives 10.
   */
  public int countRemainingCappedForSpec(Level spec) {
	  LevelProgress game = findGame(spec.name, spec.title, 0);
	  

	  int level = 1;
	  if (game != null) {
		  level = game.getStars();
		  if (level == 0) {
			  return 1;
		  }
		  if (game.isLocked() == true) {
			  level++;
			  level = Math.min(level, spec.difficulty);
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
