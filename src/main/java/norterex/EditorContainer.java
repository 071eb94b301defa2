package norterex;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.undo.UndoManager;

import org.jetbrains.annotations.NotNull;

/**
 * The text component of a compare or merge pane: a plain text area over a SwingDocument, whose
 * caret can keep some room around itself when it scrolls (auto scroll).
 */
public class EditorContainer extends JTextComponent {

	private boolean autoScroll = true;
	private EditorView view;
	private final UndoManager undoManager = new UndoManager();
	private JPopupMenu contextMenu;

	public EditorContainer(@NotNull SwingDocument document) {
		setDocument(document);
		updateUI();
	}

	public EditorContainer() {
		this(new SwingDocument());
	}

	/** Undo follows the current document: edits of a previous document are forgotten. */
	@Override
	public void setDocument(Document document) {
		Document old = getDocument();
		if (old != null && undoManager != null) {
			old.removeUndoableEditListener(undoManager);
		}
		super.setDocument(document);
		if (undoManager != null) {
			undoManager.discardAllEdits();
			document.addUndoableEditListener(undoManager);
		}
	}

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	public void undo() {
		if (undoManager.canUndo()) {
			undoManager.undo();
		}
	}

	public void redo() {
		if (undoManager.canRedo()) {
			undoManager.redo();
		}
	}

	/** Forgets the edits so far, e.g. after loading or saving. */
	public void discardEdits() {
		undoManager.discardAllEdits();
	}

	@Override
	public void updateUI() {
		setUI(new TextAreaUI(this));
		invalidate();
	}

	@NotNull
	public final SwingDocument getSwingDocument() {
		return (SwingDocument) getDocument();
	}

	/** The view that paints a line element. */
	@NotNull
	public View createView(@NotNull Element element) {
		return new PlainView(element);
	}

	/** Whether the caret keeps a sixth of the visible area around itself when it scrolls. */
	public boolean isAutoScroll() {
		return autoScroll;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public void scrollToVisible(@NotNull Rectangle rectangle) {
		scrollRectToVisible(rectangle);
	}

	/** The document shown, with whether it was changed since it was loaded or saved. */
	@NotNull
	public EditorView getView() {
		if (view == null || view.getDocument() != getDocument()) {
			view = new EditorView(this);
		}
		return view;
	}

	/** Puts the caret at the start, without a selection. */
	public void initialize() {
		setCaretPosition(0);
	}

	/** Same as initialize. */
	public void init() {
		initialize();
	}

	/** Same as discardEdits. */
	public void clearUndo() {
		discardEdits();
	}

	/** Adds the action to the editor's context menu. */
	public void addAction(@NotNull Action3 action) {
		if (contextMenu == null) {
			contextMenu = new JPopupMenu();
			setComponentPopupMenu(contextMenu);
		}
		contextMenu.add(action.getAction());
	}

	/** Paints the backgrounds of single lines over the editor's background; none by default. */
	protected void paintLineBackgrounds(@NotNull Graphics graphics) {
	}

	/** Lays out and repaints the text after its attributes changed. */
	public void refresh() {
		revalidate();
		repaint();
	}
}
