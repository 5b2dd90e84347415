/*
 * Handles the quick-create dialog's reply: on command 2 a result of 0 dismisses dialog 11, and the
 * setup form closes in every case.
 */
package unnamed;

final class SetupActionListener implements ActionListener {
    private final GameSetupForm owner;

    SetupActionListener(GameSetupForm owner) {
        this.owner = owner;
    }

    public final void handleEvent(int command, Widget widget, Widget widget1) {
        switch(command) {
        case 2:
            if(((DialogPanel)widget1).result == 0) {
                Dialogs.dismiss(new Integer(11));
            }
            this.owner.close(0);
            break;
        }
    }
}
