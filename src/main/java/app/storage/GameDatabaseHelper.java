package app.storage;

import android.content.Context;

import sqlite.DatabaseOpenHelper;

public class GameDatabaseHelper extends DatabaseOpenHelper {
		 
	  /** constantes pour la base de donnée */


	  private static final int DATABASE_VERSION = 1;

	  public GameDatabaseHelper(Context context) {
	    // GameDao, ImageDao and LevelDao all open this same database file.
	    super(context, "orion_dog.db",
	        null, DATABASE_VERSION);
	  }


	}
