/*
 * Holds one drawer row as three public fields set by the constructor; only the title has a setter,
 * and the other two are written directly.
 */
package adapters;

/**
 * One row of the drawer: its title, icon resource and the value shown beside it.
 */
public class MenuItem2 {

	public String title;
	public int iconRes;
	public String value;

	public MenuItem2(String title, int iconRes, String value) {
		this.title = title;
		this.iconRes = iconRes;
		this.value = value;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
