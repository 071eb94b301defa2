/*
 * Writes a document line by line to a Writer, adding a line separator only after lines whose
 * LabeledFlag is enabled.
 */
package norterex;

import java.io.IOException;
import java.io.Writer;

public final class DocumentWriter
{
    public static void writeDocument(
            SwingDocument document, Writer writer,
                LineSeparator lineSeparator)
        throws IOException
    {
        // A null separator falls back to LineSeparator.DEFAULT.
        LineSeparator separator = lineSeparator != null
                ? lineSeparator
                : LineSeparator.DEFAULT;
        LineReader reader = new LineReader(document);

        while (reader.hasNext()) {
        	LabeledFlag labeledFlag = reader.readLine();
            writer.write(labeledFlag.getLabel());
            // Lines whose flag is off are written with no separator after them.
            if (labeledFlag.isEnabled()) {
                separator.write(writer);
            }
        }
    }
}
