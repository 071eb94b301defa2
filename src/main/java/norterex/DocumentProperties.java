/*
 * Reads and writes file settings kept as document properties under fixed string keys, and supplies
 * a default when a property is absent.
 */
package norterex;

import java.io.File;

public final class DocumentProperties
{
    public static String getEncoding(SwingDocument document) {
        String encoding = (String)document.getProperty("encoding");
        // With no stored encoding, the JVM's file.encoding system property is used instead.
        if (encoding == null) {
            encoding = (String)Assertions.require(
                    (Object)System.getProperty("file.encoding"));
        }
        return encoding;
    }

    public static void setEncoding(String encoding, SwingDocument document) {
        document.putProperty("encoding", encoding);
    }

    public static boolean hasByteOrderMark(SwingDocument document) {
        // Anything but an explicit Boolean.FALSE counts as having a BOM, so a document with no
        // hasBOM property reports true.
        return !Boolean.FALSE.equals(document.getProperty("hasBOM"));
    }

    public static void setByteOrderMark(
            boolean byteOrderMark, SwingDocument document) {
        // Stores the Boolean constants, so the FALSE check in hasByteOrderMark matches a stored
        // false.
        document.putProperty("hasBOM", byteOrderMark ? Boolean.TRUE : Boolean.FALSE );
    }

    public static File getFile(SwingDocument document) {
        // Null when no file has been set.
        return (File)document.getProperty("file");
    }

    public static void setFile(File file, SwingDocument document) {
        document.putProperty("file", file);
    }

    public static LineSeparator getLineSeparator(
            SwingDocument document) {
        LineSeparator lineSeparator =
                (LineSeparator) document.getProperty("lineSeparator");
        // An unset separator reads as LineSeparator.DEFAULT; the stored property itself stays
        // null.
        if (lineSeparator == null) {
            lineSeparator = LineSeparator.DEFAULT;
        }
        return lineSeparator;
    }

    public static void setLineSeparator(
            LineSeparator lineSeparator, SwingDocument document) {
        document.putProperty("lineSeparator", lineSeparator);
    }
}
