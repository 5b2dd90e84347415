package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The table of this game: the seats are ItemSlots, and each hand is replayed on the project's
 * engine (Game, Table, BetManager) from the deck's seed that the party start brings and the moves
 * that the server sends. A move's data is its type (2 bytes) and amount (8 bytes), big-endian.
 * The table's loop (its own thread) passes the queued events to processTableEvent, except while
 * a seat's showdown animation runs, and moves the seats' timers and animations on.
 */
public final class Scene extends GameTable implements Runnable
{
	/** Compared with the seats' state by ItemSlot.isInSameState. */
	public int state;
	private Game game;
	private int button = -1;
	private boolean busy;
	/** The auto-muck and auto-blind options, as the server confirms the table menu's choice. */
	boolean autoMuck;
	boolean autoBlind;

	public Scene(TableInfo tableInfo)
	{
		// 2 a tournament (Sit'n'go), 1 a cash game, 0 another game
		super(GameParams.isSitAndGo(tableInfo.params) ? 2 : GameParams.isCashGame(tableInfo.params) ? 1 : 0,
				tableInfo, Logger.get());
		tableId = tableInfo.id.intValue();
		tableName = tableInfo.name;
		listeners = new Vector();
		tableView = new TableView(this);
		startSelectPlace();
		new Thread(this).start();
	}

	/**
	 * The seats go round the table from the bottom centre, clockwise.
	 */
	public BaseWidget createPlace(int placeNumber)
	{
		if (ItemSlot.getSlotWidth() == 0)
			ItemSlot.loadResources();
		ItemSlot slot = new ItemSlot(placeNumber);
		slot.setOwner(this);
		int n = tableInfo.seats.length;
		slot.selectSlot((placeNumber * 10 + n / 2 - 1) / n);
		slot.setDeadline(-1);
		return slot;
	}

	public void run()
	{
		while (enabled)
		{
			synchronized (Sync.getLock())
			{
				TableEvent event;
				while (!busy && (event = pollEvent()) != null)
				{
					try
					{
						processTableEvent(event);
					}
					catch (RuntimeException e)
					{
						logger.error("table event " + event + ": " + e);
					}
				}
				for (int i = 0; i < places.size(); i++)
				{
					ItemSlot slot = (ItemSlot) places.elementAt(i);
					slot.runTimer();
					slot.tick();
					slot.checkTimeout();
					Player player = (Player) slot.target;
					// the second half of the showdown animation shows the cards' faces
					if (player != null && player.announced)
						player.cardsShown = true;
				}
				tableView.step();
			}
			ErrorDialog.refresh();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	public void onPlayerSitDown(BaseWidget place)
	{
		tableView.resetScreen();
	}

	public void onGameStarted()
	{
		tableView.showMessage(Strings.get("_gamestarted"));
	}

	/**
	 * A hand starts: the seats taken, not sitting out and with a buy-in play it with that stack;
	 * the event brings the button (its place) and the deck's seed. The blinds are the table's
	 * stake and half of it.
	 */
	public void onPartyStarted(TableEvent tableEvent)
	{
		tableInfo.previousPartyId = tableInfo.partyId;
		tableInfo.partyId = tableEvent.partyId;
		GameSettings settings = new GameSettings();
		Integer stake = GameParams.getInt(tableInfo.params, "stake");
		Integer rake = GameParams.getInt(tableInfo.params, "rake");
		settings.setBettingMode(1);
		settings.setBigBlind(stake == null ? 2 : stake.intValue());
		settings.setSmallBlind(settings.getBigBlind() / 2);
		settings.setRakePercent(rake == null ? 0 : rake.intValue());
		game = new Game(new Table(new ItemList(places.size()), settings, new Random(tableEvent.seed), logger), 1);
		long[] stacks = new long[places.size()];
		for (int i = 0; i < stacks.length; i++)
		{
			BaseWidget place = (BaseWidget) places.elementAt(i);
			stacks[i] = place.state == 1 && !place.sitOut ? place.amount : 0;
		}
		button = tableEvent.placeNumber.intValue();
		game.start(stacks, button);
		for (int i = 0; i < stacks.length; i++)
		{
			ItemSlot slot = (ItemSlot) places.elementAt(i);
			Player player = game.table.players.items[i];
			slot.setTarget(player.state == 1 ? player : null);
			slot.setDeadline(-1);
		}
		afterMove();
	}

	public void onMoveData(byte[] moveData, int placeNumber) throws MoveException
	{
		Move move = decode(moveData);
		if (game == null || placeNumber < 0 || placeNumber >= places.size())
			throw new MoveException("no hand at place " + placeNumber);
		Player player = game.table.players.items[placeNumber];
		if (!game.table.betManager.makeMove(game, player, move))
			throw new MoveException("move " + move.type);
		ItemSlot slot = (ItemSlot) getPlaceByNumber(placeNumber);
		if (move.type == 1012)
		{
			slot.start();
			return;
		}
		slot.setDeadline(System.currentTimeMillis());
		playFxSounds();
		game.afterMove();
		afterMove();
	}

	/**
	 * The hand's state as the seats show it: each one's stake in the hand, the user's hand.
	 */
	private void afterMove()
	{
		Player[] items = game.table.players.items;
		for (int i = 0; i < items.length; i++)
			items[i].inPlay = items[i].state == 0 ? 0 : items[i].stack + items[i].bet;
		Player hero = getHeroPlayer();
		if (hero != null && hero.cards.size() > 0)
			hero.rate(game.table.dealer.dealtCards);
		tableView.resetScreen();
	}

	/**
	 * The hand is cleared from the seats.
	 */
	public void onPartyFinished()
	{
		for (int i = 0; i < places.size(); i++)
			((BaseWidget) places.elementAt(i)).setTarget(null);
		game = null;
		tableView.resetScreen();
		tableView.refreshView();
	}

	public boolean isActive()
	{
		return game != null;
	}

	/**
	 * The user's move of this type, with the amount BetManager.resolveAmount makes of it, is sent
	 * to the server, which sends it back as the table's event 27. False when it is not the user's
	 * turn or the amount is refused.
	 */
	public boolean sendMove(int type, long amount)
	{
		Player hero = getHeroPlayer();
		if (hero == null || !hero.isTurn(game))
			return false;
		amount = game.table.betManager.resolveAmount(game, hero, type, amount);
		if (amount < 0)
			return false;
		Dialogs.show(getConnection().dialogOwner, encode(new Move(type, amount)));
		return true;
	}

	public static Move decode(byte[] data) throws MoveException
	{
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			return new Move(in.readShort(), in.readLong());
		}
		catch (IOException e)
		{
			throw new MoveException("move data: " + e);
		}
	}

	public static byte[] encode(Move move)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try
		{
			out.writeShort(move.type);
			out.writeLong(move.amount);
		}
		catch (IOException e)
		{
			// not from a byte array
		}
		return bytes.toByteArray();
	}

