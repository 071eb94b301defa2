package norterex;

public class SwingDocument {
}
