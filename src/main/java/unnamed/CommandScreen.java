/*
 * Non-scrolling list screen registered with Sync at construction; it paints nothing and any soft
 * key goes back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CommandScreen extends ListContainer
{
	public CommandScreen()
	{
		Sync.register(this, 108, 1); 
		setScrollable(false);
	}

	public final void paint(Graphics g)
	{
	}

	protected final void onSoftKey(int keyName)
	{
		App.goBack();
	}	
}
