package app.storage;

import game.rotation.Level;

/**
 * Level plus the storage id and the raw statut and downloadStatut integers as read from pack_info.
 */
public class PackInfo extends Level {

	private long id;

	private int statut;
	private int downloadStatut;
	private boolean premium;

	public final void setId(long id) {
		this.id = id;
	}

	public final void setStatut(int statut) {
		this.statut = statut;
	}

	public final void setDownloadStatut(int downloadStatut) {
		this.downloadStatut = downloadStatut;
	}

	public final void setPremium(boolean premium) {
		this.premium = premium;
	}

	public final int getDownloadStatut() {
		return downloadStatut;
	}

	public final int getStatut() {
		return statut;
	}

}
