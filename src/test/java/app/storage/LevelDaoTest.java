/*
 * Generates custom and genius levels through LevelDao and reads them back by pack, by level number
 * and as the latest level.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import game.rotation.GridCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelDaoTest {

    @Test
    public void generatedLevelsAreStoredAndReadBack() {
        LevelDao dao = new LevelDao(RuntimeEnvironment.getApplication());
        dao.open();
        PackLevel custom = dao.generateLevels("custom", "custom", "custom", 2, true, 3, "ph_1", true, false);
        // Custom levels are filed under the relax pack code, and a single generated custom level
        // is level 1.
        assertEquals(custom.getId(), dao.findLatestLevel("custom", "relax").getId());
        assertEquals(1, custom.getRealLevel());

        // The genius run makes 30 levels: the returned level and the latest level are both 30, and
        // level 31 does not exist.
        assertEquals(30, dao.generateLevels("genius", "genius", "genius", 2, true, 3, "ph_2", true, true).getRealLevel());
        assertEquals(30, dao.findLatestLevel("genius", "genius").getRealLevel());
        PackLevel first = dao.findLevel("genius", "genius", 1);
        // The opening pattern and the permutations each parse into 3 rows.
        assertEquals(3, GridCodec.parseCells(first.getOpeningPattern()).length);
        assertEquals(3, GridCodec.parseRaw(first.getPermuts()).length);
        PackLevel second = dao.findLevel("genius", "genius", 2);
        assertEquals(1, second.getTypeLevel());
        // Level 2 has type 1 and 9 tiles to replace, the square of its 3 columns.
        assertEquals(9, second.getNbTuileReplacer());
        assertEquals(3, second.getNbCol());
        assertNull(dao.findLevel("genius", "genius", 31));
        assertArrayEquals(new String[] {"ph_2"}, dao.getLevelKeys("genius"));
        dao.close();
    }
}
