/*
 * Assigns numeric ids to settings objects during serialization and verifies that every referenced
 * object is also written in full. The identity map stores one Long per object: negative while only
 * a reference has been emitted, positive once getId has been called. Example: getReference(a)
 * allocates 1, stores -1 and returns _REF_1; getId(a) then stores 1 and returns _ID_1; a second
 * getId(a) throws. checkAllWritten fails on any entry still negative.
 */
package norterex;

import java.util.Set;

public final class ObjectRefNamer implements RefNamer {

    private final IdentityMap refs;

    private final SettingsNameStore nameResolver;

    /**
     * Starts at 1, so no id is zero and the sign can carry the written state.
     */
    private long nextId;

    public ObjectRefNamer(SettingsNameStore nameResolver) {
        if (nameResolver == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.nextId = 1;
        this.refs = new IdentityMap();
        this.nameResolver = nameResolver;
    }

    public String getReference(Settings3 object) {
        long id;
        final Long ref = (Long) refs.get(object);
        if (ref != null) {
            // Absolute value because the entry is positive once the object has been written.
            id = Math.abs(ref.longValue());
        } else {
            id = allocateId();
            Long newRef = new Long(-id);
            refs.put(object, newRef);
        }
        return "_REF_" + String.valueOf(id);
    }

    public String getId(Settings3 object) throws ReferenceException {
        long id = assignId(object);
        return "_ID_" + String.valueOf(id);
    }

    public String getTypeName(Settings3 object) throws PropertyException {
        final String name = nameResolver.getName(object);
        if (name == null) throw new PropertyException("No name found for class '" + object.getClass() + "'!");
        return "@" + name;
    }

    public void checkAllWritten(Settings3 root) throws ReferenceException {
        for (Settings3 object : (Set<Settings3>) refs.keySet()) {
            Long ref = (Long) refs.get(object);
            if (ref.longValue() < 0) {
                try {
                    final ReferenceCollector collector = new ReferenceCollector(root);
                    final Settings3[] references = collector.collect(object);
                    // Diagnostic output: the objects that reference the unwritten one are printed
                    // to standard output before the exception is thrown.
                    System.out.println("references = " + ComponentDebug.describe(references));
                } catch (PropertyException e) {
                    e.printStackTrace();
                }
                throw new ReferenceException("Object '" + ComponentDebug.describe(object) + "' only written as reference.");
            }
        }
    }

    private long allocateId() {
        return nextId++;
    }

    private long assignId(Settings3 object) throws ReferenceException {
        Long ref = (Long) refs.get(object);
        long id;
        if (ref != null) {
            final long val = ref.longValue();
            if (val > 0) {
                throw new ReferenceException("object '" + ComponentDebug.describe(object) + "' written twice!");
            }
            id = -val;
        } else {
            id = allocateId();
        }
        ref = new Long(id);
        refs.put(object, ref);
        return id;
    }
}
