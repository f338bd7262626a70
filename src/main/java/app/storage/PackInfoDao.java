/*
 * Reads and updates rows of the pack_info table and turns each row into a PackInfo. The
 * constructor only creates the helper; open must run before any query, because the database field
 * stays null until then. Each public method queries by pack code or reads every row, and then maps
 * the rows through readPack. close shuts the helper, and a later call needs open again.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class PackInfoDao {

	private GameDatabaseHelper helper;
	private SQLiteDatabase database;

	/**
	 * readPack reaches these names by array index, so reordering or inserting entries changes
	 * which column feeds which setter.
	 */
	private String[] columns = new String[] {"ID",
		"CODE",
		"CODE_REDUIT",
		"MODE",
		"STATUT",
		"TYPE",
		"DOWNLOAD_STATUT",
		"IS_IMAGE_ONCLOUD",
		"NB_SECTIONS",
		"NB_LEVELS",
		"IS_FREE_TO_PLAY",
		"IS_PREMIUM",
		"DIFFICULTY",
		"BUY_NB_COINS",
		"NB_ENDPACK_BONUS",
		"MAX_NB_ROWS"};

	/**
	 * Looks up each column by name in the cursor, so the order of columns in the result does not
	 * matter. Flag columns count as true only when they hold exactly 1, so 0, 2 or -1 all read as
	 * false.
	 */
	private PackInfo readPack(Cursor cursor) {
		PackInfo pack = new PackInfo();
				
		pack.setId(cursor.getLong(cursor.getColumnIndex(columns[0])));    
		pack.setMode(cursor.getString(cursor.getColumnIndex(columns[3])));    
		pack.setCode(cursor.getString(cursor.getColumnIndex(columns[1])));    
		pack.setCodeReduit(cursor.getString(cursor.getColumnIndex(columns[2])));
		pack.setStatut(cursor.getInt(cursor.getColumnIndex(columns[4])));
		pack.setType(cursor.getInt(cursor.getColumnIndex(columns[5])));    
		pack.setDownloadStatut(cursor.getInt(cursor.getColumnIndex(columns[6])));
		pack.setNbLevels(cursor.getInt(cursor.getColumnIndex(columns[9])));
		pack.setNbSections(cursor.getInt(cursor.getColumnIndex(columns[8])));
		pack.setFreeToPlay(cursor.getInt(cursor.getColumnIndex(columns[10])) == 1);
		pack.setImageOnCloud(cursor.getInt(cursor.getColumnIndex(columns[7])) == 1);
		pack.setPremium(cursor.getInt(cursor.getColumnIndex(columns[11])) == 1);
		pack.setPackDifficulty(cursor.getInt(cursor.getColumnIndex(columns[12])));
		pack.setPrice(cursor.getInt(cursor.getColumnIndex(columns[13])));
		pack.setNbEndpackBonus(cursor.getInt(cursor.getColumnIndex(columns[14])));
		pack.setMaxNbRows(cursor.getInt(cursor.getColumnIndex(columns[15])));
    
        return pack;
    }

    public PackInfoDao(Context context) {
        helper = new GameDatabaseHelper(context);
    }

    /**
     * Must run before updatePack, findByCode or getAll, which all go through the database field
     * this sets.
     */
    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
       helper.close();
    }
    
    /**
     * Rereads the row after the update, so the result shows every stored column, not just those in
     * values. Returns null when no row has the code.
     */
    public PackInfo updatePack(String code, ContentValues values) {
    	database.update("pack_info", values, "CODE = ?", new String[]{code});
    	Cursor cursor = database.query("pack_info", columns,"CODE = ?", new String[]{code}, null, null, null);
    	PackInfo pack=  cursor.moveToFirst() ? readPack(cursor) : null;
    	cursor.close();
    	return pack;
    }
    
    /**
     * When several rows share the code, only the first row in the cursor is returned. An empty
     * result gives null.
     */
    public PackInfo findByCode(String code){
    
    	Cursor cursor = database.query("pack_info", columns,
                "CODE= ?", new String[]{code},null, null, null);
       if (cursor.getCount()!= 0){
    	cursor.moveToFirst();
    	PackInfo pack= readPack(cursor);
    	cursor.close();
    	return pack;
       }else{
    	   cursor.close();
    	   return null;
       }
       
    }
    
	/**
	 * Keyed by getCode(), so a later row with the same code replaces an earlier one in the map.
	 */
	public 	Map<String, PackInfo> getAll() {
    	Cursor c = database.query("pack_info", columns, null, null, null, null, null);
    	
    	Map<String, PackInfo> packs = new HashMap<String, PackInfo>();
    	// moveToFirst is false on an empty table, so the loop is skipped and an empty map comes
    	// back.
    	if (c.moveToFirst()) {
    	    do {
    	    	PackInfo pack = readPack(c);
    	    	packs.put(pack.getCode(), pack);
    	    } while (c.moveToNext());
    	}
    	c.close();    
    	return packs;
    }
    
}
