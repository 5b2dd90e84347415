/*
 * Refreshes the current ErrorDialog screen on command 2 and ignores other commands.
 */
package unnamed;

final class ReloadDialogListener implements ActionListener
{
	public final void handleEvent(int action, Widget dw, Widget form)
	{
		if (action == 2)
			ErrorDialog.refreshScreen();
	}
}
