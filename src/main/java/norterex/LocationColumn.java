/*
 * A table column whose value for each item is the URL of a RefName2, or null for a null item.
 */
package norterex;

public final class LocationColumn extends AbstractColumn
{
	protected String extractUrl(RefName2 filelocation)
	{
		return filelocation != null ? filelocation.getUrl() : null;
	}

	@Override
	protected String extractValue(Object item)
	{
		return extractUrl((RefName2)item);
	}
}
