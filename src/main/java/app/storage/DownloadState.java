/*
 * Three download states, each tied to a fixed integer code. A static block indexes every state by
 * that code in a private map.
 */
package app.storage;

import java.util.HashMap;
import java.util.Map;

public enum DownloadState {

	TO_DOWNLOAD(0), ENCOURS(1), DOWNLOADED(2);

	private static Map<Integer, DownloadState> byCode = new HashMap<Integer, DownloadState>();

	private int code;

	DownloadState(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	static {
		for (DownloadState statut : DownloadState.values()) {
			byCode.put(statut.code, statut);
		}
	}

}
