/*
 * Shows an editable list of game parameters and turns the user's choices into a create,
 * quick-create or update request. Each widget built by ParamUtil is mapped to its ParamState in
 * paramMap, and definitions that get no widget are kept as plain states in unbuiltParams. An edit
 * (command 9) updates the state and copies it back into the ParamSpec definitions through
 * syncParam. For checkboxes and choices the whole form is then rebuilt, so that grouped widgets
 * follow the owner's current choice. Confirming (command 7) checks the password fields and stores
 * all values. It then sends the request chosen by mode, but only when screenType is 2.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameSetupForm extends DialogPanel {
    private String gameType;
    private int screenType;
    /**
     * Keyed by widget, valued by that widget's ParamState, and recreated on every buildForm call.
     */
    private Hashtable paramMap;
    private Vector unbuiltParams;
    private ListContainer itemList;
    private ParamSpec[] params;
    /**
     * Name of the last edited parameter, used to put focus back on its widget after a rebuild.
     */
    private String selectedName;
    private String creationKey;
    /**
     * 1 sends a create request, 2 an update of the current table, and 3 a quick create.
     */
    private int mode;

    public GameSetupForm(ParamSpec[] params, int screenType, int mode) {
        String key;
        // The mode picks the title key: 2 gives "_updtprof", 3 gives "_fstgm", and any other value
        // gives "_gamecreation".
        switch(mode) {
        case 2:
            key = "_updtprof";
            break;

        case 3:
            key = "_fstgm";
            break;

        default:
            key = "_gamecreation";
        }

        this.creationKey = key;

        this.title = this.creationKey;
        this.gameType = App.lastGameType;
        this.mode = mode;

        // Only update mode (2) builds with the modification flag set, and later rebuilds after
        // edits always pass true.
        buildForm(params, screenType, (mode == 2));
    }

    public final void onShow(Sprite ec) {
        setTitleColor(4491451);
        setFrameColor(1063256);
        setShadowVisible(false);
    }

    public final void buildForm(ParamSpec[] params, int screenType, boolean updateModif) {
        ListItem lastItem;

        this.params = params;
        lastItem = null;
        // With no parameters a fixed label is shown instead, and paramMap, unbuiltParams and
        // itemList are not rebuilt.
        if(params == null || params.length == 0) {
            Label noParams;

            (noParams = new Label("NO PARAMETERS!!!")).setAlign(3);
            Session.setStatus(-14);
            showContent(noParams, this.creationKey, 101, -14, true);
        } else {
            this.screenType = screenType;
            // The old map is thrown away on each build, so values survive a rebuild only because
            // syncParam has already copied them into params.
            this.paramMap = new Hashtable();
            this.unbuiltParams = new Vector();

            this.itemList = Session.createList();
            this.itemList.setSorted(true);
    
            for(int i1 = 0; i1 < params.length; i1++) {
                Widget widget;
    
                ParamDef def = params[i1].def;
                // The gametype definition is overwritten with the remembered game type, so its
                // widget opens on the last chosen type.
                if(def.name.equals("gametype")) {
                    Logger.get().log("set Game Type to " + this.gameType);
                    def.value = new ParamValue(this.gameType, null);
                }

                // A null widget sends the definition to the else branch, where it is kept as a
                // plain state in unbuiltParams.
                if((widget = ParamUtil.buildWidget(params[i1].def, this.paramMap, Config.storeName, "1.0.0", updateModif, null)) != null) {
                    widget.setAlign(2);
                    this.itemList.add(new ListItem(widget));

                    if(params[i1].groups.length > 0) {
                        // ParamUtil.selectedIndex is read right after the owner widget is built,
                        // and it picks which group's definitions get widgets; the owner's name is
                        // passed to each of them as the last argument.
                        int selected = ParamUtil.selectedIndex;
                        Logger.get().log("addind related parameters for selected index " + selected);
                        ParamGroup group = params[i1].groups[selected];
    
                        for(int i2 = 0; i2 < group.values.length; i2++) {
                            Widget related;
    
                            (related = ParamUtil.buildWidget(group.values[i2], this.paramMap, Config.storeName, "1.0.0", updateModif, params[i1].def.name)).setAlign(2);
                            lastItem = new ListItem(related);
                            this.itemList.add(lastItem);
                        }
                    }
                } else {
                    // Parameters without a widget are kept aside and sent as they are
                    ParamState state;

                    (state = new ParamState()).name = def.name;
                    state.type = def.type;
                    if(def.category != 0)
                        state.category = def.category;

                    state.flag = def.flag!=null? def.flag.booleanValue() : false;

                    if(def.min != null)
                        ParamUtil.boundValue(def.min, def.type);
                    if(def.max != null)
                        ParamUtil.boundValue(def.max, def.type);

                    state.value = def.value;
                    this.unbuiltParams.addElement(state);
                }
            }
    
            // The game type is read back from the built states, in case widget building changed
            // it.
            Enumeration enumeration = this.paramMap.elements();
            while(enumeration.hasMoreElements()) {
                ParamState state;

                if((state = (ParamState)enumeration.nextElement()) != null && state.name.equals("gametype"))
                    this.gameType = state.value.toString();
            }
    
            Session.setStatus(-11);
            this.showContent(this.itemList, this.creationKey, 101, -11, true);
    
            Widget focus;

            // Focus goes back to the widget of the last edited parameter if one matches, otherwise
            // to the list.
            if((focus = this.findWidget(this.selectedName)) == null)
                focus = this.itemList;
    
            // A layout pass and a refresh of the last item run only when grouped widgets were
            // added.
            if (lastItem!=null) {
                layoutContent();
                lastItem.refreshLayout();
            }

            Sync.setFocus(focus);
        }
    }

    private Widget findWidget(String name) {
        return ParamUtil.findWidget(name, this.paramMap);
    }

    /**
     * Writes a value into a choice widget through its state, then copies that state back into the
     * definitions.
     */
    private void setParamValue(Object object, ChoiceInput combo) {
        ParamState state = (ParamState)this.paramMap.get(combo);
        ParamUtil.setParamValue(object, combo, state);
        this.syncParam(state);
    }

    private Object getParamValue(ChoiceInput combo) {
        return ParamUtil.getParamValue(combo, (ParamState)this.paramMap.get(combo));
    }

    public final void handleEvent(int command, Widget widget, Widget widget1) {
        super.handleEvent(command, widget, widget1);
        switch(command) {
        case 7:
        {
            // A failed password check shows an error and skips storing and sending.
            if(!this.passwordsValid()) {
                ErrorDialog.showDialog("_err", "_errpassword", null, null, null, -1, -1, -14, 0);
                break;
            }

            ParamUtil.storeAll(this.paramMap, Config.storeName, "1.0.0");

            App.lastGameType = this.gameType;
            // Other screen types only store the values and remember the game type.
            switch(this.screenType) {
            case 2:
                switch(this.mode) {
                case 3:
                    // The listener closes this form once the quick-create dialog reports back.
                    Dialogs.showQuickCreate(new Integer(11), buildQuickGameParams(), new SetupActionListener(this));
                    break;

                case 1:
                    Dialogs.showCreate(new Integer(11), buildGameDescriptor());
                    break;

                case 2:
                    Dialogs.update(((GameContext)App.get()).table.id, buildGameDescriptor());
                    break;
                }
                break;

            default:
                break;
            }
            break;
        }

        case 8:
            close(0);
            break;

        case 9:
        {
            ParamState state;

            // Widgets without a state in the map are ignored.
            state = (ParamState)this.paramMap.get(widget1);
            if(state == null)
                break;
            this.selectedName = state.name;
            if(widget1 instanceof CheckBox)
                state.value = new Boolean(((CheckBox)widget1).isChecked());
            else
            if(widget1 instanceof ChoiceInput) {
                state.value = this.getParamValue((ChoiceInput)widget1);
                if(state.name.equals("gametype")) {
                    this.gameType = state.value.toString();
                } else if(state.name.equals("minplayers")) {
                    // Raising min above max pulls max up to match; for example, setting min to 6
                    // while max is 4 sets max to 6. The maxplayers branch below does the reverse
                    // and pulls min down.
                    int i = Integer.parseInt(state.value.toString());
                    Widget widget3;

                    if((widget3 = this.findWidget("maxplayers")) != null && (widget3 instanceof ChoiceInput) && i > ((Integer)this.getParamValue((ChoiceInput)widget3)).intValue())

                        this.setParamValue(state.value, (ChoiceInput)widget3);
                } else if(state.name.equals("maxplayers")) {
                    int j = Integer.parseInt(state.value.toString());
                    Widget widget4;

                    if((widget4 = this.findWidget("minplayers")) != null && (widget4 instanceof ChoiceInput) && ((Integer)this.getParamValue((ChoiceInput)widget4)).intValue() > j)

                        this.setParamValue(state.value, (ChoiceInput)widget4);
                }
            } else
            if(widget1 instanceof TextInput) {
                // Text edits are synced without a rebuild, so the field being typed in is not
                // replaced. Values of names starting with "password" are masked in the log.
                TextInput edit;

                state.value = (edit = (TextInput)widget1).field.getValue();
                System.out.println("Edit changed: " + (state.name.startsWith("password") ? "****" : edit.field.getValue()));
                this.syncParam(state);
                break;
            }

            this.syncParam(state);
            // Checkbox and choice edits rebuild the form so that grouped widgets match the new
            // selection.
            this.buildForm(this.params, this.screenType, true);
            break;
        }
        }
    }

    /**
     * Covers only widget-backed states, in the map's enumeration order; unbuiltParams are not
     * included.
     */
    private GameParam[] buildQuickGameParams() {
        GameParam[] quickParams = new GameParam[this.paramMap.size()];
        int i = 0;
        Enumeration enumeration = this.paramMap.elements();
        while(enumeration.hasMoreElements()) {
            ParamState state;
            if((state = (ParamState)enumeration.nextElement()) != null) {
                ParamValue value = ParamUtil.toValue(state);
                GameParam param = new GameParam(state.name, value, state.type);
                quickParams[i++] = param;
                Logger.get().log("QuickGame: add param: " + param.name);
            }
        }
        return quickParams;
    }

    /**
     * A direct name match writes the value into that definition and stops. For a related state,
     * the owner's current value is looked up among its choices to find the group index. For
     * example, if the owner's values are [a, b, c] and it holds b, then j = 1 and groups[1] is
     * updated.
     */
    private void syncParam(ParamState state) {
        for(int i = 0; i < this.params.length; i++) {
            if(this.params[i].def.name.equals(state.name)) {
                this.params[i].def.value = ParamUtil.toValue(state);
                break;
            }

            if(state.relatedTo != null && state.relatedTo.equals(this.params[i].def.name)) {
                Object ownerValue = ParamUtil.valueOf(this.params[i].def.value, this.params[i].def.type);
                int j = -1;
                for (int k = 0; k < this.params[i].def.values.length; k++) {
                    Object choiceValue = ParamUtil.valueOf(this.params[i].def.values[k], this.params[i].def.type);
                    if (ownerValue.equals(choiceValue)) {
                        j = k;
                        break;
                    }
                }
                Logger.get().log("Updating related parameters index " + j);
                boolean found = false;
                ParamDef[] groupDefs = this.params[i].groups[j].values;
                for(int l = 0; l < groupDefs.length && !found; l++)
                    if(groupDefs[l].name.equals(state.name)) {
                        groupDefs[l].value = ParamUtil.toValue(state);
                        Logger.get().log("Related params " + state.name + " set value = " + state.value);
                        found = true;
                    }

                continue;
            }
        }
    }

    protected final void onSignal(int flags) {
    }

    /**
     * Returns false as soon as a state whose name starts with "password" has an empty text value.
     */
    private boolean passwordsValid() {
        Object obj;

        for(Enumeration enumeration = this.paramMap.keys(); enumeration.hasMoreElements(); ) {
            TextInput edit;
            if((obj = enumeration.nextElement()) instanceof TextInput)
                (edit = (TextInput)obj).field.clear();
            if(((ParamState)this.paramMap.get(obj)).name.startsWith("password")
                    && (edit = (TextInput)obj).field.getValue().length() <= 0)
                return false;
        }
        
        return true;
    }

    /**
     * Sorts states by category: 1 goes to anim, 2 to room and 3 to icon, and any other category is
     * dropped. Unbuilt states use their stored value directly as a ParamValue, and all of them are
     * sent whatever its value. The descriptor takes the game type first, then room, anim and icon.
     */
    private GameDescriptor buildGameDescriptor() {
        Vector room = new Vector();
        Vector anim = new Vector();
        Vector icon = new Vector();

        Enumeration stateList;

        stateList = this.paramMap.elements();
        while(stateList.hasMoreElements()) {
            ParamState state;
            if((state = (ParamState)stateList.nextElement()) != null) {
                ParamValue value = ParamUtil.toValue(state);
                // Integer parameters left at the sentinel value are not sent
                boolean unset = state.type == 2 && value.integerValue.intValue() == 0x80000000;
                if(!unset) {
                    switch(state.category) {
                    case 1:
                        anim.addElement(new GameParam(state.name, value, state.type));
                        break;
                    case 2:
                        room.addElement(new GameParam(state.name, value, state.type));
                        break;
                    case 3:
                        icon.addElement(new GameParam(state.name, value, state.type));
                        break;
                    }
                }
            }
        }

        stateList = this.unbuiltParams.elements();
        while(stateList.hasMoreElements()) {
            ParamState state;
            if((state = (ParamState)stateList.nextElement()) != null) {
                switch(state.category) {
                case 1:
                    anim.addElement(new GameParam(state.name, (ParamValue)state.value, state.type));
                    break;
                case 2:
                    room.addElement(new GameParam(state.name, (ParamValue)state.value, state.type));
                    break;
                case 3:
                    icon.addElement(new GameParam(state.name, (ParamValue)state.value, state.type));
                    break;
                }
            }
        }

        // The game type is always sent as its own type-1 parameter taken from the gameType field,
        // whatever the map holds.
        GameParam gameTypeParam = new GameParam("gametype", new ParamValue(this.gameType, null), 1);
        return new GameDescriptor(gameTypeParam, toParamArray(room),toParamArray(anim),toParamArray(icon));
    }

    /**
     * Copies the elements into a typed array, keeping their order.
     */
    private static GameParam[] toParamArray(Vector vector) {
        GameParam[] arrparam = new GameParam[vector.size()];
        int n = 0;
        while (n < arrparam.length) {
            arrparam[n] = (GameParam)vector.elementAt(n);
            ++n;
        }
        return arrparam;
    }
}
