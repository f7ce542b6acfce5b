package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * The player. Keys reach it through Actor2.handleRideInput/handleActionInput, which pick the
 * action; this class gives each action its speeds, moves through the map, lands its attacks,
 * takes damage and dies. The statics are the inventory and skill state that the menus, the HUD
 * and the save record read.
 *
 * Actions: 0 stand, 1 walk, 2 crouch, 3 fall, 4 side jump, 5 jump, 7 crawl, 8 attack, 11 hurt,
 * 12 high jump, 13 special attack, 14 death, 21 air attack, 22 death by falling, 26 knocked by an
 * NPC, 40 crouch jump, 41 crouch down, 42 hang, 43 hang and move, 44 throw the sub-weapon,
 * 45 open a door, 48 slide down a slope, 49 weapon switch, 51 ride (actionType 18).
 */
public final class Counters extends Actor2 {

	// Weapon skills, one per weapon: level 1..6, cost per level, attack added by the upgrades.
	static byte[] skillLevels = { 1, 1, 1 };
	static int[] skillCosts = { 100, 120, 150 };
	static int[] skillPower = new int[3];

	// Armour: level 1..6, cost per level, defence added by the upgrades.
	static byte[] defenceLevel = { 1 };
	static int[] defenceCost = { 120 };
	static int[] defenceBonus = new int[1];
	static short tempDefence;

	// Sub-weapons (axe, spear, knife; names in GameConfig.statusLabels): counts, the one in
	// hand (-1 none), and the wait after a throw.
	public static short[] itemCounts = new short[3];
	static int selectedItem = -1;
	static int itemCooldown;
	static int[] cooldowns = { 12, 8, 10 };
	private static final int[] ITEM_GAIN = { 20, 10, 30 };
	private static final int[] ITEM_POWER = { 20, 12, 8 };

	// The key item: {108, '0' + animation, x, y}; drawn while [0] is 108.
	static short[] keyPos = new short[4];
	// One armed flag per wave zone of the level (FrameData.geneConfig rows); 1 at level start.
	static byte[] armedZones = new byte[8];
	// The enemy hit last.
	static Actor2 lastHitEnemy;
	static int cgStep = -1;
	// Index into GameConfig.statusLabels of the rising pick-up text.
	static int pickupTextIndex;
	// Most of each sub-weapon that can be carried.
	static int capacity = 60;

	int flashTimer;

	private boolean onSlope;

	public Counters() {
		for (int i = 0; i < props.length; i++) {
			props[i] = new Property(propTable[i][0], propTable[i][1], propTable[i][2]);
		}
		picIndex = 0;
		actionType = 0;
		facingFlags = 1;
		demoScript = -1;
		demoStep = -1;
		running = true;
		visible = true;
	}

	/**
	 * Attack power of the current action: attack plus the weapon's skill power, three times that
	 * for the special attack, or the sub-weapon's own power for a throw.
	 */
	final int getAttack() {
		int a = props[3].value + skillPower[element];
		if (actionId == 13) {
			a *= 3;
		} else if (actionId == 44 && selectedItem >= 0) {
			a = props[3].value + ITEM_POWER[selectedItem];
		}
		return a;
	}

	/**
	 * Picks up sub-weapon k: the count rises by its amount up to capacity, it goes in hand and its
	 * "+n" text rises over the player.
	 */
	static void gainItem(int k) {
		if (k < 0 || k >= itemCounts.length) {
			return;
		}
		int n = itemCounts[k] + ITEM_GAIN[k];
		itemCounts[k] = (short) (n > capacity ? capacity : n);
		selectedItem = k;
		pickupTextIndex = k;
		GameConfig.flashTimer = 0;
		GameConfig.flashing = true;
	}

	/**
	 * Hurts the player by damage less a quarter of the defence (at least 1). Nothing happens while
	 * blinking after the last hit or once dead. HP running out starts the death.
	 */
	final void receiveDamage(int damage) {
		if (damage <= 0 || !enabled || flashTimer > 0) {
			return;
		}
		int d = damage - props[4].value / 4;
		if (d < 1) {
			d = 1;
		}
		flashTimer = 40;
		collidable = false;
		if (changeProperty(0, -d) == -1) {
			changeAction((byte) 14);
		} else {
			changeAction((byte) 11);
		}
	}

