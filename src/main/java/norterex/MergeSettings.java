package norterex;

/**
 * Mode, fast-forward and editable flags shared by merge options.
 */
public interface MergeSettings {
	MergeMode getMode();

	void setMode(MergeMode mergeMode);

	boolean isFastForwardAllowed();

	void setFastForwardAllowed(boolean z);

	boolean isEditable();

	void setEditable(boolean z);
}
