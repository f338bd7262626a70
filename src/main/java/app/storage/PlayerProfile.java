/*
 * Holds player progress in three maps keyed by pack code (finished, info and in-progress score),
 * plus coins, score and move totals for three modes, four flags, an invite type and an update
 * date. The map constructor reads a loosely typed map whose keys are the snake_case names on the
 * public fields. It casts each number to long and narrows it to int. merge folds another profile
 * into a clone of this one, so neither input changes: counts take the maximum, flags are OR-ed,
 * and each map follows its own rule.
 */
package app.storage;

import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable player state whose maps are keyed by pack code. It is built from a map source or
 * merged with another profile.
 */
public class PlayerProfile {

	public int getInvitedType() {
		return this.invitedType;
	}

	public void setInvitedType(int invitedType) {
		this.invitedType = invitedType;
	}

	/**
	 * A missing code reads as 0, so callers cannot tell an absent entry from a stored 0.
	 */
	public int getFinishedLevel(String code) {
		Integer res = finishedLevels.get(code);
		if (res == null) {
			return 0;
		} else {
			return res;
		}
	}

	/**
	 * Overwrites any earlier value for the code. The higher-value check happens in merge, not
	 * here.
	 */
	public void putFinishedLevel(String code, int value) {
		this.finishedLevels.put(code, value);
	}

	public int getScoreCustom() {
		return scoreCustom;
	}

	public void setScoreCustom(int scoreCustom) {
		this.scoreCustom = scoreCustom;
	}
	
	
	public int getNbMovesGenius() {
		return nbMovesGenius;
	}

	public void setNbMovesGenius(int nbMovesGenius) {
		this.nbMovesGenius = nbMovesGenius;
	}

	public int getNbMovesRelax() {
		return nbMovesRelax;
	}

	public void setNbMovesRelax(int nbMovesRelax) {
		this.nbMovesRelax = nbMovesRelax;
	}

	
	

	public int getNbMovesCustom() {
		return nbMovesCustom;
	}

	public void setNbMovesCustom(int nbMovesCustom) {
		this.nbMovesCustom = nbMovesCustom;
	}

	public int getCoins() {
		 
		return coins;
	}

	
	public int getScoreGenius() {
		return scoreGenius;
	}

	public void setScoreGenius(int scoreGenius) {
		this.scoreGenius = scoreGenius;
	}

	public int getScoreRelax() {
		return scoreRelax;
	}

	public void setScoreRelax(int scoreRelax) {
		this.scoreRelax = scoreRelax;
	}

	
	
	public void setCoins(int coins) {
		this.coins = coins;
	}

	/**
	 * The field is a boxed Boolean. If it is set to null, merge throws NullPointerException when
	 * it unboxes the value into a boolean.
	 */
	public Boolean getProVersion() {
		return proVersion;
	}

	public void setProVersion(Boolean proVersion) {
		this.proVersion = proVersion;
	}

	public Boolean getNeurastyleActivated() {
		return neurastyleActivated;
	}

	public void setNeurastyleActivated(Boolean neurastyleActivated) {
		this.neurastyleActivated = neurastyleActivated;
	}

	public Boolean getFacebookLiked() {
		return facebookLiked;
	}

	public void setFacebookLiked(Boolean facebookLiked) {
		this.facebookLiked = facebookLiked;
	}

	public Boolean getFriendsInvited() {
		return friendsInvited;
	}

	public void setFriendsInvited(Boolean friendsInvited) {
		this.friendsInvited = friendsInvited;
	}

	/**
	 * Returns the field itself, as a raw Map, so a change made through it changes this profile.
	 */
	public Map getInfoLevels() {
		return infoLevels;
	}

	public void putInfoLevel(String code, int value) {
		this.infoLevels.put(code, value);
	}

	public int getInfoLevel(String code) {
		Integer res = infoLevels.get(code);
		if (res == null) {
			return 0;
		} else {
			return res;
		}
	}

