/*
 * Keeps one app-wide SoundPool of short effects keyed by name. load must be called with a Context
 * before play or stop; it fills the name-to-ID map, and later calls do nothing because of the
 * loaded flag. Both play and stop check the enabled flag, which load turns on and setEnabled
 * changes.
 */
package app.prefs;

import android.content.Context;
import android.media.SoundPool;

import com.belroto.braingames.orion.dog.R;

import java.util.HashMap;

public class SoundManager {
  SoundPool soundPool ;
  HashMap<String, Integer> soundIds ;
  boolean enabled ;
  boolean loaded = false ;
  /**
   * Matches the 23 names that load registers.
   */
  int initialCapacity = 23;
  public static SoundManager getInstance() {
    return SoundManager.instance;
  }
  public void load(Context c) {
    if(!loaded) {
      enabled = true ;
      // At most four streams play at once.
      soundPool = new SoundPool.Builder().setMaxStreams(4).build();
      soundIds = new HashMap<>(initialCapacity);
      soundIds.put("apparitionLevel", soundPool.load(c,R.raw.apparition_level,1));
      soundIds.put("nodrop", soundPool.load(c, R.raw.nodrop, 1));
      soundIds.put("shaking",soundPool.load(c,R.raw.shaking,1));
      soundIds.put("count",soundPool.load(c,R.raw.count,1));
      soundIds.put("level_complete",soundPool.load(c,R.raw.level_complete,1));
      soundIds.put("pack_ok", soundPool.load(c,R.raw.pack_ok,1));
      soundIds.put("earn_points", soundPool.load(c,R.raw.earn_points,1));
      // Loads the earn_points file a second time, so "score_animation" and "earn_points" get
      // separate sound IDs for the same audio.
      soundIds.put("score_animation", soundPool.load(c,R.raw.earn_points,1));
      soundIds.put("newgrade", soundPool.load(c,R.raw.newgrade,1));
      soundIds.put("bonus", soundPool.load(c,R.raw.bonus,1));
      soundIds.put("endpack", soundPool.load(c,R.raw.endpack,1));
      soundIds.put("grille", soundPool.load(c,R.raw.showgrid,1));
      soundIds.put("game_over", soundPool.load(c,R.raw.game_over,1));
      soundIds.put("premium", soundPool.load(c,R.raw.premium,1));
      soundIds.put("replay", soundPool.load(c,R.raw.replay,1));
      soundIds.put("tuile_up", soundPool.load(c,R.raw.tuile_up,1));
      soundIds.put("tuile_down", soundPool.load(c,R.raw.tuile_down,1));
      soundIds.put("fusion", soundPool.load(c,R.raw.fusion,1));
      soundIds.put("coins", soundPool.load(c,R.raw.coins,1));
      soundIds.put("moremoves_refill", soundPool.load(c,R.raw.more_moves_refill,1));
      soundIds.put("no_more_moves", soundPool.load(c,R.raw.no_more_moves,1));
      soundIds.put("select", soundPool.load(c,R.raw.select,1));
      soundIds.put("to_neura_style", soundPool.load(c,R.raw.to_neura_style,1));
      loaded = true ;
    }
  }
  /**
   * Plays at full volume on both channels, priority 1, with no looping and normal rate, and
   * returns SoundPool's stream ID for later use with stop. When disabled it returns -1, which stop
   * treats as nothing to stop.
   */
  public int play (String key ) {
    if(enabled) {
      return soundPool.play(soundIds.get(key), 1, 1, 1, 0, 1f);
    } else return -1 ;
  }
  public void setEnabled (boolean enabled) {
    this.enabled = enabled;
  }
  public void stop(int id) {
    if(enabled) {
      if(id != -1) {
        soundPool.stop(id);
      }
    }
  }
  private static final SoundManager instance = new SoundManager();
}
