/*
 * Edits one repository file in a window built from a SearchViewer. createContent shows the
 * SwingDocument and hooks text changes to onEdited. rebuild creates the Save, Undo and Redo
 * actions that createPanel and createMenuBar dereference, so rebuild must run before those two.
 * The modified state comes from the text area's EditorView; a successful save moves its saved
 * version forward, and onEdited then refreshes the title and Save's availability. While the window
 * is attached it is registered in the window registry, so settings changes reach onChange.
 */
package norterex;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * A window that edits one file of a repository: the document is shown in an editor with undo and
 * redo, and saved back to the file in the encoding and line separator of the repository's
 * attributes. A file written this way is reported to the file change listener. The title shows a
 * leading '*' while there are unsaved changes, and closing asks to save them.
 */
public final class EditorWindow extends MenuWindow implements Callback2 {

	@NotNull
	private final SwingDocument document;
	@NotNull
	private final RepoEntry2 file;
	@NotNull
	private final GlobalTextSettings session;
	@NotNull
	private final BuiltinComparators options;
	@NotNull
	private final PreferencesStore findOptions;
	@NotNull
	private final ListenerRegistry windowRegistry;
	@NotNull
	private final FileChangeListener fileSyncer;
	/**
	 * Set in createContent and null until then, which isModified and onChange check for.
	 */
	private SearchViewer viewer;
	/**
	 * Set in rebuild; onEdited skips refreshing Save while it is still null.
	 */
	private Action3 saveAction;
	private Action3 undoAction;
	private Action3 redoAction;

	public EditorWindow(@NotNull SwingDocument document, @NotNull RepoEntry2 file, @NotNull GlobalTextSettings session, @NotNull BuiltinComparators options, FileMenuActions treeStore, KeyStrokeMap accelerators, @NotNull PreferencesStore findOptions, @NotNull ListenerRegistry windowRegistry, @NotNull FileChangeListener fileSyncer, @NotNull ViewFactory viewFactory) {
		super(null, viewFactory);
		this.document = document;
		this.file = file;
		this.session = session;
		this.options = options;
		this.findOptions = findOptions;
		this.windowRegistry = windowRegistry;
		this.fileSyncer = fileSyncer;
		// Starts without the '*' because the window has no edits yet.
		updateTitle(false);
	}

	/** Shows the window in the given state. */
	public void open(@NotNull WindowState state) {
		display(state);
	}

	@NotNull
	@Override
	protected JComponent createContent(Container container) {
		MergeColorSettings colors = session.getColorSettings();
		viewer = new SearchViewer(new SearchSpec(true, colors), new SearchContext(options, session.getFontSettings(), colors), findOptions);
		JComponent panel = viewer.buildPanel(true, container);
		viewer.getSearchPane().setDocument(document);
		// Typed edits reach onEdited through this listener, which fires on inserts and removals.
		viewer.getTextArea().getView().addChangeListener(new Runnable() {
			public void run() {
				onEdited();
			}
		});
		return panel;
	}

	@Override
	protected void rebuild() {
		saveAction = new Action3("Save") {
			@Override
			public void perform() {
				save();
			}

			@Override
			protected boolean isAvailable() {
				// Save is offered only while there are unsaved changes; onEdited calls
				// refreshState so this is checked again.
				return super.isAvailable() && isModified();
			}
		};
		saveAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyModifiers.shortcutMask()));
		undoAction = new Action3("Undo") {
			@Override
			public void perform() {
				viewer.getTextArea().undo();
				// Refreshes the title and Save's state right after the undo changes the text.
				onEdited();
			}
		};
		undoAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyModifiers.shortcutMask()));
		redoAction = new Action3("Redo") {
			@Override
			public void perform() {
				viewer.getTextArea().redo();
				onEdited();
			}
		};
		redoAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyModifiers.shortcutMask()));
	}

	@Override
	public JComponent createPanel(Container container) {
		JToolBar toolBar = ComponentFactory3.addToolBar("editor", container);
		toolBar.setFloatable(false);
		toolBar.add(saveAction.getAction());
		return toolBar;
	}

	@NotNull
	@Override
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new JMenuItem(saveAction.getAction()));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(getWindow().createCloseAction().getAction()));
		menuBar.add(fileMenu);
		JMenu editMenu = new JMenu("Edit");
		editMenu.add(new JMenuItem(undoAction.getAction()));
		editMenu.add(new JMenuItem(redoAction.getAction()));
		menuBar.add(editMenu);
		return menuBar;
	}

	@Override
	protected void attach(Container container) {
		super.attach(container);
		// Registered so that settings changes call onChange; hide removes the listener again.
		windowRegistry.addListener(this);
	}

	@Override
	protected void hide() {
		super.hide();
		windowRegistry.removeListener(this);
	}

	/** The settings changed: the editor takes up the new font and colours. */
	public void onChange() {
		// Settings can change before the content is built, while viewer is still null.
		if (viewer != null) {
			viewer.notifyChanged();
		}
	}

	@Override
	public boolean canClose(boolean general) {
		if (!isModified()) {
			return super.canClose(general);
		}
		// 4 closes without saving, 8 saves first; anything else keeps the window open.
		int result = DialogFacade.askChoice("Close", "Do you want to save your changes?", "Your changes will be lost, if you don't save them now.", "Save", "Discard", true, getModel());
		if (result == 4) {
			return true;
		}
		// Short-circuit: save runs only for the Save choice, and the window closes only if the
		// write succeeded.
		return result == 8 && save();
	}

	private boolean isModified() {
		return viewer != null && viewer.getTextArea().getView().isModified();
	}

	private void onEdited() {
		updateTitle(isModified());
		if (saveAction != null) {
			saveAction.refreshState();
		}
	}

	/** Writes the document to the file; a failure is reported and leaves the changes unsaved. */
	private boolean save() {
		EncodedTextFile format = EncodedTextFile.open(file, true);
		TextFormat textFormat = format.getOptions();
		try {
			Writer writer = format.openWriter(new FileOutputStream(file.getFile()));
			try {
				// The line separator comes from the file's text options and is null when there are
				// none.
				DocumentWriter.writeDocument(document, writer, textFormat != null ? textFormat.getSeparator() : null);
			} finally {
				// Closed in finally so the file is released even when writing fails; a failing
				// close is reported like a failing write.
				writer.close();
			}
		} catch (IOException e) {
			DialogFacade.showMessage("Save", "The file\n" + file.getFile().getAbsolutePath() + "\ncould not be saved.", "Details: " + e.getMessage(), false, getModel());
			return false;
		}
		// Reached only after a successful write, so a failed save leaves the document modified and
		// the '*' in the title.
		viewer.getTextArea().getView().markSaved();
		// Listeners for file changes learn of the file written here.
		fileSyncer.onFileChanged(file.getFile());
		onEdited();
		return true;
	}

	private void updateTitle(boolean modified) {
		String title = file.getRepoPath() + " - Edit";
		// For repo path src/A.java with changes, the title becomes "*src/A.java - Edit".
		setTitle(modified ? '*' + title : title);
		setWindowModified(modified);
	}
}
