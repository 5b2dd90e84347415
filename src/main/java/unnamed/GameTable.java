/*
 * Client-side model of one game table: it builds a BaseWidget for each seat of a TableInfo, tracks
 * the user's own seat, seat offer and buy-in, and applies server TableEvents to the seat widgets,
 * to its TableInfo copy and to the TableView. Events are added with queueEvent and taken oldest
 * first by pollEvent, both under the queue's own lock, and each is then passed to
 * processTableEvent, which switches on the event type. Spectator changes run under a private lock
 * and are pushed to every registered TableListener. Subclasses supply the game-specific reactions
 * through the abstract hooks and may override createPlace. tableView must be set before any event
 * that touches the view is processed, since it is used without a null check.
 */
package unnamed;

import java.util.Vector;

public abstract class GameTable
{
	public boolean enabled = true;

	public int tableId;
	/**
	 * Start value from event 13, or -1 once a party finishes; setBlindTimer copies the outgoing
	 * value into tableInfo.blindTime.
	 */
	public long blindTimer = -1;
	public int gameMode;
	/**
	 * Seat number, not an index into places, held by the user, or -1 when not seated; most lookups
	 * pass it to getPlaceByNumber.
	 */
	public int currentPlace;

	/** The number of players seated at the table */
	public int numPlayers;
	/**
	 * Seat count of the constructor's tableInfo; only toString reads it.
	 */
	private int maxPlayers;

	/**
	 * Index into places of the free seat offered to the user, or -1 once findFreePlaceIdx finds
	 * none.
	 */
	public int selectedPlaceIdx;
	/**
	 * 1 while a free seat is offered, 2 once no seat is offered or the user has left a seat.
	 */
	public int userStatus;

	/**
	 * Quorum time from the last event 17, or 0 when that event has none or after event 18.
	 */
	private long quorumTimer;
	
	public TableView tableView = null;

	/**
	 * One BaseWidget per entry of tableInfo.seats, in that order. Lookups by seat number go
	 * through getPlaceByNumber.
	 */
	public Vector places;

	/**
	 * Local copy of the table state; seat events rewrite its seats, freeSeats and seatedPlace in
	 * place.
	 */
	public TableInfo tableInfo;

	/**
	 * Oldest-first queue of pending events; every access synchronizes on this Vector.
	 */
	Vector eventQueue;

	public Logger logger;

	public String tableName;
	
	/** Short label of the currency used for this table (can be an empty string "") */
	private String currencyName;

	/**
	 * TableListeners told of spectator changes; while null, no notification is sent.
	 */
	public Vector listeners;
	/**
	 * PlayerInfo entries of the spectators; while null, adds and removes are ignored.
	 */
	public Vector spectators;

	/**
	 * Guards listeners and spectators; notifySpectatorListeners takes it again from inside
	 * addSpectator and removeSpectator, which Java's reentrant monitors allow.
	 */
	private Object lock = new Object();

	/**
	 * Buy-in announced with addBuyinAfter and not yet applied to a seat; set back to 0 when a
	 * buy-in applies, the user sits down or the user leaves.
	 */
	public long pendingBuyin;

	/**
	 * While true, sit-out responses (event -10) leave the view's sit-out controls alone; event 38
	 * sets it and event 39 clears it.
	 */
	boolean sitOutPending;

