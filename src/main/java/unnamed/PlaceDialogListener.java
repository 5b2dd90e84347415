/*
 * Handles the place dialog: command 2 opens screen 115 for item 1 and then offers a seat; command
 * 7 only opens screen 115.
 */
package unnamed;

final class PlaceDialogListener implements ActionListener
{
	private final GameTable table;

	PlaceDialogListener(GameTable table)
	{
		this.table = table;
	}

	public final void handleEvent(int action, Widget dw, Widget form)
	{
		switch (action)
		{
			case 2:
				switch (((DialogPanel) form).selectedItem)
				{
					case 1:
						ErrorDialog.showScreen(ErrorDialog.createScreen(115), true, ErrorDialog.lastScreen, true);
						break;

					default:
						break;
				}

				// Runs for every item under command 2; startSelectPlace does nothing while the
				// user holds a seat.
				if (table != null)
					table.startSelectPlace();
				break;

			case 7:
				ErrorDialog.showScreen(ErrorDialog.createScreen(115), true, ErrorDialog.lastScreen, true);
				break;
				
			default:
				break;
		}
	}
}
