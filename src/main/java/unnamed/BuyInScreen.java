package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The buy-in asked for when the user has sat down (dialog 109): the amount of the userBuyin
 * parameter of the user's seat at the table it is shown for. OK buys in, Cancel gives the seat
 * up (see BuyInDialogListener).
 */
public final class BuyInScreen extends DialogScreen
{
	private final MessageDialog text;

	public BuyInScreen(TableInfo tableInfo)
	{
		setId(109);
		title = "_buyin";
		leftKey = "_ok";
		rightKey = "_cancel";
		Object amount = "";
		GameTable table = App.getTable(tableInfo.id.intValue());
		Integer place = new Integer(table != null ? table.currentPlace : -1);
		for (int i = 0; i < tableInfo.seats.length; i++)
			if (tableInfo.seats[i].number.equals(place) && tableInfo.seats[i].params != null)
			{
				GameDescriptor seatParams = new GameDescriptor();
				seatParams.params = tableInfo.seats[i].params;
				amount = GameParams.getInt(seatParams, "userBuyin");
			}
		text = new MessageDialog(null, "_buyinmsg " + amount + " " + GameTable.getCurrencyLabel(tableInfo.params));
		setListener(new BuyInDialogListener(place));
	}

	public int prefHeight(int width)
	{
		return text.prefHeight(width);
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		text.setBounds(x, y, w, h);
	}

	public void paint(Graphics g)
	{
		text.paint(g);
	}
}
