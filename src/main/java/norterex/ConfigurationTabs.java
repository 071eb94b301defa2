/*
 * Builds a modal "Configure" dialog with two tabs: one edits keyboard accelerators and one edits
 * the toolbar. The constructor only prepares the accelerator binding and the two tab objects.
 * buildContent2 creates the tab components and loads the current data into them, and dismiss
 * writes both tabs back. confirm shows the dialog and reports whether it was accepted, and
 * OpenRepositoryAction saves the settings only when it returns true.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

final class ConfigurationTabs extends AbstractButtonPanel {
	private final AcceleratorsPage tabOne;
	private final ToolbarEditor tabTwo;
	private final ToolbarConfig projectContext;
	/**
	 * Combines the key map, the menu bar and the action manager so the accelerators tab can edit
	 * the bindings of menu actions.
	 */
	private final AcceleratorBinding configModel;

	public ConfigurationTabs(KeyStrokeMap keyStrokeMap, ToolbarConfig projectContext, ActionManager actionManager, MenuBarBuilder menuBar, DialogOwner owner) {
		super(owner);
		if (keyStrokeMap == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (projectContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (actionManager == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (menuBar == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (owner == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.setTitle("Configure");
		this.setModalFlag();
		this.projectContext = projectContext;
		// The action manager supplies both the actions and, through getSettings, their settings.
		this.configModel = new AcceleratorBinding(keyStrokeMap, menuBar, actionManager, actionManager.getSettings());
		this.tabOne = AcceleratorsPage.create(owner);
		this.tabTwo = new ToolbarEditor(actionManager, IconRegistry.getCommitIcon());
	}

	@Override
	protected JComponent buildContent2(Container container) {
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			JTabbedPane tabbedPane = ComponentFactory3.addTabbedPane(container);
			tabbedPane.addTab(this.tabOne.getTitle(), this.tabOne.createComponent(tabbedPane));
			tabbedPane.addTab(this.tabTwo.getTitle(), this.tabTwo.createComponent(tabbedPane));
			// Data is loaded only after both tab components exist, so the binding and the toolbar
			// config fill widgets that are already built.
			this.tabOne.addBinding(this.configModel);
			this.tabTwo.populate(this.projectContext);
			if (tabbedPane == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return tabbedPane;
			}
		}
	}

	@Override
	protected void dismiss() {
		// Both tabs write their edits before the base class closes the dialog. The toolbar tab
		// writes into the same ToolbarConfig it was populated from.
		this.tabOne.apply();
		this.tabTwo.writeTo(this.projectContext);
		super.dismiss();
	}

	/**
	 * Shows the dialog; true if it was closed with OK.
	 */
	public boolean confirm() {
		return show() == RESULT_CONFIRMED;
	}
}
