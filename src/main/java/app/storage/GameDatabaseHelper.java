/*
 * Opens the database shared by the game, image and level DAOs through SQLiteAssetHelper, at schema
 * version 1.
 */
package app.storage;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class GameDatabaseHelper extends SQLiteAssetHelper {
		 
	  /** constantes pour la base de donnée */


	  private static final int DATABASE_VERSION = 1;

	  public GameDatabaseHelper(Context context) {
	    super(context, "orion_dog.db",
	        null, DATABASE_VERSION);
	  }


	}
