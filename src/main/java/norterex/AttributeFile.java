package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A source of attribute lines for the paths below a directory: a .gitattributes file or a change
 * to one.
 */
public interface AttributeFile {

	/** The directory the lines apply to, relative to the repository root; "" for the root. */
	@NotNull
	String getPath();

	/** The lines, a later one overriding an earlier one. */
	@NotNull
	List<AttributeLine> getLines();
}
