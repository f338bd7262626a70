/*
 * Creates, finds and updates the user row that UserDao keeps.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void userIsCreatedFoundAndUpdated() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.open();
        // An empty table yields no user, and createUser sets the starting coins and leaves pro
        // off.
        assertNull(dao.findUser());
        User created = dao.createUser(200);
        assertEquals(200, created.getCoins());
        assertFalse(created.isProVersion());
        assertEquals(created.getId(), dao.findUser().getId());

        ContentValues values = new ContentValues();
        values.put("COINS", 150);
        values.put("PRO_VERSION", 1);
        values.put("SCORE_GENIUS", 80);
        // Columns are updated by name from ContentValues: PRO_VERSION 1 reads back as true, and
        // the new coins persist for a later findUser.
        User updated = dao.updateUser(created.getId(), values, false);
        assertTrue(updated.isProVersion());
        assertEquals(80, updated.getScoreGenius());
        assertEquals(150, dao.findUser().getCoins());
        dao.close();
    }
}
