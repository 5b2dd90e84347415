package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;

/**
 * The move effects: a tone (MIDP sound) and a short vibration.
 */
public final class Effects
{
	static Display display;

	/** A tone the given steps above middle C. */
	public static void playMove(int steps)
	{
		try
		{
			Manager.playTone(60 + steps, 120, 80);
		}
		catch (Throwable e)
		{
			// no sound on this device
		}
	}

	public static void vibrate()
	{
		if (display != null)
			display.vibrate(150);
	}
}
