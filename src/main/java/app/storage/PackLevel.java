package app.storage;

/**
 * Grid level description. width and height are kept apart from rows and cols, and nothing here
 * ties them to each other or to nbPieces.
 */
public final class PackLevel {
	private long id;
	private int order;
	private String title;
	private String description;
	private String name;
	private String image;
	private String solution;
	private String hint;
	private String tag;
	/**
	 * No check against rows times cols: a 3 by 4 grid with nbPieces 10 is accepted as given.
	 */
	private int nbPieces;
	private int width;
	private int height;
	private int rows;
	private int cols;
	private int difficulty;
	private int score;
	private int stars;

	private int time;
	private int points;

	public final long getId() {
		return id;
	}

	public final String getSolution() {
		return solution;
	}

	public final String getName() {
		return name;
	}

	public final int getScore() {
		return score;
	}

	public final int getNbPieces() {
		return nbPieces;
	}

	public final int getCols() {
		return cols;
	}

	public final int getDifficulty() {
		return difficulty;
	}

	public final void setStars(int stars) {
		this.stars = stars;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setSolution(String solution) {
		this.solution = solution;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setNbPieces(int nbPieces) {
		this.nbPieces = nbPieces;
	}

	public final void setCols(int cols) {
		this.cols = cols;
	}

	public final void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getTitle() {
		return title;
	}

	public final String getImage() {
		return image;
	}

	public final String getHint() {
		return hint;
	}

	public final String getTag() {
		return tag;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	public final int getRows() {
		return rows;
	}

	public final void setRows(int rows) {
		this.rows = rows;
	}

	public final int getTime() {
		return time;
	}

	public final void setTime(int time) {
		this.time = time;
	}

	public final int getStars() {
		return stars;
	}

	public final int getPoints() {
		return points;
	}

	public final void setPoints(int points) {
		this.points = points;
	}

}
