package norterex;

/**
 * The owner of a list panel, which supplies the panel's rows.
 */
public interface PanelSource {
}
