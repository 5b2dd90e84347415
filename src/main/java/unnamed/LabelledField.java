package unnamed;

public final class LabelledField extends BaseTextField implements Updatable
{
	/** The numeric value of the last label read from the edit dialog */
	long value;

	/**
	 * The dialog that is used to edit the value of the LabelledField.
	 */
	EditListener editListener;

	public LabelledField(String text)
	{
		super(text);
	}

	/**
	 * editListener must be an EditDialog. The grid cell (0,1) is updated before parsing, so
	 * non-numeric text still shows there while parseLong throws NumberFormatException.
	 */
	public final void updateLabel()
	{
		Label valueLabel;
		if (editListener != null && (valueLabel = ((EditDialog) editListener).getValueLabel()) != null)
		{
			// Show the new value in the grid cell and save it
			Grid grid;
			Label cell;
			if ((grid = (Grid) container) != null && (cell = (Label) grid.getCell(0, 1)) != null)
				cell.setLabel(valueLabel.text);
			this.value = Long.parseLong(valueLabel.text);
		}
	}
}
