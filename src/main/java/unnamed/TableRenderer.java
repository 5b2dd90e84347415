/*
 * Draws the whole card-table screen from static sprites, fonts and layout values. init loads every
 * image and font through ResourceLoader and derives the card, board, button and seat geometry, so
 * it has to run before paint or isButtonHit. paint clears a 240x400 area, draws the background,
 * the pot and rake amounts and the touch action button, and then each visible seat. Seats at slots
 * 0–2 and 8–9 are drawn with their cards above the status frame, and seats at slots 3–7 with their
 * cards below it. The community cards come last. Sprites keep the frame and variant set just
 * before each draw, and one shared StringBuffer holds every piece of text being drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Utility class responsible for rendering the complete game table scene,
 * including the pot, community cards, player seats and their cards.
 */
public final class TableRenderer {
    
    /** Icon drawn beside the pot amounts */
    private static Sprite potIcon = null;
    
    /** Dealer button image */
    private static Sprite dealerButtonIcon = null;
    
    /** Card slot frame images */
    private static Sprite cardFrame = null;
    
    /** Rank and suit glyphs drawn on cards */
    private static Sprite cardGlyphs = null;
    
    /** Background image for table */
    private static Sprite backgroundIcon = null;
    
    /** Action button shown on touch screens */
    private static Sprite actionButton = null;
    
    /** Status indicator frame */
    private static Sprite statusFrame = null;
    
    /** Word status display */
    private static Sprite wordIcon = null;
    
    /** Card back slot icon */
    private static Sprite cardBackIcon = null;
    
    /** Font for game information display */
    private static BitmapFont infoFont = null;
    
    /** Small font for compact text */
    private static BitmapFont smallFont = null;
    
    /** Top margin of the table background */
    private static int topMargin;
    
    /** X offset for rank and suit glyphs within card frames */
    private static int iconOffsetX;
    
    /** Y offset for rank and suit glyphs within card frames */
    private static int iconOffsetY;
    
    /** Width of card slots */
    private static int cardWidth;
    
    /** Half width of cards for centering */
    private static int cardHalfWidth;
    
    /** Width of card backs */
    private static int cardBackWidth;
    
    /** Half width for card back animations */
    private static int cardBackHalf;
    
    /** Remainder after dividing card back width */
    private static int cardBackRemainder;
    
    /** X of the first community card */
    private static int boardX = 0;
    
    /** Y of the community cards */
    private static int boardY;
    
    /** X offset of the word icon within a seat */
    private static int wordIconX;
    
    /** Y offset of the word text within the word icon */
    private static int wordIconY;
    
    /** X position for action button */
    private static int buttonX;
    
    /** Y position for action button */
    private static int buttonY;
    
    /** Reusable buffer for text building */
    private static StringBuffer textBuffer = new StringBuffer();
    
    /** Width of status display area */
    private static int statusWidth;
    
    /** Height of player seat */
    private static int seatHeight;
    
        /**
         * Main rendering method that draws the complete game table
         * 
         * @param graphics Screen graphics context
         * @param scene Current game scene/state
         */
        public static void paint(Graphics graphics, Scene scene) {
            // The clip is restored in a finally block, so the full-screen fill leaves no narrowed
            // clip behind even if drawing throws.
            GraphicsUtil.pushClip(graphics);
            try {
                graphics.clipRect(0, 0, 240, 400);
                // The 240-pixel width filled here is the same width used to center the board, the
                // hand name and the button.
                graphics.setColor(0x116577);
                graphics.fillRect(0, 0, 240, 400);
            } finally {
                GraphicsUtil.popClip(graphics);
            }
            
            
            // topMargin is 24 once init has run.
            backgroundIcon.draw(graphics, 0, topMargin);
            
            Game game;
            if ((game = scene.getGame()) != null) {
                BetManager bets;
                // netBet is the total bet minus the rake. For example, a total of 150 with a rake
                // of 10 gives a netBet of 140: the pot icon is drawn, "140" is written beside it
                // and the rake line goes beneath.
                long rake = (bets = game.table.betManager).rake;
                long netBet;
                // The pot icon appears whenever either the net amount or the rake is positive.
                if ((netBet = bets.totalBet() - rake) > 0 || rake > 0) {
                potIcon.draw(graphics, 93, 104);
            }
            
            // Both amount lines start one pixel to the right of the pot icon.
            int amountX = 93 + (potIcon.getWidth() + 1);
            if (netBet > 0) {
                clearTextBuffer();
                MathUtil.appendAmount(textBuffer, netBet, 1);
                smallFont.drawText(graphics, amountX, 104, textBuffer);
            }
            if (rake > 0) {
                // The rake line sits one small-font line below the net amount.
                int rakeY = 104 + smallFont.getLineHeight();
                clearTextBuffer();
                // The rake is written as the fixed prefix followed by its raw digits, not through
                // appendAmount as the net amount is.
                textBuffer.append(new StringBuffer().append(":;").append(rake).toString());
                smallFont.drawText(graphics, amountX, rakeY, textBuffer);
            }
        }
        
        if (Logger.hasPointerEvents()) {
            // This is the same rectangle that isButtonHit tests.
            actionButton.draw(graphics, buttonX, buttonY);
        }
        
        Vector slots = scene.places;
        for (int k = 0; k < slots.size(); k++) {
            ItemSlot slot = (ItemSlot) slots.elementAt(k);
            // A seat whose box lies outside the current clip is skipped entirely.
            if (GraphicsUtil.isVisible(graphics, slot.getBoxRect())) {
                // A slot number outside 0–9 draws nothing.
                switch (slot.getSlot()) {
                    case 0:
                    case 1:
                    case 9:
                        paintPlayer(graphics, slot);
                        break;
                        
                    case 2:
                    case 8:
                        paintPlayer(graphics, slot);
                        break;
                        
                    case 3:
                    case 7:
                        paintPlayerBelow(graphics, slot);
                        break;
                        
                    case 4:
                    case 5:
                    case 6:
                        paintPlayerBelow(graphics, slot);
                        break;
                        
                    default:
                        break;
                }
            }
        }
        
        if (scene.getGame() != null) {
            // The board is drawn after the seats, so the community cards overlay any seat that
            // overlaps them.
            paintBoard(graphics, scene);
        }
    }
    
