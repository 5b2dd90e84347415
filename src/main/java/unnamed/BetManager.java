/*
 * Runs the betting for one table. Each player's bet for the current round sits on the Player, and
 * collectBet moves it into betAmounts by seat position, where rake is also recomputed. makeMove
 * casts its arguments and dispatches on move codes 1000 to 1012 to private handlers. Each handler
 * sets lastAction, moves chips through applyBet, may edit pendingSeats, and moves the turn through
 * the table's ItemList. resolveAmount, clampRaise and calcMaxAmount derive the amount a move may
 * carry from getHighestBet, minRaise, timeOffset and stacks. isRoundComplete decides when a round
 * ends, and reset sets minRaise to the big blind and timeOffset to the grace time.
 */
package unnamed;

import java.util.Vector;

public final class BetManager {
    public Table table;
    /**
     * Chips already collected from each seat, indexed by position in players.items rather than by
     * seatId.
     */
    public long[] betAmounts;
    public long[] totalBets;
    public long rake = 0L;
    public boolean rakeEnabled;
    /**
     * Set from the grace time in reset. It is added to the highest allowed bet in
     * getCallableAmount and calcMaxAmount mode 0.
     */
    public long timeOffset;
    /**
     * Equals the big blind after reset. After an all-in, or a raise in betting mode 1, it becomes
     * the amount by which that move lifted the highest bet.
     */
    public long minRaise;
    /**
     * Holds seat ids as Integer objects, added by the small blind and removed as those seats act
     * in phases 2 or 5. In phase 5, isRoundComplete will not finish a level round while it is
     * non-empty, unless only one player is in the hand.
     */
    public Vector pendingSeats;
    /**
     * Fixed at construction from the betting mode. Only mode 0 counts raises.
     */
    private boolean limitedRaises;
    /**
     * Read by canRaise and changed only through adjustRaisesLeft, so it stays at 3 when raises are
     * unlimited.
     */
    public int raisesLeft = 3;

    /**
     * collectBet indexes betAmounts by position in players.items, so items must not be longer than
     * seatCount.
     */
    public BetManager(Table table) {
        this.table = table;
        int seatCount = this.table.players.seatCount;
        this.betAmounts = new long[seatCount];
        this.totalBets = new long[seatCount];
        this.pendingSeats = new Vector();

        switch (this.table.settings.getBettingMode()) {
            case 0:
                this.limitedRaises = true;
                break;
            default:
                this.limitedRaises = false;
                break;
        }
    }

