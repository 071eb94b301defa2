/*
 * Holds a start and an end ConflictLine, set once in the constructor and returned unchanged by the
 * getters.
 */
package norterex;

public final class LineRangeImpl
    implements LineRange
{
    private final ConflictLine start;
    private final ConflictLine end;

    public LineRangeImpl(ConflictLine start, ConflictLine end) {
        this.start = start;
        this.end = end;
    }

    public ConflictLine getStart() {
    	return this .start;
    }
    
    public ConflictLine getEnd() {
    	return this .end;
    }
}
