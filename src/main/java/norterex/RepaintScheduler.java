package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the renderer of a compare view a delay after it was scheduled and after each edit of the
 * view's documents, so that a burst of edits is rendered once; the view is refreshed afterwards.
 */
public final class RepaintScheduler {

	@NotNull
	private final ComponentProvider view;
	@NotNull
	private final Timer timer;
	@Nullable
	private DiffRenderer renderer;
	@Nullable
	private Document leftDocument;
	@Nullable
	private Document rightDocument;
	private final DocumentListener editListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			timer.restart();
		}

		public void removeUpdate(DocumentEvent e) {
			timer.restart();
		}

		public void changedUpdate(DocumentEvent e) {
		}
	};

	public RepaintScheduler(@NotNull ComponentProvider view, int delay) {
		this.view = view;
		this.timer = new Timer(delay, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				render();
			}
		});
		timer.setRepeats(false);
	}

	/** The renderer replaces the previous one and runs after the delay. */
	public void schedule(@NotNull DiffRenderer renderer) {
		detach();
		this.renderer = renderer;
		leftDocument = renderer.getView().getPane(0).getDocument();
		rightDocument = renderer.getView().getPane(1).getDocument();
		leftDocument.addDocumentListener(editListener);
		rightDocument.addDocumentListener(editListener);
		timer.restart();
	}

	/** Drops a pending run and renders at once, so the view is up to date now. */
	public void cancel() {
		timer.stop();
		render();
	}

	private void render() {
		DiffRenderer current = renderer;
		if (current != null) {
			current.run();
		}
		view.notifyChanged();
	}

	private void detach() {
		timer.stop();
		if (leftDocument != null) {
			leftDocument.removeDocumentListener(editListener);
		}
		if (rightDocument != null) {
			rightDocument.removeDocumentListener(editListener);
		}
	}
}
