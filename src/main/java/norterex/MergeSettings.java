package norterex;

/**
 * Mode, fast-forward and auto-commit flags shared by merge options.
 */
public interface MergeSettings {
	MergeMode getMode();

	void setMode(MergeMode mergeMode);

	boolean isFastForwardAllowed();

	void setFastForwardAllowed(boolean allowed);

	boolean isAutoCommit();

	void setAutoCommit(boolean autoCommit);
}
