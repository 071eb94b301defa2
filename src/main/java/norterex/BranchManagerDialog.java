/*
 * Shows a manager for one repository's branches and tags: a RefFilter table, the Add, Rename,
 * Switch and Delete buttons and an Options popup. Each button is backed by a command object bound
 * to the table's selection model. The commands hand their work to runWithProgress, which runs it
 * on the scope's executor and reloads the table when the command completes normally. The dialog
 * listens to the changes model while it is shown and is removed from the model once show returns.
 */
package norterex;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class BranchManagerDialog extends ContentWithButtonsPanel implements TaskHost {

	public static void open(final ChangesModel model, final WindowState context, final Scope owner, final DateFormatProvider refresher, @NotNull final RepoContext selection) {
		final var dialog = new BranchManagerDialog(model, owner, refresher, selection, owner.getOwner());
		dialog.setTracker(context);
		try {
			dialog.show();
		} finally {
			// This runs even if show throws, so the model never keeps the dialog as a listener;
			// createContent is where the listener is added.
			model.remove(dialog);
		}
	}

	private BranchManagerDialog(@NotNull final ChangesModel model, final Scope owner, final DateFormatProvider refresher, @NotNull final RepoContext selection, @NotNull final DialogOwner dialogOwner) {
		super(dialogOwner);
		this.host = model;
		// BranchManagerAction enables itself only when there is a single change, so the assertion
		// holds on that path; the cast also requires that change to be a RepositoryEntry2.
		this.gitContext = (RepositoryEntry2) Assertions.notNull(model.getSingleChange());
		this.executor = owner.getExecutor();
		this.owner = owner.getOwner();
		this.table = RefFilter.create(true, true, true, selection, new BranchChooserOptions(this.gitContext.hasSettingsEntries(), refresher));
		this.table.setRepository(this.gitContext);
		this.setTitle(BranchActionStrings.getBranchManagerName());
	}

	@Override
	public void updateButtons() {
		// The table selection is disabled while the changes model reports that it is filtered, and
		// enabled otherwise. The state is recomputed each time the model notifies this listener.
		this.table.getTableSelection().setEnabled(!this.host.isFiltered());
	}

	@NotNull
	@Override
	protected JComponent createContent(@NotNull final JComponent parent) {
		final var panel = ComponentFactory3.addPanel(parent);
		final var component = this.table.createComponent(false, 15, 500, panel);
		// The selection stays disabled until the end of this method, where updateButtons sets the
		// real state after the listener is registered.
		this.table.getTableSelection().setEnabled(false);
		final BranchPanelModel model = this.table.getTableSelection();
		final var branchNameValidator = this.table.createHandler();
		// Add, Rename and Switch share the one BranchNameValidator created by the table.
		final var addBranchMenuItem = new AddBranchMenuItem(branchNameValidator, this.gitContext, this, this.owner, model);
		final var renameBranchItem = new RenameBranchMenuItem(branchNameValidator, this.gitContext, this, this.owner, model);
		this.table.addToolbarAction(renameBranchItem);
		final var deleteBranchItem = new DeleteBranchMenuItem(this.gitContext, this, this.owner, model);
		this.table.addTableAction(deleteBranchItem);
		final var switchBranchItem = new SwitchBranchItem(this.gitContext, this, branchNameValidator, model, this.owner);
		final var setTrackingItem = new SetTrackingItem(this.gitContext, this, model, this.owner);
		final var resetTrackedBranchItem = new ResetTrackingItem(this.gitContext, this, model, this.owner);
		final var popupMenuButton = new PopupMenuButton("Options");
		popupMenuButton.setPopupMenu(this.table.createPopupMenu());
		final var mnemonicAssigner = MnemonicAssigner.create();
		final AbstractButton addButton = mnemonicAssigner.addButton(ButtonFactory.createButton(addBranchMenuItem, panel));
		final AbstractButton renameButton = mnemonicAssigner.addButton(ButtonFactory.createButton(renameBranchItem, panel));
		final AbstractButton switchButton = mnemonicAssigner.addButton(ButtonFactory.createButton(switchBranchItem, panel));
		final AbstractButton deleteButton = mnemonicAssigner.addButton(ButtonFactory.createButton(deleteBranchItem, panel));
		final AbstractButton optionsButton = mnemonicAssigner.addButton(popupMenuButton.createButton(panel));
		// Mnemonics are assigned once, after all five buttons have been added to the assigner.
		mnemonicAssigner.assignMnemonics();
		final var builder = new PopupMenuBuilder(false);
		builder.add(renameBranchItem);
		builder.add(deleteBranchItem);
		builder.addSeparator();
		builder.add(switchBranchItem);
		builder.addSeparator();
		builder.add(setTrackingItem);
		builder.add(resetTrackedBranchItem);
		// The context popup holds Rename and Delete, then Switch, then the two tracking items,
		// split into groups by separators; Add is not in it.
		this.table.setFilterModel(new PopupModel(builder.build().getPopupMenu()));
		final var layout = new GridBuilder(panel);
		layout.addStretchColumn();
		layout.addDefaultColumnPadding();
		layout.addFixedColumn();
		layout.addRow();
		layout.addDefaultRowPadding();
		layout.addRow();
		layout.addDefaultRowPadding();
		layout.addRow();
		layout.addDefaultRowSpacing();
		layout.addRow();
		layout.addDefaultRowSpacing();
		layout.addRow();
		layout.addStretchRow();
		layout.placeComponentSpan(component, 0, 0, 10, 1);
		layout.placeComponent(addButton, 0, 2);
		layout.placeComponent(renameButton, 2, 2);
		layout.placeComponent(switchButton, 4, 2);
		layout.placeComponent(deleteButton, 6, 2);
		layout.placeComponent(optionsButton, 8, 2);
		this.host.addListener(this);
		this.updateButtons();
		return panel;
	}

	@Override
	protected void onOpened() {
		super.onOpened();
		// Branches are loaded only after the window has opened, not while the content is built.
		this.table.load();
	}

	@Override
	protected void close(final int result) {
		this.table.refresh();
		super.close(result);
	}

	@Override
	public void runWithProgress(final CommandRunner commandRunner, final String s) {
		// Wrapping the command in RefreshingTaskSource reloads the table after it finishes; the
		// label s, such as "Delete Branch", is passed in a PrefixFilter.
		this.executor.run(new RefreshingTaskSource(this, commandRunner), new PrefixFilter(s));
	}

	@NotNull
	private final CommandPanelHost executor;
	@NotNull
	private final DialogOwner owner;
	@NotNull
	private final RepositoryEntry2 gitContext;
	@NotNull
	final RefFilter table;
	@NotNull
	private final ChangesModel host;

}