    /**
     * Clears the text building buffer
     */
    private static void clearTextBuffer() {
        // Characters are removed from the front one at a time until the length is zero.
        while (textBuffer.length() > 0) {
            textBuffer.deleteCharAt(0);
        }
    }
    
    /**
     * Sets content of text buffer
     */
    private static void setTextBuffer(String s) {
        clearTextBuffer();
        // A null string leaves the buffer empty.
        if (s != null) {
            textBuffer.append(s);
        }
    }
    
    /**
     * Paints the community cards and the hero's hand name
     */
    private static void paintBoard(Graphics graphics, Scene scene) {
        Game game;
        ItemList items = (game = scene.getGame()).table.players;
        Dealer dealer = game.table.dealer;
        // Held-card dimming applies only for game types 15, 36 and 34, and only when the player
        // list reports isFinal; in every other case all board cards are drawn undimmed.
        int showHeld = (game.gameType == 15 
                        || game.gameType == 36 
                        || game.gameType == 34) 
                        && items.isFinal() ? 1 : 0;
        int actingSeat = -1;
        // Without an acting seat (-1), dimming is switched off. seatPlayer is then fetched but
        // never read, because the loop checks showHeld first.
        if (showHeld != 0 && (actingSeat = scene.getActingSeat()) == -1) {
            showHeld = 0;
        }
        // Cards are laid left to right from boardX, one cardWidth apart, on the row at
        // boardY.
        int cardX = boardX;
        int cardY = boardY;
        Player seatPlayer = scene.getPlayer(actingSeat);
        Vector dealt = dealer.dealtCards;
        for (int k = 0; k < dealt.size(); k++) {
            boolean faceDown = false;
            // Board card k is dimmed when the acting player's heldCards has no Integer equal to k.
            if (showHeld != 0 && !seatPlayer.heldCards.contains(new Integer(k))) {
                faceDown = true;
            }
            drawCardSlot(((Card) dealt.elementAt(k)).suit, ((Card) dealt.elementAt(k)).rank, faceDown, cardX, cardY, graphics, 0);
            cardX += cardWidth;
        }
        Player hero;
        if ((hero = scene.getHeroPlayer()) != null) {
            int rank;
            // A hand name is shown only for ranks 2 to 11. For rank 5 the key is "_hand5", and the
            // text is centered across 240 pixels just under the card row.
            if ((rank = hero.handRank) > 1 && rank < 12) {
                int textY = cardY + cardFrame.getHeight();
                setTextBuffer(Strings.get(new StringBuffer().append("_hand").append(rank).toString()));
                int textX = MathUtil.centerOffset(240, infoFont.getTextWidth(textBuffer));
                graphics.setColor(0xffffff);
                infoFont.drawText(graphics, textX, textY, textBuffer);
            }
        }
    }
    
