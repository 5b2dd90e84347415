/*
 * Manages a widget that sits at one of ten fixed positions around a 240-pixel-wide screen and
 * shows a player's box, a progress bar and an arrow end point. loadResources fills static per-slot
 * geometry tables once from the loaded images and font. selectSlot then copies one slot's entries
 * into instance fields, so loadResources must run first, and setOwner must come before selectSlot
 * because redraw reads owner.tableView once boxRect is set. start, tick and finish drive a
 * one-second animation that marks the owner busy, updates progress, announces the player's hand
 * once, selects the player in the table list and releases the busy flag.
 */
package unnamed;

import java.util.Vector;

public final class ItemSlot extends BaseWidget {
	/**
	 * Shared by every instance and null until loadResources runs.
	 */
	private static Sprite boxImage = null;
	private static Sprite arrowImage = null;
	private static Sprite pointerImage = null;
	private static BitmapFont font = null;
	private static int slotWidth;
	private static int slotHeight;
	private static int iconWidth;
	private static int iconHeight;
	private static int pointerOffset;
	private static int[] slotX; // slot start X
	private static int[] slotY; // slot start Y
	private static int[] slotHitY; // top Y of the clickable area
	/**
	 * Offsets from the slot start to the arrow end point, which selectSlot adds to give endX and
	 * endY.
	 */
	private static int[] slotOffsetX;
	private static int[] slotOffsetY;
	private static Rect[] slotBars; // progress bar area per slot
	private static Rect[] slotBoxes; // box area per slot
	private int slot;
	/**
	 * A value of -1 means no deadline; checkTimeout resets it to -1.
	 */
	private long deadline;
	private Scene owner;
	private long startTime;
	/**
	 * Pixel amount that rises from 0 toward pointerOffset over the first 500 ms, then falls from
	 * about iconWidth/2 toward 0.
	 */
	private int progress = 0;
	private boolean running;
	/**
	 * Keeps the player's held flag after setTarget(null) drops the player.
	 */
	private boolean held;
	/**
	 * Starts as this widget's own empty Vector; loadItems replaces it with the player's Vector,
	 * after which clearItems empties that same object.
	 */
	private Vector items = new Vector();
	private int screenX;
	private int screenY;
	private int endX;
	private int endY;
	private Rect boxRect;
	private Rect barRect;

	public ItemSlot(int id) {
		super(id);
	}

