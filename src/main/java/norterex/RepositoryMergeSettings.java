package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The merge choices of one repository, kept in its .git/norterex.config: the mode, whether a
 * fast-forward is allowed, whether the merge is committed automatically, and the branch chosen
 * last.
 */
public final class RepositoryMergeSettings implements MergeOptions, Settings3 {

	public static SettingsDescriptor createDescriptor() {
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register("RepositoryMergeSettings", RepositoryMergeSettings.class, new SettingsFactory() {
			public Settings3 create() {
				return new RepositoryMergeSettings();
			}
		});
		return registry;
	}

	private MergeMode mode = MergeMode.MERGE;
	private boolean fastForward = true;
	private boolean autoCommit = true;
	private String branchName;

	@NotNull
	public MergeMode getMode() {
		return mode;
	}

	public void setMode(MergeMode mergeMode) {
		mode = mergeMode != null ? mergeMode : MergeMode.MERGE;
	}

	public boolean isFastForwardAllowed() {
		return fastForward;
	}

	/** Sets whether a fast-forward is allowed, as the fast-forward check boxes store it. */
	public void setFastForwardAllowed(boolean allowed) {
		fastForward = allowed;
	}

	/** Whether the merge is committed automatically. */
	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String str) {
		branchName = str;
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		writer.writeString("mode", mode == MergeMode.CHERRY_PICK ? "cherry-pick" : mode == MergeMode.REVERSE_MERGE ? "reverse-merge" : "merge");
		writer.writeBoolean("fastForward", fastForward);
		writer.writeBoolean("autoCommit", autoCommit);
		writer.writeString("branchName", branchName);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		final String storedMode = reader.readString("mode", null);
		if ("cherry-pick".equals(storedMode)) {
			mode = MergeMode.CHERRY_PICK;
		} else if ("reverse-merge".equals(storedMode)) {
			mode = MergeMode.REVERSE_MERGE;
		} else if ("merge".equals(storedMode)) {
			mode = MergeMode.MERGE;
		}
		fastForward = reader.readBoolean("fastForward", fastForward);
		autoCommit = reader.readBoolean("autoCommit", autoCommit);
		branchName = reader.readString("branchName", branchName);
	}
}
