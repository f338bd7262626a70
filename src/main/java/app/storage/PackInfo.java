package app.storage;

import game.rotation.Level;

/**
 * Level plus the storage id and the raw statut and downloadStatut integers as read from pack_info.
 * Level's own fields hold the rest: code, mode, codeReduit, nbLevels, freeToPlay, imageOnCloud and
 * nbEndpackBonus.
 */
public class PackInfo extends Level {

	private long id;

	private int statut;
	private int downloadStatut;
	private boolean premium;
	private int packDifficulty;
	private int price;
	private int nbSections;
	private int maxNbRows;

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

	public final void setPackDifficulty(int packDifficulty) {
		this.packDifficulty = packDifficulty;
	}

	public final int getPackDifficulty() {
		return packDifficulty;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	public final int getPrice() {
		return price;
	}

	public final void setNbSections(int nbSections) {
		this.nbSections = nbSections;
	}

	public final void setMaxNbRows(int maxNbRows) {
		this.maxNbRows = maxNbRows;
	}

}
