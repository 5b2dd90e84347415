package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One game at a table: its seats, dealer and bets (table), its game type and the phase it is in.
 */
public final class Game
{
	public Table table;
	public int phase;
	public int gameType;
	/** The betting round: 0 before the flop, 1 the flop, 2 the turn, 3 the river, 4 the showdown. */
	public int round;
	public int button;

	public Game(Table table, int gameType) {
		this.table = table;
		this.gameType = gameType;
	}

	/**
	 * The step a move leads to becomes the game's phase.
	 */
	public final void setStep(int step) {
		this.phase = step;
	}

	/**
	 * Starts a hand (phase 1, the blinds): the seats given a stack play, the deck is shuffled and
	 * the hole cards dealt. The turn goes to the small blind: the seat after the button, or the
	 * button itself when two play.
	 */
	public final void start(long[] stacks, int button) {
		ItemList players = table.players;
		for (int i = 0; i < stacks.length; ++i) {
			Player p = players.items[i];
			if (stacks[i] > 0) {
				p.state = 1;
				p.stack = stacks[i];
				p.inPlay = stacks[i];
				p.turnIndex = i;
			}
		}
		this.button = button;
		this.phase = 1;
		this.round = 0;
		table.betManager.reset();
		table.betManager.rakeEnabled = table.settings.getRakePercent() > 0;
		table.dealer.reset();
		Hashtable hole = table.dealer.dealHoleCards(this);
		for (int i = 0; i < stacks.length; ++i) {
			Vector cards = (Vector) hole.get(players.items[i]);
			for (int k = 0; cards != null && k < cards.size(); ++k)
				players.items[i].cards.addElement(cards.elementAt(k));
		}
		players.moveTo(players.countSeated() == 2 ? button : players.findNext(button));
	}

	/**
	 * After a move: once the betting round is over the bets go to the pot and the next cards are
	 * dealt (all of them while fewer than two can bet), and the turn goes to the first seat after
	 * the button. Returns true when the hand is over (see end).
	 */
	public final boolean afterMove() {
		ItemList players = table.players;
		if (phase == 11 || players.countSeated() < 2) {
			end();
			return true;
		}
		if (!roundOver())
			return false;
		do {
			table.betManager.collectAllBets(this);
			if (++round == 4) {
				end();
				return true;
			}
			if (round == 1)
				table.dealer.dealFlop();
			else if (round == 2)
				table.dealer.dealTurn();
			else
				table.dealer.dealRiver();
			for (int i = 0; i < players.items.length; ++i)
				if (players.items[i].state == 1)
					players.items[i].lastAction = 0;
			table.betManager.minRaise = table.settings.getBigBlind();
			players.moveTo(players.findNext(button));
		} while (players.getCurrent() == null || players.findNext(players.indexOf(players.getCurrent())) == -1);
		return false;
	}

	/**
	 * The bets are even and everyone in the hand has acted since the round began (a blind is not
	 * an act).
	 */
	private boolean roundOver() {
		Player[] items = table.players.items;
		for (int i = 0; i < items.length; ++i)
			if (items[i].state == 1 && (items[i].lastAction == 0 || items[i].lastAction == 1000 || items[i].lastAction == 1001))
				return false;
		return table.betManager.isRoundComplete(this);
	}

	/**
	 * The hand is over (phase 11, nobody's turn): the pot less the rake goes to the best hand
	 * among the players still in (shared on a tie, the odd chips to the first).
	 */
	public final void end() {
		BetManager bets = table.betManager;
		Player[] items = table.players.items;
		bets.collectAllBets(this);
		long best = -1;
		Vector winners = new Vector();
		for (int i = 0; i < items.length; ++i) {
			if (items[i].state != 1 && items[i].state != 2)
				continue;
			long score = items[i].rate(table.dealer.dealtCards);
			items[i].hand = items[i].handRank;
			if (score > best)
				winners.removeAllElements();
			if (score >= best) {
				best = score;
				winners.addElement(items[i]);
			}
		}
		long pot = bets.totalBet() - bets.rake;
		for (int i = 0; i < winners.size(); ++i) {
			Player p = (Player) winners.elementAt(i);
			p.winAmount = pot / winners.size() + (i == 0 ? pot % winners.size() : 0);
			p.adjustStack(p.winAmount);
		}
		phase = 11;
		round = 4;
		table.players.clearTurn();
	}
}