	public Game getGame()
	{
		return game;
	}

	/** The user's Player in the hand, or null. */
	public Player getHeroPlayer()
	{
		BaseWidget place = getPlaceByNumber(currentPlace);
		return place == null ? null : (Player) place.target;
	}

	/** The seat whose turn it is, or -1. */
	public int getActingSeat()
	{
		Player player = game == null ? null : game.table.players.getCurrent();
		return player == null ? -1 : player.seatId;
	}

	public Player getPlayer(int seat)
	{
		return game == null || seat < 0 ? null : game.table.players.items[seat];
	}

	/** The free seat offered to the user, highlighted. */
	public ItemSlot getActiveSlot()
	{
		if (currentPlace != -1 || userStatus != 1 || selectedPlaceIdx == -1)
			return null;
		return (ItemSlot) places.elementAt(selectedPlaceIdx);
	}

	/** Whose cards are shown face up: the user's. */
	public Entity getSelectedEntity()
	{
		return getHeroPlayer();
	}

	public boolean hasDealerButton(ItemSlot slot)
	{
		return game != null && slot.number == button;
	}

	/** The time for a move in ms (the movetime parameter, in seconds). */
	public long getTimeLimit()
	{
		Integer time = GameParams.getInt(tableInfo.params, "movetime");
		return time == null ? 30000 : time.intValue() * 1000L;
	}

	public boolean isSpectator()
	{
		return currentPlace == -1;
	}

	public void setBusy(boolean busy)
	{
		this.busy = busy;
	}

	public boolean canSitOut()
	{
		BaseWidget place = getPlaceByNumber(currentPlace);
		return place != null && !place.sitOut;
	}

	/** What the table's requests are sent through: its info, whose dialogOwner names it. */
	public TableInfo getConnection()
	{
		return tableInfo;
	}

	/** The user's auto-muck and auto-blind options come back as the user's parameters (30). */
	public void processTableEvent(TableEvent tableEvent)
	{
		if (tableEvent.type == 30 && tableEvent.param.name.equals("autoMuck"))
			autoMuck = tableEvent.param.value.booleanValue.booleanValue();
		if (tableEvent.type == 30 && tableEvent.param.name.equals("autoBlind"))
			autoBlind = tableEvent.param.value.booleanValue.booleanValue();
		super.processTableEvent(tableEvent);
	}

	public boolean isAutoMuck()
	{
		return autoMuck;
	}

	public boolean isAutoBlind()
	{
		return autoBlind;
	}
}
