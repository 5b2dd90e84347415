/*
 * Builds the game table's menus by menu index and handles the game-specific selections made from
 * them. For index 0 it lists table commands, for index 1 it gives an empty list, and for index 2
 * it adds auto-blind and auto-muck checkboxes depending on whether the viewer is a spectator and
 * the table is a tournament. For index 3 a cash game gets an empty list, and every other case uses
 * the base menu. The checkboxes are stored in fields that onMenuAction flips later, so the index 2
 * menu must be built before its actions arrive. Each toggled value is sent through Dialogs as a
 * GameParam.
 */
package unnamed;

import java.util.Vector;

/**
 * Customizes game-specific menu options.
 * Extends the base menu system to provide game-specific features like auto-blind, auto-muck,
 * player invitations and messages in addition to standard menu options.
 */
public final class GameMenuItems extends BaseMenuItems {

    /** Checkbox for auto-blind option*/
    private CheckBox autoBlindBox;
    
    /** Checkbox for auto-muck option*/
    private CheckBox autoMuckBox;

    /** Gets menu items for each type by adding game-specific options. */
    public final Vector menuItems(int index, Object arg) {
        // A fresh list is built on every call, and the branches that return it directly include
        // none of the base class's entries.
        Vector items = new Vector<>();
        switch (index) {
            case 0:
                BitmapFont font = BitmapFont.getDefault();
                GameTable table;
                String currency = (table = App.getTable()).getTableCurrencyCode();
                // Add game-specific table commands
                items.addElement(new MenuEntry("_invtplrs", font, (byte) 0));
                items.addElement(new MenuEntry("_sendmsg", font, (byte) 0));
                items.addElement(new MenuEntry("_plrsingame", font, (byte) 0));
                // The buy-in entry is added only when the table has a currency code, the viewer is
                // not a spectator and currentPlace is not -1.
                if (currency != null 
                    && !((Scene) table).isSpectator() 
                    && table.currentPlace != -1) {
                    items.addElement(new MenuEntry("_addjmbuyin", font, (byte) 0));
                }
                return items;
            case 1:
                return items;
            case 2:
                GameTable gameTable;
                if (((Scene) (gameTable = App.getTable())).isSpectator()) {
                    // Spectator specific options
                    if (gameTable.isTournament()) {
                        autoMuckBox = new CheckBox("");
                        autoMuckBox.setAlign(6);
                        autoMuckBox.setChecked(((Scene) gameTable).isAutoMuck());
                        MenuEntry autoMuckItem;
                        (autoMuckItem = new MenuEntry(autoMuckBox, "_automuck", BitmapFont.getDefault())).enabled = false;
                        items.insertElementAt(autoMuckItem, 0);
                        return items;
                    }
                    return items;
                } else if (gameTable.isTournament()) {
                    // For a seated tournament player, auto-blind is inserted at position 0 and
                    // then auto-muck is inserted at position 0 ahead of it, so the menu reads
                    // auto-muck, auto-blind, then the base entries.
                    Vector superItems = super.menuItems(index, arg);
                    autoBlindBox = new CheckBox("");
                    autoBlindBox.setAlign(6);
                    autoBlindBox.setChecked(((Scene) gameTable).isAutoBlind());
                    MenuEntry autoBlindItem;
                    (autoBlindItem = new MenuEntry(autoBlindBox, "_autoblind", BitmapFont.getDefault())).enabled = false;
                    superItems.insertElementAt(autoBlindItem, 0);
                    autoMuckBox = new CheckBox("");
                    autoMuckBox.setAlign(6);
                    autoMuckBox.setChecked(((Scene) gameTable).isAutoMuck());
                    MenuEntry autoMuckItem;
                    (autoMuckItem = new MenuEntry(autoMuckBox, "_automuck", BitmapFont.getDefault())).enabled = false;
                    superItems.insertElementAt(autoMuckItem, 0);
                    return superItems;
                }
                // A seated player at a table that is not a tournament falls through to the
                // unchanged base menu.
                break;
            case 3:
                // A cash game gets an empty list for index 3, and any other table falls through to
                // the base menu.
                if (App.getTable().isCashGame()) {
                    return items;
                }
                break;
        }
        // Default: Return base menu items for all other cases
        return super.menuItems(index, arg);
    }

    /**
     * Handles game-specific menu actions.
     */
    public final void onMenuAction(String action, Object arg) {
        if (action == "_autoblind") {
            // Handle auto-blind option
            autoBlindBox.setChecked(!autoBlindBox.isChecked());
            GameTable table = App.getTable();
                ParamValue value = new ParamValue(null, new Boolean(autoBlindBox.isChecked()));
                GameParam param = new GameParam("autoBlind", value, 4);
                Dialogs.show(table.tableInfo.dialogOwner, param);
            return;
        } else if (action == "_automuck") {
            // Handle auto-muck option
            autoMuckBox.setChecked(!autoMuckBox.isChecked());
            GameTable table = App.getTable();
                ParamValue value = new ParamValue(null, new Boolean(autoMuckBox.isChecked()));
                GameParam param = new GameParam("autoMuck", value, 4);
                Dialogs.show(table.tableInfo.dialogOwner, param);
            return;
        }
        // Other actions go to the base handler first
        super.onMenuAction(action, arg);
        // These checks run only after the base handler has already processed the same action.
        if (action.equals("_sitout")) {
            // Handle sit out request
            Scene scene;
            // A sit-out message is sent only when the current table's scene reports canSitOut.
            if ((scene = (Scene) App.getTable()) != null && scene.canSitOut()) {
                ServerMessage message;
                (message = new ServerMessage()).type = 1;
                    message.argument = new Long(0);
                    message.messageCode = new Integer(1007);
                // The message is built with type 1, argument 0 and code 1007, and it is shown on
                // the connection's dialog owner rather than the table's.
                Dialogs.show(scene.getConnection().dialogOwner, message.build());
            }
            return;
        } else if (action.equals("_gameprops")) {
            // Handle game properties
           ErrorDialog.show(800, 800);
           // Both ErrorDialog calls run, in this order, for "_gameprops".
           ErrorDialog.show(800, false, 16, true);
        }
    }
}