	/**
	 * Absent codes read as 0, and merge relies on this to treat a stored 0 the same as a missing
	 * entry.
	 */
	public int getEncoursLevel(String code) {
		Integer res = encoursLevels.get(code);
		if (res == null) {
			return 0;
		} else {
			return res;
		}
	}

	/**
	 * The only way dateMaj changes; both clone and merge leave it as the empty default.
	 */
	public void setDateMaj(String dateMaj) {

		this.dateMaj = dateMaj;
	}

	
	public void putEncoursLevel(String code, int value) {
		this.encoursLevels.put(code, value);
	}

	// Each field is pushed under the key that PlayerProfile(Map) and updateGameField read.
	@PropertyName("finished_levels") public Map<String, Integer> finishedLevels = new HashMap<String, Integer>();

	@PropertyName("info_levels") public Map<String, Integer> infoLevels = new HashMap<String, Integer>();
	@PropertyName("score_encours_levels") public Map<String, Integer> encoursLevels = new HashMap<String, Integer>();
	/**
	 * Has no PropertyName, so it goes under its field name, which is the same "coins" key the map
	 * constructor reads.
	 */
	public int coins = 0;
	
	
	@PropertyName("score_genius") public int scoreGenius = 0;
	@PropertyName("nb_moves_genius") public int nbMovesGenius = 0;
	
	@PropertyName("score_relax") public int scoreRelax = 0;
	@PropertyName("nb_moves_relax") public int nbMovesRelax = 0;
	
	@PropertyName("score_custom") public int scoreCustom = 0;
	@PropertyName("nb_moves_custom") public int nbMovesCustom = 0;
	
	/**
	 * Boxed and defaulting to false, so a fresh profile never holds null unless a setter passes
	 * one.
	 */
	@PropertyName("pro_version") public Boolean proVersion = false;
	@PropertyName("neurastyle_activated") public Boolean neurastyleActivated = false;
	@PropertyName("facebook_liked") public Boolean facebookLiked = false;
	@PropertyName("friends_invited") public Boolean friendsInvited = false;
	@PropertyName("invited_type") public int invitedType = 0;
	@PropertyName("date_maj") public String dateMaj = "";

	

	/**
	 * Leaves every field at its default; clone builds its copy on this.
	 */
	public PlayerProfile() {
	}

	public PlayerProfile(final Map source) {

		// Each map value goes through a (long) cast, so it must be a Long: an Integer or Double
		// throws ClassCastException. intValue then narrows, so 5L gives 5 while 4294967301L wraps
		// to 5. Keys are cast to String.
		final Map wonLevels = (Map) source.get("finished_levels");
		if (wonLevels != null) {

			for (Object d : wonLevels.keySet()) {

				finishedLevels.put((String) d, Long.valueOf(
						(long) wonLevels.get(d)).intValue());
			}
		}
		final Map encoursLevels = (Map) source.get("score_encours_levels");
		if (encoursLevels != null) {

			for (Object d : encoursLevels.keySet()) {

				this.encoursLevels.put((String) d, Long.valueOf(
						(long) encoursLevels.get(d)).intValue());
			}
		}

		final Map infoLevels = (Map) source.get("info_levels");
		if (infoLevels != null) {

			for (Object d : infoLevels.keySet()) {

				this.infoLevels.put((String) d, Long.valueOf(
						(long) infoLevels.get(d)).intValue());
			}
		}

		// A missing key leaves the field default, so a sparse source map gives zeros and false for
		// what it lacks.
		if (source.get("coins") != null) {
			this.coins = Long.valueOf((long) source.get("coins")).intValue();
		}

		if (source.get("score_genius") != null) {
		
			this.scoreGenius = Long.valueOf((long) source.get("score_genius")).intValue();
		}
		
		if (source.get("nb_moves_genius") != null) {
		
			this.nbMovesGenius = Long.valueOf((long) source.get("nb_moves_genius")).intValue();
		}
		
		if (source.get("score_relax") != null) {
		
			this.scoreRelax = Long.valueOf((long) source.get("score_relax")).intValue();
		}

		if (source.get("nb_moves_relax") != null) {
		
			this.nbMovesRelax = Long.valueOf((long) source.get("nb_moves_relax")).intValue();
		}

		if (source.get("score_custom") != null) {
		
			this.scoreCustom = Long.valueOf((long) source.get("score_custom")).intValue();
		}
		if (source.get("nb_moves_custom") != null) {
	
			this.nbMovesCustom = Long.valueOf((long) source.get("nb_moves_custom")).intValue();
		}

		// Cast straight to Boolean, so a non-boolean value here throws ClassCastException.
		if (source.get("pro_version") != null) {
			this.proVersion = (Boolean) source.get("pro_version");
		}

		if (source.get("neurastyle_activated") != null) {
	
			this.neurastyleActivated = (Boolean) source.get("neurastyle_activated");
		}

		if (source.get("facebook_liked") != null) {
		
			this.facebookLiked = (Boolean) source.get("facebook_liked");
		}

		if (source.get("friends_invited") != null) {
		
			this.friendsInvited = (Boolean) source.get("friends_invited");
		}

		if (source.get("invited_type") != null) {
		
			this.invitedType = Long.valueOf((long) source.get("invited_type")).intValue();
		}


	}

