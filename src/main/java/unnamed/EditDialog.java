package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Edits a number: UP and DOWN change it by step (not below 0); OK (the left soft key or FIRE)
 * shows it in the field edited and tells the listener (event 2, result 1).
 */
public final class EditDialog extends DialogPanel implements EditListener
{
	private final Label valueLabel = new Label("0");
	private Updatable field;
	public long step = 1;

	public EditDialog(String title)
	{
		this.title = title;
		leftKey = "_ok";
		rightKey = "_cancel";
		valueLabel.setAlign(Graphics.HCENTER | Graphics.VCENTER);
	}

	public Label getValueLabel()
	{
		return valueLabel;
	}

	public void setValue(long value)
	{
		valueLabel.setLabel(String.valueOf(value));
	}

	public void edit(Updatable field)
	{
		this.field = field;
		ErrorDialog.showDialog(this);
	}

	public boolean keyPressed(int action)
	{
		long value = Long.parseLong(valueLabel.text);
		if (action == Canvas.FIRE)
			onSoftKey(0);
		else if (action == Canvas.UP || action == Canvas.DOWN)
			setValue(Math.max(0, value + (action == Canvas.UP ? step : -step)));
		else
			return false;
		return true;
	}

	public void close(int result)
	{
		if (result == 1)
			field.updateLabel();
		super.close(result);
	}

	public int prefHeight(int width)
	{
		return valueLabel.prefHeight(width) + 8;
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		valueLabel.setBounds(x, y, w, h);
	}

	public void paint(Graphics g)
	{
		valueLabel.paint(g);
	}
}
