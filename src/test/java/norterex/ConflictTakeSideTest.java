/*
 * Tests conflict resolution in the merge panel on the Swing event thread: taking one side of the
 * conflict at the caret replaces its whole marker block, and toggling the left pane's comparison
 * changes which left lines are marked modified. The panel helper builds a MergePanel from blank
 * panels and default settings, with an executor that runs tasks at once so each edit completes
 * before the next statement. Results are copied out of invokeAndWait into a field or list and
 * asserted on the test thread.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConflictTakeSideTest {
	/**
	 * Two conflicts: a plain one between "top" and "mid", and a diff3 one whose "||||||| base"
	 * section lies between "x" and the separator.
	 */
	private static final String TEXT = "top\n<<<<<<< ours\nmine\n=======\ntheirs\n>>>>>>> branch\nmid\n"
			+ "<<<<<<< ours\nx\n||||||| base\nb\n=======\ny\n>>>>>>> branch\nend\n";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String result;

	private static MergePanel panel(CompareSettings settings) {
		SmartEditSettings edit = new SmartEditSettings();
		// Running each task on the calling thread keeps the panel's updates synchronous inside
		// invokeAndWait.
		return new MergePanel(new JPanel(), new JPanel(), new JPanel(), settings, new FontSettings(), new MergeColorSettings(), edit, edit, new Attributes() {
			public void execute(Runnable task) {
				task.run();
			}
		}, new JPanel());
	}

	/** D2: take right on one conflict and take left (without the diff3 base) on the other resolve the result. */
	@Test(timeout = 30000)
	public void takeLeftAndRightReplaceTheConflictAtTheCaret() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					MergePanel panel = panel(new CompareSettings());
					SwingDocument document = new SwingDocument();
					document.insertString(0, TEXT, null);
					panel.getThirdPane().setDocument(document);
					ConflictController controller = new ConflictController(panel);
					assertTrue(controller.hasUnresolvedConflicts());
					panel.getThirdPane().getEditor().setCaretPosition(TEXT.indexOf("mine"));
					// With the caret on "mine", accept(false) replaces the first block with its
					// right side "theirs", as the final text shows.
					controller.accept(false);
					// The offset is looked up in the current text, because the first replacement
					// shifted everything after it.
					panel.getThirdPane().getEditor().setCaretPosition(document.getText(0, document.getLength()).indexOf("||||"));
					// accept(true) keeps the left side "x" and drops both the base section "b" and
					// the right side "y".
					controller.accept(true);
					assertFalse(controller.hasUnresolvedConflicts());
					result = document.getText(0, document.getLength());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("top\ntheirs\nmid\nx\nend\n", result);
	}

	/** D2: "Compare Left with Base" marks the left lines that differ from the base; toggled off, those that differ from the result. */
	@Test(timeout = 30000)
	public void compareLeftWithBaseTogglesWhatTheLeftLinesAreComparedWith() throws Exception {
		// Order matches ConflictInputs below: files[0] left, files[1] right, files[2] the result
		// with markers, files[3] the base.
		final String[] texts = {"A\nb\nc1\nd\n", "a\nb\nc2\nD\n", "A\nb\n<<<<<<< ours\nc1\n=======\nc2\n>>>>>>> theirs\nD\n", "a\nb\nc\nd\n"};
		final File[] files = new File[4];
		for (int i = 0; i < 4; i++) {
			files[i] = temp.newFile();
			Files.write(files[i].toPath(), texts[i].getBytes(StandardCharsets.UTF_8));
		}
		final ReaderFactory utf8 = in -> new InputStreamReader(in, StandardCharsets.UTF_8);
		final List<List<Integer>> marked = new ArrayList<List<Integer>>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					CompareSettings settings = new CompareSettings();
					MergePanel panel = panel(settings);
					ThreeWayMerge merge = new ThreeWayMerge(false, false, true, true);
					ConflictSolverDialog.mergeFiles(new ConflictInputs(files[0], "Ours", files[1], "Theirs", files[2], "Merged", files[3], utf8, utf8, utf8, utf8), merge);
					panel.load(merge, new ConflictBlockSelector(new ConflictMarkerDetector(), new ConflictController(panel)), null);
					marked.add(modifiedLines(merge.getLeftDocument()));
					new DiffSource(panel, settings.getCompareSettings().getLeft()).perform();
					// Against the result the left lines "A" and "b" match, while "c1" faces the
					// start marker and "d" faces "D", giving [2, 3].
					marked.add(modifiedLines(merge.getLeftDocument()));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("[[0, 2], [2, 3]]", marked.toString());
	}

	/**
	 * Collects the indexes of lines whose DiffNode state is MODIFIED.
	 */
	private static List<Integer> modifiedLines(SwingDocument document) {
		List<Integer> lines = new ArrayList<Integer>();
		for (int i = 0; i < document.getRoot().lineCount(); i++) {
			if (((DiffNode) document.getRoot().lineAt(i).getOptions()).getState() == ItemState.MODIFIED) {
				lines.add(Integer.valueOf(i));
			}
		}
		return lines;
	}
}
