package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The menu command choosing the branches the log shows: runs the toolbar's switch root action,
 * whose menu lists the choices, and is enabled with it.
 */
final class SelectBranchAction extends Action3 {
	private final SwitchRootAction switchRoot;

	SelectBranchAction(@NotNull SwitchRootAction switchRoot) {
		this.switchRoot = switchRoot;
		setName("Select Branch");
		setDescription("Select the branches whose commits the log shows.");
		switchRoot.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent event) {
				if ("enabled".equals(event.getPropertyName()))
					refreshState();
			}
		});
	}

	@Override
	protected boolean isEnabled() {
		return super.isEnabled() && this.switchRoot.getAction().isEnabled();
	}

	@Override
	public void execute() {
		this.switchRoot.execute();
	}
}
