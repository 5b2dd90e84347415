package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The table's screen: the table as TableRenderer draws it, the table's name and spectators above
 * it, the last message under it and, at the user's turn, the moves to choose from: LEFT and RIGHT
 * choose, FIRE (or the action button) makes it; a raise's amount is edited first. A spectator
 * moves the offered seat with the arrows and sits down with FIRE or a tap on a free seat. The
 * right soft key stands up from the seat, or leaves the table; the left one sits in again after
 * sitting out (move 1009), else opens the table's menu (GameMenuItems).
 */
public final class TableView extends DialogScreen implements TableListener, ActionListener
{
	private static final int[] MOVES = {1005, 1004, 1002, 1003, 1006};
	private static final String[] NAMES = {"_fold", "_check", "_call", "_raise", "_allin"};
	private static boolean loaded;
	private final Scene scene;
	private final BitmapFont font = ResourceLoader.getFont(6);
	private String message = "";
	private int spectators;
	boolean sitOut;
	boolean sitOutEnabled;
	/** The move chosen at the user's turn (index into MOVES), -1 while it is not the user's turn. */
	private int choice = -1;
	/** The user's move is sent, and not back yet. */
	private boolean sent;
	private final Grid raiseGrid = new Grid(new int[]{-200}, new int[]{-201, -201});
	private final LabelledField raiseField = new LabelledField("_raiseto");
	private final Label raiseValue = new Label("");
	private final EditDialog raiseDialog = new EditDialog("_raiseto");
	private MessageDialog info;
	private long infoUntil;

	TableView(Scene scene)
	{
		this.scene = scene;
		setId(110);
		if (!loaded)
			TableRenderer.init();
		loaded = true;
		scene.listeners.addElement(this);
		raiseField.color = raiseValue.color = 0xFFFFFF;
		raiseField.container = raiseGrid;
		raiseField.editListener = raiseDialog;
		raiseGrid.setCell(raiseField, 0, 0);
		raiseGrid.setCell(raiseValue, 0, 1);
		raiseDialog.setListener(this);
	}

	public void paint(Graphics g)
	{
		synchronized (Sync.getLock())
		{
			TableRenderer.paint(g, scene);
			font.draw(g, scene.tableInfo.name, 2, 303, 0xFFFFFF);
			String watching = Strings.get("_spectators ") + spectators;
			font.draw(g, watching, 238 - font.stringWidth(watching), 303, 0xFFFFFF);
			font.draw(g, message, 2, 318, 0xFFFFFF);
			int x = 2;
			for (int i = 0; choice != -1 && i < MOVES.length; i++)
			{
				if (!allowed(i))
					continue;
				String s = Strings.get(NAMES[i]);
				if (MOVES[i] == 1002)
					s += " " + amount(1002);
				font.draw(g, s, x, 333, i == choice ? 0xFEFE00 : 0xFFFFFF);
				x += font.stringWidth(s) + 8;
			}
			if (choice != -1 && raiseValue.text.length() > 0)
			{
				raiseGrid.setBounds(2, 348, 120, raiseGrid.prefHeight(120));
				raiseGrid.paint(g);
			}
		}
	}

	private long amount(int type)
	{
		Game game = scene.getGame();
		return game.table.betManager.resolveAmount(game, scene.getHeroPlayer(), type, 0);
	}

	/** Whether the move MOVES[i] can be made now. */
	private boolean allowed(int i)
	{
		BetManager bets = scene.getGame().table.betManager;
		Player hero = scene.getHeroPlayer();
		switch (MOVES[i])
		{
			case 1004:
				return !bets.canAct(hero);
			case 1002:
				return bets.canAct(hero);
			case 1003:
				return bets.canRaise() && hero.stack > bets.getHighestBet() - hero.bet;
		}
		return true;
	}

	/** Called by the table's loop: the moves offered at the user's turn, the info's time. */
	void step()
	{
		Player hero = scene.getHeroPlayer();
		Game game = scene.getGame();
		boolean turn = hero != null && hero.isTurn(game) && game.phase != 1 && game.phase != 11;
		if (!turn || sent)
			choice = -1;
		else if (choice == -1)
			choice = allowed(1) ? 1 : 2;
		rightKey = scene.isSpectator() ? "_leave" : "_standup";
		leftKey = sitOut && !scene.isSpectator() ? "_sitin" : "_menu";
		if (info != null && System.currentTimeMillis() > infoUntil)
		{
			ErrorDialog.remove(info);
			info = null;
		}
	}

