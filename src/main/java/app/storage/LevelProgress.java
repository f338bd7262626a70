package app.storage;

/**
 * Mutable holder for one level's data and the player's result on it; setters store values without
 * checks.
 */
public final class LevelProgress {
	private long id;
	private String category;
	private String title;
	private String tag;
	
	private String dateCreated;	
	
	private String description;
	private boolean locked;
	private String note;
	private String imagePath;

	/**
	 * Starts at 1, so an instance whose level is never set reports level 1 rather than 0.
	 */
	private int level = 1;

	private int difficulty;

	private boolean completed;
	
	
	
	/**
	 * Boxed so it can be null when there is no rank. getRank passes null through, and unboxing
	 * that into an int throws NullPointerException.
	 */
	private Integer rank;
	private int score;
	private int stars;
	private int moves;
	private int lives;
	private int timeLimit;
	
	

	public final void setRank(Integer rank) {
		this.rank = rank;
	}

	public final void setStars(int stars) {
		this.stars = stars;
	}

	public final void setScore(int score) {
		this.score = score;
	}
	
	public final void setLives(int lives) {
		this.lives = lives;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public final void setMoves(int moves) {
		this.moves = moves;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final String getDateCreated() {
		return dateCreated;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public final long getId() {
		return id;
	}

	public final String getCategory() {
		return category;
	}

	public final int getDifficulty() {
		return difficulty;
	}

	public final int getMoves() {
		return moves;
	}

	public final int getLevel() {
		return level;
	}

	public final String getDescription() {
		return description;
	}

	public final String getImagePath() {
		return imagePath;
	}

	public final String getTitle() {
		return title;
	}

	public final Integer getRank() {
		return rank;
	}

	public final int getStars() {
		return stars;
	}

	public final int getScore() {
		return score;
	}
	
	public final int getLives() {
		return lives;
	}
	

}
