/*
 * Holds the mode preselected when the reset dialog opens and stores the mode chosen when it
 * closes.
 */
package norterex;

public interface ResetModel {

    ResetMode getMode();

    void setMode(ResetMode resetMode);
}