	// When keepCoins is true, the coin count of src is not taken over.
	public PlayerProfile merge(final PlayerProfile src, boolean keepCoins) {
		// Works on a clone, so this profile and src stay unchanged and only the returned profile
		// holds the result.
		PlayerProfile fused = this.clone();
		// Keeps the higher value per code: this 5 and src 3 give 5, this 2 and src 3 give 3.
		// Codes found only here are kept.
		if (src.finishedLevels != null) {
			for (final String code : src.finishedLevels.keySet()) {
				final int current = fused.getFinishedLevel(code);
				final int srcValue = src.getFinishedLevel(code);
				if (srcValue > current) {
					fused.putFinishedLevel(code, srcValue);
				}
			}
		}

		// Any positive src value replaces the current one, even a smaller one: here 7 and src 2
		// give 2. A src value of 0 leaves the 7.
		if (src.infoLevels != null) {
			for (final String code : src.infoLevels.keySet()) {
				final int srcValue = src.getInfoLevel(code);
				if (srcValue > 0) {
					fused.putInfoLevel(code, srcValue);
				}
			}
		}

		// src only fills codes whose value here is 0 or absent, so an existing nonzero value
		// always wins.
		if (src.encoursLevels != null) {
			for (final String code : src.encoursLevels.keySet()) {
				final int current = fused.getEncoursLevel(code);
				final int srcValue = src.getEncoursLevel(code);
				if (current == 0) {
					if (srcValue > 0) {
						fused.putEncoursLevel(code, srcValue);
					}
				}
			}
		}

		// A positive src type replaces the current one; src 0 keeps it, so here 2 and src 0 give
		// 2.
		final int invitedType = src.getInvitedType();
		if (invitedType > 0) {
			fused.setInvitedType(invitedType);
		}
		// Each value is read before any setter runs, so every comparison below uses the pre-merge
		// numbers.
		int sourceCoins = fused.getCoins();

		int srcCoins = src.getCoins();

		int sourceScoreGenius = fused.getScoreGenius();

		int srcScoreGenius = src.getScoreGenius();
		
		int sourceNbMovesGenius = fused.getNbMovesGenius();

		int srcNbMovesGenius = src.getNbMovesGenius();

		
		int sourceScoreRelax = fused.getScoreRelax();

		int srcScoreRelax = src.getScoreRelax();

		int sourceNbMovesRelax = fused.getNbMovesRelax();

		int srcNbMovesRelax = src.getNbMovesRelax();

		
		int sourceScoreCustom = fused.getScoreCustom();

		int srcScoreCustom = src.getScoreCustom();

		int sourceNbMovesCustom = fused.getNbMovesCustom();

		int srcNbMovesCustom = src.getNbMovesCustom();
		
		
		// The higher count wins, unless the keepCoins flag is true, in which case src coins are
		// ignored.
		if (!keepCoins) {
			if (srcCoins > sourceCoins) {
				fused.setCoins(srcCoins);
			}
		}
		// Each score and move total keeps the larger value, and a tie keeps the current one: here
		// 40 and src 55 give 55.
		if (srcScoreGenius > sourceScoreGenius) {
			fused.setScoreGenius(srcScoreGenius);
		}

		if (srcNbMovesGenius > sourceNbMovesGenius) {
			fused.setNbMovesGenius(srcNbMovesGenius);
		}
		
		
		if (srcScoreRelax > sourceScoreRelax) {
			fused.setScoreRelax(srcScoreRelax);
		}
		
		if (srcNbMovesRelax > sourceNbMovesRelax) {
			fused.setNbMovesRelax(srcNbMovesRelax);
		}

	
		if (srcScoreCustom > sourceScoreCustom) {
			fused.setScoreCustom(srcScoreCustom);
		}
		
		if (srcNbMovesCustom > sourceNbMovesCustom) {
			fused.setNbMovesCustom(srcNbMovesCustom);
		}
		
		// The four flags are OR-ed, so a flag that is true on either side stays true in the
		// result.
		boolean sourceNeurastyleActivated = fused
				.getNeurastyleActivated();
		boolean srcNeurastyleActivated = src.getNeurastyleActivated();

		fused.setNeurastyleActivated(sourceNeurastyleActivated
				|| srcNeurastyleActivated);

		boolean sourceProVersion = fused.getProVersion();
		boolean srcProVersion = src.getProVersion();

		fused.setProVersion(sourceProVersion || srcProVersion);

		boolean sourceFacebook = fused.getFacebookLiked();
		boolean srcFacebook = src.getFacebookLiked();

		fused.setFacebookLiked(sourceFacebook || srcFacebook);

		boolean sourceFriendsInvited = fused.getFriendsInvited();
		boolean srcFriendsInvited = src.getFriendsInvited();

		fused.setFriendsInvited(sourceFriendsInvited || srcFriendsInvited);

		return fused;
	}

