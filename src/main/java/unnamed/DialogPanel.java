package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the dialogs ErrorDialog shows over the current screen: a title, soft key labels and the
 * result it was closed with (1 by the left soft key, 0 by the right one, which cancels).
 */
public abstract class DialogPanel extends Widget implements ActionListener {

    public String title;
    public String leftKey;
    public String rightKey;
    public int result = -1;
    /**
     * The choice the dialog was closed with: the soft key (0 left, 1 right).
     */
    public int selectedItem;
    /**
     * A form's content (setContent). A form's soft keys send 7 (left, confirm) and 8 (right,
     * cancel) to its handleEvent, which its controls also tell of their changes (9).
     */
    protected Widget content;
    private int height;
    private int x = -1;
    private int y;
    int titleColor = 0x103958;
    int frameColor = 0x4488BB;
    boolean shadow;

    protected DialogPanel() {
    }

    /**
     * h 0 fits the content; the width follows the screen.
     */
    protected DialogPanel(int w, int h, String title) {
        this.height = h;
        this.title = title;
    }

    protected void onSoftKey(int key) {
        selectedItem = key;
        if ((key == 0 ? leftKey : rightKey) == null)
            return;
        if (content != null)
            handleEvent(key == 0 ? 7 : 8, this, this);
        else
            close(key == 0 ? 1 : 0);
    }

    public void handleEvent(int eventType, Widget widget, Widget child) {
    }

    /**
     * Called when the dialog is shown with its content.
     */
    public void onShow(Sprite background) {
    }

    protected void setTitleColor(int color) {
        titleColor = color;
    }

    protected void setFrameColor(int color) {
        frameColor = color;
    }

    protected void setShadowVisible(boolean visible) {
        shadow = visible;
    }

    /**
     * The soft key set (see Session): -11 OK and Cancel, -14 Back alone.
     */
    public void setKeys(int set) {
        leftKey = set == -11 ? "_ok" : null;
        rightKey = set == -11 ? "_cancel" : set == -14 ? "_back" : null;
    }

    /**
     * The content, title and id, with the soft keys of Session's status.
     */
    public void setContent(Widget content, String title, int id) {
        this.content = content;
        this.title = title;
        setId(id);
        setKeys(Session.status);
        content.setListener(this);
    }

    /**
     * Like setContent with the given soft keys; show puts the dialog on the screen, or again at its
     * new height when it is there.
     */
    public void showContent(Widget content, String title, int id, int keys, boolean show) {
        setContent(content, title, id);
        setKeys(keys);
        if (show) {
            ErrorDialog.remove(this);
            ErrorDialog.showDialog(this);
            onShow(null);
        }
    }

    public void layoutContent() {
        int w = bounds.w > 0 ? bounds.w : Client.getScreenWidth() - 20;
        // Twice: a grid knows its height once it has been laid out.
        content.setBounds(bounds.x, bounds.y, w, bounds.h);
        content.setBounds(bounds.x, bounds.y, w, bounds.h);
    }

    public void computeBounds() {
        height = content.prefHeight(bounds.w > 0 ? bounds.w : Client.getScreenWidth() - 20);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Keeps the dialog at x, y (and the width left between x and the other edge) when shown.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int prefHeight(int width) {
        return height > 0 || content == null ? height : content.prefHeight(width);
    }

    public void setBounds(int x, int y, int w, int h) {
        if (this.x >= 0)
            super.setBounds(this.x, this.y, Client.getScreenWidth() - 2 * this.x, h);
        else
            super.setBounds(x, y, w, h);
        if (content != null)
            layoutContent();
    }

    public void paint(Graphics g) {
        if (content != null)
            content.paint(g);
    }

    public boolean keyPressed(int action) {
        return content != null && content.keyPressed(action);
    }

    public boolean pointerPressed(int x, int y) {
        return content != null && content.pointerPressed(x, y);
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
