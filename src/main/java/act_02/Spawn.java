package act_02;

/**
 * A table-driven enemy or prop. Level rows (FrameData.actorTable for source 1,
 * FrameData.propTable for source 2) are short[]: [0] x, [1] y (feet), [2] sprite set (picIndex),
 * [3] HP (0 = cannot be hurt), [4] kind, [5] level it belongs to, [6] facing, [7] damage,
 * [8] points, [9] gold, [10] variant, [11] sub-weapon dropped (-1 none), [12] script (-1 none).
 * Missing columns take their defaults. Kinds: 0 walks and strikes, 1 flies, 2 stands still
 * (props), 3 boss (walks and strikes; the camera may follow it), 4 shoots.
 * Wave rows (FrameData.geneTable[area][slot]) hold 8 columns per stage: x, y, sprite set
 * (-1 = slot empty in that stage), HP, kind, damage, points, facing.
 * Actions: 0 stand, 1 walk, 2 attack, 3 hurt, 4 death.
 */
public final class Spawn extends Actor2 {

	// Living enemies built from the level table.
	static int count;

	private static final byte[] ACTIONS = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private static final int WAVE_COLS = 8;

	byte kind;
	byte variant;
	private int damage;
	private int points;
	private int gold;
	private int drop = -1;
	private int hitTimer;
	private int coolDown;
	private boolean fromTable;
	private boolean onSlope;
	private short[][] waveRows;
	private int waveStage;

	/** An empty wave slot. */
	Spawn() {
		alive = false;
		running = false;
		visible = false;
	}

	Spawn(int source, int row, int z) {
		short[] r = source == 1 ? FrameData.actorTable[row] : FrameData.propTable[row];
		setup(r[0], r[1], r[2], col(r, 3, 0), source == 2 ? 2 : col(r, 4, 0), col(r, 6, 0), col(r, 7, 5),
				col(r, 8, 0), col(r, 9, 0));
		variant = (byte) col(r, 10, 0);
		drop = col(r, 11, -1);
		if (source == 1) {
			fromTable = true;
			count++;
		}
		if (col(r, 12, -1) >= 0) {
			startScript(r[12]);
		}
	}

	private static int col(short[] r, int i, int def) {
		return i < r.length ? r[i] : def;
	}

	private void setup(int x, int y, int pic, int hp, int kind, int facing, int damage, int points, int gold) {
		baseX = worldX = x;
		baseY = worldY = y;
		picIndex = pic;
		this.kind = (byte) kind;
		this.damage = damage;
		this.points = points;
		this.gold = gold;
		props[0] = new Property(0, hp, hp);
		facingFlags = (byte) (facing & 1);
		verticalSpeed = horizontalSpeed = 0;
		hitTimer = 0;
		coolDown = 20;
		demoScript = -1;
		demoStep = -1;
		stepData = null;
		collidable = hp > 0;
		alive = true;
		visible = true;
		running = true;
		changeAction((byte) 0);
	}

	/**
	 * The wave moves on to its next stage: the slot is cleared and the stage is loaded by spawn,
	 * which GameConfig.updateGame calls next once waveSpawnPending is set.
	 */
	final void respawn(short[][] rows, int slot) {
		if (rows == waveRows) {
			waveStage++;
		} else {
			waveRows = rows;
			waveStage = 0;
		}
		alive = false;
		running = false;
		visible = false;
		game.waveSpawnPending = true;
	}

	/**
	 * Puts this slot's enemy of the current stage into the level; a slot with nothing in that
	 * stage stays empty.
	 */
	final void spawn(short[][] rows, int slot) {
		if (rows != waveRows) {
			waveRows = rows;
			waveStage = 0;
		}
		short[] r = rows[slot];
		int b = waveStage * WAVE_COLS;
		if (b + WAVE_COLS > r.length || r[b + 2] < 0) {
			alive = false;
			running = false;
			visible = false;
			return;
		}
		setup(r[b], r[b + 1], r[b + 2], r[b + 3], r[b + 4], r[b + 7], r[b + 5], r[b + 6], 0);
		variant = 0;
		drop = -1;
	}

