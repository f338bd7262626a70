/*
 * Carries one level-table row as three public integers filled by the constructor.
 */
package app.prefs;

/**
 * One row of LevelTable: the grade, the points it takes, and the coins it rewards.
 */
public class EventSession {

	public int grade ;
	public int threshold ;
	public int bonusCoins ;

	public EventSession(int grade, int threshold, int bonusCoins) {
		this.grade = grade;
		this.threshold = threshold;
		this.bonusCoins = bonusCoins;
	}
}
