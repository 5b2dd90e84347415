package unnamed;

/**
 * Something that happened at a table, as the server tells it (see GameTable.processTableEvent
 * for the types). On the wire: EVENT tableId type, then fields name=value: p place, t text,
 * n and s the player's name and status, o sit-out, e sit-out enabled, b buy-in, a add the buy-in
 * after, g game start (blind timer), q quorum or timer time, y timer type, m move data (hex),
 * r and t the response's error code and message, x a parameter (name:type:value), d the seed
 * of the hand's deck, h the hand's (party's) id, and i followed by a table's fields. With a table
 * (3), h and l are its party in play and the one before, and each x (name:type:value;...) holds
 * all the parameters of the seat p before it.
 */
public final class TableEvent
{
	public int type;
	public Integer placeNumber;
	public String text;
	public PlayerInfo player;
	public EventResponse response;
	public boolean sitOut;
	public boolean sitOutEnabled;
	public Boolean addBuyinAfter;
	public Integer buyin;
	public TableInfo tableInfo;
	public Long gameStart;
	public Long quorumTime;
	public int timerType;
	public byte[] moveData;
	public GameParam param;
	public long seed;
	public Long partyId;

	public static TableEvent read(String[] f)
	{
		TableEvent e = new TableEvent();
		e.type = Integer.parseInt(f[2]);
		for (int at = 3; at < f.length; at++)
		{
			char key = f[at].charAt(0);
			String v = f[at].substring(2);
			if (key == 'i')
			{
				e.tableInfo = TableInfo.read(f, at + 1);
				at += TableInfo.FIELDS;
			}
			else if (key == 'p')
				e.placeNumber = Integer.valueOf(v);
			else if (key == 't')
				e.text = v;
			else if (key == 'n' || key == 's')
			{
				if (e.player == null)
					e.player = new PlayerInfo();
				if (key == 'n')
					e.player.name = v;
				else
					e.player.status = Integer.parseInt(v);
			}
			else if (key == 'o')
				e.sitOut = v.equals("true");
			else if (key == 'e')
				e.sitOutEnabled = v.equals("true");
			else if (key == 'a')
				e.addBuyinAfter = new Boolean(v.equals("true"));
			else if (key == 'b')
				e.buyin = Integer.valueOf(v);
			else if (key == 'g')
				e.gameStart = new Long(Long.parseLong(v));
			else if (key == 'q')
				e.quorumTime = new Long(Long.parseLong(v));
			else if (key == 'y')
				e.timerType = Integer.parseInt(v);
			else if (key == 'd')
				e.seed = Long.parseLong(v);
			else if (key == 'h')
				e.partyId = new Long(Long.parseLong(v));
			else if (key == 'l')
				e.tableInfo.previousPartyId = new Long(Long.parseLong(v));
			else if (key == 'x')
			{
				GameParam[] params = GameDescriptor.parse(v).params;
				e.param = params[0];
				// with a table (3): all the parameters of the seat p
				if (e.tableInfo != null)
					e.tableInfo.seats[e.placeNumber.intValue()].params = params;
			}
			else if (key == 'r')
			{
				e.response = new EventResponse();
				e.response.errorCode = Integer.parseInt(v);
			}
			else if (key == 'm')
			{
				e.moveData = new byte[v.length() / 2];
				for (int i = 0; i < e.moveData.length; i++)
					e.moveData[i] = (byte) Integer.parseInt(v.substring(2 * i, 2 * i + 2), 16);
			}
		}
		if (e.tableInfo != null)
			e.tableInfo.partyId = e.partyId;
		if (e.response != null)
			e.response.message = e.text;
		return e;
	}

	public String toString()
	{
		return "TableEvent type=" + type + " place=" + placeNumber + " text=" + text;
	}
}