	/**
	 * Must run before selectSlot or contains, since the slot arrays stay null until here.
	 */
	public static void loadResources() {
		boxImage = ResourceLoader.getImage(30);
		arrowImage = ResourceLoader.getImage(31);
		pointerImage = ResourceLoader.getImage(32);
		font = ResourceLoader.getFont(6);
		Sprite icon = ResourceLoader.getImage(28);
		iconWidth = icon.getWidth();
		iconHeight = icon.getHeight();
		slotWidth = boxImage.getWidth();
		// The +1 and -2 give a net of -1, so the height is the box height plus icon height plus
		// line height, minus 1.
		slotHeight = boxImage.getHeight() + iconHeight
				+ font.getLineHeight() + 1
				- 2;
		pointerOffset = pointerImage.getWidth() >>> 1; // pointer half-width
		int borderSize = boxImage.getHeight();
		slotX = new int[10];
		slotY = new int[10];
		slotHitY = new int[10];
		slotOffsetX = new int[10];
		slotOffsetY = new int[10];
		slotBoxes = new Rect[10];
		slotBars = new Rect[10];
		// Ids run clockwise from bottom center: 0 bottom center, 1–3 up the left side, 4–6 across
		// the top, 7–9 down the right side; the bottom rows end at y 301.
		int slot = 0; // slot id
		// bottom center
		slotX[slot] = MathUtil.centerOffset(240, slotWidth);
		slotY[slot] = 301 - slotHeight;
		// Left and center slots put the arrow end at the right edge, minus the arrow width;
		// right-side slots 6 to 9 use 0 instead.
		slotOffsetX[slot] = slotWidth - arrowImage.getWidth();
		// Bottom slots use slotHeight - 40 - arrow height, top slots use 40, and side slots use
		// borderSize.
		slotOffsetY[slot] = slotHeight - 40 - arrowImage.getHeight();
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		// The bar is 3 pixels tall, inset 2 pixels on each side, and ends 1 pixel above its base.
		// For slots 3 to 7 that base is borderSize rather than slotHeight; with borderSize 20 the
		// bar covers slotY+16 to slotY+18.
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ slotHeight - 1 - 3, slotWidth - 4, 3);
		// bottom left
		slot = 1;
		slotX[slot] = 17;
		slotY[slot] = 301 - slotHeight;
		slotOffsetX[slot] = slotWidth - arrowImage.getWidth();
		slotOffsetY[slot] = slotHeight - 40 - arrowImage.getHeight();
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ slotHeight - 1 - 3, slotWidth - 4, 3);
		// lower left
		slot = 2;
		slotX[slot] = 1;
		slotY[slot] = 231 - slotHeight;
		slotOffsetX[slot] = slotWidth - arrowImage.getWidth();
		slotOffsetY[slot] = slotHeight - borderSize
				- arrowImage.getHeight();
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ slotHeight - 1 - 3, slotWidth - 4, 3);
		// upper left
		slot = 3;
		slotX[slot] = 1;
		slotY[slot] = 70;
		slotOffsetX[slot] = slotWidth - arrowImage.getWidth();
		slotOffsetY[slot] = borderSize;
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ borderSize - 1 - 3, slotWidth - 4, 3);
		// top left
		slot = 4;
		slotX[slot] = 17;
		slotY[slot] = 0;
		slotOffsetX[slot] = slotWidth - arrowImage.getWidth();
		slotOffsetY[slot] = 40;
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ borderSize - 1 - 3, slotWidth - 4, 3);
		// top center
		slot = 5;
		slotX[slot] = MathUtil.centerOffset(240, slotWidth);
		slotY[slot] = 0;
		slotOffsetX[slot] = slotWidth - arrowImage.getWidth();
		slotOffsetY[slot] = 40;
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ borderSize - 1 - 3, slotWidth - 4, 3);
		// top right
		slot = 6;
		slotX[slot] = 240 - slotWidth - 17;
		slotY[slot] = 0;
		slotOffsetX[slot] = 0;
		slotOffsetY[slot] = 40;
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ borderSize - 1 - 3, slotWidth - 4, 3);
		// upper right
		slot = 7;
		slotX[slot] = 240 - slotWidth - 1;
		slotY[slot] = 70;
		slotOffsetX[slot] = 0;
		slotOffsetY[slot] = borderSize;
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ borderSize - 1 - 3, slotWidth - 4, 3);
		// lower right
		slot = 8;
		slotX[slot] = 240 - slotWidth - 1;
		slotY[slot] = 231 - slotHeight;
		slotOffsetX[slot] = 0;
		slotOffsetY[slot] = slotHeight - borderSize
				- arrowImage.getHeight();
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ slotHeight - 1 - 3, slotWidth - 4, 3);
		// bottom right
		slot = 9;
		slotX[slot] = 240 - slotWidth - 17;
		slotY[slot] = 301 - slotHeight;
		slotOffsetX[slot] = 0;
		slotOffsetY[slot] = slotHeight - 40 - arrowImage.getHeight();
		slotBoxes[slot] = new Rect(slotX[slot], slotY[slot], slotWidth,
				slotHeight);
		slotBars[slot] = new Rect(slotX[slot] + 2, slotY[slot]
				+ slotHeight - 1 - 3, slotWidth - 4, 3);
		// clickable area
		slotHitY[0] = slotY[0] + slotHeight - borderSize;
		slotHitY[1] = slotY[1] + slotHeight - borderSize;
		slotHitY[2] = slotY[2] + slotHeight - borderSize;
		slotHitY[3] = slotY[3];
		slotHitY[4] = slotY[4];
		slotHitY[5] = slotY[5];
		slotHitY[6] = slotY[6];
		slotHitY[7] = slotY[7];
		slotHitY[8] = slotY[8] + slotHeight - borderSize;
		slotHitY[9] = slotY[9] + slotHeight - borderSize;
	}

	public final void setDeadline(long deadline) {
		// Repaints only when the value actually changes.
		if (deadline != this.deadline) {
			this.deadline = deadline;
			redraw();
		}
	}

	public final boolean isEmpty() {
		return playerName.length() <= 0;
	}

	/**
	 * @return type code depending on the command and the current slot
	 */
	public final int getTypeCode(int cmd) {
		// Only commands 1, 2, 5 and 6 map to codes, and any unlisted command/slot pair returns 0.
		// For example, cmd 6 at slot 5 gives 6, and cmd 1 at slot 4 gives 0.
		int typeCode = 0;
		int slot = this.slot;
		switch (cmd) {
		case 1:
			switch (slot) {
			case 0:
				typeCode = 1;
				break;
			case 1:
			case 2:
			case 3:
				typeCode = 9;
				break;
			case 7:
			case 8:
			case 9:
				typeCode = 10;
				break;
			}
			break;
		case 2:
			switch (slot) {
			case 0:
			case 1:
			case 8:
			case 9:
				typeCode = 9;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				typeCode = 10;
				break;
			}
			break;
		case 5:
			switch (slot) {
			case 0:
			case 1:
			case 2:
			case 9:
				typeCode = 10;
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				typeCode = 9;
				break;
			}
			break;
		case 6:
			switch (slot) {
			case 2:
			case 3:
			case 4:
				typeCode = 10;
				break;
			case 5:
				typeCode = 6;
				break;
			case 6:
			case 7:
			case 8:
				typeCode = 9;
				break;
			}
			break;
		}
		return typeCode;
	}

	public final boolean isCurrent() {
		// Compares object identity with the owner's active slot.
		return owner.getActiveSlot() == this;
	}

	public final void setPosition(int pos) {
		// The old position is read before super.setPosition changes it, so a repaint happens only
		// on a real change.
		int oldpos = position;
		super.setPosition(pos);
		if (pos != oldpos) {
			redraw();
		}
	}

	public final void setOwner(Scene owner) {
		this.owner = owner;
	}

	public final int getSlot() {
		return slot;
	}

	public final boolean contains(int x, int y) {
		// Uses half-open ranges, so x equal to slotX plus the box width is outside.
		if (x >= slotX[slot]
				&& x < slotX[slot] + boxImage.getWidth()
				&& y >= slotHitY[slot]
				&& y < slotHitY[slot] + boxImage
						.getHeight()) {
			return true;
		}
		return false;
	}

	public final boolean isAttached() {
		Entity entity;
	    // True only when a non-null target is the very object the owner has selected.
	    return (entity = super.target) != null && entity == owner
	            .getSelectedEntity();
	}

	public final boolean isInSameState() {
		return owner.state == state;
	}

	public final void setActive(boolean active) {
		super.setActive(active);
		Player player = null;
		// Only activation with a target sets the player's state to 5; deactivating leaves the
		// state unchanged.
		if ((player = (Player) super.target) != null && active) {
			player.state = 5;
		}
	}

	protected final void tick() {
		// Does nothing unless start has run and finish has not yet run.
		if (!running) {
			return;
		}
		long now = System.currentTimeMillis();
		long duration = 0;
		if ((duration = now - startTime) > 1000L) {
			finish();
		} else if (duration > 500L) { // second half of the animation
			progress = (int) (iconWidth
					* (1000L - duration) / 1000L);
			Player player = (Player) super.target;
			// The announced flag is shared with finish, so the hand message is shown once, by
			// whichever reaches it first. The text is looked up under ": _hand" plus the hand
			// number; for example, hand 3 gives ": _hand3".
			if (!player.announced) {
				int hand = player.hand;
				if (hand > 0) {
					owner.tableView
							.showMessage(new StringBuffer()
							.append(playerName)
									.append(Strings.get(new StringBuffer()
											.append(
													": _hand")
											.append(
													hand)
											.toString()))
							.toString());
				}
				player.announced = true;
			}
		} else {
			// For example, at 250 ms this is half of pointerOffset.
			progress = (int) (pointerOffset * duration / 500L);
		}
		redraw();
	}

	protected final void finish() {
		// A second call after the animation ends is a no-op.
		if (!running) {
			return;
		}
		Player player = null;
		if (!(player = (Player) super.target).announced) {
			int hand = player.hand;
			if (hand > 0) {
				owner.tableView
						.showMessage(new StringBuffer()
								.append(playerName)
								.append(Strings.get(new StringBuffer().append(
										": _hand").append(hand)
										.toString())).toString());
			}
			player.announced = true;
		}
		// Selects this player in the game table's player list by its index.
		ItemList itemList = owner.getGame().table.players;
		itemList.select(itemList
				.indexOf(player));
		redraw();
		running = false;
		progress = 0;
		// Releases the busy flag that start set.
		owner.setBusy(false);
	}

	protected final void start() {
		// Ignored while running, so startTime is not reset mid-animation.
		if (!running) {
			startTime = System.currentTimeMillis();
			running = true;
			owner.setBusy(true);
		}
	}

	/**
	 * sets the slot of this ItemSlot object
	 */
	public final void selectSlot(int slot) {
		// The slot must be 0 to 9. boxRect and barRect refer to the shared static Rects, so every
		// instance on the same slot uses the same objects.
		this.slot = slot;
		screenX = slotX[slot];
		screenY = slotY[slot];
		endX = screenX + slotOffsetX[slot];
		endY = screenY + ItemSlot.slotOffsetY[slot];
		boxRect = slotBoxes[slot];
		barRect = slotBars[slot];
		redraw();
	}

	public static int getSlotWidth() {
		return slotWidth;
	}

	/**
	 * @return whether the slot animation is running
	 */
	public final boolean isRunning() {
		return running;
	}

	public final void setScale(int scale) {
		super.setScale(scale);
		redraw();
	}

	public final void setRotation(int degrees) {
		super.setRotation(degrees);
		redraw();
	}

	public final void setTarget(Entity target) {
		Player player = null;
		// Before the target is cleared, the current player's held flag is saved.
		if (target == null && (player = (Player) super.target) != null) {
			held = player.held;
		}
		super.setTarget(target);
	}

	public final boolean isHeld() {
		return held;
	}

	public final void setHeld(boolean held) {
		this.held = held;
	}

	public final void reset() {
		super.reset();
		redraw();
	}

	public final void clearItems() {
		items.removeAllElements();
	}

	public final void loadItems() {
		Player player = null;
		// Without a target, the current Vector is kept.
		if ((player = (Player) super.target) != null) {
			items = player.items;
		}
	}

	public final Scene getOwner() {
		return owner;
	}

	public final int getX() {
		return screenX;
	}

	public final int getY() {
		return screenY;
	}

	public final int getEndX() {
		return endX;
	}

	public final int getEndY() {
		return endY;
	}

	public final int getProgress() {
		return progress;
	}

	public final Vector getItems() {
		return items;
	}

	public final long getDeadline() {
		return deadline;
	}

	public final Rect getBoxRect() {
		return boxRect;
	}

	public final void redraw() {
		// Nothing is invalidated until selectSlot() sets boxRect.
		if (boxRect != null
				&& owner.tableView != null) {
			// Invalidation happens under the lock from Sync.getLock, so it is serialized with
			// other code holding that lock.
			synchronized (Sync.getLock()) {
				owner.tableView
						.invalidate(boxRect);
			}
		}
	}

	public final void redrawBar() {
		// Invalidates only the bar area, for progress-only updates.
		if (barRect != null
				&& owner.tableView != null) {
			synchronized (Sync.getLock()) {
				owner.tableView
						.invalidate(barRect);
			}
		}
	}

	protected final void checkTimeout() {
		Player player = null;
		// Applies only to a player with a turnIndex other than -1 who does not belong to the
		// owner's game, once at least 3000 ms have passed since the deadline. For example, a
		// deadline of 10000 is cleared at 13000; later calls skip because the deadline is then -1.
		if ((player = (Player) super.target) != null
				&& player.turnIndex != -1
				&& !player.belongsTo(owner.getGame())
				&& deadline != -1L
				&& System.currentTimeMillis() - deadline >= 3000L) {
			setDeadline(-1L);
		}
	}
}
