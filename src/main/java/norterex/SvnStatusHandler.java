package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Told the status of each SVN external a submodule scan finds.
 */
public interface SvnStatusHandler {

    SvnStatusHandler NO_OP = new SvnStatusHandler() {
        public void onStatus(SubmoduleStatus status, SubmoduleEntry entry, @Nullable SvnUrl remoteUrl) {
        }
    };

    /**
     * @param status    the state of the submodule
     * @param entry     the svn:externals entry it stands for
     * @param remoteUrl the URL of the submodule repository's remote; null when unknown
     */
    void onStatus(SubmoduleStatus status, SubmoduleEntry entry, @Nullable SvnUrl remoteUrl);
}
