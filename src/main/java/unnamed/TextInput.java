package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A title and a text, edited (on FIRE or a tap) in the device's own text box; OK keeps the text
 * and tells the listener (event 9). A password shows as stars.
 */
public final class TextInput extends Label implements CommandListener {

    public final Field field;
    private final boolean secret;
    private Displayable back;

    public TextInput(String title, String value, boolean secret) {
        super(title);
        this.secret = secret;
        color = 0x103958;
        field = new Field(title, value, secret);
        field.addCommand(new Command(Strings.get("_ok"), Command.OK, 1));
        field.addCommand(new Command(Strings.get("_cancel"), Command.CANCEL, 1));
        field.setCommandListener(this);
    }

    /**
     * The text box, holding the text being typed; getValue is the text last kept.
     */
    public static final class Field extends TextBox {

        private String value;

        Field(String title, String value, boolean secret) {
            super(Strings.get(title), value, 64, secret ? TextField.PASSWORD : TextField.ANY);
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void commit() {
            value = getString();
        }

        /**
         * Drops what was typed since the last commit.
         */
        public void clear() {
            setString(value);
        }
    }

    public boolean keyPressed(int action) {
        if (action != Canvas.FIRE)
            return false;
        back = Dialogs.display.getCurrent();
        Dialogs.display.setCurrent(field);
        return true;
    }

    public boolean pointerPressed(int x, int y) {
        return keyPressed(Canvas.FIRE);
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK)
            field.commit();
        else
            field.clear();
        Dialogs.display.setCurrent(back);
        if (c.getCommandType() == Command.OK)
            notifyListener(9, this);
    }

    public void paint(Graphics g) {
        super.paint(g);
        String s = field.getValue();
        if (secret)
            s = "****************".substring(0, Math.min(16, s.length()));
        BitmapFont font = ResourceLoader.getFont(1);
        font.draw(g, s, bounds.x + bounds.w - font.stringWidth(s), alignY(font.getHeight()), color);
    }
}
