package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The program's one lcdui Canvas: it draws the current screen and, over it, the open dialogs, and
 * hands keys, soft keys (and taps on the soft key bar) and pointer presses to the top one.
 */
public final class ErrorDialog extends Canvas {

    private static ErrorDialog canvas;
    private static Widget current;
    private static final Vector dialogs = new Vector();
    private static final int BAR = 20;

    public ErrorDialog() {
        setFullScreenMode(true);
        canvas = this;
        Client.screenWidth = getWidth();
        Logger.pointerEvents = hasPointerEvents();
    }

    /**
     * The screen to go back to from the one shown by showScreen(screen, clear, back, repaint).
     */
    public static Widget lastScreen;

    public static Widget getCurrent() {
        return current;
    }

    /**
     * Shows screen, first closing the dialogs when clear is set; back becomes lastScreen.
     * The screen is always repainted.
     */
    public static void showScreen(Widget screen, boolean clear, Widget back, boolean repaint) {
        if (clear)
            dialogs.removeAllElements();
        lastScreen = back;
        showScreen(screen);
    }

    /**
     * The screens built by id: 109 the open table's buy-in, 115 the lobby.
     */
    public static Widget createScreen(int id) {
        switch (id) {
            case 109:
                return new BuyInScreen(App.getTable().tableInfo);
            case 115:
                return App.lobbyScreen;
            case 800:
                return new GamePropertiesForm(0, 0, "_gameprops", App.get());
            case 108:
                return new CommandScreen();
        }
        return null;
    }

    /**
     * Builds the screen id (createScreen) and keeps it under its id for show.
     */
    public static void show(int id, int owner) {
        Sync.register(createScreen(id), id, owner);
    }

    /**
     * Shows the screen kept under id: a dialog (at the top of the screen with the anchor TOP, 16)
     * over the screen, else as the screen; clear first closes the dialogs shown.
     */
    public static void show(int id, boolean clear, int anchor, boolean repaint) {
        Widget w = (Widget) Sync.screens.get(new Integer(id));
        if (clear)
            dialogs.removeAllElements();
        if (w instanceof DialogPanel) {
            DialogPanel d = (DialogPanel) w;
            if ((anchor & Graphics.TOP) != 0)
                d.setPosition(10, ResourceLoader.getFont(0).getHeight() + 4);
            d.layoutContent();
            showDialog(d);
        } else {
            showScreen(w);
        }
    }

    /**
     * The current screen laid out again and repainted.
     */
    public static void refreshScreen() {
        if (current != null)
            showScreen(current);
    }

    /**
     * Takes the dialog with this id off the screen: quietly, or closed with result 0 (which tells
     * its listener).
     */
    public static void closeDialog(int id, boolean quiet) {
        DialogPanel d = findDialog(id);
        if (d != null && quiet)
            remove(d);
        else if (d != null)
            d.close(0);
    }

    /**
     * Whether a dialog covers the screen with this id.
     */
    public static boolean isDialogShown(int screenId) {
        return current != null && current.getId() == screenId && !dialogs.isEmpty();
    }

    /**
     * Whether a changed table's profile is to be told: the user looks at the table's view.
     */
    public static boolean isProfileUpdated(Widget view) {
        return view != null && current == view;
    }

    /**
     * A message dialog with title and text, telling listener when closed; keys is the soft key set
     * (-11 OK and Cancel, -14 Back), id -1 none. The callers give no icon, items, selection or
     * time (null, null, -1, 0).
     */
    public static MessageDialog showDialog(String title, String text, Object icon, Object items,
            ActionListener listener, int id, int selected, int keys, int time) {
        MessageDialog d = new MessageDialog(title, text);
        if (id != -1)
            d.setId(id);
        d.setListener(listener);
        d.leftKey = keys == -14 ? "_back" : "_ok";
        d.rightKey = keys == -11 ? "_cancel" : null;
        showDialog(d);
        return d;
    }

    public static void showScreen(Widget screen) {
        current = screen;
        screen.setBounds(0, 0, canvas.getWidth(), canvas.getHeight() - BAR);
        canvas.repaint();
    }

    public static void showDialog(DialogPanel dialog) {
        int w = canvas.getWidth() - 20;
        int h = dialog.prefHeight(w);
        dialog.setBounds(10, MathUtil.centerOffset(canvas.getHeight(), h), w, h);
        dialogs.addElement(dialog);
        canvas.repaint();
    }

    public static DialogPanel findDialog(int id) {
        for (int i = 0; i < dialogs.size(); i++)
            if (((DialogPanel) dialogs.elementAt(i)).getId() == id)
                return (DialogPanel) dialogs.elementAt(i);
        return null;
    }

    static void remove(DialogPanel dialog) {
        dialogs.removeElement(dialog);
        canvas.repaint();
    }

    public static void refresh() {
        canvas.repaint();
    }

    private Widget top() {
        return dialogs.isEmpty() ? current : (Widget) dialogs.lastElement();
    }

    protected void paint(Graphics g) {
        BitmapFont font = ResourceLoader.getFont(0);
        g.setColor(0x103958);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (current != null)
            current.paint(g);
        for (int i = 0; i < dialogs.size(); i++) {
            DialogPanel d = (DialogPanel) dialogs.elementAt(i);
            int th = d.title == null ? 0 : font.getHeight() + 2;
            g.setColor(0x000000);
            if (d.shadow)
                g.fillRect(d.bounds.x + 1, d.bounds.y - th + 1, d.bounds.w + 4, d.bounds.h + th + 4);
            g.setColor(0xB3C8DE);
            g.fillRect(d.bounds.x - 2, d.bounds.y - th - 2, d.bounds.w + 4, d.bounds.h + th + 4);
            g.setColor(d.frameColor);
            g.drawRect(d.bounds.x - 2, d.bounds.y - th - 2, d.bounds.w + 3, d.bounds.h + th + 3);
            if (d.title != null)
                font.draw(g, Strings.get(d.title), d.bounds.x, d.bounds.y - th, d.titleColor);
            d.paint(g);
        }
        g.setColor(0x000000);
        g.fillRect(0, getHeight() - BAR, getWidth(), BAR);
        if (top() instanceof DialogPanel) {
            DialogPanel d = (DialogPanel) top();
            int y = getHeight() - BAR + MathUtil.centerOffset(BAR, font.getHeight());
            if (d.leftKey != null)
                font.draw(g, Strings.get(d.leftKey), 4, y, 0xFFFFFF);
            if (d.rightKey != null) {
                String s = Strings.get(d.rightKey);
                font.draw(g, s, getWidth() - 4 - font.stringWidth(s), y, 0xFFFFFF);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        Widget top = top();
        if (top == null)
            return;
        if (keyCode == -6 || keyCode == -7)
            top.onSoftKey(keyCode == -6 ? 0 : 1);
        else
            top.keyPressed(getGameAction(keyCode));
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        Widget top = top();
        if (top == null)
            return;
        if (y >= getHeight() - BAR)
            top.onSoftKey(x < getWidth() / 2 ? 0 : 1);
        else
            top.pointerPressed(x, y);
        repaint();
    }
}
