/*
 * Supplies one shared LineFactory whose create builds each ConflictLine straight from its input,
 * text and options.
 */
package norterex;

public final class DefaultLineFactory
    implements LineFactory
{
    public static final LineFactory instance = new DefaultLineFactory();

    private DefaultLineFactory() {
    }

    public ConflictLine create(
            DiffInput diffInput, String text, DiffOptions2 options) {
        return new ConflictLine(diffInput, text, options);
    }
}
