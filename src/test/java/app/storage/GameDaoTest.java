/*
 * Exercises GameDao against the app's SQLite database: inserting games, finding them with fewer or
 * more filters, updating them, and counting finished and unlocked levels. Each test opens a fresh
 * DAO before it runs and closes it afterwards. As the assertions on first show, insertGame takes
 * mode, pack code, level, a finished flag and a section score.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDaoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameDao dao;

    @Before
    public void open() {
        dao = new GameDao(app);
        dao.open();
    }

    @After
    public void close() {
        dao.close();
    }

    /**
     * Marks a game finished with score 75 through updateGame, which hands back the updated row.
     */
    private LevelProgress finish(LevelProgress game) {
        ContentValues values = new ContentValues();
        values.put("FINISHED", 1);
        values.put("SCORE", 75);
        return dao.updateGame(game.getId(), values);
    }

    @Test
    public void gamesAreFoundByNarrowingAndUpdated() {
        // An empty table gives null even when no filter is set.
        assertNull(dao.findGame(null, null, 0));
        LevelProgress first = dao.insertGame("genius", "g_welcome", 1, 1, 40);
        LevelProgress second = dao.insertGame("genius", "g_welcome", 2, 0, 40);
        LevelProgress relax = dao.insertGame("relax", "r_welcome", 1, 0, 0);
        assertTrue(first.isFinished());
        assertEquals(40, first.getSectionScore());
        assertEquals(first.getId(), dao.findGame("genius", "g_welcome", 1).getId());
        // Level 0 leaves the level open, so the later level-2 row is found instead of level 1; a
        // null pack likewise leaves the pack open.
        assertEquals(second.getId(), dao.findGame("genius", "g_welcome", 0).getId());
        assertEquals(relax.getId(), dao.findGame("relax", null, 0).getId());
        assertNull(dao.findGame("genius", "g_set2", 0));

        LevelProgress updated = finish(second);
        assertTrue(updated.isFinished());
        assertEquals(75, updated.getScore());
        // first and the now finished second make 2, because relax stays unfinished.
        assertEquals(2, dao.countFinished());
    }

    @Test
    public void latestGameLeavesOutCustom() {
        LevelProgress genius = dao.insertGame("genius", "g_welcome", 1, 0, 0);
        GameDatabaseHelper helper = new GameDatabaseHelper(app);
        // Backdating the genius row's DATE_MAJ makes the custom row clearly the newest. The
        // finders then differ only in how they treat custom: findGame returns the custom row,
        // while findLatestGame skips it and returns genius.
        helper.getWritableDatabase().execSQL(
                "UPDATE game SET DATE_MAJ = '2000-01-01 00:00:00' WHERE ID = " + genius.getId());
        helper.close();
        LevelProgress custom = dao.insertGame("custom", "relax", 1, 0, 0);
        assertEquals(custom.getId(), dao.findGame(null, null, 0).getId());
        assertEquals(genius.getId(), dao.findLatestGame().getId());
    }

    @Test
    public void levelCountsFollowTheFinishedFlag() {
        PackInfoDao packs = new PackInfoDao(app);
        packs.open();
        PackInfo spec = packs.findByCode("g_set2");
        // With no games, a null game counts 0 finished levels and the pack count of unlocked
        // levels is 0, but the spec-based unlocked count is already 1.
        assertEquals(0, dao.countFinishedLevels(null));
        assertEquals(0, dao.countUnlockedLevels("genius", "g_set2", 3));
        assertEquals(1, dao.countUnlockedLevelsForSpec(spec));

        LevelProgress third = dao.insertGame("genius", "g_set2", 3, 0, 0);
        // An unfinished level-3 row counts levels 1 and 2 as done, so finished is 2 and unlocked
        // is 2 + 1 = 3.
        assertEquals(2, dao.countFinishedLevels(third));
        assertEquals(3, dao.countUnlockedLevels("genius", "g_set2", 3));

        finish(third);
        // Once level 3 is finished, finished is 3, and unlocked, 3 + 1 = 4, is held to the given
        // maximum: 3 for a limit of 3 and 4 for a limit of 10.
        assertEquals(3, dao.countFinishedLevelsByPack("genius", "g_set2"));
        assertEquals(3, dao.countFinishedLevelsForSpec(spec));
        assertEquals(3, dao.countUnlockedLevels("genius", "g_set2", 3));
        assertEquals(3, dao.countUnlockedLevelsForSpec(spec));
        assertEquals(4, dao.countUnlockedLevels("genius", "g_set2", 10));
        packs.close();
    }
}
