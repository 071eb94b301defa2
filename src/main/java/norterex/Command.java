package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action that works on a source, such as a selection or a table model: it is enabled while
 * the source accepts it and runs on the source. Subclasses decide through one of the check
 * methods (accepts, isApplicable, isTransferable) and act through one of the run methods
 * (processEvent, performAction, onEvent, or the Action3 hooks after run).
 */
public abstract class Command extends Action3 {
	private final Object source;
	private int displayType = DataTable.DEFAULT;

	protected Command(@NotNull Object source) {
		this.source = source;
	}

	/** The kind of button the command gets (DataTable.DEFAULT or DataTable.DELETE). */
	public final int getDisplayType() {
		return this.displayType;
	}

	public final void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	@NotNull
	protected final Object getSource() {
		return this.source;
	}

	/**
	 * The source, as the transaction a transactional command runs in.
	 */
	protected Object getTransaction() {
		return this.source;
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && accepts(this.source);
	}

	protected boolean accepts(Object data) {
		if (data instanceof BranchPanelModel)
			return ((BranchPanelModel) data).isEnabled() && accepts((BranchPanelModel) data);
		return isApplicable(data);
	}

	protected boolean accepts(@NotNull BranchPanelModel model) {
		return isApplicable((Object) model);
	}

	protected boolean isApplicable(Object data) {
		return isTransferable(data);
	}

	protected boolean isTransferable(Object data) {
		return true;
	}

	/**
	 * Runs the command on its source.
	 */
	@Override
	public void execute() {
		processEvent(this.source);
	}

	protected void processEvent(Object data) {
		if (data instanceof BranchPanelModel)
			performAction((BranchPanelModel) data);
		else
			onEvent(data);
	}

	protected void performAction(@NotNull BranchPanelModel model) {
		onEvent(model);
	}

	protected void onEvent(Object data) {
		run();
	}
}
