package norterex;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * First page of the rebase wizard: rebase onto the tracked branch, or pick the commits on the log
 * graph page (a range, or a single commit). The choice is passed to the wizard at once.
 */
final class RebaseModeEditor extends WizardPage implements FieldListener {
	private final RebaseLogPanel panel;
	@Nullable
	private final BranchTracking tracking;
	private RadioEditor upstreamOption;
	private RadioEditor rangeOption;
	private RadioEditor singleOption;

	RebaseModeEditor(RebaseLogPanel panel, @Nullable BranchTracking tracking) {
		super("Rebase Mode", panel);
		this.panel = panel;
		this.tracking = tracking;
	}

	public String getTitle() {
		return "Select how the commits to rebase are chosen.";
	}

	public JComponent createComponent(Container container) {
		JComponent component = ComponentFactory3.addPanel(container);
		ButtonGroup group = new ButtonGroup();
		String upstreamText = this.tracking != null
				? "Rebase onto the tracked branch '" + this.tracking.getUpstream().getShortName() + "'"
				: "Rebase onto the tracked branch (none configured)";
		this.upstreamOption = new RadioEditor(upstreamText, group, component);
		this.rangeOption = new RadioEditor("Select the commits to rebase in the log graph", group, component);
		this.singleOption = new RadioEditor("Select a single commit to rebase in the log graph", group, component);
		this.upstreamOption.setEnabled(this.tracking != null);
		if (this.tracking != null)
			this.upstreamOption.select();
		else
			this.rangeOption.select();
		this.upstreamOption.addListener(this);
		this.rangeOption.addListener(this);
		this.singleOption.addListener(this);

		GridBuilder grid = new GridBuilder(component);
		grid.addStretchColumn();
		grid.addRow();
		grid.addDefaultRowSpacing();
		grid.addRow();
		grid.addDefaultRowSpacing();
		grid.addRow();
		grid.addStretchRow();
		grid.placeComponent(this.upstreamOption.getFieldComponent(), 0, 0);
		grid.placeComponent(this.rangeOption.getFieldComponent(), 2, 0);
		grid.placeComponent(this.singleOption.getFieldComponent(), 4, 0);
		return component;
	}

	public void onStart() {
		applyMode();
	}

	public void fieldChanged(FormField field) {
		applyMode();
	}

	private void applyMode() {
		if (this.upstreamOption == null)
			return;
		this.panel.setRebaseMode(this.upstreamOption.isSelected(), this.singleOption.isSelected());
	}

	/**
	 * On the graph path, the graph is built first; its task then moves to the graph page.
	 */
	public void requestNext() {
		if (this.upstreamOption != null && !this.upstreamOption.isSelected())
			this.panel.onNext();
		else
			super.requestNext();
	}
}