	/**
	 * Builds places in tableInfo.seats order; with a null tableInfo the table has no places and
	 * currencyName stays null.
	 */
	public GameTable(int gameMode, TableInfo tableInfo, Logger logger)
	{
		this.logger = logger;
		this.gameMode = gameMode;
		this.tableInfo = tableInfo;
		this.places = new Vector();
		this.eventQueue = new Vector();
		this.numPlayers = 0;
		this.currentPlace = -1;
		if (tableInfo != null)
		{
			this.maxPlayers = tableInfo.seats.length;

			for (int i = 0; i < tableInfo.seats.length; i++)
			{
				String playerName = null;
				PlaceInfo placeInfo = tableInfo.seats[i];
				
				// Called from the constructor, so a subclass override runs before that subclass's
				// own field initialisers.
				BaseWidget place = createPlace(placeInfo.number.intValue());
				// A missing sitOut value counts as not sitting out.
				if (placeInfo.sitOut == null)
					place.setSitOut(false);
				else
				{
					place.setSitOut(placeInfo.sitOut);
					if (place.sitOut)
					{
						Strings.get("_sitout");
						System.currentTimeMillis();
					}
				}

				// Only occupied seats get a player status and seat state 1.
				if (placeInfo.player != null)
				{
					playerName = placeInfo.player.name;
					place.setPlayerStatus(placeInfo.player.status);
					place.setSeatState(1);
				}

				// An empty name marks the seat free for findFreePlaceIdx and countFreePlaces,
				// which call length() on it.
				if (playerName == null)
				{
					playerName = "";
				}
				place.playerName = playerName;

				// Init place buyIn
				GameParam[] params;
				// Only a parameter named userBuyin sets the seat's buy-in; if it repeats, the last
				// value wins.
				if ((params = placeInfo.params) != null)
				{
					for (int j = 0; j < params.length; j++)
					{
						if (!params[j].name.equals("userBuyin"))
							continue;
						place.setBuyin(params[j].value.integerValue);
					}
				}

				places.addElement(place);
			}

			updateCurrencyName();
		}
	}
	
	private void updateCurrencyName()
	{
		// Needs a non-null tableInfo; runs at construction and on every setTableInfo.
		currencyName = GameTable.getCurrencyLabel(tableInfo.params);
	}
	
	/**
	 * Convert the text label of the currency code from the descriptor to a shorter label
	 */
	public static String getCurrencyLabel(GameDescriptor descriptor)
	{
		String currencyCode;
		// Maps the code: jagmoney gives JM, chips gives Chips, and a missing or other code gives
		// an empty string.
		if ((currencyCode = GameParams.getCurrencyCode(descriptor)) == null)
			return "";

		if (currencyCode.equals("jagmoney"))
			return "JM";
		if (currencyCode.equals("chips"))
			return "Chips";
				
		return "";
	}

	public BaseWidget createPlace(int placeNumber)
	{
		// Factory hook for seat widgets; subclasses can return their own BaseWidget type.
		return new BaseWidget(placeNumber);
	}

	public final void queueEvent(TableEvent tableEvent)
	{
		synchronized (eventQueue)
		{
			eventQueue.addElement(tableEvent);
		}
	}

	public final TableEvent pollEvent()
	{
		// Checking size, reading and removing under one lock keeps two pollers from taking the
		// same event; an empty queue gives null.
		synchronized (eventQueue)
		{
			if (eventQueue.size() == 0)
			{
				return null;
			}
			TableEvent tableEvent = (TableEvent) eventQueue.firstElement();
			eventQueue.removeElement(tableEvent);
			return tableEvent;
		}
	}

	private void notifySpectatorListeners()
	{
		// Each listener receives the shared spectators Vector itself while lock is held.
		synchronized(lock)
		{
			if (listeners == null || spectators == null)
				return;

			for (int i = 0; i < listeners.size(); i++)
			{
				TableListener tl = (TableListener) listeners.elementAt(i);
				tl.onSpectatorsUpdated(spectators);
			}
		}
	}
	
