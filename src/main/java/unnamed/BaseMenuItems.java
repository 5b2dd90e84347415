package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The open table's menu (the table screen's left soft key): the entries of menus 0 to 3, one
 * after the other, and their actions. The base menus: 2 the table's options (sit out while
 * seated, game properties, the profile's update for its owner), 3 leaving the table; 0 and 1 are
 * left to the game. An entry with a control (a check box) keeps the menu open.
 */
public class BaseMenuItems extends DialogPanel implements TableListener {

    private Grid list;
    /** The action whose text is being typed (invitation or message). */
    private String typing;
    private MessageDialog players;

    /**
     * Builds the menu from menuItems and shows it.
     */
    public void open() {
        list = new Grid(new int[]{-100}, new int[0]);
        list.selectable = true;
        for (int index = 0; index < 4; index++) {
            Vector items = menuItems(index, null);
            for (int i = 0; i < items.size(); i++) {
                list.addRow(-201);
                list.setCell((Widget) items.elementAt(i), 0, list.getRowCount() - 1);
            }
        }
        setContent(list, "_menu", 121);
        setKeys(-11);
        layoutContent();
        computeBounds();
        ErrorDialog.showDialog(this);
    }

    public void paint(javax.microedition.lcdui.Graphics g) {
        for (int i = 0; i < list.getRowCount(); i++)
            ((MenuEntry) list.getCell(0, i)).color = i == list.selected ? 0xFFFFFF : 0x103958;
        super.paint(g);
    }

    public Vector menuItems(int index, Object arg) {
        Vector items = new Vector();
        GameTable table = App.getTable();
        BitmapFont font = BitmapFont.getDefault();
        if (index == 2) {
            if (table.currentPlace != -1)
                items.addElement(new MenuEntry("_sitout", font, (byte) 0));
            items.addElement(new MenuEntry("_gameprops", font, (byte) 0));
            if (table.isTableOwner())
                items.addElement(new MenuEntry("_updtprof", font, (byte) 0));
        } else if (index == 3) {
            items.addElement(new MenuEntry("_leavetable", font, (byte) 0));
        }
        return items;
    }

    /**
     * The base actions; the game handles the others (sit out, game properties).
     */
    public void onMenuAction(String action, Object arg) {
        GameTable table = App.getTable();
        if (action.equals("_invtplrs") || action.equals("_sendmsg")) {
            // the name or the message is typed in the device's text box (event 9 on OK)
            typing = action;
            TextInput input = new TextInput(action, "", false);
            input.setListener(this);
            input.keyPressed(Canvas.FIRE);
        } else if (action.equals("_plrsingame")) {
            players = new MessageDialog("_plrsingame", "");
            players.leftKey = "_back";
            players.setListener(this);
            table.listeners.addElement(this);
            onSpectatorsUpdated(table.spectators);
            ErrorDialog.showDialog(players);
        } else if (action.equals("_addjmbuyin")) {
            table.queueBuyInScreen(table.getPlaceByNumber(table.currentPlace));
        } else if (action.equals("_updtprof")) {
            Dialogs.requestParams(new Integer(11), "update");
        } else if (action.equals("_leavetable")) {
            table.leaveTable();
        }
    }

    /**
     * The players list: the seated players, then the spectators.
     */
    public void onSpectatorsUpdated(Vector spectators) {
        GameTable table = App.getTable();
        StringBuffer text = new StringBuffer();
        for (int i = 0; table != null && i < table.places.size(); i++) {
            String name = ((BaseWidget) table.places.elementAt(i)).playerName;
            if (name.length() > 0)
                text.append(name).append(' ');
        }
        text.append("_spectators");
        for (int i = 0; spectators != null && i < spectators.size(); i++)
            text.append(' ').append(((PlayerInfo) spectators.elementAt(i)).name);
        players.setMessage(text.toString());
        ErrorDialog.refresh();
    }

    public void handleEvent(int event, Widget widget, Widget child) {
        GameTable table = App.getTable();
        if (widget == players && event == 2) {
            table.listeners.removeElement(this);
        } else if (event == 9 && widget instanceof TextInput) {
            String text = ((TextInput) widget).field.getValue();
            if (text.length() > 0 && typing.equals("_invtplrs"))
                Dialogs.invite(table.tableInfo.id, text);
            else if (text.length() > 0)
                Dialogs.chat(table.tableInfo.id, text);
        } else if (event == 8) {
            close(0);
        } else if ((event == 7 || event == 10) && list.selected != -1) {
            MenuEntry entry = (MenuEntry) list.getCell(0, list.selected);
            if (entry.control == null)
                close(1);
            onMenuAction(entry.action, null);
        }
    }
}