    /**
     * Takes the largest bet among players whose state is not 0, 3, 4 or 5, so all-in players
     * (state 2) count. Returns 0 when none qualify.
     */
    public final long getHighestBet() {
        long result = 0L;
        Player[] players = this.table.players.items;
        for (int i = 0; i < players.length; i++) {
            Player player = players[i];
            switch (player.state) {
                case 0:
                case 3:
                case 4:
                case 5:
                    break;
                default:
                    long bet = player.bet;
                    if (bet > result) {
                        result = bet;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Like getHighestBet, but a state 4 player counts, and a state 2 player counts only with the
     * allIn flag set. So a player whose stack ran out short of the requested amount is ignored.
     */
    public final long getMaxAllowedBet() {
        long result = 0L;
        Player[] players = this.table.players.items;
        for (int i = 0; i < players.length; i++) {
            Player player = players[i];
            switch (player.state) {
                case 0:
                case 3:
                case 5:
                    break;
                case 2:
                    long bet = player.bet;
                    if (bet > result && player.allIn) {
                        result = bet;
                    }
                    break;
                default:
                    bet = player.bet;
                    if (bet > result) {
                        result = bet;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the most chips any other player in state 1 or 2 can have in this round, as stack
     * plus bet. Example: opponents with 300 behind plus 50 bet and 100 plus 0 give 350.
     */
    public final long getMaxOtherTotal(Player player) {
        long result = 0L;
        Player[] players = this.table.players.items;
        for (int i = 0; i < players.length; i++) {
            Player other = players[i];
            switch (other.state) {
                case 1:
                case 2:
                    if (player != other) {
                        long bet = other.bet;
                        long stack = other.stack;
                        if (stack + bet > result) {
                            result = stack + bet;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public final long getBigBlind() {
        return this.table.settings.getBigBlind();
    }

    public final long getSmallBlind() {
        return this.table.settings.getSmallBlind();
    }

    private void adjustRaisesLeft(int delta) {
        if (this.limitedRaises) {
            this.raisesLeft += delta;
        }
    }

    /**
     * Checks only that some seat holds the turn, not that it is this player's. Example: highest
     * 100 and bet 40 give true, while bet 100 gives false.
     */
    public final boolean canAct(Player player) {
        if (this.table.players.getCurrent() == null) {
            return false;
        }
        long bet = player.bet;
        long highest = this.getHighestBet();
        if (highest - bet > 0L) {
            return true;
        }
        return false;
    }

    public final boolean canRaise() {
        return !this.limitedRaises || this.raisesLeft > 0;
    }

    /**
     * Returns -1 for a rejected amount. The stack check comes first, so an amount above the stack
     * is cut to the stack, not rejected. Example: highest 100, minRaise 50 and bet 20 give 130 to
     * call. With stack 80 the minimum is 80, so 90 becomes 80 and 70 gives -1.
     */
    public final long clampRaise(Game game, long amount) {
        Player player;
        if ((player = game.table.players.getCurrent()) == null) {
            return -1L;
        }
        long toCall = this.getHighestBet() + this.minRaise;
        long minimum = (toCall -= player.bet) <= player.stack ? toCall : player.stack;
        if (amount > player.stack) {
            return player.stack;
        }
        if (amount < minimum) {
            return -1L;
        }
        return amount;
    }

    /**
     * Check and fold resolve to 0, and a call to the gap up to the highest bet, capped by the
     * stack. Blinds come from settings. All-in and raise depend on the betting mode. A -1 from
     * clampRaise or the all-in branch marks a rejected amount. Unknown move types return the
     * amount unchanged.
     */
    public final long resolveAmount(Game game, Player player, int moveType, long amount) {
        switch (moveType) {
            case 1004:
            case 1005:
                amount = 0L;
                break;
            case 1002:
                amount = this.getHighestBet() - player.bet;
                if (amount > player.stack) {
                    amount = player.stack;
                }
                break;
            case 1001:
                amount = this.getSmallBlind();
                break;
            case 1000:
                amount = this.getBigBlind();
                break;
            case 1006:
                switch (game.table.settings.getBettingMode()) {
                    default: {
                        // cap the amount at the current player's stack
                        long stack = game.table.players.getCurrent().stack;
                        long capped = amount > stack ? stack : amount;
                        // Uses the current seat's stack, not the player argument's. Example: grace
                        // 500 and stack 300 make any request 300. Grace 100 and stack 300 turn a
                        // request of 400 into 300, 100 stays 100, and a negative request gives -1.
                        if (this.getGraceTimeLimit() > stack) {
                            amount = stack;
                        } else if (capped < 0L) {
                            amount = -1L;
                        } else {
                            amount = capped;
                        }
                        break;
                    }
                    case 0:
                        // In mode 0 the requested amount is ignored and the limit from
                        // getCallableAmount is used instead.
                        amount = this.getCallableAmount(player);
                        break;
                }
                break;
            case 1003:
                switch (game.table.settings.getBettingMode()) {
                    default:
                        amount = this.clampRaise(game, amount);
                        break;
                    case 0:
                        amount = this.getCallableAmount(player);
                        break;
                }
                break;
        }
        return amount;
    }

    /**
     * Takes the smaller of two room figures, then caps it by the stack. Example: bet 20, largest
     * opposing total 400, highest allowed bet 100, timeOffset 50 and stack 200 give min(380, 130)
     * = 130.
     */
    private long getCallableAmount(Player player) {
        long maxRaise = this.getMaxOtherTotal(player) - player.bet;
        long maxBet = this.getMaxAllowedBet() - player.bet + this.timeOffset;
        long amount = maxBet > maxRaise ? maxRaise : maxBet;
        if (amount > player.stack) {
            amount = player.stack;
        }
        return amount;
    }

    /**
     * Each partial sum is narrowed to int, so the result is the long total cut to 32 bits.
     */
    public final int totalBet() {
        int sum = 0;
        int i = 0;
        while (i < this.betAmounts.length) {
            sum = (int) ((long) sum + this.betAmounts[i]);
            ++i;
        }
        return sum;
    }

    /**
     * Phase 24 is never complete. With nobody in state 1 the round is complete. Otherwise the
     * outcome depends on whether any bet is open.
     */
    public final boolean isRoundComplete(Game game) {
        boolean complete;
        if (game.phase == 24) {
            complete = false;
        } else {
            ItemList players = game.table.players;
            int totalInHand = 0;
            for (int i = 0; i < players.items.length; i++) {
                switch (players.items[i].state) {
                    case 1:
                        totalInHand++;
                        break;
                    default:
                        break;
                }
            }
            switch (totalInHand) {
                default:
                    long highest = this.getHighestBet();
                    Player[] items = game.table.players.items;
                    // With no bet open, one player in hand ends the round. Two or more end it only
                    // when every state 1 player's last action is a check (1004), so a fresh round
                    // starts incomplete.
                    if (highest == 0L) {
                        complete = true;
                        if (totalInHand > 1) {
                            for (int i = 0; i < items.length; ++i) {
                                Player player;
                                switch ((player = items[i]).state) {
                                    case 1: {
                                        switch (player.lastAction) {
                                            case 1004: {
                                                break;
                                            }
                                            default: {
                                                complete = false;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // With a bet open, any player in a state other than 0, 2, 3, 4 or 5 who is
                        // below the highest bet keeps the round open. All-in players are skipped
                        // because they cannot add chips.
                        complete = true;
                        for (int j = 0; j < items.length; ++j) {
                            Player player2;
                            switch ((player2 = items[j]).state) {
                                case 0:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    break;
                                }
                                default: {
                                    if (player2.bet < highest && highest > 0L) {
                                        complete = false;
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                        // Example: phase 5 with bets level and a blind seat still pending gives
                        // incomplete when two are in hand, and complete when one is.
                        if (complete) {
                            switch (game.phase) {
                                case 5: {
                                    if (this.pendingSeats.size() > 0) {
                                        complete = totalInHand == 1;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 0: {
                    complete = true;
                    break;
                }
            }
        }
        return complete;
    }

    /**
     * Moves the player's bet into betAmounts, but no further than the largest other seat's bet
     * plus collected total, minus what this seat already gave. Example: bet 500 against a largest
     * other total of 300 adds 300 to betAmounts. The rest of the bet, as left by adjustBet, goes
     * to adjustStack, and the bet is zeroed.
     */
    private void collectBet(Game game, Player player) {
        // This index must be a valid position in betAmounts.
        int indexOf = game.table.players.indexOf(player);
        long maxOther = 0L;
        Player[] items = game.table.players.items;
        for (int i = 0; i < items.length; ++i) {
            Player player2 = items[i];
            long collected = this.betAmounts[i];
            if (player != player2 && player2.bet + collected > maxOther) {
                maxOther = player2.bet + collected;
            }
        }
        long limit = maxOther - this.betAmounts[indexOf];
        if (player.bet > limit) {
            this.betAmounts[indexOf] += limit;
            player.adjustBet(-limit);
            player.adjustStack(player.bet);
            player.bet = 0L;
        } else {
            this.betAmounts[indexOf] += player.bet;
            player.bet = 0L;
        }
        // Recomputed from the whole collected total each time, not added up. Integer division
        // truncates: 1250 at 5 percent gives 62.
        if (this.rakeEnabled) {
            // rake is a percentage of the collected bets
            this.rake = this.totalBet() * this.getRakePercent() / 100;
        }
    }

    /**
     * Collects every seat in list order, including folded players, whose bets are zero after
     * foldAction. Uncalled excess goes back to stacks during this pass.
     */
    public final void collectAllBets(Game game) {
        Player[] items = game.table.players.items;
        for (int i = 0; i < items.length; ++i) {
            Player player = items[i];
            this.collectBet(game, player);
        }
    }

    /**
     * pendingSeats and raisesLeft are not touched here. rakeEnabled must be set again after reset
     * for rake to build up.
     */
    public final void reset() {
        int i = 0;
        while (i < this.betAmounts.length) {
            this.betAmounts[i] = 0;
            this.totalBets[i] = 0;
            ++i;
        }
        this.rake = 0;
        this.rakeEnabled = false;
        this.timeOffset = this.getGraceTimeLimit();
        this.minRaise = this.getBigBlind();
    }

    /**
     * If the amount meets or exceeds the stack, the whole stack goes in and the player becomes
     * state 2 with lastAction 1008. The allIn flag is set only when the amount equals the stack
     * exactly. A larger request adds one back to raisesLeft. Example: stack 100 with amount 100
     * sets allIn, and amount 150 instead adds one to raisesLeft. In phase 5 the seat also leaves
     * pendingSeats. Returns the chips actually applied.
     */
    private long applyBet(long amount, Player player, Game game) {
        long applied = amount;
        if (player.stack <= applied) {
            applied = player.stack;
            if (amount == applied) {
                player.allIn = true;
            } else {
                this.adjustRaisesLeft(1);
            }
            player.adjustBet(applied);
            player.stack = 0L;
            player.lastAction = 1008;
            player.state = 2;
        } else {
            player.adjustStack(-applied);
            player.adjustBet(applied);
        }
        switch (game.phase) {
            case 5: {
                this.pendingSeats.removeElement(new Integer(player.seatId));
                break;
            }
        }
        return applied;
    }

    /**
     * Handles move 1000, posting the big blind amount. It moves the turn past the poster. If a
     * role 2 player exists, a sat-out one (state 5) is skipped as well, and the step becomes 2,
     * which overrides step 12.
     */
    private long handleAfterSmallBlind(long amount, Player player, Game game) {
        player.lastAction = 1000;
        long applied = this.applyBet(amount, player, game);
        if (player.lastAction == 1006) {
            player.lastAction = 1000;
        }
        if (player.flagged) {
            player.flagged = false;
        }
        game.setStep(12);
        ItemList players = game.table.players;
        players.moveTo(players.findNext(players.indexOf(player)));
        ItemList players2 = game.table.players;
        players2.logger.log("---------PlayersManager.handleAfterSmallBlind()");
        int roleIndex = -1;
        // The loop stops at the first seat with role 2.
        for (int i = 0; i < players2.items.length && roleIndex == -1; ++i) {
            if (players2.items[i].role == 2) {
                roleIndex = i;
            }
        }
        if (roleIndex != -1) {
            Player player2 = players2.items[roleIndex];
            switch (player2.state) {
                case 5: {
                    players2.moveTo(players2.findNext(roleIndex));
                    break;
                }
            }
            game.setStep(2);
        }
        return applied;
    }

    /**
     * Arguments must be a Game, a Player and a Move, or the casts throw. An unknown type is
     * printed and returns false without calling afterAction.
     */
    public final boolean makeMove(final Object gameObject, final Participant participant, final Object moveObject) {
        boolean handled = false;
        final Game game = (Game) gameObject;
        final Player player = (Player) participant;
        final Move move = (Move) moveObject;
        switch (move.type) {
            case 1000: {
                this.handleAfterSmallBlind(move.amount, player, game);
                handled = true;
                break;
            }
            case 1001: {
                this.smallBlindAction(move.amount, player, game);
                handled = true;
                break;
            }
            case 1002: {
                this.callAction(move.amount, player, game);
                handled = true;
                break;
            }
            case 1003: {
                this.raiseAction(move.amount, player, game);
                handled = true;
                break;
            }
            case 1004: {
                this.checkAction(player, game);
                handled = true;
                break;
            }
            case 1005: {
                this.foldAction(player, game);
                handled = true;
                break;
            }
            case 1006: {
                this.allInAction(move.amount, player, game);
                handled = true;
                break;
            }
            case 1007: {
                this.sitOutAction(player, game);
                handled = true;
                break;
            }
            case 1009: {
                this.sitInAction(player, game);
                handled = true;
                break;
            }
            case 1010: {
                this.handleStay(player, game);
                handled = true;
                break;
            }
            case 1012: {
                this.reveal(player, game);
                handled = true;
                break;
            }
            default: {
                System.out.println("----------BetManager.makeMove().Invalid move type: " + move.type);
                break;
            }
        }
        if (handled) {
            player.afterAction();
        }
        return handled;
    }

    /**
     * In phase 24 the poster becomes active (state 1) instead of getting role 3. The seat is added
     * to pendingSeats before applyBet, so in phase 5 applyBet removes it at once. A poster left
     * with no stack is removed after the bet.
     */
    private void smallBlindAction(long amount, Player player, Game game) {
        player.lastAction = 1001;
        switch (game.phase) {
            default: {
                player.role = 3;
                break;
            }
            case 24: {
                player.state = 1;
                break;
            }
        }
        player.waiting = false;
        player.joinPending = false;
        this.pendingSeats.addElement(new Integer(player.seatId));
        this.applyBet(amount, player, game);
        if (player.stack <= 0L) {
            this.pendingSeats.removeElement(new Integer(player.seatId));
        }
        if (player.flagged) {
            player.flagged = false;
        }
        game.table.players.handleLeave(game);
    }

    /**
     * The turn moves from seatId here, while handleAfterSmallBlind passes the list index to
     * findNext.
     */
    private void callAction(long amount, Player player, Game game) {
        player.lastAction = 1002;
        switch (game.phase) {
            case 2: {
                player.role = 3;
                this.pendingSeats.removeElement(new Integer(player.seatId));
                break;
            }
            case 5: {
                this.pendingSeats.removeElement(new Integer(player.seatId));
                break;
            }
        }
        this.applyBet(amount, player, game);
        if (player.lastAction == 1006) {
            player.lastAction = 1002;
        }
        ItemList players = game.table.players;
        players.moveTo(players.findNext(player.seatId));
    }

    private void checkAction(Player player, Game game) {
        player.lastAction = 1004;
        switch (game.phase) {
            case 5: {
                this.pendingSeats.removeElement(new Integer(player.seatId));
                break;
            }
        }
        ItemList players = game.table.players;
        players.moveTo(players.findNext(player.seatId));
    }

    /**
     * State 0 is set before countSeated, so the folder is excluded from the count. collectBet runs
     * after that, so the folder's bet joins the pot even when the hand ends.
     */
    private void foldAction(Player player, Game game) {
        ItemList players = game.table.players;
        player.clearHand();
        player.seatIndex = 1;
        player.lastAction = 1005;
        player.state = 0;
        boolean lastSeated = players.countSeated() == 1;
        if (lastSeated) {
            players.clearTurn();
            game.setStep(11);
        }
        this.collectBet(game, player);
        // In phase 11 the turn steps backward from the folder. Phase 5 first drops the seat from
        // pendingSeats, then falls through to step forward.
        switch (game.phase) {
            case 11: {
                if (players.getCurrent() == player) {
                    players.moveTo(players.findPrev(player.seatId));
                    break;
                }
                break;
            }
            case 5: {
                this.pendingSeats.removeElement(new Integer(player.seatId));
                // fall through
            }
            default: {
                if (players.getCurrent() == player) {
                    players.moveTo(players.findNext(player.seatId));
                    break;
                }
                break;
            }
        }
    }

    public final long getGraceTimeLimit() {
        return this.table.settings.getGraceTime();
    }

    public final long getBonusTimeLimit() {
        return this.table.settings.getBonusTime();
    }

    public final int getRakePercent() {
        return this.table.settings.getRakePercent();
    }

    /**
     * Mode 1 gives the amount needed to reach highest bet plus minRaise and is not capped by the
     * stack. Mode 0 matches getCallableAmount. Any other mode gives 0.
     */
    public final long calcMaxAmount(final Player player, final int mode) {
        final long bet = player.bet;
        final long stack = player.stack;
        long result = 0L;
        switch (mode) {
            case 1:
                result = this.getHighestBet() + this.minRaise - bet;
                break;
            case 0:
                long maxRaise = this.getMaxOtherTotal(player) - bet;
                final long maxBet = (this.getMaxAllowedBet() - bet + this.timeOffset);
                maxRaise = ((maxBet > maxRaise) ? maxRaise : maxBet);
                result = ((maxRaise > stack) ? stack : maxRaise);
                break;
        }
        return result;
    }

    /**
     * Example: highest 100 plus minRaise 50 is 150. Stack 120 plus bet 30 is also 150, which is
     * not above it, so the result is false.
     */
    public final boolean exceedsLimit(final Player player) {
        boolean result = true;
        if (player.stack + player.bet <= this.getHighestBet() + this.minRaise) {
            result = false;
        }
        return result;
    }

    /**
     * minRaise becomes how much this move raised getHighestBet. Example: 200 before and 500 after
     * gives 300.
     */
    private void allInAction(final long amount, final Player player, final Game game) {
        player.lastAction = 1006;
        final long highestBet = this.getHighestBet();
        this.applyBet(amount, player, game);
        this.minRaise = this.getHighestBet() - highestBet;
        final ItemList players = game.table.players;
        players.removePlayer(player);
        players.moveTo(players.findNext(player.seatId));
    }

    /**
     * Leaves pendingSeats in phases 2 and 5, as a call does, before the chips move.
     */
    private void raiseAction(final long amount, final Player player, final Game game) {
        final ItemList players = game.table.players;
        player.lastAction = 1003;
        switch (game.phase) {
            case 2: {
                player.role = 3;
                this.pendingSeats.removeElement(new Integer(player.seatId));
                break;
            }
            case 5: {
                this.pendingSeats.removeElement(new Integer(player.seatId));
                break;
            }
        }
        players.removePlayer(player);
        // Only betting modes 0 and 1 call applyBet here. Mode 0 leaves minRaise unchanged.
        switch (game.table.settings.getBettingMode()) {
            case 0: {
                this.applyBet(amount, player, game);
                break;
            }
            case 1: {
                final long highestBet = this.getHighestBet();
                this.applyBet(amount, player, game);
                this.minRaise = this.getHighestBet() - highestBet;
                break;
            }
        }
        if (player.lastAction == 1006) {
            player.lastAction = 1003;
        }
        // In limited mode this uses up one raise. A raise whose amount exceeded the stack already
        // got one back in applyBet, so it leaves the count unchanged.
        this.adjustRaisesLeft(-1);
        players.moveTo(players.findNext(player.seatId));
    }

    /**
     * Marks the player sat out. Follow-up work depends on the phase, and game.phase is read again
     * after prepareSeat.
     */
    private void sitOutAction(final Player player, final Game game) {
        player.lastAction = 1007;
        player.state = 5;
        player.leaving = false;
        final ItemList players = game.table.players;
        players.logger.log("---------PlayersManager.handleSitOut()start.gs = " + game.phase);
        switch (game.phase) {
            // Phase 1 returns early, skipping the later switch. The turn moves and the step
            // becomes 2 only if prepareSeat did not leave the game in phase 11.
            case 1: {
                player.forcedSitOut = true;
                player.waiting = true;
                players.prepareSeat(game);
                if (game.phase != 11) {
                    players.moveTo(players.findNext(player.seatId));
                    game.setStep(2);
                }
                return;
            }
            case 2: {
                player.waiting = true;
                players.prepareSeat(game);
                break;
            }
            case 24: {
                players.prepareSeat(game);
                break;
            }
        }
        players.logger.log("---------PlayersManager.handleSitOut()middle.gs = " + game.phase);
        // Phase 24 ends with handleStay and phase 2 with handleLeave. Other phases only set state
        // and lastAction.
        switch (game.phase) {
            case 24: {
                players.handleStay(game);
                break;
            }
            case 2: {
                players.handleLeave(game);
                break;
            }
        }
        players.logger.log("---------PlayersManager.handleSitOut()end.gs = " + game.phase);
    }

    private void sitInAction(final Player player, final Game game) {
        player.joinGame(game);
    }

    /**
     * Clears the pending join flag, then hands control to the list's handleStay.
     */
    private void handleStay(final Player player, final Game game) {
        player.joinPending = false;
        game.table.players.handleStay(game);
    }

    private void reveal(final Player player, final Game game) {
        player.revealed = true;
    }
}