	/**
	 * Update the game table depending on the incoming event type.
	 */
	public void processTableEvent(TableEvent tableEvent)
	{
		logger.debug("processTableEventQueue() event = " + tableEvent.toString());

		// place comes from the event's seat number and stays null when the event has none or no
		// seat matches; several cases use currentPlace instead.
		BaseWidget place = null;
		int placeNumber = -1;
		if (tableEvent.placeNumber != null)
		{
			placeNumber = tableEvent.placeNumber.intValue();
			place = getPlaceByNumber(placeNumber);
		}

		// The player name associated with this event
		String eventPlayerName = tableEvent.text;
		// A player attached to the event overrides the event text as the name.
		if (tableEvent.player != null)
			eventPlayerName = tableEvent.player.name;

		switch (tableEvent.type)
		{
			case -11:
				logger.debug("TABLE PASSWORD RESPONSE: " + tableEvent.response.errorCode);
				break;

			// Sit-out response: it also claims the event's seat as the user's, setting
			// currentPlace and the user's name on it.
			case -10:
				if (place == null)
				{
					logger.error("CHANGE_SITOUT_RESPONSE: Can't find place #" + tableEvent.placeNumber);
					break;
				}
				logger.debug("CHANGE_SITOUT_RESPONSE: " + tableEvent.sitOut);
				place.playerName = UserSession.getUserName();
				currentPlace = place.number;
				place.setSeatState(1);
				place.setSitOut(tableEvent.sitOut);
				place.setSitOutEnabled(tableEvent.sitOutEnabled);
				if (!sitOutPending)
					tableView.updateSitOut(tableEvent.sitOut, tableEvent.sitOutEnabled);
				if (tableEvent.sitOut)
				{
					Strings.get("_sitout");
					BaseWidget.onSitOut();
				}
				updateSeatOccupancy(place, tableEvent, true);
				tableView.refreshView();
				break;

			case -9:
			{
				BaseWidget place4 = getPlaceByNumber(currentPlace);
				if (tableEvent.addBuyinAfter != null && tableEvent.addBuyinAfter.booleanValue())
				{
					// With addBuyinAfter set, the amount is only reported and kept in
					// pendingBuyin; the seat's buy-in is untouched. For example, 500 on a chips
					// table shows "500Chips _addbuyinaftermsg".
					tableView.showInfo("_info", tableEvent.buyin.intValue() + currencyName + " _addbuyinaftermsg",
							-1, 2000);
					setPendingBuyin(tableEvent.buyin.intValue());
					break;
				}
				// Without addBuyinAfter the amount goes straight onto the user's seat and any
				// pending amount is cleared.
				if (place4 != null)
					place4.setBuyin(tableEvent.buyin.intValue());
				setPendingBuyin(0);
				break;
			}

			case -6:
				// Any code other than 1 is passed to the current dialog and the table is shown
				// again; code 1 marks the user's seat ready.
				if (tableEvent.response.errorCode != 1)
				{
					((DialogScreen) ErrorDialog.getCurrent()).handle(tableEvent.response);
					tableView.showTable(this);
				}
				else
				{
					BaseWidget place2;
					if ((place2 = getPlaceByNumber(currentPlace)) != null)
						place2.setReady();
				}
				break;

			// The user has left the seat: it is emptied in the widget and in tableInfo, buy-in
			// dialog 109 closes and a free seat is offered again.
			case -2:
				BaseWidget place3;
				place3 = getPlaceByNumber(currentPlace);
				// Must come before startSelectPlace, which does nothing while a seat is held.
				currentPlace = -1;
				setPendingBuyin(0);
				setUserStatus(2);
				if (place3 != null)
				{
					place3.playerName = "";
					place3.setSeatState(0);
					place3.setSitOut(false);
					place3.setBuyin(0);
					updateSeatOccupancy(place3, tableEvent, false);
				}
				tableView.hideDialogs();
				
				ErrorDialog.closeDialog(109, true);
				
				tableView.resetScreen();
				startSelectPlace();
				tableView.refreshView();
				break;

			// Sit-down response: the user takes the event's seat and updateSeatOccupancy takes one
			// from freeSeats.
			case -1:
				logger.debug("SITDOWN_SPECTATOR_RESPONSE");
				if (place != null)
				{
					place.playerName = UserSession.getUserName();
					currentPlace = place.number;
					setPendingBuyin(0);
					logger.debug("player " + UserSession.getUserName() + " sit down at place " + place.number);
					place.setSeatState(1);
					place.setSitOut(tableEvent.sitOut);
					// Sit-out controls are pushed here only for a seat with no session that is not
					// sitting out.
					if (place.getSession() == null && !tableEvent.sitOut)
						tableView.updateSitOut(tableEvent.sitOut, place.isSitOutEnabled());
					
					updateSeatOccupancy(place, tableEvent, true);
					onPlayerSitDown(place);
					tableView.refreshView();
				}
				else
				{
					logger.error("SITDOWN_SPECTATOR_RESPONSE: Can't find place #" + tableEvent.placeNumber);
				}
				break;

			case 3:
				updateTableInfo(tableEvent.tableInfo);
				break;

			case 4:
				tableInfo.ownerName = tableEvent.text;
				logger.debug("===> Table Owner changed to " + tableInfo.ownerName);
				if (tableInfo.ownerName.equals(UserSession.getUserName()))
					tableView.showMessage(Strings.get("_youbecameowner "));
				break;

			// addSpectator skips a name already in the list, ignoring case.
			case 5:
				tableView.showMessage(Strings.get("_spectcomeup: ") + eventPlayerName);
				addSpectator(tableEvent.player);
				break;

			case 6:
				tableView.showMessage(Strings.get("_spectleft: ") + eventPlayerName);
				removeSpectator(tableEvent.player);
				break;

			case 7:
			// Another player sat down; type 8 means sitting out. A null name keeps the seat's
			// previous one.
			case 8:
				logger.debug("SPECTATOR_SAT || SPECTATOR_SAT_OUT");
				if (place != null)
				{
					if (eventPlayerName != null)
						place.playerName = eventPlayerName;
					place.setSitOut(tableEvent.type == 8);
					if (tableEvent.type == 8)
					{
						Strings.get("_sitout");
						BaseWidget.onSitOut();
					}

					updateSeatOccupancy(place, tableEvent, true);
					onSpectatorSat(place);

					SoundPlayer.play();
					tableView.refreshView();
				}
				break;

			case 9:
				logger.debug("SPECTATOR_STOOD_UP");
				if (place == null)
				{
					return;
				}

				// Only a seat without a session is emptied and counted free in tableInfo; a seat
				// with a session keeps its name and only drops to state 0.
				if (place.getSession() == null)
				{
					place.playerName = "";
					place.setSitOut(false);
					// A seat is offered only if the user neither holds one nor is already being
					// offered one.
					if (currentPlace == -1 && selectedPlaceIdx == -1)
						startSelectPlace();

					updateSeatOccupancy(place, tableEvent, false);
				}
				place.setSeatState(0);
				tableView.refreshView();
				onPlaceStoodUp(place);
				break;

			case 10:
				logger.debug("SPECTATOR_IS_READY : place = " + place
					+ (place != null ? " #" + place.number : "null"));
				if (place != null)
				{
					place.setReady();
					resetPlaceTimer(place);
					tableView.showMessage(place.playerName + Strings.get(" _spectplready"));
					tableView.refreshView();
				}
				break;

			case 11:
				break;

			case 12:
				logger.debug("received GAME_STARTED");
				// numPlayers becomes the seat count of the event's table info, if it has one.
				if (tableEvent.tableInfo != null)
				{
					numPlayers = tableEvent.tableInfo.seats.length;
					logger.debug(" at " + numPlayers + " players");
				}
				onGameStarted();
				tableView.refreshView();
				break;

			case 13:
				logger.debug("received PARTY_STARTED");
				if (tableEvent.tableInfo != null)
					numPlayers = tableEvent.tableInfo.seats.length;

				// The event must carry gameStart; setBlindTimer keeps the outgoing value before
				// storing it.
				setBlindTimer(tableEvent.gameStart.longValue());
				onPartyStarted(tableEvent);
				tableView.refreshView();
				break;

			case 14:
				logger.debug("received PARTY_FINISHED");
				// The hook runs before blindTimer is set to -1, so onPartyFinished still sees the
				// running value.
				onPartyFinished();
				setBlindTimer(-1);
				break;

			case 15:
				logger.debug("received GAME_OVER");
				break;

			case 17:
				logger.debug("QUORUM_READY");
				BaseWidget place5;
				// The table comes to the front only when the user's seat is occupied (state 1) and
				// not sitting out.
				if ((place5 = getPlaceByNumber(currentPlace)) != null)
					if (place5.getState() == 1)
						if (!place5.isSitOut())
							tableView.showTable(this);					
				if (tableEvent.quorumTime != null)
					quorumTimer = tableEvent.quorumTime.longValue();
				else
					quorumTimer = 0;

				// Every occupied seat restarts its quorum countdown.
				for (int i = 0; i < places.size(); i++)
					if ((place5 = (BaseWidget) places.elementAt(i)) != null)
						if (place5.getState() == 1)
						{
							place5.resetQuorum();
							place5.startTimer();
						}
				tableView.refreshView();
				// The notice appears only while the user holds a seat and no dialog is open for
				// this view.
				if (!ErrorDialog.isDialogShown(tableView.getId()))
					if (getPlaceByNumber(currentPlace) != null)
						notifyQuorumReady(this);
				break;

			case 18:
				BaseWidget place6;
				place6 = getPlaceByNumber(currentPlace);
				// Quorum dropped: the timer goes to 0 and every seat's timer is reset, empty seats
				// included.
				quorumTimer = 0;
				if (place6 != null)
				{
					if (place6.getState() == 1)
					{
						tableView.updateSitOut(
								place6.isSitOut(), place6.isSitOutEnabled());
					}
				}
				for (int i = 0; i < places.size(); i++)
					resetPlaceTimer((BaseWidget) places.elementAt(i));

				tableView.refreshView();
				break;

			case 20:
				// The seat returns to state 1 with its session cleared; sit-out controls refresh
				// only when it is the user's own seat.
				if (place != null)
				{
					place.setSeatState(1);

					place.setSession(null);
					if (place.equals(getPlaceByNumber(currentPlace)))
					{
						tableView.updateSitOut(
								place.isSitOut(), place.isSitOutEnabled());
					}
				}
				break;

			case 22:
				tableView.showMessage(tableEvent.text + Strings.get(" _invaccepted"));
				break;

			case 23:
				tableView.showMessage(tableEvent.text + Strings.get(" _invdecl"));
				tableView.showInfo("_invinfidialogcaption", tableEvent.text + " _invdecl",
						-1, 2000);
				break;

			case 24:
				logger.debug("USER_KICKED");
				tableView.showInfo("_info", tableEvent.text + " _kicked", 
					-1, 2000);
				break;

			case 25:
			case 26:
				// Both event types need quorumTime. Timer type 1: start sets the countdown, stop
				// only zeroes it. Type 2: the timer stops and zeroes, and restarts only on a
				// start. Other types just refresh the view.
				long timerValue = tableEvent.quorumTime.longValue();
				String timerEventName = (tableEvent.type == 25
									? "TIMER_STARTED" : "TIMER_STOPED"); 
				logger.debug(timerEventName + " received time = " + timerValue
						+ " timerType = " + tableEvent.timerType
						+ " placeNumber = " + tableEvent.placeNumber);
				if (place != null)
				{
					switch (tableEvent.timerType)
					{
						case 1:
							if (tableEvent.type == 25)
							{
								place.startTimer();
								place.setTimer(timerValue);
							} else
							{
								place.setTimer(0);
							}
							break;

						case 2:
							place.stopTimer();
							place.setTimer(0);
							if (tableEvent.type != 26)
								place.startTimer();
							break;
					}
					tableView.refreshView();
				} else
				{
					logger.error("received time but place == null!");
				}
				break;

			case 27:
				// Any exception from the subclass's move handling is logged and swallowed, so
				// event processing goes on; the view is then not refreshed.
				try
				{
					onMoveData(tableEvent.moveData, placeNumber);
					tableView.refreshView();
				}
				catch (Exception e)
				{
					logger.error("Error processing move from place " + placeNumber);
					e.printStackTrace();
				}
				break;

			case 28:
				// Unlike event 9, the seat is emptied whatever its session, and tableInfo's
				// occupancy is left unchanged.
				if (place != null)
				{
					place.setSession(null);
					place.playerName = "";
					place.setBuyin(0);
					place.setSitOut(false);
					place.clearState();
					if (currentPlace == -1 && selectedPlaceIdx == -1)
						startSelectPlace();
					place.setSeatState(0);
					tableView.refreshView();
					onPlaceStoodUp(place);
				}
				break;

			case 29:
				break;

			case 30:
				updatePlayerSessionParameter(tableEvent.placeNumber, tableEvent.param);
				break;

			case 31:
				logger.debug("BUYIN_CHANGED: place = " + place);
				if (place != null)
				{
					place.setBuyin(tableEvent.buyin.intValue());
					tableView.refreshView();
				} 
				else
				{
					logger.error(">>> Error BUYIN_CHANGED handle: place #" + placeNumber + " is null");
				}
				break;

			case 34:
				logger.debug("REQUEST_BUYIN");
				// Does nothing unless the user holds a seat.
				queueBuyInScreen(place);
				break;

			case 35:
				if (place != null)
				{
					int status = tableEvent.player.status;
					place.setPlayerStatus(status);
					logger.debug("SPECTATOR_STATUS_CHANGED: name = " + place.playerName 
						+ " status = " + status);
					tableView.refreshView();
				}
				break;

			case 38:
				setSitOutPending(true);
				break;
				
			case 39:
				setSitOutPending(false);
				break;
				
			default:
				break;
		}
	}