    /**
     * Draws a single card slot with optional dimming
     */
    private static void drawCardSlot(int suit, int rank, boolean dimmed, int x, int y, Graphics graphics, int shift) {
        // Variant 1 of the frame is the dimmed look and variant 0 the normal one.
        if (dimmed) {
            cardFrame.setVariant(1);
        } else {
            cardFrame.setVariant(0);
        }
        // Suits 0 and 1 use glyph frame 0 and suits 2 and 3 use frame 1. Any other suit, -1
        // included, keeps whatever frame the last draw set.
        switch(suit) {
            case 0:
            case 1:
                cardGlyphs.setFrame(0);
                break;
            case 2:
            case 3:
                cardGlyphs.setFrame(1);
                break;
        }
        // A nonzero shift squeezes the card toward its middle. The left clip runs from x+shift to
        // x+cardHalfWidth, with the frame moved right by shift. The right clip runs from
        // x+cardHalfWidth to x+cardWidth-shift, with the frame moved left by shift. With a width
        // of 20, a half of 10 and a shift of 3, frame columns 0–6 and 13–19 show and columns 7–12
        // are hidden.
        if (shift != 0) {
            GraphicsUtil.pushClip(graphics);
            try {
                graphics.clipRect(x + shift, y, cardHalfWidth - shift, cardFrame.getHeight());
                cardFrame.draw(graphics, x + shift, y);
                // A suit of -1 draws the empty frame with no glyphs.
                if (suit != -1) {
                    // The rank glyph uses variant rank-2, so rank 2 is variant 0, and sits near
                    // the top. The suit glyph uses variant suit+13 and sits iconOffsetY above the
                    // bottom edge.
                    cardGlyphs.setVariant(rank - 2);
                    cardGlyphs.draw(graphics, x + iconOffsetX + shift, y + iconOffsetY + 1);
                    cardGlyphs.setVariant(suit + 14 - 1);
                    cardGlyphs.draw(graphics, x + iconOffsetX + shift, y + cardFrame.getHeight() - iconOffsetY - cardGlyphs.getHeight());
                }
            } finally {
                GraphicsUtil.popClip(graphics);
            }
            GraphicsUtil.pushClip(graphics);
            try {
                graphics.clipRect(x + cardHalfWidth, y, cardWidth - shift - cardHalfWidth, cardFrame.getHeight());
                cardFrame.draw(graphics, x - shift, y);
                if (suit != -1) {
                    cardGlyphs.setVariant(rank - 2);
                    cardGlyphs.draw(graphics, x + iconOffsetX - shift, y + iconOffsetY + 1);
                    cardGlyphs.setVariant(suit + 14 - 1);
                    cardGlyphs.draw(graphics, x + iconOffsetX - shift, y + cardFrame.getHeight() - iconOffsetY - cardGlyphs.getHeight());
                }
            } finally {
                GraphicsUtil.popClip(graphics);
            }
        } else {
            cardFrame.draw(graphics, x, y);
            if (suit != -1) {
                cardGlyphs.setVariant(rank - 2);
                cardGlyphs.draw(graphics, x + iconOffsetX, y + iconOffsetY + 1);
                cardGlyphs.setVariant(suit + 14 - 1);
                cardGlyphs.draw(graphics, x + iconOffsetX, y + cardFrame.getHeight() - iconOffsetY - cardGlyphs.getHeight());
            }
        }
    }
    
