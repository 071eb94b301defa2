/*
 * Dialog showing one hosting account's repositories in a table. When the content is built, the
 * table model is created from provider.loadAccounts(). Each time the dialog opens, a
 * RepositoryLoader is given to the task runner, and it later calls setRepositories or cancel2 on
 * the event thread. Select starts disabled and is enabled only while exactly one row is selected;
 * a double click triggers the same action. The chosen row is turned into a URL by
 * provider.buildUrl together with the account settings.
 */
package norterex;

import java.awt.Container;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RepositoryListDialog extends AbstractButtonPanel implements ListSelectionListener {
	public RepositoryListDialog(final RepositoryProvider repoProvider, final Credentials settings,
								final Attributes queryView, final DialogOwner dialogOwner) {
		super(dialogOwner);
		if (repoProvider == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (settings == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (queryView == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (dialogOwner == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		provider = repoProvider;
		this.settings = settings;
		taskRunner = queryView;

		setTitle((repoProvider.getName() + " Projects"));
		getOkAction().setName("Select");
		getOkAction().setEnabled(false);
	}

	public void valueChanged(final ListSelectionEvent lse) {
		// Select is enabled only while exactly one row is selected; zero or several selected rows
		// disable it.
		getOkAction().setEnabled((this.table.getTable().getSelectedRowCount() == 1));
	}

	@Override
	protected JComponent buildContent2(final Container container) {
		if (container == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.table = TableModel.create(this.provider.loadAccounts(), true);
        this.list = Table.create(this.table);
        this.list.getSelectionModel().addListSelectionListener(this);
        DoubleClickAdapter.addDoubleClickListener(this.list, getOkAction(), null);
        final JComponent comp = TableScrollPane.createSized(this.list, 3, 5, 150, 350, container);
		if (comp == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return comp;
	}

	@Override
	protected void onOpened() {
		super.onOpened();
		// The loader receives this dialog as its view, so it can deliver results or cancel the
		// dialog from its own thread.
		taskRunner.execute(new RepositoryLoader(settings, this, getOwner(), provider));
	}

	public String getSelectedUrl() {
		// The selected row's item is combined with the account settings to produce the URL.
		final Object id = Assertions.notNull(TableSelection.getSelected(this.list));

		return this.provider.buildUrl(id, settings);
	}

	/**
	 * Must run on the event thread, which is asserted. Replaces the table's items and selects the
	 * first row when the list is not empty, so an empty list leaves nothing selected.
	 */
	public void setRepositories(final List repositories) {
		EdtRunner.assertOnEdt();

		table.setItems(repositories);

		if (repositories.size() > 0)
			this.list.getSelectionModel().setSelectionInterval(0, 0);
	}

	/**
	 * Closes the dialog with code 1. The loader's notifier and credential check call this when
	 * loading is abandoned.
	 */
	public void cancel2() {
		close(1);
	}

	private final Credentials settings;
	private final RepositoryProvider provider;
	private final Attributes taskRunner;
	/**
	 * table and list stay null until buildContent2 creates them, so setRepositories and
	 * getSelectedUrl depend on the content being built first.
	 */
	private TableModel table;
	private Table list;
}
