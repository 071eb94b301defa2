/*
 * Turns a File into display text by passing its absolute path to the PathFormatter; Project uses
 * it to build its label.
 */
package norterex;

import java.io.File;

class FileNameConverter implements Converter {

  final PathFormatter formatter;
  final Project project;

  FileNameConverter(Project project2, PathFormatter formatter) {
    this.project = project2;
    this.formatter = formatter;
  }

  public String convert(File x) {
    return formatter.display(x.getAbsolutePath());
  }

  public String convert(Object x) {
    // Casts the argument, so anything other than a File fails with ClassCastException.
    return convert((File) x);
  }

}
