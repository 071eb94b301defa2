/*
 * Names an item by its NamedItem value, casting the argument and throwing IllegalStateException
 * when the value is null.
 */
package norterex;

public final class NameProvider3 implements NameProvider {

    public String convert(NamedItem item) {
        final String name = item.getValue();
        if (name == null) throw new IllegalStateException("@NotNull method must not return null");
        return name;
    }

    public String getName(Object item) {
        return convert((NamedItem) item);
    }
}
