/*
 * Holds the data of one grid level in plain fields: its pack and mode, the opening pattern, the
 * solution series, links and permutations strings, its place in the pack (section, sublevel,
 * number of sublevels, real level), move counts, score and layout values. Every field has a setter
 * that stores its argument with no range or null check, and every int starts at 0 until set. The
 * encoded strings are kept as given, and no method here parses or validates them.
 */
package app.storage;

/**
 * Grid level description: one row of the levels table.
 */
public final class PackLevel {
	private long id;
	private int marge;
	private String openingPattern;
	/**
	 * Stored verbatim; this class does not check it against openingPattern or nbMoves.
	 */
	private String solutionSeries;
	private String mode;
	private String pack;
	/**
	 * Kept as an undecoded string; any interpretation happens in the code that reads it.
	 */
	private String links;
	private String permuts;
	private String phSrc;
	private int nbMoves;
	private int realLevel;
	/**
	 * section, sublevel and nbSublevel are independent ints; no check keeps sublevel within
	 * nbSublevel.
	 */
	private int section;
	private int sublevel;
	private int nbSublevel;
	private int nbTuileReplacer;
	private int score;
	private int bright;

	/**
	 * A raw int code; the setter accepts any value, with no mapping to a fixed set.
	 */
	private int typeLevel;
	/**
	 * Defaults to 0 if never set, so a reader that divides by it must handle 0.
	 */
	private int nbCol;

	public final long getId() {
		return id;
	}

	public final String getLinks() {
		return links;
	}

	public final String getMode() {
		return mode;
	}

	public final int getScore() {
		return score;
	}

	public final int getNbMoves() {
		return nbMoves;
	}

	public final int getNbSublevel() {
		return nbSublevel;
	}

	public final int getNbTuileReplacer() {
		return nbTuileReplacer;
	}

	public final void setBright(int bright) {
		this.bright = bright;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setLinks(String links) {
		this.links = links;
	}

	public final void setMarge(int marge) {
		this.marge = marge;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setNbMoves(int nbMoves) {
		this.nbMoves = nbMoves;
	}

	public final void setNbSublevel(int nbSublevel) {
		this.nbSublevel = nbSublevel;
	}

	public final void setNbTuileReplacer(int nbTuileReplacer) {
		this.nbTuileReplacer = nbTuileReplacer;
	}

	public final void setOpeningPattern(String openingPattern) {
		this.openingPattern = openingPattern;
	}

	public final void setPack(String pack) {
		this.pack = pack;
	}

	public final void setPermuts(String permuts) {
		this.permuts = permuts;
	}

	public final void setPhSrc(String phSrc) {
		this.phSrc = phSrc;
	}

	public final String getOpeningPattern() {
		return openingPattern;
	}

	public final String getPack() {
		return pack;
	}

	public final String getPermuts() {
		return permuts;
	}

	public final String getPhSrc() {
		return phSrc;
	}

	public final void setRealLevel(int realLevel) {
		this.realLevel = realLevel;
	}

	public final void setSection(int section) {
		this.section = section;
	}

	public final int getRealLevel() {
		return realLevel;
	}

	public final int getSection() {
		return section;
	}

	public final void setSolutionSeries(String solutionSeries) {
		this.solutionSeries = solutionSeries;
	}

	public final String getSolutionSeries() {
		return solutionSeries;
	}

	public final int getSublevel() {
		return sublevel;
	}

	public final void setSublevel(int sublevel) {
		this.sublevel = sublevel;
	}

	public final int getTypeLevel() {
		return typeLevel;
	}

	public final void setTypeLevel(int typeLevel) {
		this.typeLevel = typeLevel;
	}

	public final int getBright() {
		return bright;
	}

	public final int getNbCol() {
		return nbCol;
	}

	public final void setNbCol(int nbCol) {
		this.nbCol = nbCol;
	}

}
