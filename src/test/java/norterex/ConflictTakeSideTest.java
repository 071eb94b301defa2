package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConflictTakeSideTest {
	private static final String TEXT = "top\n<<<<<<< ours\nmine\n=======\ntheirs\n>>>>>>> branch\nmid\n"
			+ "<<<<<<< ours\nx\n||||||| base\nb\n=======\ny\n>>>>>>> branch\nend\n";

	private String result;

	/** D2: take right on one conflict and take left (without the diff3 base) on the other resolve the result. */
	@Test(timeout = 30000)
	public void takeLeftAndRightReplaceTheConflictAtTheCaret() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					SmartEditSettings edit = new SmartEditSettings();
					MergePanel panel = new MergePanel(new JPanel(), new JPanel(), new JPanel(), new CompareSettings(), new FontSettings(),
							new MergeColorSettings(), edit, edit, new Attributes() {
								public void execute(Runnable task) {
									task.run();
								}
							}, new JPanel());
					SwingDocument document = new SwingDocument();
					document.insertString(0, TEXT, null);
					panel.getThirdPane().setDocument(document);
					ConflictController controller = new ConflictController(panel);
					assertTrue(controller.hasUnresolvedConflicts());
					panel.getThirdPane().getEditor().setCaretPosition(TEXT.indexOf("mine"));
					controller.accept(false);
					panel.getThirdPane().getEditor().setCaretPosition(document.getText(0, document.getLength()).indexOf("||||"));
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
}
