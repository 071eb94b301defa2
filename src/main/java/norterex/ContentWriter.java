/*
 * Writes a path's content from a tree state or merge stage to a stream, after a matching canWrite
 * check.
 */
package norterex;

import java.io.OutputStream;

public interface ContentWriter
{
	public abstract boolean canWrite(FilePath path, TreeState state);
	public abstract boolean canWrite(FilePath path, MergeStage source);
	public abstract void write(FilePath path, TreeState state, OutputStream outputstream)
			throws DetailedException;
	public abstract void write(FilePath path, MergeStage source, OutputStream outputstream);
}
