package norterex;

import java.io.File;

/**
 * What a clone from SVN needs to know: the target directory and how the SVN side is opened.
 */
public interface CloneConfig {

    File getDirectory();

    SvnContext getSvnContext();
}
