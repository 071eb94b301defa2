/*
 * Callback that receives a LoadMode, such as the REINITIALIZE mode sent by FileStatusTask and
 * ReinitTask.
 */
package norterex;

public interface ReinitListener {
    void onEvent(LoadMode mode);
}
