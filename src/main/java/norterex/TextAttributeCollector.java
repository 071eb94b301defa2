package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the text, eol and svneol attributes of one path: added to an AttributesFileCollector
 * it reads them from the files added before it.
 */
public final class TextAttributeCollector implements AttributeFile {

	@NotNull
	private final String filePath;
	private AttributeValue text;
	private AttributeValue eol;
	private AttributeValue svnEol;

	private TextAttributeCollector(@NotNull String filePath) {
		this.filePath = filePath;
	}

	@NotNull
	public static TextAttributeCollector create(@NotNull String path) {
		return new TextAttributeCollector(PathUtils.normalize(path));
	}

	@NotNull
	public String getPath() {
		return PathUtils.getParent(filePath);
	}

	@NotNull
	public String getFilePath() {
		return filePath;
	}

	@NotNull
	public List<AttributeLine> getLines() {
		return Collections.emptyList();
	}

	/** Called by the collector with the values in force for the path. */
	void collect(@Nullable AttributeValue text, @Nullable AttributeValue eol, @Nullable AttributeValue svnEol) {
		this.text = text;
		this.eol = eol;
		this.svnEol = svnEol;
	}

	/** The text attribute; null when it is unspecified. */
	@Nullable
	public AttributeValue getText() {
		return text;
	}

	@Nullable
	public AttributeValue getEol() {
		return eol;
	}

	@Nullable
	public AttributeValue getTextOrUnspecified() {
		return text;
	}

	@Nullable
	public AttributeValue getEolOrUnspecified() {
		return eol;
	}

	/**
	 * The svneol attribute; unspecified reads as unset (AttributeValue.b), which means the SVN
	 * properties follow from text and eol.
	 */
	@NotNull
	public AttributeValue getSvnEolOrUnspecified() {
		return svnEol != null ? svnEol : AttributeValue.b;
	}
}
