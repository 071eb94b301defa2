/*
 * Base for dialogs that show a commit list held in a RepositoryChooser, which is built from the
 * scope, context and owner in the constructor. Opening the dialog refreshes the chooser and
 * closing it resets the chooser's state. Validation hands the chooser to the subclass's fill. A
 * Refresh button is added ahead of the inherited buttons. List selection changes reach
 * onSelectionChanged through SelectionChangeListener2, which re-applies the dialog actions.
 * Content is built through createComponent, which by default returns the chooser's list section.
 */
package norterex;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public abstract class AbstractCommitListPanel extends ActionDialog {
	private final RepositoryChooser listHelper;

	protected abstract void fill(RepositoryChooser chooser) throws ValidationException;

	/**
	 * The super call runs before the null checks, so the parent dialog is already built when a
	 * check throws; icon is the one argument that may be null.
	 */
	protected AbstractCommitListPanel(@NotNull RepositoryScope scope, @NotNull String title, @NotNull String description, Icon icon, @NotNull LogContext ctx, @NotNull DialogOwner owner) {
		super(title, description, icon, owner);
		if (scope == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (title == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (description == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (ctx == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (owner == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else {
			this.listHelper = new RepositoryChooser(scope, ctx, owner);
		}
	}

	@Override
	final protected void onValidate() throws ValidationException {
		this.fill(this.listHelper);
	}

	@Override
	final protected void onOpened() {
		// The parent's opening work runs before the chooser reloads its list.
		super.onOpened();
		this.listHelper.refresh();
	}

	@Override
	final protected void addButtons(@NotNull ButtonPane buttons) {
		if (buttons == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The refresh action is bound to this dialog's chooser and is added ahead of the
			// inherited buttons.
			buttons.addButton(new RefreshAction(this.listHelper), ButtonType.OTHER);
			super.addButtons(buttons);
		}
	}

	protected void close(int result) {
		super.close(result);
		// The chooser's state is reset only after the parent close has run.
		this.listHelper.resetState();
	}

	@NotNull
	final protected RepositoryChooser getListHelper() {
		return this.listHelper;
	}

	/**
	 * Subclasses may override createComponent; by default the content is just the commit list
	 * section.
	 */
	protected JComponent buildContent2(Container owner) {
		return createComponent(owner);
	}

	protected JComponent createComponent(Container owner) {
		return createOptionsSection(owner);
	}

	/** The commit list; dialogs that build their own content place it themselves. */
	protected final JComponent createOptionsSection(Container owner) {
		// Creates the chooser's component, lets the chooser add its parts to the content panel,
		// then registers the listener that routes selection changes to onSelectionChanged.
		JComponent component = this.listHelper.createComponent(owner);
		this.listHelper.addComponents(this.getContentPanel());
		this.listHelper.getListView().addListSelectionListener(new SelectionChangeListener2(this));
		return component;
	}

	/**
	 * Runs on every selection event from the list view and re-evaluates the dialog actions.
	 */
	protected void onSelectionChanged() {
		this.applyActions();
	}
}