	/**
	 * The attack box: an enemy whose strike reaches into the view is drawn too.
	 */
	public final int[] getAttackBounds() {
		return actionId == 2 ? getEnemyAttackBorder() : null;
	}

	final boolean isVulnerable() {
		return alive && collidable && hitTimer == 0 && actionId != 4 && props[0].value > 0;
	}

	/**
	 * One hit of the player's attack: HP drops by the player's attack power, then the hurt action,
	 * or the death once HP runs out. It cannot be hit again for 8 updates.
	 */
	final void takeHit() {
		Counters p = game.playerActor;
		int dmg = p == null ? 1 : p.getAttack();
		hitTimer = 8;
		Counters.lastHitEnemy = this;
		if (changeProperty(0, -dmg) == -1) {
			die();
		} else {
			changeAction((byte) 3);
		}
	}

	/**
	 * The player gets the points, the gold and the dropped sub-weapon; a boss clears its zone's
	 * quest.
	 */
	private void die() {
		changeAction((byte) 4);
		collidable = false;
		if (fromTable) {
			fromTable = false;
			count--;
		}
		Actor2 p = game.mainActor;
		if (p != null) {
			p.changeProperty(5, points);
			p.changeProperty(6, gold);
		}
		Counters.gainItem(drop);
		if (kind == 3) {
			// The boss level is the last level of its zone; beating it completes the zone's quest.
			for (int i = 1; i < GameConfig.zoneLastLevels.length; i++) {
				if (GameConfig.zoneLastLevels[i] == GameConfig.currentLevel) {
					Quest.complete(i - 1);
					// The last zone's boss ends the game: the credits roll (phase 1).
					if (i == GameConfig.zoneLastLevels.length - 1) {
						game.setPhase((byte) 1);
					}
				}
			}
		}
	}

	final void changeAction(byte action) {
		switch (action) {
		case 0:
		case 2:
			horizontalSpeed = 0;
			if (kind == 1)
				verticalSpeed = 0;
			break;
		case 1:
			horizontalSpeed = applyFacing(kind == 3 ? 3 : 2);
			break;
		case 3:
			horizontalSpeed = -applyFacing(3);
			break;
		case 4:
			horizontalSpeed = -applyFacing(3);
			if (kind != 1)
				verticalSpeed = fallSimulate(2, 24);
			break;
		}
		changeFrame(action, ACTIONS);
	}

	public final void update() {
		if (!running) {
			return;
		}
		int step = 0;
		try {
			if (game.gameMode == 4 || game.gameMode == 16) {
				updateDemo();
			}
			step = 1;
			if (frames != null && frames.length > 0) {
				if (frameIndex >= frames.length) {
					frameIndex = 0;
					if (actionId == 4) {
						// The death row has played: the enemy is gone.
						alive = false;
						running = false;
						visible = false;
						return;
					}
					if (actionId == 2 || actionId == 3) {
						if (actionId == 2)
							coolDown = 30;
						changeAction((byte) 0);
					}
				}
				frameNo = frames[frameIndex];
			}
			if (hitTimer > 0)
				hitTimer--;
			if (coolDown > 0)
				coolDown--;
			step = 2;
			if (alive && demoScript == -1 && game.gameMode == 0)
				think();
			step = 3;
			move();
			frameIndex++;
		} catch (Exception ex) {
			System.out.println("spawn update = " + ex + " debug = " + step + " pic = " + picIndex + " ac = " + actionId);
		}
	}

