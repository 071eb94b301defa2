package norterex;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A main frame with the frames opened from it (compare windows and the like), which belong to
 * it and close with it.
 */
public class FrameGroup {
	private final ManagedFrame mainFrame;
	private final List subFrames = new ArrayList();

	public FrameGroup(@NotNull ManagedFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@NotNull
	public ManagedFrame getMainFrame() {
		return this.mainFrame;
	}

	public void addSubFrame(@NotNull ManagedFrame frame) {
		if (!this.subFrames.contains(frame))
			this.subFrames.add(frame);
	}

	public void removeSubFrame(@NotNull ManagedFrame frame) {
		this.subFrames.remove(frame);
	}

	@NotNull
	public List getSubFrames() {
		return Collections.unmodifiableList(new ArrayList(this.subFrames));
	}

	/**
	 * True for the main frame, a sub frame, their windows, windows owned by those, and the project
	 * the main frame shows.
	 */
	public boolean owns(@NotNull Object object) {
		if (object == this.mainFrame || this.subFrames.contains(object))
			return true;
		if (object instanceof Project)
			return this.mainFrame instanceof ProjectFrame && ((ProjectFrame) this.mainFrame).getCurrentSelection() == object;
		if (!(object instanceof Window))
			return false;
		for (Window window = (Window) object; window != null; window = window.getOwner()) {
			if (window == this.mainFrame.getFrame())
				return true;
			for (Iterator i = this.subFrames.iterator(); i.hasNext(); ) {
				if (window == ((ManagedFrame) i.next()).getFrame())
					return true;
			}
		}
		return false;
	}
}