	/**
	 * The slope view the player takes on a slope object: 1 facing right, 0 facing left.
	 */
	final int getSlopeView() {
		return (facingFlags & 1) == 1 ? 1 : 0;
	}

	final void changeAction(byte action) {
		switch (action) {
		case 0:
			horizontalSpeed = 0;
			if (actionType == 18)
				verticalSpeed = 0;
			break;
		case 1:
			horizontalSpeed = applyFacing(6);
			break;
		case 3:
			if (verticalSpeed < 0)
				verticalSpeed = 0;
			if (isAttached()) {
				detach();
			} else if (actionId == 0 || actionId == 2 || actionId == 41) {
				// Down on a pass-through floor (tile 5): the feet go below its row.
				int[] feet = getHitBorder(5);
				if (game.tileKindAt(feet[0], feet[1]) == 5)
					worldY = baseY = feet[1] + 1 << 4;
			}
			break;
		case 4:
			verticalSpeed = fallSimulate(2, 48);
			horizontalSpeed = applyFacing(6);
			break;
		case 5:
			verticalSpeed = fallSimulate(2, 56);
			break;
		case 7:
			horizontalSpeed = applyFacing(3);
			break;
		case 11:
			verticalSpeed = fallSimulate(2, 16);
			horizontalSpeed = -applyFacing(4);
			break;
		case 12:
			verticalSpeed = fallSimulate(2, 96);
			break;
		case 13:
			horizontalSpeed = 0;
			setProValue(1, 0);
			break;
		case 14:
		case 22:
			horizontalSpeed = 0;
			if (enabled) {
				enabled = false;
				timer = 0;
			}
			break;
		case 26:
			verticalSpeed = 0;
			horizontalSpeed = -applyFacing(4);
			break;
		case 42:
		case 43:
			verticalSpeed = 0;
			horizontalSpeed = 0;
			break;
		case 44:
			horizontalSpeed = 0;
			if (selectedItem >= 0) {
				// The thrown sub-weapon flies ahead; hurtsEnemies makes it hurt enemies, not the player.
				Actor a = Actor.shoot(game.playerShots, baseX + applyFacing(16), baseY - 24, 1, 20 + selectedItem,
						applyFacing(8), 0, 0, 1);
				if (a != null)
					a.hurtsEnemies = true;
			}
			break;
		case 48:
			verticalSpeed = 0;
			break;
		case 49:
			horizontalSpeed = 0;
			if (actionType != 18) {
				element = (byte) ((element + 1) % 3);
				actionType = element;
			}
			break;
		case 2:
		case 8:
		case 40:
		case 41:
		case 45:
		case 51:
			horizontalSpeed = 0;
			break;
		}
		actionStep = 0;
		changeFrame(action, FrameData.actionMaps[actionType]);
	}

	public final void update() {
		int step = 0;
		try {
			if (game.gameMode == 4 || game.gameMode == 16) {
				updateDemo();
			}
			step = 1;
			if (frames != null && frames.length > 0) {
				if (frameIndex >= frames.length) {
					frameIndex = 0;
					endAction();
				}
				frameNo = frames[frameIndex];
			}
			step = 2;
			if (flashTimer > 0 && --flashTimer == 0) {
				collidable = true;
			}
			if (itemCooldown > 0) {
				itemCooldown--;
			}
			actionStep++;
			if (game.gameMode == 0 && actionId == 2 && !GameConfig.isKeyHeld(2)) {
				changeAction((byte) 0);
			}
			step = 3;
			move();
			step = 4;
			act();
			frameIndex++;
		} catch (Exception ex) {
			System.out.println("player update = " + ex + " debug = " + step + " ac = " + actionId);
		}
	}

