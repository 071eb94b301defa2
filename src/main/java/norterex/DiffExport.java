package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a diff line by line: equal blocks as equal line pairs, changed blocks as changed pairs
 * followed by the removed or added lines the longer side has.
 */
public final class DiffExport {

	private DiffExport() {
	}

	public static void export(@NotNull DiffEntry diff, @NotNull DiffWriter writer) {
		DiffInput left = diff.getLeftContent().getRoot();
		DiffInput right = diff.getRightContent().getRoot();
		for (Object each : diff.getChanges()) {
			DiffChange change = (DiffChange) each;
			int common = Math.min(change.getLeftLength(), change.getRightLength());
			for (int i = 0; i < common; i++) {
				int leftIndex = change.getLeftOffset() + i;
				int rightIndex = change.getRightOffset() + i;
				String leftText = left.lineAt(leftIndex).getText();
				String rightText = right.lineAt(rightIndex).getText();
				if (change.isEqual()) {
					writer.addEqualLines(leftText, rightText, leftIndex + 1, rightIndex + 1);
				} else {
					writer.addChangedLines(leftText, rightText, leftIndex + 1, rightIndex + 1);
				}
			}
			for (int i = common; i < change.getLeftLength(); i++) {
				int index = change.getLeftOffset() + i;
				writer.addRemovedLine(left.lineAt(index).getText(), index + 1);
			}
			for (int i = common; i < change.getRightLength(); i++) {
				int index = change.getRightOffset() + i;
				writer.addAddedLine(right.lineAt(index).getText(), index + 1);
			}
		}
	}
}
