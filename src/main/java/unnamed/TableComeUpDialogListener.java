package unnamed;

/**
 * Listener that comes up to each pending table when the dialog is confirmed.
 */
final class TableComeUpDialogListener implements ActionListener
{
	/**
	 * Only action 2 counts. Every pending table is tried once, then the list is dropped so a later
	 * confirmation repeats nothing.
	 */
	public final void handleEvent(int action, Widget dialogWidget, Widget formWidget)
	{
		if (action == 2)
		{
			if (App.pendingTableIds != null)
			{
				for (int i = 0; i < App.pendingTableIds.size(); i++)
				{
					Integer tableHash = (Integer) App.pendingTableIds.elementAt(i);
					App.logger.debug("try come up to table with id " + tableHash);
					Dialogs.joinTable(tableHash, "", null, false, null);
				}
				App.pendingTableIds = null;
			}
		}
	}
}