	/**
	 * Writes param into the matching seat's params in tableInfo, replacing an entry of the same
	 * name or appending; the array is rebuilt through a Vector because arrays can't grow. Example:
	 * [a, b] with a new b gives [a, b'], with c gives [a, b, c]. No matching seat changes nothing.
	 */
	private void updatePlayerSessionParameter(Integer playerSeatNumber, GameParam param)
	{
		if (tableInfo.seats != null)
		{
			for (int i = 0; i < tableInfo.seats.length; i++)
			{
				PlaceInfo pi = tableInfo.seats[i];
				if (pi.number.equals(playerSeatNumber))
				{
					GameParam[] gameParams = pi.params;
					if (gameParams == null)
					{
						Logger.get().debug( 
								"Creating and adding playerSessionParameter " + param.name +
								" to place  #" + playerSeatNumber);
						gameParams = new GameParam[1];
						gameParams[0] = param;
						pi.params = gameParams;
					}
					else 
					{
						Vector paramsVector = new Vector(gameParams.length);
						int paramIndex = -1;
						for (int j = 0; j < gameParams.length; j++)
						{
							paramsVector.addElement(gameParams[j]);
							// If the name repeats, the last matching index is the one replaced.
							if (gameParams[j].name.equals(param.name))
								paramIndex = j; 
						}
						if (paramIndex != -1)
						{
							Logger.get().debug("Updating parameter " + param.name + " at index " + paramIndex);
							paramsVector.setElementAt(param, paramIndex);
						}
						else
						{
							Logger.get().debug("Adding parameter " + param.name);
							paramsVector.addElement(param);
						}
						gameParams = new GameParam[paramsVector.size()];
						paramsVector.copyInto(gameParams);
						pi.params = gameParams;
					}
					return;
				}
			}
		}
		else
		{
			Logger.get().debug("updateTableInfoPlayerSessionParameter: tableInfo.places == null");
		}
	}

