package app.storage;

/**
 * Holder for one resource; only url can be read back, the other fields have setters only.
 */
public final class ResourceInfo {
	private long id;
	private String category;
	private String label;
	private String description;
	private String code;

	private String url;

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setCategory(String category) {
		this.category = category;
	}


	public final void setId(long id) {
		this.id = id;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setCode(String code) {
		this.code = code;
	}

}
