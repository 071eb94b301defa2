/*
 * Value holding one GitHub repository from the search: its name, description, URL and owner. All
 * four are required to be non-null at construction, and getters are provided for name and owner.
 */
package norterex;

final class GithubRepository {
	private final String name;
	private final String description;
	private final String url;
	private final String owner;

	/**
	 * Every argument is checked before any field is assigned, so a null in any position throws
	 * IllegalArgumentException.
	 */
	public GithubRepository(final String name, final String description, final String url, final String owner) {
		if (name == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (description == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (url == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (owner == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		this.name = name;
		this.description = description;
		this.url = url;
		this.owner = owner;
	}

	public String getName() {
		final String name = this.name;
		if (name == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return name;
	}

	public String getOwner() {
		final String owner = this.owner;
		if (owner == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return owner;
	}
}
