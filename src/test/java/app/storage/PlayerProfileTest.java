/*
 * Builds a profile from a cloud map and merges it with a local one, checking which side each field
 * takes.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class PlayerProfileTest {

    @Test
    public void cloudProfileIsReadAndMerged() {
        // Counts are given as Long values and read back as ints, so 4L gives 4.
        Map<String, Object> source = new HashMap<String, Object>();
        source.put("finished_levels", Map.of("g_welcome", 4L, "r_welcome", 1L));
        source.put("score_encours_levels", Map.of("g_welcome", 10L, "g_set2", 30L));
        source.put("info_levels", Map.of("g_set2", 1L));
        source.put("coins", 300L);
        source.put("score_genius", 90L);
        source.put("pro_version", true);
        PlayerProfile cloud = new PlayerProfile(source);
        assertEquals(4, cloud.getFinishedLevel("g_welcome"));
        assertEquals(300, cloud.getCoins());

        PlayerProfile local = new PlayerProfile();
        local.putFinishedLevel("g_welcome", 2);
        local.putFinishedLevel("r_welcome", 3);
        local.putEncoursLevel("g_welcome", 50);
        local.putInfoLevel("g_set2", 3);
        local.setCoins(200);
        local.setScoreGenius(120);
        // For each pack, finished levels take the larger value (4 over 2, 3 over 1), and
        // in-progress scores do too (50 over 10), with cloud-only g_set2 kept at 30. The info
        // level takes cloud's 1 over local's 3, coins take cloud's 300, genius score takes local's
        // 120, and pro version takes cloud's true.
        PlayerProfile merged = local.merge(cloud, false);
        assertEquals(4, merged.getFinishedLevel("g_welcome"));
        assertEquals(3, merged.getFinishedLevel("r_welcome"));
        assertEquals(50, merged.getEncoursLevel("g_welcome"));
        assertEquals(30, merged.getEncoursLevel("g_set2"));
        assertEquals(1, merged.getInfoLevel("g_set2"));
        assertEquals(300, merged.getCoins());
        assertEquals(120, merged.getScoreGenius());
        assertTrue(merged.getProVersion());
        // Passing true keeps the local coins, 200. Merge also leaves local's own values unchanged,
        // such as its 2 for g_welcome.
        assertEquals(200, local.merge(cloud, true).getCoins());
        assertEquals(2, local.getFinishedLevel("g_welcome"));
    }
}
