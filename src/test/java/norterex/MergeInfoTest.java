/*
 * Checks that MergeInfo parses and formats its entries sorted by path, and that merge returns a
 * new info without changing its inputs.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MergeInfoTest {
	@Test
	public void mergeInfoIsMergedSubtractedAndFormattedByPath() {
		final MergeInfo base = MergeInfo.parse("/trunk:1-5\n/branches/a:7");
		assertEquals("/branches/a:7\n/trunk:1-5", base.format());
		final MergeInfo merged = MergeInfo.merge(base, MergeInfo.parse("/trunk:6-8,10"));
		// Trunk's 1-5 joined with 6-8 becomes the single range 1-8, while 10 stays separate.
		assertEquals("/branches/a:7\n/trunk:1-8,10", merged.format());
		assertEquals("the merged info is left as it was", "/branches/a:7\n/trunk:1-5", base.format());
		assertEquals(MergeInfo.parse("/trunk:1-5"), base.subtract(MergeInfo.parse("/branches/a:7")));
		// Subtracting an info from itself gives null, not an empty info.
		assertNull(base.subtract(base));
		assertEquals(base, MergeInfo.merge(null, base));
		assertNull(MergeInfo.parse("no merge info"));
	}
}