    /**
     * Initializes all static resources and layout constants
     */
    public static void init() {
        backgroundIcon = ResourceLoader.getImage(26);
        potIcon = ResourceLoader.getImage(27);
        cardFrame = ResourceLoader.getImage(28);
        cardGlyphs = ResourceLoader.getImage(29);
        actionButton = ResourceLoader.getImage(34);
        wordIcon = ResourceLoader.getImage(33);
        cardBackIcon = ResourceLoader.getImage(32);
        statusFrame = ResourceLoader.getImage(30);
        dealerButtonIcon = ResourceLoader.getImage(31);
        smallFont = ResourceLoader.getFont(6);
        infoFont = ResourceLoader.getFont(5);
        // The half width is the frame width shifted right by one, so a 21-pixel frame gives a half
        // of 10.
        cardHalfWidth = (cardWidth = cardFrame.getWidth()) >> 1;
        iconOffsetX = MathUtil.centerOffset(cardFrame.getWidth(), cardGlyphs.getWidth());
        // The vertical inset splits the space left by two glyphs into thirds. A 40-pixel frame
        // with 13-pixel glyphs gives (40-26)/3 = 4, and a result of 0 is raised to 1.
        if ((iconOffsetY = (cardFrame.getHeight() - 2 * cardGlyphs.getHeight()) / 3) == 0) {
            iconOffsetY = 1;
        }
        topMargin = 24;
        // boardX centers a row of five cards across 240 pixels.
        boardX = MathUtil.centerOffset(240, 5 * cardWidth);
        // boardY centers one card frame vertically inside the background image, measured from
        // topMargin.
        boardY = topMargin + MathUtil.centerOffset(backgroundIcon.getHeight(), cardFrame.getHeight());
        int lineHeight = infoFont.getLineHeight();
        statusWidth = statusFrame.getWidth();
        // A seat is as tall as the status frame plus a card frame plus one small-font line, plus 1
        // and minus 2.
        seatHeight = statusFrame.getHeight() + cardFrame.getHeight() + smallFont.getLineHeight() + 1 - 2;
        int freeY;
        // freeY is the room left within 301 pixels after a seat, the board, one info line and the
        // button. When it is not negative, the button is centered horizontally below the board and
        // the hand-name line. Otherwise it goes beside the board, vertically centered on the card
        // height.
        if ((freeY = 301 - seatHeight - boardY - cardFrame.getFrameHeight(0) - lineHeight - actionButton.getHeight()) >= 0) {
            buttonX = MathUtil.centerOffset(240, actionButton.getWidth());
            buttonY = boardY + cardFrame.getFrameHeight(0) + lineHeight + MathUtil.centerOffset(freeY, 0);
        } else {
            buttonX = MathUtil.centerOffset(1 + ItemSlot.getSlotWidth() + boardX, actionButton.getWidth());
            buttonY = boardY + MathUtil.centerOffset(cardFrame.getFrameHeight(0), actionButton.getHeight());
        }
        // Example: an icon 25 wide gives cardBackHalf 12 and cardBackRemainder 1. The odd pixel goes
        // to the right half in drawCardBacks.
        cardBackHalf = (cardBackWidth = cardBackIcon.getWidth()) >>> 1;
        // The remainder is 0 for an even card-back width and 1 for an odd one.
        cardBackRemainder = cardBackWidth - 2 * cardBackHalf;
        // The word icon is centered in the status frame's width, and wordIconY centers one
        // info-font line inside the icon.
        wordIconX = MathUtil.centerOffset(statusFrame.getWidth(), wordIcon.getWidth());
        wordIconY = MathUtil.centerOffset(wordIcon.getHeight(), infoFont.getLineHeight());
    }
    
    /**
     * Checks if a point hits the action button
     */
    public static boolean isButtonHit(int x, int y) {
        // The test is half-open, so a point at buttonX plus the button width or buttonY plus its
        // height misses.
        if (x >= buttonX && x < buttonX + actionButton.getWidth() && y >= buttonY && y < buttonY + actionButton.getHeight()) {
            return true;
        }
        return false;
    }
    
    /**
     * Draws a small colored status marker
     */
    private static void drawMarker(BaseWidget widget, Graphics graphics, int x, int y) {
        // Status 2 gives a yellow square and status 3 a red one. Any other status returns before
        // anything is filled.
        switch(widget.status) {
            case 2:
                graphics.setColor(0xffff00);
                break;
            case 3:
                graphics.setColor(0xff0000);
                break;
            default:
                return;
        }
        graphics.fillRect(x, y, 5, 5);
    }
    
