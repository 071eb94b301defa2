package norterex;

import java.util.List;

/**
 * A property handler that also gives .gitattributes lines for the SVN auto-properties of the
 * EOL settings.
 */
public interface AttributeFileFilter {

    /** AttributeLines for the properties of the settings. */
    List toAttributeLines(EolSettings settings);

    default List linesFor(EolSettings settings) {
        return toAttributeLines(settings);
    }
}
