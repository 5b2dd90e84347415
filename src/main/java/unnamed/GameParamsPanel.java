/*
 * Builds a scrollable dialog of filter controls from ParamSpec definitions and keeps their values
 * in a serialized byte array that can be persisted. setParams loads stored bytes, copies matching
 * stored values onto each definition and builds one widget per definition via applyParam, and the
 * controls table maps each widget to its ParamState. Each choice change in handleEvent calls
 * refresh, which re-serializes the current values into data with saveParams(false) and rebuilds
 * the whole list from those bytes. Event 7 persists the bytes, publishes gameType to App and
 * requests a new table list.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class GameParamsPanel extends DialogPanel {

    /**
     * Read from App.gameTypeFilter when the panel is created; selecting a gametype choice or
     * reading the rebuilt gametype control replaces it, and it is written back to App only by
     * event 7.
     */
    private String gameType = App.gameTypeFilter;
    private ListContainer panel;

    /**
     * Widget to ParamState map filled by ParamUtil.buildWidget; it is recreated on every
     * setParams, so entries from a previous build do not survive a refresh.
     */
    private Hashtable controls;
    private ParamSpec[] tableParams;
    /**
     * Serialized parameter records shared across rebuilds: refresh writes the current values here
     * and the following setParams(…, true) reads them back.
     */
    private byte[] data;

    /**
     * Name of the parameter last changed, so the rebuilt list can put focus back on the same
     * control.
     */
    private String selectedName;

    public GameParamsPanel(int w, int h, String title,
                           ParamSpec[] tableParams) {
        super(w, h, title);

        setParams(tableParams, false);
    }

    public final void onShow(Sprite data) {
        setTitleColor(0x4488BB);
        setFrameColor(0x103958);
        setShadowVisible(false);
    }

    // GENERATE DIALOG

    public final void setParams(ParamSpec[] tableParams,
                                boolean forcetouse) {
        // With forcetouse false, or when no bytes are held yet, values are reloaded from storage;
        // with true the in-memory bytes from saveParams are reused, which is how refresh keeps
        // unsaved edits.
        this.tableParams = tableParams;

        if (tableParams != null
                && tableParams.length != 0) {
            controls = new Hashtable();

            panel = Session.createList();
            panel.setScrollable(true);

            ParamList newParams = new ParamList();

            if (data == null
                    || !forcetouse) {
                data = Storage.load(Config.storeName,
                        "1.0.0",
                        App.getFilterStoreKey());
            }

            if (data != null) {
                try {
                    // A read failure is only printed; building continues with whatever newParams
                    // holds, and definitions keep their own values.
                    newParams.read(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Each definition gets a widget; when it has groups, the values of the selected
            // subgroup follow it and are passed the definition's name as disableIfNo.
            for (int i = 0;
                 i < tableParams.length;
                 i++) {
                applyParam(data,
                        newParams,
                        tableParams[i].def,
                        null);
                if (tableParams[i].groups.length
                        > 0) {
                    // Only the subgroup selected by ParamUtil.selectedIndex is shown for each
                    // definition.
                    int iSubgroup = ParamUtil.selectedIndex;
                    ParamGroup pg =
                            tableParams[i].groups[iSubgroup];
                    for (int j = 0;
                         j < pg.values.length;
                         j++) {
                        applyParam(data,
                                newParams,
                                pg.values[j],
                                tableParams[i].def.name);

                    }
                }
            }

            // Picks the gametype value out of the rebuilt controls so gameType matches what the
            // list now shows.
            for (Enumeration e =
                 controls.elements();
                 e.hasMoreElements(); ) {
                ParamState s2 =
                        (ParamState) e.nextElement();
                if (s2 != null
                        && s2.name.equals(
                        "gametype")) {
                    gameType =
                            s2.value.toString();
                }
            }

            Session.setStatus(-11);
            showContent(panel,
                    "_tablesfilter",
                    102,
                    -11,
                    true);

            // Focus returns to the control named by selectedName; if it is not found, for example
            // before any change, the list itself is focused.
            Widget toFocus =
                    findControl(selectedName);
            if (toFocus == null) {
                toFocus = panel;
            }

            Sync.setFocus(toFocus);
        } else {
            // A null or zero-length spec array shows a single label instead of controls.
            Label empty =
                    new Label(
                            "NO PARAMETERS!!!");
            empty.setAlign(3);
            Session.setStatus(
                    -14);
            showContent(empty,
                    "_tablesfilter",
                    102,
                    -14,
                    true);
        }
    }

    /**
     * Returns the widget built for pd, or null; a null widget is not added to the list.
     */
    private Widget applyParam(
            byte[] data,
            ParamList newParams,
            ParamDef pd,
            String disableIfNo) {
        // Only the first stored entry with the same name is copied onto the definition;
        // definitions with no stored entry keep their current value.
        if (data != null) {
            for (int i = 0;
                 i < newParams.params.length;
                 i++) {
                if ((newParams.params[i]).name
                        .equals(pd.name)) {
                    pd.value =
                            (newParams.params[i]).value;
                    break;
                }
            }
        }

        // The gametype value always comes from the gameType field, overriding any stored entry;
        // saveParams also never writes gametype, so storage cannot change it.
        if (pd.name.equals("gametype")) {
            Logger.getInstance().debug("set Game Type to " + gameType);
            pd.value = new ParamValue(gameType, null);
        }

        Widget result =
                ParamUtil.buildWidget(
                        pd,
                        controls,
                        Config.storeName,
                        "1.0.0",
                        false,
                        disableIfNo);
        if (result != null) {
            result.setAlign(2);
            panel.add(new ListItem(result));
        }
        return result;
    }

    private Widget findControl(String name) {
        return ParamUtil.findWidget(name, controls);
    }

    private Object readValue(ChoiceInput choiceInput) {
        ParamState state =
                (ParamState) controls.get(choiceInput);
        return ParamUtil.getParamValue(choiceInput, state);
    }

    private void storeValue(Object valObj,
                            ChoiceInput choiceInput) {
        ParamState state = (ParamState) controls
                .get(choiceInput);
        ParamUtil.setParamValue(valObj, choiceInput, state);
    }

    /**
     * The superclass sees every event first; the cases here then act only on events 7, 8 and 9.
     */
    public final void handleEvent(int eventType,
                                  Widget widget,
                                  Widget childWidget) {
        super.handleEvent(eventType, widget, childWidget);
        switch (eventType) {
            case 7:
                // The filter is published and saved with persistence before the dialog closes and
                // tables are requested, so the request reads the new filter and version.
                App.gameTypeFilter = gameType;
                saveParams(true);
                this.close(0);
                MessageDialog shortPleaseWaitDialog;
                // If dialog 8 exists it is reset and switched to the loading message while the
                // table request runs.
                if ((shortPleaseWaitDialog = (MessageDialog) ErrorDialog.findDialog(
                        8)) != null) {
                    shortPleaseWaitDialog.reset();
                    shortPleaseWaitDialog.setMessage(
                            "_loading");
                }

                Dialogs.requestTables(
                        new Integer(11),
                        App.getTablesFilter(),
                        new Boolean(true),
                        new Integer(App.filterVersion));
                return;

            case 8:
                this.close(0);
                // Dropping the bytes makes the next setParams reload from storage, discarding
                // edits that were never saved with event 7.
                data = null;
                return;

            case 9:
                // Event 9 is a change to one control; widgets not in controls are ignored.
                ParamState state =
                        (ParamState) controls.get(childWidget);
                if (state != null) {
                    selectedName = state.name;
                    // Check box changes only update the state; they do not trigger a rebuild.
                    if ((childWidget instanceof CheckBox)) {
                        CheckBox cb = (CheckBox) childWidget;
                        state.value =
                                new Boolean(
                                        cb.isChecked());
                    } else if ((childWidget instanceof ChoiceInput)) {
                        state.value =
                                readValue(
                                        (ChoiceInput) childWidget);

                        // Changing the game type rebuilds the list, because the current gameType
                        // is forced onto the gametype control during the rebuild.
                        if (state.name.equals(
                                "gametype")) {
                            gameType =
                                    state.value.toString();
                            refresh();
                        } else if (state.name.equals(
                                "minplayers")) {
                            // A value of -1 for minplayers leaves maxplayers alone and skips the
                            // rebuild.
                            int min =
                                    Integer.parseInt(
                                            state.value.
                                                    toString());
                            if (min != -1) {
                                Widget w = findControl(
                                        "maxplayers");
                                if (w != null
                                        && (w instanceof ChoiceInput)) {
                                    int max =
                                            ((Integer) readValue(
                                                    (ChoiceInput) w)).
                                                    intValue();
                                    // Raises maxplayers to the new minimum when it would fall
                                    // below it, e.g. min 4, max 3 gives max 4; min 2 with a max
                                    // below 2 is left as it is.
                                    if (min > max
                                            && (min != 2
                                            || max >= 2)) {
                                        storeValue(
                                                state.value,
                                                (ChoiceInput) w);
                                    }
                                }
                                // Rebuilds even when maxplayers was not changed, so the list
                                // reflects the new state.
                                refresh();
                            }
                        } else if (state.name.equals(
                                "maxplayers")) {
                            int max =
                                    Integer.parseInt(
                                            state.value.
                                                    toString());
                            if (max != -1) {
                                Widget w = findControl(
                                        "minplayers");
                                if (w != null
                                        && (w instanceof ChoiceInput)) {
                                    int min =
                                            ((Integer) readValue(
                                                    (ChoiceInput) w)).
                                                    intValue();
                                    // The mirror rule: lowering maxplayers under minplayers pulls
                                    // minplayers down to it, e.g. max 3, min 5 gives min 3.
                                    if (min > max) {
                                        storeValue(
                                                state.value,
                                                (ChoiceInput) w);
                                    }
                                }
                                refresh();
                            }
                        } else
                            refresh();
                    } else if ((childWidget instanceof TextInput)) {
                        // Text edits only update the state; no rebuild, and saveParams commits the
                        // field before reading it.
                        TextInput textField = (TextInput) childWidget;
                        state.value =
                                textField.field.getValue();
                    }
                }
                return;
        }
    }

    /**
     * The save must come first: it captures the widgets' current values in data, and the rebuild
     * with forcetouse true reads them back instead of the stored copy.
     */
    private void refresh() {
        saveParams(false);
        setParams(tableParams, true);
    }

    /**
     * Converts every control's state except gametype into a GameParam and writes each as field 1
     * of one record; only save true writes the bytes and the filter version to storage.
     */
    private void saveParams(boolean save) {
        ParamList newParams = new ParamList();
        // Sized to one less than the number of controls because the gametype entry is skipped in
        // the loop below.
        newParams.params = new GameParam[controls.size()
                - 1];

        int idx = 0;
        for (Enumeration e =
             controls.keys();
             e.hasMoreElements(); ) {
            Object temp = e.nextElement();
            // Text inputs are committed first so their states hold the latest typed value.
            if ((temp instanceof TextInput)) {
                TextInput text = (TextInput) temp;
                text.field.commit();
            }
            ParamState s =
                    (ParamState) controls.get(temp);
            if (s.name.equals(
                    "gametype"))
                continue;

            ParamValue v = ParamUtil.toValue(s);

            GameParam p = new GameParam(s.name, v, s.type);

            newParams.params[(idx++)] = p;
        }

        RecordWriter writer = RecordWriter.create();
        if (newParams.params != null) {
            for (int i = 0;
                 i < newParams.params.length;
                 i++) {
                writer.writeField(1, newParams.params[i].toBytes());
            }
        }
        // The bytes are kept in memory even when not persisted, which is what refresh relies on.
        data = writer.toByteArray();
        if (save) {
            Storage.save(
                    Config.storeName,
                    "1.0.0",
                    App.getFilterStoreKey(),
                    data);

            // The filter version is stored next to the filter bytes under the tlfversion key.
            Storage.saveInt(
                    Config.storeName,
                    "1.0.0",
                    "tlfversion",
                    App.filterVersion,
                    true);
        }
    }

    protected final void onNotify(int source) {
    }

}