	@Override
	public PlayerProfile clone() {
		// The maps are copied entry by entry into fresh maps, so changing the clone's maps leaves
		// this one unchanged. dateMaj is not copied and stays empty in the clone.
		PlayerProfile clone = new PlayerProfile();
		if (this.finishedLevels != null) {
			for (final String code : this.finishedLevels.keySet()) {
				clone.putFinishedLevel(code, this.getFinishedLevel(code));
			}
		}
		if (this.infoLevels != null) {
			for (final String code : this.infoLevels.keySet()) {
				clone.putInfoLevel(code, this.getInfoLevel(code));
			}
		}

		if (this.encoursLevels != null) {
			for (final String code : this.encoursLevels.keySet()) {
				clone.putEncoursLevel(code, this.getEncoursLevel(code));
			}
		}

		clone.setFacebookLiked(this.getFacebookLiked());
		clone.setFriendsInvited(this.getFriendsInvited());
		clone.setProVersion(this.getProVersion());
		clone.setNeurastyleActivated(this.getNeurastyleActivated());
		
		clone.setCoins(this.getCoins());
		clone.setScoreGenius(this.getScoreGenius());
		clone.setNbMovesGenius(this.getNbMovesGenius());
		clone.setScoreRelax(this.getScoreRelax());
		clone.setNbMovesRelax(this.getNbMovesRelax());
		clone.setScoreCustom(this.getScoreCustom());
		clone.setNbMovesCustom(this.getNbMovesCustom());
		
		
		clone.setInvitedType(this.getInvitedType());
		return clone;
	}

}
