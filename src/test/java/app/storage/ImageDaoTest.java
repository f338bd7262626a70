/*
 * Stores image rows for pack set2, looks them up, lists them and deletes one. It then gathers the
 * images that the played games refer to across all shipped packs.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDaoTest {

    /**
     * Builds one image row whose path embeds the code, so each code gets its own path.
     */
    private static ContentValues image(String code) {
        ContentValues values = new ContentValues();
        values.put("CODE", code);
        values.put("PATH", "/images/set2-" + code + ".jpg");
        values.put("PACK_CODE", "set2");
        return values;
    }

    @Test
    public void imagesAreStoredListedAndCollected() {
        Application app = RuntimeEnvironment.getApplication();
        ImageDao dao = new ImageDao(app);
        dao.open();
        dao.insertImage(image("1"));
        dao.insertImage(image("2"));
        dao.insertImage(image("10"));
        assertEquals("/images/set2-2.jpg", dao.findImage("2", "set2").getPath());
        // With a bound of 3 only codes 1 and 2 are listed and code 10 is left out; comparing as
        // sets ignores the order.
        assertEquals(Set.of("/images/set2-1.jpg", "/images/set2-2.jpg"), new HashSet<String>(dao.listPaths("set2", 3)));
        dao.deleteImage("1", "set2");
        assertNull(dao.findImage("1", "set2"));

        GameDao games = new GameDao(app);
        games.open();
        games.insertGame("genius", "g_welcome", 2, 1, 0);
        games.insertGame("relax", "r_set2", 3, 1, 0);
        games.insertGame("custom", "relax", 1, 1, 0);
        PackInfoDao packs = new PackInfoDao(app);
        packs.open();
        // With image 1 deleted, set2 contributes only its code-2 path next to the two ph_ names,
        // and the result is a Set, so a name that repeats is kept once.
        assertEquals(Set.of("ph_1", "ph_2", "/images/set2-2.jpg"), dao.collectImages(null, packs.getAll()));
        packs.close();
        games.close();
        dao.close();
    }
}