    /**
     * Paints a seat with its cards above the status frame
     */
    private static void paintPlayer(Graphics graphics, ItemSlot slot) {
        int x = slot.getX();
        int y = slot.getY();
        Scene scene;
        Game game = (scene = slot.getOwner()).getGame();
        // With no player object, the seat shows slot.amount, but only to a viewer who is not a
        // spectator.
        Player player = (Player) slot.target;
        boolean turn = false;
        boolean current = slot.isCurrent();
        long amount = 0;
        boolean emptyBet = false;
        if (player == null) {
            if (!scene.isSpectator()) {
                amount = slot.amount;
            }
        } else {
            // A player with inPlay 0 gets a grey name and variant 1 of the card backs.
            emptyBet = player.inPlay == 0;
            amount = player.stack;
            // The turn highlight is computed only for the listed game types; for every other type
            // it stays false.
            switch(game.gameType) {
                case 1:
                case 2:
                case 5:
                case 7:
                case 9:
                case 14:
                case 15:
                case 24:
                    turn = player.isTurn(game);
                    break;
            }
        }
        // In this layout the status frame sits at the bottom of the seat area and the cards are
        // drawn above it.
        int nameY = y + seatHeight - statusFrame.getHeight();
        drawStatusIcon(graphics, x, nameY, current, turn);
        // A named seat gets a 3-pixel time bar along the bottom of the frame, its name 2 pixels
        // down, a marker at the left and its amount one line lower. An unnamed seat shows the sit
        // prompt only while the viewer has no place (currentPlace -1).
        if (slot.playerName.length() > 0) {
            drawTimeBar(graphics, x, nameY + statusFrame.getHeight() - 1 - 3, slot);
            nameY += 2;
            drawNameText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getStringWidth(slot.playerName)), nameY, slot.playerName, turn, emptyBet);
            drawMarker(slot, graphics, x + 2, nameY);
            drawAmount(graphics, x, nameY + (infoFont.getLineHeight() - 1), amount, turn);
        } else if (scene.currentPlace == -1) {
            int sitY = nameY + MathUtil.centerOffset(statusFrame.getHeight(), infoFont.getLineHeight());
            drawSitText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getStringWidth(Strings.get("_sit"))), sitY, current);
        }
        if (scene.hasDealerButton(slot)) {
            dealerButtonIcon.draw(graphics, slot.getEndX(), slot.getEndY());
        }
        // The sit-out label sits just above the status frame.
        drawWordsBig(graphics, x, y + seatHeight - statusFrame.getHeight() - 1 - wordIcon.getHeight(), slot.sitOut);
        if (player == null) {
            Vector items = slot.getItems();
            // In the same state, the seat's items are drawn as a row of dimmed face cards and
            // nothing else follows.
            if (slot.isInSameState()) {
                int cardRowY = y + seatHeight - statusFrame.getHeight() - cardFrame.getHeight() - -2;
                drawCardRow(graphics, x + MathUtil.centerOffset(statusWidth, items.size() * cardWidth), cardRowY, items);
                return;
            }
            int timerY = y + seatHeight - statusFrame.getHeight() - 1;
            long deadline;
            // Card backs stay on screen for less than 3000 ms after the slot's deadline. With a
            // deadline of 10000 and a clock of 12500 they are drawn; from 13000 on they are not. A
            // deadline of -1 never shows them.
            if ((deadline = slot.getDeadline()) != -1 && System.currentTimeMillis() - deadline < 3000L) {
                drawCardBacks(graphics, x + MathUtil.centerOffset(statusWidth, items.size() * cardBackWidth), timerY - cardBackIcon.getHeight(), slot, emptyBet, false, items);
            }
            if (slot.isHeld()) {
                drawTimeout(graphics, x, y + seatHeight - statusFrame.getHeight() - 1 - wordIcon.getHeight());
                return;
            }
        } else {
            Vector cards;
            int cardCount = (cards = player.cards).size();
            boolean attached;
            int offsetY;
            
            if (attached = slot.isAttached()) {
                // The double minus adds 2, so face cards overlap the frame by 2 pixels. offsetY
                // later lifts the win amount above whichever row is drawn.
                offsetY = -cardFrame.getHeight() - -2;
            } else {
                offsetY = -cardBackIcon.getHeight() - 1;
            }
            
            if (cardCount > 0) {
                int showHeld = (game.gameType == 15 
                        || game.gameType == 36 
                        || game.gameType == 34) 
                        && game.table.players.isFinal() ? 1 : 0;
                int actingSeat = -1;
                if (showHeld != 0 && (actingSeat = scene.getActingSeat()) == -1) {
                    showHeld = 0;
                }
                // When the cards are neither hidden nor attached, the cardBackIcon row is drawn and
                // split while the slot is running. Otherwise face cards are drawn, narrowed by the
                // slot's progress.
                if (!player.cardsShown && !attached) {
                    int timerY = y + seatHeight - statusFrame.getHeight() - 1;
                    int timerX = x + MathUtil.centerOffset(statusWidth, cardCount * cardBackWidth);
                    offsetY = -cardBackIcon.getHeight() - 1;
                    drawCardBacks(graphics, timerX, timerY - cardBackIcon.getHeight(), slot, emptyBet, slot.isRunning(), cards);
                } else {
                    int rowY = y + seatHeight - statusFrame.getHeight() - cardFrame.getHeight() - -2;
                    int rowX = x + MathUtil.centerOffset(statusWidth, cardCount * cardWidth);
                    offsetY = -cardFrame.getHeight() - -2;
                    for (int k = 0; k < cardCount; k++) {
                        boolean faceDown = false;
                        // A card is dimmed when held-card mode is on and either this seat is not
                        // the acting seat or card k is not held.
                        if (showHeld != 0 && (actingSeat != slot.number || !player.isCardHeld(k))) {
                            faceDown = true;
                        }
                        // The slot's progress is passed as the shift, so face cards squeeze toward
                        // their middles as it grows.
                        drawCardSlot(((Card) cards.elementAt(k)).suit, ((Card) cards.elementAt(k)).rank, faceDown, rowX + k * cardWidth, rowY, graphics, slot.getProgress());
                    }
                }
            }
            // The timeout label shows only when the cards are not attached and the slot is held.
            if (!attached && slot.isHeld()) {
                drawTimeout(graphics, x, y + seatHeight - statusFrame.getHeight() - 1 - wordIcon.getHeight());
            }
            long winAmount;
            // The win amount is centered above the card row in the small font.
            if ((winAmount = player.winAmount) > 0) {
                int wordY = y + seatHeight - statusFrame.getHeight() + offsetY - smallFont.getLineHeight() - 1;
                clearTextBuffer();
                MathUtil.appendAmount(textBuffer, winAmount, 1);
                smallFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, smallFont.getTextWidth(textBuffer)), wordY, textBuffer);
            }
            // At player state 5 no word bubble is drawn. Otherwise "_wordsbig" plus wordCode
            // appears on wordIcon frame 1, but only off-turn and within 3000 ms of the deadline.
            if (player.state != 5) {
                long deadline = slot.getDeadline();
                if (player.wordCode != -1 && !player.isTurn(game) && deadline != -1 && System.currentTimeMillis() - deadline < 3000L) {
                    int wordY = y + seatHeight - statusFrame.getHeight() + 2;
                    wordIcon.setFrame(1);
                    wordIcon.draw(graphics, x + wordIconX, wordY);
                    setTextBuffer(Strings.get(new StringBuffer().append("_wordsbig").append(player.wordCode).toString()));
                    graphics.setColor(0);
                    infoFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getTextWidth(textBuffer)), wordY + wordIconY, textBuffer);
                }
            }
        }
    }
    
    /**
     * Draws player status icon background
     */
    private static void drawStatusIcon(Graphics graphics, int x, int y, boolean highlighted, boolean turn) {
        // Highlighted takes priority over turn, and turn over plain; these select frames 2, 1 and
        // 0.
        if (highlighted) {
            statusFrame.setFrame(2);
        } else if (turn) {
            statusFrame.setFrame(1);
        } else {
            statusFrame.setFrame(0);
        }
        statusFrame.draw(graphics, x, y);
    }
    
    /**
     * Draws player name with appropriate color
     */
    private static void drawNameText(Graphics graphics, int x, int y, String s, boolean turn, boolean emptyBet) {
        // The grey used when inPlay is 0 overrides the yellow turn color.
        if (emptyBet) {
            graphics.setColor(7829367);
        } else if (turn) {
            graphics.setColor(0xfefe00);
        } else {
            graphics.setColor(0xffffff);
        }
        setTextBuffer(s);
        infoFont.drawText(graphics, x, y, textBuffer);
    }
    
    /**
     * Draws player chip amount with appropriate color
     */
    private static void drawAmount(Graphics graphics, int x, int y, long amount, boolean turn) {
        // An amount of zero draws no text at all.
        if (amount != 0) {
            if (turn) {
                graphics.setColor(0xfefe00);
            } else {
                graphics.setColor(0xffffff);
            }
            clearTextBuffer();
            MathUtil.appendAmount(textBuffer, amount, 1);
            infoFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getTextWidth(textBuffer)), y, textBuffer);
        }
    }
    
    /**
     * Draws player timer progress bar
     */
    private static void drawTimeBar(Graphics graphics, int x, int y, ItemSlot slot) {
        // fill is (statusWidth-4) × remaining / total, clamped to 0..max. With a width of 64 the
        // max is 60. Remaining 5000 of 15000 gives 20, which is at most 60/3 and so red. Remaining
        // 6000 gives 24, at most 40 and so yellow. Anything above 40 is green.
        long total = slot.getOwner().getTimeLimit();
        if (slot.remaining > 0) {
            int maxWidth;
            int fill;
            if ((fill = (int) ((maxWidth = statusWidth - 4) * slot.remaining / total)) < 0) {
                fill = 0;
            } else if (fill > maxWidth) {
                fill = maxWidth;
            }
            if (fill <= maxWidth / 3) {
                graphics.setColor(0xfe0000);
            } else if (fill <= (maxWidth << 1) / 3) {
                graphics.setColor(0xfefe00);
            } else {
                graphics.setColor(0x53e901);
            }
            // The bar starts 2 pixels in from the frame's left edge and is 3 pixels tall. A
            // remaining of zero or less draws no bar.
            graphics.fillRect(x + 2, y, fill, 3);
        }
    }
    
    /**
     * Draws "SIT" text for empty seats
     */
    private static void drawSitText(Graphics graphics, int x, int y, boolean highlighted) {
        if (highlighted) {
            // The sit prompt is white on a highlighted seat and black on any other.
            graphics.setColor(0xffffff);
        } else {
            graphics.setColor(0);
        }
        setTextBuffer(Strings.get("_sit"));
        infoFont.drawText(graphics, x, y, textBuffer);
    }
    
    /**
     * Draws large status text (sitting out etc)
     */
    private static void drawWordsBig(Graphics graphics, int x, int y, boolean sitOut) {
        // The sit-out label uses wordIcon frame 0, the same frame as the timeout label.
        if (sitOut) {
            wordIcon.setFrame(0);
            wordIcon.draw(graphics, x + wordIconX, y);
            setTextBuffer(Strings.get("_wordsbig1007"));
            graphics.setColor(0);
            infoFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getTextWidth(textBuffer)), y + wordIconY, textBuffer);
        }
    }
    
    /**
     * Draws timeout indicator
     */
    private static void drawTimeout(Graphics graphics, int x, int y) {
        wordIcon.setFrame(0);
        wordIcon.draw(graphics, x + wordIconX, y);
        setTextBuffer(Strings.get("_timeouted"));
        graphics.setColor(0);
        infoFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getTextWidth(textBuffer)), y + wordIconY, textBuffer);
    }
    
    /**
     * Draws a row of card backs, optionally split apart by the slot's progress
     */
    private static void drawCardBacks(Graphics graphics, int x, int y, ItemSlot slot, boolean highlighted, boolean running, Vector items) {
        // Each back sits cardBackWidth further right, and the progress is read again from the slot
        // for every card.
        for (int k = 0; k < items.size(); k++) {
            int cardX = x + k * cardBackWidth;
            int progress = slot.getProgress();
            if (highlighted) {
                cardBackIcon.setVariant(1);
            } else {
                cardBackIcon.setVariant(0);
            }
            if (running) {
                GraphicsUtil.pushClip(graphics);
                try {
                    // Halves are clipped like drawCardSlot. The left half spans
                    // cardX+progress..cardX+half. The right half starts at cardX+half and keeps
                    // the remainder pixel.
                    graphics.clipRect(cardX + progress, y, cardBackHalf - progress, cardBackIcon.getHeight());
                    // With a width of 25 (half 12, remainder 1) and a progress of 4, the left clip
                    // spans cardX+4 to cardX+12. The right clip spans cardX+12 to cardX+21, and
                    // the back is drawn at cardX-4.
                    cardBackIcon.draw(graphics, cardX + progress, y);
                } finally {
                    GraphicsUtil.popClip(graphics);
                }
                GraphicsUtil.pushClip(graphics);
                try {
                    graphics.clipRect(cardX + cardBackWidth - cardBackHalf - cardBackRemainder, y, cardBackHalf - progress + cardBackRemainder, cardBackIcon.getHeight());
                    cardBackIcon.draw(graphics, cardX - progress, y);
                } finally {
                    GraphicsUtil.popClip(graphics);
                }
            } else {
                cardBackIcon.draw(graphics, cardX, y);
            }
        }
    }
    
    /**
     * Draws a row of dimmed cards
     */
    private static void drawCardRow(Graphics graphics, int x, int y, Vector items) {
        for (int k = 0; k < items.size(); k++) {
            // Every card in this row is drawn dimmed and without any shift.
            drawCardSlot(((Card) items.elementAt(k)).suit, ((Card) items.elementAt(k)).rank, true, x + k * cardWidth, y, graphics, 0);
        }
    }
    
    /**
     * Paints a seat with its cards below the status frame
     */
    private static void paintPlayerBelow(Graphics graphics, ItemSlot slot) {
        // Mirrors paintPlayer, except that the status frame is at the seat's top and the cards,
        // words and win amount go below it.
        int x = slot.getX();
        int y = slot.getY();
        Scene scene;
        Game game = (scene = slot.getOwner()).getGame();
        Player player = (Player) slot.target;
        boolean turn = false;
        boolean current = slot.isCurrent();
        long amount = 0;
        boolean emptyBet = false;
        if (player == null) {
            if (!scene.isSpectator()) {
                amount = slot.amount;
            }
        } else {
            emptyBet = player.inPlay == 0;
            amount = player.stack;
            switch(game.gameType) {
                case 1:
                case 2:
                case 5:
                case 7:
                case 9:
                case 14:
                case 15:
                case 24:
                    turn = player.isTurn(game);
                    break;
            }
        }
        int nameY = 0;
        drawStatusIcon(graphics, x, y, current, turn);
        if (slot.playerName.length() > 0) {
            // The time bar, name, marker and amount use the same offsets as paintPlayer, but are
            // measured from the top of the frame at y.
            drawTimeBar(graphics, x, y + statusFrame.getHeight() - 1 - 3, slot);
            int textY = y + 2;
            drawNameText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getStringWidth(slot.playerName)), textY, slot.playerName, turn, emptyBet);
            drawMarker(slot, graphics, x + 2, textY);
            drawAmount(graphics, x, textY + (infoFont.getLineHeight() - 1), amount, turn);
        } else if (scene.currentPlace == -1) {
            int sitY = y + MathUtil.centerOffset(statusFrame.getHeight(), infoFont.getLineHeight());
            drawSitText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getStringWidth(Strings.get("_sit"))), sitY, current);
        }
        if (scene.hasDealerButton(slot)) {
            dealerButtonIcon.draw(graphics, slot.getEndX(), slot.getEndY());
        }
        // The sit-out label sits one pixel below the status frame.
        drawWordsBig(graphics, x, y + statusFrame.getHeight() + 1, slot.sitOut);
        if (player == null) {
            Vector items = slot.getItems();
            if (slot.isInSameState()) {
                // Face cards start 2 pixels above the frame's bottom edge, so they overlap it by
                // 2.
                int cardRowY = y + statusFrame.getHeight() - 2;
                drawCardRow(graphics, x + MathUtil.centerOffset(statusWidth, items.size() * cardWidth), cardRowY, items);
                return;
            }
            int timerY = y + statusFrame.getHeight() + 1;
            long deadline;
            if ((deadline = slot.getDeadline()) != -1 && System.currentTimeMillis() - deadline < 3000L) {
                drawCardBacks(graphics, x + MathUtil.centerOffset(statusWidth, items.size() * cardBackWidth), timerY, slot, emptyBet, false, items);
            }
            if (slot.isHeld()) {
                drawTimeout(graphics, x, y + statusFrame.getHeight() + 1);
                return;
            }
        } else {
            Vector cards;
            int cardCount = (cards = player.cards).size();
            boolean attached;
            int offsetY;
            
            if (attached = slot.isAttached()) {
                // Here offsetY is positive and places the win amount just below whichever card row
                // is drawn.
                offsetY = cardFrame.getHeight() - 2;
            } else {
                offsetY = cardBackIcon.getHeight() + 1;
            }
            
            if (cardCount > 0) {
                int showHeld = (game.gameType == 15 
                        || game.gameType == 36 
                        || game.gameType == 34) 
                        && game.table.players.isFinal() ? 1 : 0;
                int actingSeat = -1;
                if (showHeld != 0 && (actingSeat = scene.getActingSeat()) == -1) {
                    showHeld = 0;
                }
                if (!player.cardsShown && !attached) {
                    int timerY = y + statusFrame.getHeight() + 1;
                    int timerX = x + MathUtil.centerOffset(statusWidth, cardCount * cardBackWidth);
                    offsetY = cardBackIcon.getHeight() + 1;
                    drawCardBacks(graphics, timerX, timerY, slot, emptyBet, slot.isRunning(), cards);
                } else {
                    int rowY = y + statusFrame.getHeight() - 2;
                    int rowX = x + MathUtil.centerOffset(statusWidth, cardCount * cardWidth);
                    offsetY = cardFrame.getHeight() - 2;
                    for (int k = 0; k < cardCount; k++) {
                        boolean faceDown = false;
                        if (showHeld != 0 && (actingSeat != slot.number || !player.isCardHeld(k))) {
                            faceDown = true;
                        }
                        drawCardSlot(((Card) cards.elementAt(k)).suit, ((Card) cards.elementAt(k)).rank, faceDown, rowX + k * cardWidth, rowY, graphics, slot.getProgress());
                    }
                }
            }
            if (!attached && slot.isHeld()) {
                drawTimeout(graphics, x, y + statusFrame.getHeight() + 1);
            }
            long winAmount;
            if ((winAmount = player.winAmount) > 0) {
                int wordY = y + statusFrame.getHeight() + offsetY + 1;
                clearTextBuffer();
                MathUtil.appendAmount(textBuffer, winAmount, 1);
                smallFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, smallFont.getTextWidth(textBuffer)), wordY, textBuffer);
            }
            if (player.state != 5) {
                long deadline = slot.getDeadline();
                if (player.wordCode != -1 && !player.isTurn(game) && deadline != -1 && System.currentTimeMillis() - deadline < 3000L) {
                    // In this layout the word bubble covers the status frame, 2 pixels below its
                    // top.
                    int wordY = y + 2;
                    wordIcon.setFrame(1);
                    wordIcon.draw(graphics, x + wordIconX, wordY);
                    setTextBuffer(Strings.get(new StringBuffer().append("_wordsbig").append(player.wordCode).toString()));
                    graphics.setColor(0);
                    infoFont.drawText(graphics, x + MathUtil.centerOffset(statusWidth, infoFont.getTextWidth(textBuffer)), wordY + wordIconY, textBuffer);
                }
            }
        }
    }
}
