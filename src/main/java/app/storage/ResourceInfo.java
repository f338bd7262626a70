package app.storage;

/**
 * Holder for one resource; only path can be read back, the other fields have setters only.
 */
public final class ResourceInfo {
	private long id;
	private String dateUpdated;
	private String code;
	private String dateCreated;
	private String packCode;

	private String path;

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateUpdated(String dateUpdated) {
		this.dateUpdated = dateUpdated;
	}


	public final void setId(long id) {
		this.id = id;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}

	public final void setPackCode(String packCode) {
		this.packCode = packCode;
	}

}