	private static void resetPlaceTimer(BaseWidget place)
	{
		// Marks the seat active now with no remaining time.
		place.lastActive = System.currentTimeMillis();
		place.remaining = 0;
	}

	private static void notifyQuorumReady(GameTable table)
	{
		ErrorDialog.showDialog("_info", "_quorumreadymsg " + table.tableInfo.name, null, null, null,
				-1, -1, -14, 0);
	}

	private void updateSeatOccupancy(BaseWidget place, TableEvent tableEvent, boolean add)
	{
		// Mirrors a sit or leave into tableInfo; freeSeats must be non-null. Example: 3 free seats
		// become 2 on a sit-down and 4 on a leave. seatedPlace is set to this seat or cleared,
		// whoever the player is.
		if (add)
		{
			tableInfo.freeSeats = new Integer(tableInfo.freeSeats.intValue() - 1);
			for (int i = 0; i < tableInfo.seats.length; i++)
			{
				if (tableInfo.seats[i].number.intValue() == place.number)
				{
					// A new PlayerInfo carries only the name; the old entry's status is not kept.
					tableInfo.seats[i].player = new PlayerInfo();
					tableInfo.seats[i].number = new Integer(place.number);
					tableInfo.seats[i].sitOut = new Boolean(tableEvent.sitOut);
					tableInfo.seats[i].player.name = place.playerName;
					break;
				}
			}

			tableInfo.seatedPlace = new Integer(place.number);
		} 
		else
		{
			// update occupancy no of the tableInfo
			tableInfo.freeSeats = new Integer(tableInfo.freeSeats.intValue() + 1);
			for (int i = 0; i < tableInfo.seats.length; i++)
			{
				if (tableInfo.seats[i].number.intValue() == place.number)
				{
					tableInfo.seats[i].number = new Integer(place.number);
					tableInfo.seats[i].player = null;
					break;
				}
			}
			tableInfo.seatedPlace = null;
		}
	}

