/*
 * Holds the local copy of the single user row: coins, score and move totals for the genius, relax
 * and custom modes, pro and premium flags, social flags, an invite type, a tutorial flag and three
 * date strings. UserDao.readUser fills every field from the user table, and the setters store
 * values with no checks. Not every field has a getter.
 */
package app.storage;

public final class User {

	private long id;
	private int coins;
	
	private int scoreGenius;
	private int nbMovesGenius;
	
	private int scoreRelax;
	private int nbMovesRelax;

	private int scoreCustom;
	private int nbMovesCustom;

	/**
	 * Primitive, unlike the Boolean in PlayerProfile, so it can never be null and defaults to
	 * false.
	 */
	private boolean proVersion;
	private boolean premiumVersion;
	private boolean facebookLiked;
	private boolean friendsInvited;
	/**
	 * createUser stores 0 here for a new user.
	 */
	private int invitedType;
	private boolean tutoDone;

	/**
	 * UserDao writes these dates as "yyyy-MM-dd HH:mm:ss" strings, so they sort correctly as text.
	 */
	private String dateCreated;
	private String dateUpdated;
	/**
	 * Changes only when updateUser runs with onlyDateMaj false. dateUpdated changes on every
	 * update.
	 */
	private String dateUpdatedByUser;

	public final void setScoreCustom(int scoreCustom) {
		this.scoreCustom = scoreCustom;
	}

	public final void setScoreGenius(int scoreGenius) {
		this.scoreGenius = scoreGenius;
	}

	public final void setScoreRelax(int scoreRelax) {
		this.scoreRelax = scoreRelax;
	}
	

	public final void setTutoDone(boolean tutoDone) {
		this.tutoDone = tutoDone;
	}
	
	public final int getCoins() {
		return coins;
	}

	public final String getDateCreated() {
		return dateCreated;
	}

	public final String getDateUpdatedByUser() {
		return dateUpdatedByUser;
	}

	public final long getId() {
		return id;
	}


	public final int getInvitedType() {
		return invitedType;
	}

	public final int getNbMovesCustom() {
		return nbMovesCustom;
	}

	public final int getNbMovesGenius() {
		return nbMovesGenius;
	}

	public final int getNbMovesRelax() {
		return nbMovesRelax;
	}

	

	public final boolean isProVersion() {
		return proVersion;
	}

	public final int getScoreCustom() {
		return scoreCustom;
	}

	public final int getScoreGenius() {
		return scoreGenius;
	}

	public final int getScoreRelax() {
		return scoreRelax;
	}

	public final boolean isFriendsInvited() {
		return friendsInvited;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateUpdated(String dateUpdated) {
		this.dateUpdated = dateUpdated;
	}

	public final void setDateUpdatedByUser(String dateUpdatedByUser) {
		this.dateUpdatedByUser = dateUpdatedByUser;
	}

	public final void setFacebookLiked(boolean facebookLiked) {
		this.facebookLiked = facebookLiked;
	}

	public final void setFriendsInvited(boolean friendsInvited) {
		this.friendsInvited = friendsInvited;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setInvitedType(int invitedType) {
		this.invitedType = invitedType;
	}

	public final void setNbMovesCustom(int nbMovesCustom) {
		this.nbMovesCustom = nbMovesCustom;
	}

	public final void setNbMovesGenius(int nbMovesGenius) {
		this.nbMovesGenius = nbMovesGenius;
	}

	public final void setNbMovesRelax(int nbMovesRelax) {
		this.nbMovesRelax = nbMovesRelax;
	}

	public final void setPremiumVersion(boolean premiumVersion) {
		this.premiumVersion = premiumVersion;
	}

	public final void setProVersion(boolean proVersion) {
		this.proVersion = proVersion;
	}

}
