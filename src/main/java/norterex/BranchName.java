package norterex;

public final class BranchName {

	public static BranchName of(String name) {
		return new BranchName(name, false);
	}

	/**
	 * Tracking names resolve to RefName2.of() in buildRefSpecs. Names from of() resolve to the
	 * branch of that name in the remote repository (refs/heads/).
	 */
	public static BranchName ofTracking(String name) {
		return new BranchName(name, true);
	}

	private final String name;
	private final boolean tracking;

	private BranchName(String name, boolean tracking) {
		this.name = name;
		this.tracking = tracking;
	}

	/**
	 * Equal only when both the name and the tracking flag match. hashCode uses only the name,
	 * which stays consistent with that. A null name makes both methods throw.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass())
			return false;
		BranchName branchName = (BranchName)obj;
		return (
			  this.name.equals(branchName.getName())
			  && this.tracking == branchName.isTracking()
		);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	public String getName() {
		return name;
	}

	public boolean isTracking() {
		return tracking;
	}

}
