/*
 * Four unlock kinds, each tied to a fixed integer code. A static block indexes every kind by that
 * code in a private map.
 */
package app.storage;

import java.util.HashMap;
import java.util.Map;

public enum UnlockType {
	LOCKED(0), COINS(1), ACHAT(2), CADEAU(3);

	private static Map<Integer, UnlockType> byCode = new HashMap<Integer, UnlockType>();

	private int code;

	UnlockType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	static {
		for (UnlockType unlockType : UnlockType.values()) {
			byCode.put(unlockType.code, unlockType);
		}
	}

}