	public void queueBuyInScreen(BaseWidget place)
	{
		// There have to be a place to proceed
		if (currentPlace == -1)
			return;
		
		// Only one buy-in dialog (109) is kept: an existing one is closed first.
		if (ErrorDialog.findDialog(109) != null)
		{
			logger.debug("Old BuyIn screen has been destroyed");
			ErrorDialog.closeDialog(109, true);
		}

		BuyInScreen screen = new BuyInScreen(this.tableInfo);

		GameTable table;
		// The screen goes to the view of the table App holds under this tableInfo's id, not
		// necessarily this instance's view.
		if ((table = App.getTable(tableInfo.id.intValue())) != null)
		{
			table.tableView.show(screen, false);
			return;
		}

		Logger.get().error(
				"Can't queue buy-in screen for table with hash: " + tableInfo.id + ". Table not found!");
	}

	private void addSpectator(PlayerInfo spect)
	{
		synchronized(lock)
		{
			if (spectators == null || spect == null)
				return;

			// Names are compared ignoring case; a duplicate is neither added nor notified.
			boolean exists = false;
			for (int i = 0; i < spectators.size(); i++)
			{
				PlayerInfo pi = (PlayerInfo) spectators.elementAt(i);
				if ((pi.name != null) && (pi.name.equalsIgnoreCase(spect.name)))
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				spectators.addElement(spect);
				notifySpectatorListeners();
			}
		}
	}

