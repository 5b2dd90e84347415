/*
 * Reacts to the buy-in dialog's command 2 by turning the panel's selected item into a result flag,
 * an error title and a sit-down choice, reporting them for the stored place number, then returning
 * to the table.
 */
package unnamed;

final class BuyInDialogListener implements ActionListener
{
	private Integer placeNumber;

	public BuyInDialogListener(Integer placeNumber)
	{
		this.placeNumber = placeNumber;
	}

	public final void handleEvent(int cmdId, Widget dw, Widget form)
	{
		Logger.get().debug(">>>>>>> DialogListener.onAction()");
		switch (cmdId)
		{
			case 2:
				int selectedItem = ((DialogPanel)form).selectedItem;
				Boolean b = Boolean.TRUE;
				String errorTitle = "";
				boolean showSitDown = true;

				// Item 1 reports FALSE; item 2 keeps TRUE but adds the title and hides sit-down;
				// other items keep all defaults.
				switch (selectedItem)
				{
					case 1:
						b = Boolean.FALSE;
						break;

					case 2:
						errorTitle = "???";
						showSitDown = false;
						break;

					default:
						break;
				}

				Dialogs.showBuyInResult(placeNumber, b, errorTitle, showSitDown);
				App.returnToTable();				
				break;
		}
	}
}
