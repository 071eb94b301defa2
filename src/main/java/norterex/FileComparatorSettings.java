package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The file comparators: for each file name pattern, how files are compared (built in, with an
 * external tool, or not at all). The first comparator whose pattern matches a file name applies;
 * without one the built-in compare is used.
 */
public class FileComparatorSettings implements Settings3 {

	/** Registers the stored types of the comparators, under the names the common settings use. */
	public static void register(@NotNull SettingsRegistry registry) {
		registry.addType("FileCompareSettings", FileCompareSettings.class, new SettingsFactory() {
			public Settings3 create() {
				return new FileCompareSettings();
			}
		});
		registry.addType("ExternalTool", ExternalFileCompare.class, new SettingsFactory() {
			public Settings3 create() {
				return new ExternalFileCompare();
			}
		});
	}

	private final List comparators = new ArrayList();

	/** The live list of FileCompareSettings, in the order they are tried. */
	@NotNull
	public List getComparators() {
		return comparators;
	}

	/**
	 * The comparator for the file name; a built-in compare for all files when none matches.
	 */
	@NotNull
	public FileCompareSettings findComparator(@NotNull String fileName) {
		for (Object each : comparators) {
			FileCompareSettings comparator = (FileCompareSettings) each;
			if (comparator.matchesPattern(fileName)) {
				return comparator;
			}
		}
		return new FileCompareSettings();
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		writer.writeList("comparators", comparators);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		reader.readList("comparators", comparators);
	}
}
