/*
 * Supplies the two components of the log window's commit tab and stores them on the owning
 * LogView. createDefaultContent adds the "graph" toolbar, and createContent builds the commit
 * graph list. Both read and write owner fields directly, so the owner's appContext, repoFile,
 * repoContext and logLoader must be set before either runs.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class LogTabFactory extends ToggleablePanel {
    final LogView owner;

    LogTabFactory(final LogView owner) {
        this.owner = owner;
    }

    @Override
    protected JComponent createDefaultContent(@NotNull final Container panel) {
        if (panel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The toolbar is kept on the owner and filled later by LogView.unregisterFromModel.
        this.owner.graphToolBar = ComponentFactory3.addToolBar("graph", panel);
        if (this.owner.graphToolBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return this.owner.graphToolBar;
    }

    @Override
    protected JComponent createContent(@NotNull final Container panel) {
        if (panel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Sets owner.graphPanel, which LogView.setupGraph reads as soon as the panel has been
        // created. The list gets the repository's commit view model, the credentials, whether the
        // repository has refs and the show-all setting.
        this.owner.graphPanel = new ListTable(this.owner.appContext.getFrame(), this.owner.appContext.getFileStatusCache().forRepo(this.owner.repoFile).getCommitView().getModel(), this.owner.appContext.getCredentials(), this.owner.hasBranches, this.owner.repoContext.isShowAll());
        // The loader's change listener is attached when the component is created.
        final JComponent component = this.owner.graphPanel.createComponent(this.owner.logLoader.createChangeListener(), panel);
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }
}