	/**
	 * The picture row has run out: one-shot actions return to standing, airborne ones keep their
	 * last frame until they land, and the rest loop.
	 */
	private void endAction() {
		switch (actionId) {
		case 3:
		case 4:
		case 5:
		case 11:
		case 12:
		case 14:
		case 15:
		case 22:
		case 24:
			frameIndex = frames.length - 1;
			break;
		case 8:
		case 9:
		case 13:
		case 17:
		case 19:
		case 26:
		case 27:
		case 28:
		case 44:
		case 45:
		case 49:
		case 51:
			changeAction((byte) 0);
			break;
		case 21:
			changeAction((byte) 3);
			break;
		case 40:
			changeAction((byte) 12);
			break;
		case 41:
			changeAction((byte) 2);
			break;
		}
	}

	private boolean isAirborne() {
		switch (actionId) {
		case 3:
		case 4:
		case 5:
		case 11:
		case 12:
		case 15:
		case 21:
		case 24:
			return true;
		}
		return false;
	}

	/**
	 * Walls stop the sideways move, the floor, a slope, a carrying platform or a carrying map
	 * object stop the fall, and an actor on the ground with nothing under it starts to fall.
	 */
	private void move() {
		prevX = baseX;
		prevY = baseY;

		if (actionType == 18) {
			// Riding: free flight inside the map, no gravity.
			worldX = baseX + horizontalSpeed;
			worldY = baseY + verticalSpeed;
			if (horizontalSpeed != 0 && hitsWallAhead())
				horizontalSpeed = 0;
			if (worldY < 48)
				worldY = 48;
			if (worldY > (game.mapRows << 4) - 8)
				worldY = (game.mapRows << 4) - 8;
			baseX = worldX;
			baseY = worldY;
			jumpState = verticalSpeed != 0 ? 1 : 0;
			return;
		}

		if (actionId == 42 || actionId == 43) {
			// Hanging: only sideways; the rope object sets the height.
			worldX = baseX + horizontalSpeed;
			worldY = baseY;
			if (horizontalSpeed != 0 && seekGround(0))
				horizontalSpeed = 0;
			baseX = worldX;
			jumpState = 1;
			return;
		}

		if (verticalSpeed < 16)
			verticalSpeed += 2;

		worldX = baseX + horizontalSpeed;
		worldY = baseY;
		if (horizontalSpeed != 0 && seekGround(0))
			horizontalSpeed = 0;
		if (worldX < 8)
			worldX = 8;
		if (worldX > (game.mapCols << 4) - 8)
			worldX = (game.mapCols << 4) - 8;

		worldY = baseY + verticalSpeed;
		boolean ground = false;
		grounded = onSlope;
		onSlope = checkCollision() == 0;
		if (onSlope) {
			if (verticalSpeed >= 0) {
				worldY = slopeY;
				ground = true;
			}
		} else {
			grounded = false;
			if (seekGround(1)) {
				// Landed on the floor, or the head hit the ceiling.
				if (verticalSpeed >= 0)
					ground = true;
				else
					verticalSpeed = 0;
			}
		}
		if (!ground && verticalSpeed >= 0 && (isAttached() || getAttachment() != null)) {
			// A platform or a map object carries the player and sets the height itself.
			worldY = baseY;
			ground = true;
		}

		if (ground) {
			verticalSpeed = 0;
			jumpState = 0;
			if (isAirborne() || actionId == 48 && getAttachment() == null) {
				airAttackCount = 0;
				game.contactLatched = false;
				changeAction((byte) 0);
			}
		} else {
			jumpState = verticalSpeed < 0 ? 1 : 2;
			switch (actionId) {
			case 0:
			case 1:
			case 2:
			case 7:
			case 8:
			case 13:
			case 26:
			case 40:
			case 41:
			case 44:
			case 45:
			case 49:
				changeAction((byte) 3);
				break;
			case 48:
				if (getAttachment() == null)
					changeAction((byte) 3);
				break;
			}
		}

		baseX = worldX;
		baseY = worldY;
		if (horizontalSpeed > 0)
			moveDir = 1;
		else if (horizontalSpeed < 0)
			moveDir = 0;

		if (enabled && baseY > (game.mapRows << 4) + 32) {
			setProValue(0, 0);
			changeAction((byte) 22);
		}
	}