	private void removeSpectator(PlayerInfo spect)
	{
		synchronized(lock)
		{
			if (spectators == null)
				return;

			boolean isRemoved = false;
			// Removes only the first name match, ignoring case; listeners hear only of an actual
			// removal.
			for (int i = 0; i < spectators.size(); i++)
			{
				PlayerInfo pi = (PlayerInfo) spectators.elementAt(i);
				if ((pi.name != null) && (pi.name.equalsIgnoreCase(spect.name)))
				{
					spectators.removeElementAt(i);
					isRemoved = true;
					break;
				}
			}
			if (isRemoved)
				notifySpectatorListeners();
		}
	}

	public final BaseWidget getPlaceByNumber(int no)
	{
		// Linear search by seat number; -1 or any unknown number gives null.
		for (int i = 0; i < places.size(); i++)
		{
			BaseWidget place = (BaseWidget) places.elementAt(i);
			if (place.number == no)
				return place;
		}
		return null;
	}

	/** Used to get the session object of the player at the current place */
	public final Entity getCurrentPlayerSession()
	{
		BaseWidget place;
		if ((place = getPlaceByNumber(currentPlace)) != null)
			return place.target;

		return null;
	}

	private int findFreePlaceIdx()
	{
		// Returns the index, not the seat number, of the first place with an empty name.
		for (int i = 0; i < places.size(); i++)
		{
			BaseWidget place = (BaseWidget) places.elementAt(i);
			if (place.playerName.length() == 0)
			{
				logger.debug("getFreePlaceIdx: " + i);
				return i;
			}
		}

		logger.debug("getFreePlaceIdx: -1");
		return -1;
	}

	public final int countFreePlaces()
	{
		int fp = 0;
		for (int i = 0; i < places.size(); i++)
		{
			BaseWidget place = (BaseWidget) places.elementAt(i);
			if (place.playerName.length() == 0)
				fp++;
		}
		return fp;
	}

	public void onSpectatorSat(BaseWidget place)
	{
		logger.debug("Table(): Handle spectator sat...");
		place.setSeatState(1);

		// If another player took the seat offered to the user, the next free index is offered;
		// with none left, userStatus becomes 2.
		if (userStatus == 1 && selectedPlaceIdx != -1)
		{
			BaseWidget p = (BaseWidget) places.elementAt(selectedPlaceIdx);

			if (p.number == place.number)
			{
				selectedPlaceIdx = findFreePlaceIdx();
				if (selectedPlaceIdx == -1)
					userStatus = 2;
			}
		}
	}

	/** Called when a place is stood up */
	public void onPlaceStoodUp(BaseWidget place)
	{
	}

	public void startSelectPlace()
	{
		logger.debug("--------------------> startSelectPlace()");

		// Does nothing while the user holds a seat; with no free seat selectedPlaceIdx becomes -1
		// and userStatus stays as it was.
		if (currentPlace != -1)
			return;

		selectedPlaceIdx = findFreePlaceIdx();
		if (selectedPlaceIdx != -1)
		{
			userStatus = 1;
			tableView.refreshView();
		}
	}

