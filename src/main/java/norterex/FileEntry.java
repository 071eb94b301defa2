/*
 * Immutable snapshot of one file, taken once in the constructor: its directory flag, name, length
 * and modification time, together with their locale-formatted texts. Table columns can then
 * display and sort entries without going back to the file system.
 */
package norterex;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

public final class FileEntry {

   private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();
   private static final NumberFormat SIZE_FORMAT = NumberFormat.getNumberInstance();

   private final boolean directory;
   private final String fileName;
   private final String sizeText;

   private final long length;

   private final String modifiedText;
   private final Date modified;

   public FileEntry(final File path) {
      directory = FileUtils2.isDirectory(path);
      length = path.length();
      sizeText = SIZE_FORMAT.format(length);

      // File.lastModified returns 0 when the time is unknown or the file is gone, which gives the
      // epoch Date here rather than null.
      modified = new Date(path.lastModified());
      modifiedText = DATE_FORMAT.format(modified);

      fileName = path.getName();
   }

   public Date getModified() { return modified; }
   public String getModifiedText() { return modifiedText; }
   public long getLength() { return length; }
   public String getSizeText() { return sizeText; }
   public String getName() { return fileName; }
   public boolean isDirectory() { return directory; }



}
