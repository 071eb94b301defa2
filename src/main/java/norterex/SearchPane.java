package norterex;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text pane of a compare or merge view: an editor in a scroll pane, added to the parent. The
 * editor paints the lines in the colours of the host's style model, and draws with the font and
 * colours of the tool context. A mirrored pane has its vertical scroll bar on the left.
 */
public final class SearchPane {

	@NotNull
	private final SearchHost host;
	@NotNull
	private final ToolContext context;
	@NotNull
	private final PreferencesStore settings;
	@NotNull
	private final PaneEditor editor;
	@NotNull
	private final JScrollPane scrollPane;
	@NotNull
	private final DocumentEditor documentEditor;

	private SearchPane(@NotNull SearchHost host, @NotNull ToolContext context, @NotNull PreferencesStore settings, @NotNull Container parent, boolean mirrored) {
		this.host = host;
		this.context = context;
		this.settings = settings;
		this.editor = new PaneEditor();
		this.scrollPane = new JScrollPane(editor);
		if (mirrored) {
			scrollPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			editor.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		this.documentEditor = new DocumentEditor(editor);
		applyLook();
		ComponentFactory3.attachComponent(scrollPane, parent);
	}

	@NotNull
	public static SearchPane create(@NotNull SearchHost host, @NotNull ToolContext context, @NotNull PreferencesStore settings, @NotNull Container parent) {
		return new SearchPane(host, context, settings, parent, false);
	}

	/** A pane whose vertical scroll bar is on the left: the right side of a compare, whose scroll bar then faces the other pane's. */
	@NotNull
	public static SearchPane createMirrored(@NotNull SearchHost host, @NotNull ToolContext context, @NotNull PreferencesStore settings, @NotNull Container parent) {
		return new SearchPane(host, context, settings, parent, true);
	}

	/** The pane that gets the focus first when the view is shown. */
	@NotNull
	public static SearchPane createPrimary(@NotNull SearchHost host, @NotNull ToolContext context, @NotNull PreferencesStore settings, @NotNull Container parent) {
		SearchPane pane = new SearchPane(host, context, settings, parent, false);
		pane.editor.setRequestFocusEnabled(true);
		pane.editor.putClientProperty("initialFocus", Boolean.TRUE);
		return pane;
	}

	@NotNull
	public static SearchPane createSecondary(@NotNull SearchHost host, @NotNull ToolContext context, @NotNull PreferencesStore settings, @NotNull Container parent) {
		return new SearchPane(host, context, settings, parent, false);
	}

	/** Applies the font, colours and tab size of the tool context to the editor. */
	private void applyLook() {
		FontSettingsSource fontSettings = context.getSettings();
		Font font = context.getFont().createFont(fontSettings);
		editor.setFont(font);
		editor.setForeground(context.getTextColor());
		editor.setBackground(context.getBackground());
		editor.setCaretColor(context.getCaretColor());
		editor.getDocument().putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(context.getTabSize()));
	}

	@NotNull
	public SearchHost getHost() {
		return host;
	}

	@NotNull
	public ToolContext getContext() {
		return context;
	}

	/** The stored find and replace options of the pane. */
	@NotNull
	public PreferencesStore getPreferences() {
		return settings;
	}

	/** The document shown with whether it was changed since it was loaded or saved. */
	@NotNull
	public EditorView getSettings() {
		return editor.getView();
	}

	@NotNull
	public EditorContainer getEditor() {
		return editor;
	}

	@NotNull
	public DocumentEditor getDocumentEditor() {
		return documentEditor;
	}

	@NotNull
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	@NotNull
	public JComponent getComponent() {
		return scrollPane;
	}

	public void setPreferredSize(@NotNull Dimension size) {
		scrollPane.setPreferredSize(size);
	}

	@NotNull
	public SwingDocument getDocument() {
		return editor.getSwingDocument();
	}

	/** Shows the document, with the caret at its start; the undo history starts anew. */
	public void setDocument(@NotNull SwingDocument document) {
		editor.setDocument(document);
		applyLook();
		documentEditor.markSaved(documentEditor);
		editor.setCaretPosition(0);
		editor.refresh();
	}

	public void setContent(@NotNull SwingDocument document) {
		setDocument(document);
	}

	/** The index of the line at the y coordinate of the editor. */
	public int lineIndexAtY(int y) {
		DiffInput lines = getDocument().getRoot();
		int offset = editor.viewToModel2D(new java.awt.Point(0, Math.max(0, y)));
		return offset < 0 ? 0 : lines.lineIndexAt(offset);
	}

	/**
	 * The y coordinate of the top of the line in the editor; an index past the last line gives the
	 * bottom of the last line.
	 */
	public int lineTop(int index) {
		DiffInput lines = getDocument().getRoot();
		int count = lines.lineCount();
		if (count == 0) {
			return 0;
		}
		Rectangle2D bounds = lineBounds(lines.lineAt(Math.min(index, count - 1)).getStartOffset());
		if (bounds == null) {
			return 0;
		}
		int top = (int) bounds.getY();
		return index >= count ? top + (int) bounds.getHeight() * (index - count + 1) : top;
	}

	/** The height of one line in the editor. */
	public int lineHeight() {
		return editor.getFontMetrics(editor.getFont()).getHeight();
	}

	/** Moves the caret to the start of the line and scrolls it into view. */
	public void showLine(int index) {
		DiffInput lines = getDocument().getRoot();
		if (lines.lineCount() == 0) {
			return;
		}
		ConflictLine line = lines.lineAt(Math.max(0, Math.min(index, lines.lineCount() - 1)));
		editor.setCaretPosition(Math.min(line.getStartOffset(), getDocument().getLength()));
	}

	/** The index of the line holding the caret. */
	public int getCaretLine() {
		return getDocument().getRoot().lineIndexAt(editor.getCaretPosition());
	}

	@Nullable
	private Rectangle2D lineBounds(int offset) {
		try {
			return editor.modelToView2D(Math.min(offset, getDocument().getLength()));
		} catch (BadLocationException e) {
			return null;
		}
	}

	/** The editor of the pane: paints each visible line in the colours of the host's style model. */
	private final class PaneEditor extends EditorContainer {

		/** Takes up changed font and colour settings before repainting. */
		@Override
		public void refresh() {
			applyLook();
			super.refresh();
		}

		@Override
		protected void paintLineBackgrounds(@NotNull Graphics graphics) {
			StyleModel model = host.getModel();
			if (model == null) {
				return;
			}
			Rectangle clip = graphics.getClipBounds();
			if (clip == null) {
				clip = getVisibleRect();
			}
			DiffInput lines = getSwingDocument().getRoot();
			synchronized (lines) {
				int count = lines.lineCount();
				if (count == 0) {
					return;
				}
				int first = lineIndexAtY(clip.y);
				int height = lineHeight();
				for (int i = first; i < count; i++) {
					ConflictLine line = lines.lineAt(i);
					Rectangle2D bounds = lineBounds(line.getStartOffset());
					if (bounds == null || bounds.getY() > clip.y + clip.height) {
						break;
					}
					ShadedColors colors = model.getStyle(line);
					if (colors != null) {
						graphics.setColor(colors.getBackground());
						graphics.fillRect(0, (int) bounds.getY(), getWidth(), height);
					}
				}
			}
		}
	}
}
