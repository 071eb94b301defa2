/*
 * JDialog whose owner depends on the type of the given window and whose modality is set through
 * reflection when JavaVersion reports modality support. create picks the owner-taking constructor
 * matching a JDialog or JFrame; any other window, including null, gives an ownerless dialog.
 * applyModal stores the requested flag, which getModal returns, then applies a modality.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.jetbrains.annotations.NotNull;

public final class ModalDialog extends JDialog {
    private boolean modal;

    @NotNull
    static ModalDialog create(Window window) {
        UiThread.ensureEventThread();
        ModalDialog result;
        if (window instanceof JDialog) {
            result = new ModalDialog((JDialog) window);
        } else if (window instanceof JFrame) {
            result = new ModalDialog((JFrame) window);
        } else
            result = new ModalDialog();
        return result;
    }

    private ModalDialog() {
    }

    private ModalDialog(JFrame owner) {
        super(owner);
    }

    private ModalDialog(JDialog parentDialog) {
        super(parentDialog);
    }

    @Override
    protected JRootPane createRootPane() {
        // JDialog's constructor calls this, so it runs before this class's fields are set; without
        // modality support a MinSizeRootPane is used.
        if (JavaVersion.isModalitySupported())
            return super.createRootPane();
        else
            return new MinSizeRootPane(this);
    }

    @Override
    public String toString() {
        return "title: " + getTitle();
    }

    @Override
    public void addNotify() {
        // super.addNotify creates the native peer, so the minimum size is passed again once the
        // window is displayable.
        super.addNotify();

        if (JavaVersion.isModalitySupported()) {
            // Re-applies the current minimum size through reflection.
            Dimension size = getMinimumSize();
            ReflectionUtils.invokeMethod(this, "setMinimumSize", Dimension.class, size);
        }
    }

    boolean getModal() {
        // Returns the last flag given to applyModal, which can differ from the actual state,
        // because without modality support applyModal makes the dialog modal either way.
        return modal;
    }

    void applyModal(boolean modal) {
        this.modal = modal;
        if (!JavaVersion.isModalitySupported())
            setModal(true);
        else {
            // The modality type is set via reflection.
            try {
                Class modalityTypeClass = Class.forName("java.awt.Dialog$ModalityType");
                // true selects APPLICATION_MODAL, which blocks all application windows; false
                // selects DOCUMENT_MODAL, which blocks only windows sharing the same document
                // root.
                Field modalityTypeField = modalityTypeClass.getDeclaredField(modal ? "APPLICATION_MODAL" : "DOCUMENT_MODAL");
                Method setModalityTypeMethod = getClass().getMethod("setModalityType", modalityTypeClass);
                setModalityTypeMethod.invoke(this, modalityTypeField.get(null));
            } catch (ClassNotFoundException e) {
                // Each reflective failure is wrapped in AssertionFailure, which must be unchecked
                // because applyModal declares no exceptions.
                throw new AssertionFailure(e);
            } catch (NoSuchFieldException e) {
                throw new AssertionFailure(e);
            } catch (NoSuchMethodException e) {
                throw new AssertionFailure(e);
            } catch (IllegalAccessException e) {
                throw new AssertionFailure(e);
            } catch (InvocationTargetException e) {
                throw new AssertionFailure(e);
            }
        }
    }
}
