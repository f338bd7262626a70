/*
 * Holds the mutable record of one level's play: id, mode, pack, the in-progress game string,
 * dates, try and move counts, hint data, score values and a finished flag. Values come in through
 * plain setters that do no range or null checks, so any int or string is stored as given. The
 * remaining-moves count is the one boxed field, so it can carry "no value" as null.
 */
package app.storage;

public final class LevelProgress {
	private long id;
	private String mode;
	/**
	 * Kept as an opaque string; nothing here parses or checks its content.
	 */
	private String partieEnCours;
	private String dateUpdated;
	
	private String hintSeries;	
	
	private String pack;
	/**
	 * Read back through isFinished, since it is a primitive boolean and defaults to false when
	 * never set.
	 */
	private boolean finished;
	private String dateCreated;
	private String partieDate;

	/**
	 * Starts at 1, so an instance whose try count is never set reports 1 rather than 0.
	 */
	private int nbTry = 1;

	/**
	 * Starts at 0 like every other int field here except nbTry.
	 */
	private int nbMoreMoves;

	private boolean solutionRequested;
	
	
	
	/**
	 * Boxed so it can be null when there is no count of remaining moves. getPartieNbRest passes null through, and unboxing
	 * that into an int throws NullPointerException.
	 */
	private Integer partieNbRest;
	private int score;
	private int realLevel;
	private int nbMoves;
	private int sectionScore;
	private int hintRequested;
	
	

	/**
	 * Accepts null, which is how the absence of a remaining-moves count is stored.
	 */
	public final void setPartieNbRest(Integer partieNbRest) {
		this.partieNbRest = partieNbRest;
	}

	public final void setRealLevel(int realLevel) {
		this.realLevel = realLevel;
	}

	public final void setScore(int score) {
		this.score = score;
	}
	
	public final void setSectionScore(int sectionScore) {
		this.sectionScore = sectionScore;
	}

	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateUpdated(String dateUpdated) {
		this.dateUpdated = dateUpdated;
	}

	public final void setPartieEnCours(String partieEnCours) {
		this.partieEnCours = partieEnCours;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final void setHintRequested(int hintRequested) {
		this.hintRequested = hintRequested;
	}

	public final void setHintSeries(String hintSeries) {
		this.hintSeries = hintSeries;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final void setNbMoreMoves(int nbMoreMoves) {
		this.nbMoreMoves = nbMoreMoves;
	}

	public final void setNbMoves(int nbMoves) {
		this.nbMoves = nbMoves;
	}

	public final void setPack(String pack) {
		this.pack = pack;
	}

	public final void setSolutionRequested(boolean solutionRequested) {
		this.solutionRequested = solutionRequested;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final String getHintSeries() {
		return hintSeries;
	}

	/**
	 * Replaces the default of 1 with no check, so 0 or a negative count is stored as given.
	 */
	public final void setNbTry(int nbTry) {
		this.nbTry = nbTry;
	}

	public final void setPartieDate(String partieDate) {
		this.partieDate = partieDate;
	}

	public final long getId() {
		return id;
	}

	public final String getMode() {
		return mode;
	}

	public final int getNbMoreMoves() {
		return nbMoreMoves;
	}

	public final int getNbMoves() {
		return nbMoves;
	}

	public final int getNbTry() {
		return nbTry;
	}

	public final String getPack() {
		return pack;
	}

	public final String getPartieDate() {
		return partieDate;
	}

	public final String getPartieEnCours() {
		return partieEnCours;
	}

	public final Integer getPartieNbRest() {
		return partieNbRest;
	}

	public final int getRealLevel() {
		return realLevel;
	}

	public final int getScore() {
		return score;
	}
	
	public final int getSectionScore() {
		return sectionScore;
	}
	

}