	public void requestSitDown()
	{
		// selectedPlaceIdx must be a valid index; the dialog receives that place's seat number.
		BaseWidget p = (BaseWidget) places.elementAt(selectedPlaceIdx);
		Dialogs.showSitDown(tableInfo.id, new Integer(p.number));
	}

	public final void setSpectators(Vector vector)
	{
		synchronized(lock)
		{
			spectators = vector;
			notifySpectatorListeners();
		}
	}

	private void setUserStatus(int status)
	{
		userStatus = 2;
	}

	public final boolean isTableOwner()
	{
		return UserSession.getUserName().equals(tableInfo.ownerName);
	}

	public String toString()
	{
		return "Table: id=" + tableId
				+ " gameMod=" + gameMode
				+ " placeNumber=" + currentPlace
				+ " numPlayers=" + numPlayers
				+ " minPlayers=" + 0
				+ " maxPlayers=" + maxPlayers
				+ " selectedPlaceIdx=" + selectedPlaceIdx
				+ " userStatus=" + userStatus;
	}

	public abstract void onPlayerSitDown(BaseWidget baseplayer);

	public abstract void onGameStarted();

	public abstract void onPartyStarted(TableEvent tableEvent);

	public abstract void onMoveData(byte moveData[], int placeNumber)
		throws MoveException;

	public abstract void onPartyFinished();

	public final void leaveTable()
	{
		Dialogs.closeTable(tableInfo.id);
		// Stamps the user's seat as active now after asking Dialogs to close the table.
		BaseWidget place = getPlaceByNumber(currentPlace);
		if (place != null)
			place.lastActive = System.currentTimeMillis();
		tableView.refreshView();
	}

	private void updateTableInfo(TableInfo newTableInfo)
	{		
		setTableInfo(newTableInfo);
		if (ErrorDialog.isProfileUpdated(this.tableView))
		{
			tableView.showInfo("_info", "_prflupdatedmsg", 3, 2000);
		}
	}

	public abstract boolean isActive();
	
	/**
	 * Set the new tableInfo and update the currencyName.
	 * 
	 * @param tableInfo
	 *            The new tableInfo
	 */
	public final void setTableInfo(TableInfo tableInfo)
	{
		this.tableInfo = tableInfo;
		
		updateCurrencyName();
	}
	
	public final boolean isCashGame()
	{
		// gameMode 1 is cash, 2 is tournament; any other value is neither.
		if (this.gameMode == 1)
			return true;
		
		return false;
	}
	
	public final boolean isTournament()
	{
		if (this.gameMode == 2)
			return true;
		
		return false;
	}
	
	/**
	 * Return the currency code used in the particular table.
	 * 
	 * @return The currency code the table uses or null when there is no table info.
	 */
	public final String getTableCurrencyCode()
	{
		if (tableInfo != null)
			return GameParams.getCurrencyCode(tableInfo.params);
		
		return null;
	}
	
	private void setPendingBuyin(long pendingBuyin)
	{
		this.pendingBuyin = pendingBuyin;
	}

	public final void setBlindTimer(long blindTimer)
	{		
		// An equal value returns early. Example: 5000 then -1 stores 5000 in tableInfo.blindTime
		// and leaves blindTimer at -1.
		if (this.blindTimer == blindTimer)
			return;

		// Keep the previous value in the table info
		if (this.blindTimer != -1)
		{
			this.tableInfo.blindTime = new Long(this.blindTimer);
		}
		this.blindTimer = blindTimer;
	}

	/**
	 * Play the move sound effects enabled in the settings, if the player is seated.
	 */
	public final void playFxSounds()
	{
		// Seated means the user's seat has a non-null target; move sound and vibration are checked
		// under separate settings keys.
		boolean isSeated = (getCurrentPlayerSession() != null);
		
		if (isSeated)
		{
			if (Settings.isEnabled(Settings.store, "1.0.0", "1fxmove", true, true))
				Effects.playMove(3);
	
			if (Settings.isEnabled(Settings.store, "1.0.0", "2fxmove", true, true))
				Effects.vibrate();
		}
	}

	private void setSitOutPending(boolean sitOutPending) {
		this.sitOutPending = sitOutPending;
	}
}