	/**
	 * Turns to the player when it is near, walks (or flies) up to it and strikes once in reach;
	 * kind 4 shoots from afar. Touching the player hurts it as well.
	 */
	private void think() {
		Actor2 p = game.mainActor;
		if (p == null || kind == 2 || actionId == 3 || actionId == 4) {
			return;
		}
		if (p.isCollidable() && GameConfig.rectsIntersect(getBounds(true), p.getBounds(true))) {
			game.damagePlayer(getBounds(true), damage);
		}
		if (actionId == 2) {
			int[] box = getEnemyAttackBorder();
			if (box != null)
				game.damagePlayer(box, damage);
			return;
		}
		int dx = p.baseX - baseX;
		int dy = p.baseY - baseY;
		if (Math.abs(dx) > 200 || Math.abs(dy) > 160) {
			if (actionId != 0)
				changeAction((byte) 0);
			return;
		}
		byte face = (byte) (dx >= 0 ? 1 : 0);
		if ((facingFlags & 1) != face)
			setFacing(face);
		if (kind == 1)
			verticalSpeed = dy - 24 > 4 ? 2 : dy - 24 < -4 ? -2 : 0;
		int reach = kind == 4 ? 160 : 36;
		if (coolDown == 0 && Math.abs(dx) <= reach && Math.abs(dy) < 48) {
			if (kind == 4)
				Actor.shoot(game.enemyShots, baseX + applyFacing(12), baseY - 20, 1, 24, applyFacing(6), 0, damage, 0);
			changeAction((byte) 2);
			return;
		}
		if (kind == 4 || Math.abs(dx) <= reach) {
			if (actionId != 0)
				changeAction((byte) 0);
		} else if (actionId != 1) {
			changeAction((byte) 1);
		} else {
			horizontalSpeed = applyFacing(kind == 3 ? 3 : 2);
		}
	}

	/**
	 * Same physics as the player: walls stop it (a walker turns round), the floor or a slope
	 * holds it; flyers and props ignore gravity. Falling out of the map removes it.
	 */
	private void move() {
		prevX = baseX;
		prevY = baseY;
		if (kind == 2) {
			return;
		}
		boolean fly = kind == 1 && actionId != 4;
		if (!fly && verticalSpeed < 12)
			verticalSpeed += 2;
		worldX = baseX + horizontalSpeed;
		worldY = baseY;
		if (horizontalSpeed != 0 && seekGround(0)) {
			horizontalSpeed = 0;
			if (actionId == 1)
				setFacing((byte) ((facingFlags & 1) ^ 1));
		}
		worldY = baseY + verticalSpeed;
		if (!fly) {
			grounded = onSlope;
			onSlope = checkCollision() == 0;
			if (onSlope) {
				if (verticalSpeed >= 0) {
					worldY = slopeY;
					verticalSpeed = 0;
				}
			} else {
				grounded = false;
				if (seekGround(1))
					verticalSpeed = 0;
			}
		}
		baseX = worldX;
		baseY = worldY;
		if (baseY > (game.mapRows << 4) + 64) {
			if (alive && fromTable) {
				fromTable = false;
				count--;
			}
			alive = false;
			running = false;
		}
	}

	/**
	 * Next step of its script (FrameData.demoScripts): {action, arg}; 6 shows or hides, 100
	 * waits arg updates, 101 faces arg, other actions >= 0 are played. The script ends after its
	 * last step.
	 */
	final void nextDemoStep() {
		try {
			if (demoScript < 0 || demoScript >= FrameData.demoScripts.length
					|| ++demoStep >= FrameData.demoScripts[demoScript].length) {
				demoStep = -1;
				demoScript = -1;
				stepData = null;
				return;
			}
			stepData = FrameData.demoScripts[demoScript][demoStep];
			switch (stepData[0]) {
			case 6:
				visible = stepData[1] != 0;
				break;
			case 100:
				effectTimer = 1;
				effectDuration = stepData[1];
				break;
			case 101:
				setFacing((byte) stepData[1]);
				break;
			default:
				if (stepData[0] >= 0)
					changeAction((byte) stepData[0]);
				break;
			}
		} catch (Exception ex) {
			System.out.println("spawn script error = " + ex);
		}
	}

	/**
	 * A scripted walk keeps the enemy's own pace, not the player's.
	 */
	final void continueDemoStep(int state) {
		super.continueDemoStep(state);
		if (stepData != null && stepData[0] == 1 && stepData.length > 1 && actionId == 1) {
			horizontalSpeed = applyFacing(kind == 3 ? 3 : 2);
		}
	}
}
