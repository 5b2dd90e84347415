package unnamed;

/**
 * Base of the dialogs ErrorDialog shows over the current screen: a title, soft key labels and the
 * result it was closed with (1 by the left soft key, 0 by the right one, which cancels).
 */
public abstract class DialogPanel extends Widget {

    public String title;
    public String leftKey;
    public String rightKey;
    public int result = -1;

    protected void onSoftKey(int key) {
        if ((key == 0 ? leftKey : rightKey) != null)
            close(key == 0 ? 1 : 0);
    }

    /**
     * Takes the dialog off the screen and tells the listener (event 2).
     */
    public void close(int result) {
        this.result = result;
        ErrorDialog.remove(this);
        notifyListener(2, this);
    }
}
