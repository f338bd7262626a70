package app.prefs;

/**
 * One row of LevelTable: the grade, the points it takes, and the icons it rewards.
 */
public class EventSession {

	public int grade ;
	public int threshold ;
	public int iconCount ;

	public EventSession(int grade, int threshold, int iconCount) {
		this.grade = grade;
		this.threshold = threshold;
		this.iconCount = iconCount;
	}
}