	public boolean keyPressed(int action)
	{
		synchronized (Sync.getLock())
		{
			if (choice != -1 && (action == Canvas.LEFT || action == Canvas.RIGHT))
			{
				int step = action == Canvas.LEFT ? MOVES.length - 1 : 1;
				do
					choice = (choice + step) % MOVES.length;
				while (!allowed(choice));
				return true;
			}
			if (choice != -1 && action == Canvas.FIRE)
			{
				fire();
				return true;
			}
			if (scene.getActiveSlot() == null)
				return false;
			if (action == Canvas.FIRE)
			{
				scene.requestSitDown();
				return true;
			}
			int step = action == Canvas.LEFT || action == Canvas.UP ? -1 : 1;
			int n = scene.places.size();
			int i = scene.selectedPlaceIdx;
			do
				i = (i + step + n) % n;
			while (((BaseWidget) scene.places.elementAt(i)).playerName.length() > 0);
			scene.selectedPlaceIdx = i;
			return true;
		}
	}

	public boolean pointerPressed(int x, int y)
	{
		synchronized (Sync.getLock())
		{
			if (choice != -1 && TableRenderer.isButtonHit(x, y))
			{
				fire();
				return true;
			}
			for (int i = 0; scene.getActiveSlot() != null && i < scene.places.size(); i++)
			{
				ItemSlot slot = (ItemSlot) scene.places.elementAt(i);
				if (slot.contains(x, y) && slot.isEmpty())
				{
					scene.selectedPlaceIdx = i;
					scene.requestSitDown();
					return true;
				}
			}
			return false;
		}
	}

	/** Makes the chosen move; a raise's amount (at least the least raise) is edited first. */
	private void fire()
	{
		if (MOVES[choice] == 1003)
		{
			Game game = scene.getGame();
			raiseDialog.setValue(game.table.betManager.calcMaxAmount(scene.getHeroPlayer(), 1));
			raiseDialog.step = game.table.settings.getBigBlind();
			raiseField.editListener.edit(raiseField);
			return;
		}
		sent = scene.sendMove(MOVES[choice], MOVES[choice] == 1006 ? scene.getHeroPlayer().stack : 0);
	}

	/** The raise's amount is edited: it is sent, or refused when too small. */
	public void handleEvent(int event, Widget dialog, Widget child)
	{
		if (event != 2 || ((DialogPanel) dialog).result != 1)
			return;
		synchronized (Sync.getLock())
		{
			sent = choice == 3 && scene.sendMove(1003, raiseField.value);
			if (!sent)
				showMessage(Strings.get("_badamount"));
		}
	}

	protected void onSoftKey(int key)
	{
		if (key == 0 && "_sitin".equals(leftKey))
			Dialogs.show(scene.getConnection().dialogOwner, Scene.encode(new Move(1009, 0)));
		else if (key == 0)
			new GameMenuItems().open();
		if (key != 1)
			return;
		if (scene.isSpectator())
			Dialogs.closeTable(scene.tableInfo.id);
		else
			scene.leaveTable();
	}

	public void onSpectatorsUpdated(Vector spectators)
	{
		this.spectators = spectators.size();
	}

	public void refreshView()
	{
		ErrorDialog.refresh();
	}

	public void invalidate(Rect rect)
	{
		ErrorDialog.refresh();
	}

	public void showMessage(String message)
	{
		this.message = message;
		refreshView();
	}

	/**
	 * A message dialog that closes itself after time ms; kind is not shown.
	 */
	public void showInfo(String title, String text, int kind, int time)
	{
		info = new MessageDialog(title, text);
		info.leftKey = "_ok";
		ErrorDialog.showDialog(info);
		infoUntil = System.currentTimeMillis() + time;
	}

	public void updateSitOut(boolean sitOut, boolean enabled)
	{
		this.sitOut = sitOut;
		this.sitOutEnabled = enabled;
		refreshView();
	}

	public void showTable(GameTable table)
	{
		ErrorDialog.showScreen(table.tableView);
	}

	/** The dialogs over the table are closed, when it is the screen shown. */
	public void hideDialogs()
	{
		if (ErrorDialog.getCurrent() == this)
			ErrorDialog.showScreen(this, true, ErrorDialog.lastScreen, true);
	}

	/** No move is offered or on its way. */
	public void resetScreen()
	{
		choice = -1;
		sent = false;
		raiseValue.setLabel("");
	}

	/** A screen over the table (replacing it when replace is set), or a dialog. */
	public void show(Widget screen, boolean replace)
	{
		if (replace)
			ErrorDialog.showScreen(screen);
		else
			ErrorDialog.showDialog((DialogPanel) screen);
	}
}
