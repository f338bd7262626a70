/*
 * Reads and writes rows of the images table and gathers image locations for packs the player has
 * finished. open() must run before any query, since it alone sets database, and close() closes the
 * helper. insertImage stamps both times and rereads the new row by its ID. collectImages groups
 * finished non-custom games by pack. It then takes level sources for the two welcome packs and
 * stored image paths for the rest, keeping each value once in first-seen order.
 */
package app.storage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageDao {

  // Database fields
  private SQLiteDatabase database;
  private GameDatabaseHelper helper;
  private String[] imageColumns = {
		"ID"
		,"CODE"
		,"PATH"
		,"PACK_CODE"
		,"DATE_CREA"
		,"DATE_MAJ"
  };

  public ImageDao(Context context) {
	    helper = new GameDatabaseHelper(context);
  }

  /**
   * The cursor must carry every column in imageColumns, which is why listPaths selects *.
   */
  private ResourceInfo readImage(Cursor cursor) {
	    ResourceInfo image = new ResourceInfo();

	    image.setId(cursor.getLong(cursor.getColumnIndex("ID")));
	    image.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
	    image.setPath(cursor.getString(cursor.getColumnIndex("PATH")));
	    image.setPackCode(cursor.getString(cursor.getColumnIndex("PACK_CODE")));
	    image.setDateUpdated(cursor.getString(cursor.getColumnIndex("DATE_MAJ")));
	    image.setDateCreated(cursor.getString(cursor.getColumnIndex("DATE_CREA")));
	    return image;
  }

  
  /**
   * Checks the file system only; the images table is not consulted.
   */
  public boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
  }
  
    public void close() {
	    helper.close();
	
  }

  /**
   * The caller's values are changed: DATE_CREA and DATE_MAJ are both put with the same instant in
   * yyyy-MM-dd HH:mm:ss form. The row is then reread by its new ID, so the result holds what was
   * stored.
   */
  public ResourceInfo insertImage(
		    ContentValues values
		  ) {
	    
	    
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
				
		
		values.put("DATE_CREA", format.format(now));
		values.put("DATE_MAJ", format.format(now));
	    
	    long insertId = database.insert("images", null,
	            values);
	    
	    Cursor cursor = database.query("images", imageColumns,
	        "ID = " + insertId, null, null, null, null);
	    
	    cursor.moveToFirst();
	    ResourceInfo newImage = readImage(cursor);
	    cursor.close();
	    return newImage;
  }

  /**
   * Deletes every row matching both keys, duplicates included. String.valueOf turns a null key
   * into the text null, which is then matched literally.
   */
  public void deleteImage(String code, String packCode) {	    
	  	database.delete("images", "CODE = ? AND PACK_CODE = ?",
	  			new String[] {String.valueOf(code), String.valueOf(packCode)});
  }
  
  /**
   * When several rows share both keys, the most recently created one is returned.
   */
  public ResourceInfo findImage(String code, String packCode) {
	    Cursor cursor = database.query("images", 
	        imageColumns, "CODE= ? AND PACK_CODE= ?",
	        new String[] {code, packCode}, null, null, "DATE_CREA"  + " DESC");
	    
	    if (cursor.getCount() != 0) {
		    cursor.moveToFirst();
		    ResourceInfo image = readImage(cursor);
		    cursor.close();
		    return image;	    	
	    }
	    cursor.close();
	    return null;
  }

  public List<String> listPaths(String pack, int level) {
	  	// CODE is cast to an integer so codes compare as numbers: with level 3, codes 1, 2 and 3
	  	// match and 10 does not. The level is concatenated into the SQL, while the pack is bound.
	  	String query = "select * FROM images WHERE cast(CODE as int) <= " 
	      +level + " and pack_code = ?";
	   	Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(pack)}, null); 	   	
	   	
		List<String> paths = new ArrayList<String>();
	   	
		if (cursor.moveToFirst()) {
			
			do {
				
				ResourceInfo image = readImage(cursor);
				
				paths.add(image.getPath());
				
			} while (cursor.moveToNext());
		
		}

		cursor.close();
			
		return paths;
  }

  
  public List<String> listLevelSources(String pack, int level) {
	  	// Reads the levels table, not images: the distinct PH_SRC values of the pack's levels up
	  	// to that REAL_LEVEL.
	  	String query = "select distinct PH_SRC FROM levels WHERE REAL_LEVEL <= " 
	      +level + " and pack = ?";
	   	Cursor cursor = database.rawQuery(query, new String[] {String.valueOf(pack)}, null); 	   	
	   	
		List<String> sources = new ArrayList<String>();
	   	
		if (cursor.moveToFirst()) {
			
			do {				
				String source = cursor.getString(0);
				
				sources.add(source);
				
			} while (cursor.moveToNext());
		
		}

		cursor.close();
			
		return sources;
  }

  
  public Set<String> collectImages(Activity activity, Map<String, PackInfo> packs) {
	  	// Gives one row per pack that has a finished non-custom game, holding the highest finished
	  	// REAL_LEVEL. That level then caps both image lists below.
	  	String query = "select PACK, max(real_level) FROM game WHERE FINISHED = 1 AND MODE!= 'custom' "
	      + "GROUP BY PACK ORDER BY DATE_CREA";
	   	Cursor cursor = database.rawQuery(query, null, null); 	   	
	   	
		// LinkedHashSet drops a location met twice while keeping the order in which packs were
		// read.
		Set<String> urls = new LinkedHashSet<String>();
	   	
		if (cursor.moveToFirst()) {
			
			do {		
				String pack = cursor.getString(0);
				int level = cursor.getInt(1);
				
				// welcome packs use the level sources, other packs the stored images
				if ("g_welcome".equals(pack) || "r_welcome".equals(pack)) {
					List<String> fixedImages = this.listLevelSources(pack, level);
					for (String image: fixedImages) {
						urls.add(image);
					}							
				} else {				
				
					// packs must hold every non-welcome pack name found in the game table.
					// Otherwise get returns null and getCodeReduit throws.
					List<String> randomImages = this.listPaths(packs.get(pack).getCodeReduit(), level);
					urls.addAll(randomImages);
				}
				
			} while (cursor.moveToNext());
		
		}

		cursor.close();
			
		return urls;
  }


  public void open() {
    database = helper.getWritableDatabase();
  }
  
}
