package norterex;

public class ConflictLine {
}
