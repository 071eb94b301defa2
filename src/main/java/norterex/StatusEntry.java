/*
 * Holds one file's status: change type, object id, file mode and merge-conflict kind. sameAs
 * compares two entries by type, id and mode only. RepositoryStatus builds these from the scanner's
 * cache entries.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public class StatusEntry
{
    private final ChangeType3       type;
    private final ObjectId       objectId;
    private final FileMode      fileMode;
    private final UnmergedStatus conflict;

    /**
     * Two nulls are the same and one null is not. conflict is never compared, so entries that
     * differ only in conflict kind count as the same.
     */
    public static boolean sameAs( final StatusEntry e1, final StatusEntry e2 )
    {
        if( e1 == null )
        {
            return e2 == null;
        }
        else if( e2 == null )
        {
            return false;
        }
        else if( !CompareUtils2.equalsNullSafe( e1.type, e2.type ) )
        {
            return false;
        }
        else if( !CompareUtils2.equalsNullSafe( e1.objectId, e2.objectId ) )
        {
            return false;
        }
        else if( !CompareUtils2.equalsNullSafe( e1.fileMode, e2.fileMode ) )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Only type is marked NotNull; the id, mode and conflict are stored as given and may be null.
     */
    public StatusEntry( @NotNull final ChangeType3 type, final ObjectId objectId, final FileMode fileMode, final UnmergedStatus conflict )
    {
        this.type = type;
        this.objectId = objectId;
        this.fileMode = fileMode;
        this.conflict = conflict;
    }

    @Override
    public String toString()
    {
        // The conflict kind is left out of the text.
        return "type=" + type + " id=" + objectId + " fileMode=" + fileMode;
    }

    @NotNull
    public ChangeType3 getType()
    {
        final ChangeType3 result = type;

        return result;
    }

    public UnmergedStatus getConflict()
    {
        return conflict;
    }
}
