/*
 * Fixed set of three diff modes, each naming which two repository states are compared, with an id
 * kept by Option and a display label. The private constructor allows no others, and ALL lists them
 * in declaration order.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DiffMode extends Option
{
	@NotNull
	public static final DiffMode WORKING_VS_INDEX = new DiffMode( "working-tree-vs-index", "Index vs. Working Tree" );
	@NotNull
	public static final DiffMode WORKING_VS_HEAD = new DiffMode( "working-tree-vs-head", "HEAD vs. Working Tree" );
	@NotNull
	public static final DiffMode INDEX_VS_HEAD = new DiffMode( "index-vs-head", "HEAD vs. Index" );

	/**
	 * Unmodifiable, so adding or removing an element throws UnsupportedOperationException.
	 */
	@NotNull
	public static final List ALL = Collections.unmodifiableList(
			Arrays.asList(
					WORKING_VS_INDEX,
					WORKING_VS_HEAD,
					INDEX_VS_HEAD
			)
	);

	@NotNull
	private final String label;

	private DiffMode( String id, String label )
	{
		super( id );
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}
}