	/**
	 * Level exits and map objects meet the body; the attack box of attacks 8, 13 and 21 hits
	 * enemies and bosses, NPCs and element switches. A landed hit fills the energy. Then the
	 * level-up, the wave zones and the game-over wait.
	 */
	private void act() {
		if (game.gameMode != 0) {
			return;
		}
		int[] body = getBounds(true);
		if (enabled) {
			game.checkExits(body);
			game.interact(body);
		}

		if (actionId == 8 || actionId == 13 || actionId == 21) {
			int[] box = getActorAttackBorder(picIndex);
			if (box != null) {
				game.attackEnemies(box);
				game.attackNpcs(box, getAttack());
				game.checkSwitch(box);
			}
		}
		if (isAttacking) {
			isAttacking = false;
			if (actionId != 13)
				changeProperty(1, 5);
		}

		// Level up once the points reach 50 * level * (level + 1); the banner (phase 23) raises
		// the level.
		int level = props[7].value;
		if (enabled && !GameConfig.levelUpBannerPending && props[5].value >= 50 * level * (level + 1)) {
			GameConfig.levelUpBannerPending = true;
		}

		startWave();

		if (!enabled && (actionId == 14 || actionId == 22) && ++timer == 30) {
			game.setPhase((byte) 2);
		}
	}

	/**
	 * FrameData.geneConfig has one row per wave zone of the level: [0] x that starts it,
	 * [1] geneTable area, [2]/[3] left and right camera bounds (-1 none), [4] the
	 * DrawUtil.levelStates slot that keeps it cleared. Crossing the x of an armed zone locks the
	 * camera and loads its first stage; GameConfig.updateGame runs the rest.
	 */
	private void startWave() {
		if (FrameData.geneConfig == null || FrameData.geneTable == null || GameConfig.minBoundX != -1
				|| GameConfig.maxBoundX != -1) {
			return;
		}
		for (int z = 0; z < FrameData.geneConfig.length && z < armedZones.length; z++) {
			short[] c = FrameData.geneConfig[z];
			if (armedZones[z] == 1 && baseX >= c[0] && DrawUtil.levelStates[c[4]] != 2) {
				armedZones[z] = 0;
				GameConfig.waveConfigRow = (byte) c[4];
				GameConfig.waveArea = (byte) c[1];
				GameConfig.minBoundX = c[2];
				GameConfig.maxBoundX = c[3];
				DrawUtil.levelStates[c[4]] = 1;
				game.waveSpawnPending = true;
				return;
			}
		}
	}

	public void paint(Graphics g) {
		// Blinks while it cannot be hurt.
		if (flashTimer > 0 && (flashTimer & 2) != 0) {
			return;
		}
		super.paint(g);
	}

	/**
	 * Next step of the running script (FrameData.demoScripts[demoScript]): {action, arg}.
	 * 6 shows or hides, 100/104/105 wait arg updates, 101 faces arg, any other action >= 0 is
	 * played (1 with an arg walks to x = arg), a negative one opens dialog -action-1.
	 */
	final void nextDemoStep() {
		try {
			if (demoScript < 0 || demoScript >= FrameData.demoScripts.length) {
				demoScript = -1;
				return;
			}
			if (++demoStep >= FrameData.demoScripts[demoScript].length) {
				demoStep = -1;
				demoScript = -1;
				endScript();
				return;
			}
			stepData = FrameData.demoScripts[demoScript][demoStep];
			short action = stepData[0];
			switch (action) {
			case 6:
				visible = stepData[1] != 0;
				break;
			case 100:
			case 104:
			case 105:
				effectTimer = 1;
				effectDuration = stepData[1];
				break;
			case 101:
				setFacing((byte) stepData[1]);
				break;
			default:
				if (action >= 0) {
					changeAction((byte) action);
				} else {
					game.setPhase((byte) (game.gameMode == 16 ? 19 : 5));
					game.loadSceneData(-action - 1);
				}
				break;
			}
		} catch (Exception ex) {
			System.out.println("player script error = " + ex);
		}
	}

	/**
	 * A door cutscene ends with the fade-out back to play; the prologue ends in the town, as when
	 * it is skipped.
	 */
	private void endScript() {
		if (game.gameMode == 4) {
			game.fadingOut = true;
		} else if (game.gameMode == 16 && cgStep != -1) {
			cgStep = -1;
			GameConfig.currentLevel = 0;
			game.startLoading((byte) 0, (byte) 15);
		}
	}
}
