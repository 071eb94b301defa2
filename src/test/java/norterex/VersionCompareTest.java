/*
 * Pins the ordering rules of the two version comparers in CompareUtils2 and of
 * LauncherBase.compareVersions. Only the sign of a result is checked, except that equal versions
 * must give zero.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionCompareTest {
	@Test
	public void gitVersionsCompareSegmentBySegment() {
		// Segments compare as numbers: 10 beats 9, where a string comparison would rank 1.7.9
		// higher.
		assertTrue(CompareUtils2.compareDotSegments("1.7.10", "1.7.9") > 0);
		assertTrue(CompareUtils2.compareDotSegments("1.8.0", "1.10.1") < 0);
		assertTrue(CompareUtils2.compareDotSegments("2.39.2", "1.8.3") > 0);
		assertTrue(CompareUtils2.compareDotSegments("1.8", "1.8.1") < 0);
		assertEquals(0, CompareUtils2.compareDotSegments("2.39.2", "2.39.2"));
	}

	@Test
	public void versionNumbersIgnoreSeparatorsAndTrailingZeros() {
		assertTrue(CompareUtils2.compareVersions("1.10", "1.9") > 0);
		// Trailing zero segments and a -beta suffix do not change the result, while the _292 part
		// ranks 1.8.0_292 above 1.8.
		assertEquals(0, CompareUtils2.compareVersions("1.2", "1.2.0"));
		assertEquals(0, CompareUtils2.compareVersions("1.2-beta", "1.2"));
		assertTrue(CompareUtils2.compareVersions("1.8.0_292", "1.8") > 0);
		assertTrue(CompareUtils2.compareVersions("", "0.1") < 0);
	}

	@Test
	public void theRunningJavaPassesTheStartCheck() {
		assertTrue(LauncherBase.compareVersions(System.getProperty("java.specification.version"), "1.5") > 0);
		// 1.8 sorts below 9 and 17 above 1.8.0, so both numbering styles compare by value.
		assertTrue(LauncherBase.compareVersions("1.8", "9") < 0);
		assertTrue(LauncherBase.compareVersions("17", "1.8.0") > 0);
		assertEquals(0, LauncherBase.compareVersions("1.5", "1.5.0"));
	}
}
