/*
 * Checks that IndexSelectionModel keeps only the two latest added rows, reports each change as a
 * first-last range, and moves the selection with inserted and removed rows.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IndexSelectionModelTest {
	@Test
	public void keepsTheTwoLatestRowsAndFollowsInsertedAndRemovedRows() {
		final IndexSelectionModel model = new IndexSelectionModel();
		final List events = new ArrayList();
		model.addListSelectionListener(e -> events.add(e.getFirstIndex() + "-" + e.getLastIndex()));
		model.addSelectionInterval(1, 1);
		model.addSelectionInterval(5, 5);
		model.addSelectionInterval(9, 9);
		assertFalse(model.isSelectedIndex(1));
		assertEquals(5, model.getAnchorSelectionIndex());
		assertEquals(9, model.getLeadSelectionIndex());
		// Adding row 9 again changes nothing, so no fourth event follows; the third event spans
		// 1-9 because row 1 is dropped as 9 comes in.
		model.addSelectionInterval(9, 9);
		assertEquals(Arrays.asList("1-1", "1-5", "1-9"), events);

		// Inserting two rows at 0 shifts 5 and 9 to 7 and 11; removing 6-7 drops 7 and moves 11
		// back to 9.
		model.insertIndexInterval(0, 2, true);
		assertTrue(model.isSelectedIndex(7) && model.isSelectedIndex(11));
		model.removeIndexInterval(6, 7);
		assertEquals(9, model.getMinSelectionIndex());
		assertEquals(9, model.getMaxSelectionIndex());
		model.clearSelection();
		assertEquals(-1, model.getMinSelectionIndex());
		assertEquals("9-9", events.get(events.size() - 1));
	}
}
