/*
 * Creates, updates and reads the user table and turns each row into a User through readUser. open
 * must run before any other method, because the database field stays null until then. Every write
 * is followed by a query that reads the stored row back, so callers get the values the table now
 * holds. Date columns are filled with the current time in "yyyy-MM-dd HH:mm:ss" form.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserDao {
	private GameDatabaseHelper helper;
	private SQLiteDatabase database;

	/**
	 * readUser reaches these names by array index, so reordering this array changes which column
	 * feeds which setter.
	 */
	private String[] columns = new String[] { "ID", "COINS", "NB_MOVES_GENIUS",
			"SCORE_GENIUS", "NB_MOVES_RELAX", "SCORE_RELAX", "SCORE_CUSTOM",
			"NB_MOVES_CUSTOM", "PRO_VERSION", "PREMIUM_VERSION",
			"FACEBOOK_LIKED", "FRIENDS_INVITED", "INVITED_TYPE", "TUTO_DONE",
			"DATE_CREA", "DATE_MAJ", "DATE_MAJ_USER" };

	/**
	 * Looks up each column by name, so the order of columns in the result does not matter. Flag
	 * columns count as true only when they hold exactly 1.
	 */
	private User readUser(Cursor cursor) {
		User user = new User();

		user.setId(cursor.getLong(cursor.getColumnIndex(columns[0])));
		user.setCoins(cursor.getInt(cursor.getColumnIndex(columns[1])));
		
		user.setScoreGenius(cursor.getInt(cursor.getColumnIndex(columns[3])));
		user.setNbMovesGenius(cursor.getInt(cursor.getColumnIndex(columns[2])));
		
		user.setScoreCustom(cursor.getInt(cursor.getColumnIndex(columns[6])));
		user.setNbMovesCustom(cursor.getInt(cursor.getColumnIndex(columns[7])));
		
		user.setScoreRelax(cursor.getInt(cursor.getColumnIndex(columns[5])));
		user.setNbMovesRelax(cursor.getInt(cursor.getColumnIndex(columns[4])));
	
		user.setProVersion(cursor.getInt(cursor.getColumnIndex(columns[8])) == 1);
		user.setPremiumVersion(cursor.getInt(cursor.getColumnIndex(columns[9])) == 1);
		
		user.setFacebookLiked(cursor.getInt(cursor.getColumnIndex(columns[10])) == 1);
		user.setFriendsInvited(cursor.getInt(cursor.getColumnIndex(columns[11])) == 1);
		
		user.setInvitedType(cursor.getInt(cursor.getColumnIndex(columns[12])));
		
		
		
		user.setTutoDone(cursor.getInt(cursor.getColumnIndex(columns[13])) == 1);
		
		user.setDateUpdated(cursor.getString(cursor.getColumnIndex(columns[15])));
		user.setDateUpdatedByUser(cursor.getString(cursor
				.getColumnIndex(columns[16])));
		user.setDateCreated(cursor.getString(cursor.getColumnIndex(columns[14])));

		return user;
	}

	public UserDao(Context context) {
		helper = new GameDatabaseHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Adds DATE_MAJ to the caller's own values object, and DATE_MAJ_USER too unless onlyDateMaj is
	 * true. The row for id must exist, because readUser runs after moveToFirst without checking
	 * its result.
	 */
	public User updateUser(long id, ContentValues values, boolean onlyDateMaj) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		values.put("DATE_MAJ", dateFormat.format(date));
		if (!onlyDateMaj) {
			values.put("DATE_MAJ_USER", dateFormat.format(date));
		}
		// The where clause is built from a long, so it can only hold digits and an optional minus
		// sign.
		database.update("user", values, "ID = " + id, null);
		Cursor cursor = database.query("user", columns, "ID = "
				+ id, null, null, null, null);
		cursor.moveToFirst();
		User user = readUser(cursor);
		cursor.close();
		return user;
	}

	/**
	 * Inserts a row with the given coins, all flags false and invite type 0, then rereads it by
	 * the returned id. Columns not set here keep their table defaults in the returned User.
	 */
	public User createUser(int coins) {
		ContentValues values = new ContentValues();
		values.put("COINS", coins);
		values.put("PRO_VERSION", false);
		values.put("PREMIUM_VERSION", false);

		values.put("TUTO_DONE", false);

		values.put("FACEBOOK_LIKED", false);
		values.put("FRIENDS_INVITED", false);
		values.put("INVITED_TYPE", 0);

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// One Date feeds all three date columns, so they start with the same text.
		Date date = new Date();
		values.put("DATE_CREA", dateFormat.format(date));
		values.put("DATE_MAJ", dateFormat.format(date));
		values.put("DATE_MAJ_USER", dateFormat.format(date));

		long insertId = database.insert("user", null, values);
		Cursor cursor = database.query("user", columns, "ID = "
				+ insertId, null, null, null, null);
		cursor.moveToFirst();
		User user = readUser(cursor);
		cursor.close();
		return user;
	}

	/**
	 * Returns only the first row of the table, or null when the table is empty.
	 */
	public User findUser() {

		Cursor cursor = database.query("user", columns, null,
				null, null, null, null);

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			User user = readUser(cursor);
			cursor.close();
			return user;
		} else {
			cursor.close();
			return null;
		}

	}

}
