/*
 * Runs one scripted non-player character: the constructor loads its placement and stats from a row
 * of FrameData.npcTable and starts its demo script, and the game then calls update each tick and
 * paint each frame. update advances the animation, passes the attack box of attacking types to the
 * player check, takes damage from enemy shots, and opens talk scenes when key 16 is pressed in
 * range. Scripted movement is split between nextDemoStep, which loads one script entry and sets
 * its action, and isStepDone, which steers that entry and tests whether it has finished. Both
 * paths share the inherited position, speed and frame fields with Actor2.
 */
package act_02;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NpcSprite extends Actor2 {

    /**
     * True while this NPC's unarmed bounds overlap the player's armed bounds; recomputed each
     * update and read by paint to choose the talk icon.
     */
    public boolean inTalkRange;
    /**
     * Target y of a script fall step (code 5), copied from the step's second value in
     * nextDemoStep.
     */
    private int landingY;
    /**
     * Pending talk presses for npcType 6; it goes back to 0 each time a follow-up script plays.
     */
    private int talkCount;
    /**
     * Image index of the part being drawn, kept as a field so the paint error message can report
     * it.
     */
    private int partImage;
    /**
     * This and the two clip fields below are written only for left-facing parts and are read only
     * by the paint error message.
     */
    private int lastTransform;
    private int lastClipX;
    private int lastClipY;
    /**
     * Left at twice the number of loop steps the last fallSimulate call took.
     */
    private int fallSteps;
    /**
     * Starting acceleration of the death fall, set to 2 by action 4; getHitPoints and setHitPoints
     * read and write this same field.
     */
    private int fallSpeed;//速度
    
    /**
     * Remaining health from column 8 of the table row; each hit takes 5 off.
     */
    private short health;
    
    /**
     * Reads columns 0 to 8 of the row in a fixed order, narrowing most of them to byte. npcType
     * must be set before changeAction runs, because changeAction picks the frame table by npcType.
     */
    NpcSprite(int npcIndex) {
        short[] npcRow = FrameData.npcTable[npcIndex];
        inTalkRange = false;
        talkCount = 0;
        fallSteps = 0;

        baseX = npcRow[0];
        baseY = npcRow[1];
        actionId = (byte) npcRow[2];
        picIndex = npcRow[3];
        demoScript = (byte) npcRow[4];
        facingFlags = (byte) npcRow[5];
        npcType = (byte) npcRow[6];
        npcBoundCount = (byte) npcRow[7];
        health = (byte) npcRow[8];

        // -1 so the first nextDemoStep pre-increment loads demo entry 0.
        demoStep = -1;
        // On stage 13 the NPC starts hidden; a script entry with code 6 can show it later.
        if (GameConfig.currentLevel == 13) {
            visible = false;
        }
        running = true;
        alive = true;

        changeAction((byte) 0);
        nextDemoStep();
    }

    /**
     * Returns the current frame's attack box as {x, y, width, height} in world coordinates, or
     * null when the type has no boxes, borders are ignored, or this frame has no box. ok records
     * how far the lookup got so the catch can print it; any array index fault ends in the catch
     * and also returns null.
     */
    private int[] getAttackBorder(int type) {
        if (type > 2) // 不支援的動作
        {
            return null;
        }

        int ok = 0;
        byte boxRow = 0;
        try {
            if(FrameData.attackBoxIndex == null) // 此系列動作沒有偵測框
            {
                return null;
            }
            
            if (ignoreBorders) {
                return null;
            }
            ok = 1;
            // Column 8 of the index row picks which row of per-frame box numbers applies to this
            // NPC.
            boxRow = FrameData.attackBoxIndex[type][8];
            ok = 2;
            if (boxRow == -1 || FrameData.attackFrameBoxes[type][boxRow][frameIndex] == -1 )// 現在這格沒有偵測框
            {
                return null;
            }
            
            ok = 3;
            int detectRange[] = new int[4];
            ok = 4;
            byte attackBox = FrameData.attackFrameBoxes[type][boxRow][frameIndex];
            ok = 5;
            detectRange[0] = baseX + FrameData.attackBoxes[type][attackBox][0];
            ok = 6;
            detectRange[1] = baseY + FrameData.attackBoxes[type][attackBox][1];
            ok = 7;
            detectRange[2] = FrameData.attackBoxes[type][attackBox][2];
            ok = 8;
            detectRange[3] = FrameData.attackBoxes[type][attackBox][3];
            ok = 9;
            if ((byte) (facingFlags & 1) == 0) // 向左
            {
                // Facing left mirrors the box around baseX, so the offset is subtracted and the
                // width is taken off too. E.g. baseX 100, offset 10, width 20 gives x 110 facing
                // right and 70 facing left.
                detectRange[0] = baseX - FrameData.attackBoxes[type][attackBox][0] - detectRange[2]; // 往左調整x
            }

            return detectRange;
        } catch (Exception e) {
            System.out.println(" getNpcAttackBorder = " + e + " debug = " + ok + " type = " + type + "  i = " + boxRow + " frameCounter = " + frameIndex);
            return null;
        }
    }

    /**
     * frameNo is read from frameIndex before frameIndex is increased at the end, so the
     * end-of-animation test below fires one tick after the last frame was shown.
     */
    public final void update() {
        if (!running) {
            return;
        }
        // frameIndex is allowed to reach frames.length at the end of the previous update. On
        // that tick the frame is not advanced and no attack box is checked. Actions 2 and 3 return
        // to action 0, action 4 stops for good.
        if (frameIndex >= frames.length) {
            // Actions other than 2, 3 and 4 just loop back to frame 0.
            frameIndex = 0;
            switch (actionId) {
                case 2:
                    changeAction((byte) 0);
                    break;
                case 3:
                    changeAction((byte) 0);
                    break;
                case 4:
                    running = false;
                    break;
            }

        } else {
            frameNo = frames[frameIndex];
            // 攻擊角色
            switch (actionId) {
                case 2:
                    // Attack boxes are kept per npcType starting at 3. getAttackBorder returns
                    // null for types above 2, and the exception path returns null for a negative
                    // type.
                    GameCore.game.npcAttackPlayer(getAttackBorder(npcType - 3));  //npc攻击
                    break;
            }
        }
        
        
        // Script movement advances only in game modes 4 and 16.
        if (GameCore.game.gameMode == 4 || GameCore.game.gameMode == 16) {
            updateDemo();
        }
        
        int ok = 0;
        try {
            // worldX/worldY hold the position after this tick's speed, prevX/prevY the position
            // before it; isStepDone compares these, while baseX/baseY take the new position only
            // at the end and only in menu mode 9.
            worldX = baseX + horizontalSpeed;
            worldY = baseY + verticalSpeed;
            prevX = baseX;
            prevY = baseY;
            // The player standing at the NPC may talk to it; the talk routes by this NPC's id.
            inTalkRange = GameConfig.rectsIntersect(getBounds(false), GameCore.game.mainActor.getBounds(true));
            if (inTalkRange && GameConfig.lastKey == 16) {
                GameCore.game.storyId = npcType;
            }
            
            ok = 4;
            GameCore hit;
            // Only health above 0 takes hits, so once death takes it to zero or below the NPC
            // stops reacting to attacks.
            if (health > 0) {
                // findOverlapping gives an enemy shot overlapping the hit bounds, or null;
                // clearing the shot's running flag uses it up, so one shot damages once.
                if ((hit = GameConfig.findOverlapping(getBounds(true), GameCore.game.enemyShots)) != null) // 檢查被攻擊範圍
                {
                    if (hit.running) // 收到攻擊
                    {
                        takeDamage(5); //npc減血
                        hit.running = false;
                    }
                }
            }
            // Talk scripts start only while the player is in action 0 or 8.
            if (GameCore.game.mainActor.actionId == 0 || GameCore.game.mainActor.actionId == 8) {
                switch (this.npcType) {
                    case 6:
                        if (this.inTalkRange && GameConfig.lastKey == 16) {
                            this.inTalkRange = false;
                            // A quest not yet taken plays its column 0 script, raises flag 0 and
                            // is marked taken; the break leaves the switch, so a follow-up script
                            // needs a later press. Script numbers in scriptTable are 1-based, so a
                            // value of 5 loads scene 4.
                            if (!Quest.isTaken(Quest.current())) {//是否完成任务
                                //转跳任务
                                int next = Quest.scriptTable[Quest.current()][0] - 1;
                                GameCore.game.setPhase((byte) 3);
                                GameCore.game.mainActor.changeAction((byte) 0);
                                GameConfig.flags[0] = 1;
                                GameCore.game.loadSceneData(next);
                                //设置为完成
                                Quest.markTaken(Quest.current());
                                break;
                            } else if (GameCore.game.gameMode == 0) {
                                talkCount++;
                            }
                            //声呐没有被触发
                            if (!Quest.isObjectiveDone(Quest.current())) {

                                // Column 2 plays while the quest is untriggered and column 4
                                // after. talkCount is cleared so one press plays one script.
                                if (talkCount > 0) {
                                    int next = Quest.scriptTable[Quest.current()][2] - 1;
                                    GameCore.game.setPhase((byte) 3);
                                    GameCore.game.mainActor.changeAction((byte) 0);
                                    GameCore.game.loadSceneData(next);
                                    talkCount = 0;
                                }
                            } else if (talkCount > 0) {
                                int next = Quest.scriptTable[Quest.current()][4] - 1;
                                GameCore.game.setPhase((byte) 3);
                                GameCore.game.mainActor.changeAction((byte) 0);
                                GameCore.game.loadSceneData(next);
                                talkCount = 0;
                            }


                        }
                        break;
                    case 7:
                        if (this.inTalkRange && GameConfig.lastKey == 16) {
                            // These NPCs play scripts counted from the end of GameConfig.sceneTable:
                            // 7 the last, 9 to 11 the fourth to second from last, and 9 to 11 only
                            // after quest 0 is done.
                            int r = GameConfig.sceneTable.length - 1;
                            GameCore.game.setPhase((byte) 3);
                            GameCore.game.loadSceneData(r);
                            GameCore.game.mainActor.changeAction((byte) 0);
                        }
                        break;
                    case 9:
                        if ((this.inTalkRange) && (Quest.isTaken(0)) && (GameConfig.lastKey == 16)) {
                            int r = GameConfig.sceneTable.length - 4;
                            GameCore.game.setPhase((byte) 3);
                            GameCore.game.loadSceneData(r);
                            GameCore.game.mainActor.changeAction((byte) 0);
                        }
                        break;
                    case 10:
                        if ((this.inTalkRange) && (Quest.isTaken(0)) && (GameConfig.lastKey == 16)) {
                            int r = GameConfig.sceneTable.length - 3;
                            GameCore.game.setPhase((byte) 3);
                            GameCore.game.loadSceneData(r);
                            GameCore.game.mainActor.changeAction((byte) 0);
                        }
                        break;
                    case 11:
                        if ((this.inTalkRange) && (Quest.isTaken(0)) && (GameConfig.lastKey == 16)) {
                            int r = GameConfig.sceneTable.length - 2;
                            GameCore.game.setPhase((byte) 3);
                            GameCore.game.loadSceneData(r);
                            // Raises flag 1 on the first talk; later talks leave it at 1.
                            if (GameConfig.flags[1] == 0) {
                                GameConfig.flags[1] = 1;
                            }
                            GameCore.game.mainActor.changeAction((byte) 0);
                        }
                        break;
                }
            }
        } catch (Exception myEx) {
            System.out.println("checkOthers ERROR=  " + myEx + "debug=  " + ok);
        }
        
       
        // Movement is committed only in menu mode 9; in other modes baseX/baseY stay put and only
        // worldX/worldY change.
        if (GameCore.game.menuMode == 9)
        {
            baseX = worldX;
            baseY = worldY;
        }

        frameIndex++;
    }

    /**
     * Sets the speeds for the new action, then loads its frames. Actions 0, 2, 3 and 8 stand
     * still, 1 walks at 8 with the sign applied later by isStepDone, 5 moves at 8 on the y axis,
     * and 4 starts the death arc.
     */
    final void changeAction(byte action) {
        switch (action) {
            case 0:
            case 8:
                verticalSpeed = horizontalSpeed = 0;
                break;

            // 走動
            case 1:
                horizontalSpeed = 8;
                verticalSpeed = 0;
                break;

            case 2:
                verticalSpeed = horizontalSpeed = 0;
                break;
            case 3:
                verticalSpeed = horizontalSpeed = 0;
                break;

            // 死亡
            case 4:
                // 重力
                fallSpeed = 2; // 起始速度
                // The death arc starts with a vertical speed of -12, from fallSimulate(2, 40), and
                // a horizontal speed of the negated applyFacing(4).
                horizontalSpeed = -applyFacing(4);
                verticalSpeed = fallSimulate(fallSpeed, 40);
                break;

            case 5:
                horizontalSpeed = 0;
                verticalSpeed = 8;
                break;
        }
        // Frame tables are picked by npcType, not by actionId.
        changeFrame(action, FrameData.actionMaps[npcType]);
    }

    /**
     * Types 3 to 5 are drawn part by part from frameParts; every other type uses Actor2's paint
     * when visible, plus talk icons on stage 0.
     */
    public final void paint(Graphics g) {
        
        // 逐塊繪製
        if (npcType >= 3 && npcType <= 5)
        { 
            int debug = 0;
            try {

                debug = 1;
                short partList[] = FrameData.frameParts[picIndex][frameNo];

                debug = 2;
                short partClip[] = new short[4];

                int cameraX = GameCore.game.scrollX, cameraY = GameCore.game.scrollY;

                debug = 3;
                // Each part is four shorts: image index, clip number, x offset and y offset. The
                // signs of the first two go to GameCore.getFlip and their absolute values are used
                // as indices; clip number n starts at entry 4*(n-1) of clips[0], so clip 3 reads
                // entries 8 to 11.
                for (int i = 0; i < partList.length / 4; i++) {
                    // 四个点为一组
                    int partStart = i << 2;

                    // 從現在這格的 frameIndex 找到對應圖片
                    int clipStart = (Math.abs(partList[partStart + 1]) - 1) << 2;
                    // 某格座標 * 4
                    for (byte a = 0; a < 4; a++) {
                        partClip[a] = FrameData.clips[0][clipStart + a];
                    }

                    // 計算繪圖位置
                    drawX = (byte) (facingFlags & 1) == 1 ? (baseX + partList[partStart + 2]) - cameraX : (baseX - partList[partStart + 2] - partClip[2]) - cameraX;
                    drawY = baseY + partList[partStart + 3] - cameraY;

                    byte transform = GameCore.getFlip(partList[partStart], partList[partStart + 1]);
                    debug = 4;

                    partImage = Math.abs(partList[partStart]);
                    debug = 5;
                    Image img;
                    // 此關卡部分圖片改用替代索引
                    if (GameConfig.currentLevel == 60) {
                         if (partImage == 0 || partImage == 2
                                 || partImage == 26 || partImage == 29 || partImage == 32) {
                             switch (partImage) {
                                 case 0:
                                     img = GameCore.game.spriteSheets[5];
                                     break;
                                 case 2:
                                    img = GameCore.game.spriteSheets[6];
                                   break;
                                 case 26:
                                    img = GameCore.game.spriteSheets[7];
                                    break;
                                 case 29:
                                    img = GameCore.game.spriteSheets[8];
                                    break;
                                 case 32:
                                    img = GameCore.game.spriteSheets[9];
                                    break;
                                 default: 
                                    img = null;
                                    break; 
                            }
                        } else {
                            img = GameCore.game.spriteSheets[partImage];
                        }
                    } else {
                        img = GameCore.game.spriteSheets[partImage];
                   }
                    
                    debug = 7;
                    // Right-facing parts use drawSprite and left-facing ones drawSpriteFlipped,
                    // both given the same clip, position and flip value.
                    if ((byte) (facingFlags & 1) == 1) {
                        debug = 9;

                        // 圖片要重新切割
                        DrawUtil.drawSprite(g, partClip, drawX, drawY, transform, img);
                    } else {
                        debug = 8;
                        lastTransform = transform;
                        lastClipX = partClip[0];
                        lastClipY = partClip[1];

                        DrawUtil.drawSpriteFlipped(g, partClip, drawX, drawY, transform, img);
                    }
                }
                
            } catch (Exception e) {
                // Any fault while drawing skips the rest of the parts for this frame and prints
                // the last indices reached.
                System.out.println(" npc pic = " + picIndex + " e = " + e + " imgIndex = " + partImage + " bug = " + debug+ "frameIndex=  "+frameNo+"frameCOUNT= "+ frameIndex + ",data1 "+this.lastTransform +",data2 "+ this.lastClipX + ", data3"+ this.lastClipY);
            }

        } else {
            if (visible) {
                switch (npcType) {
                    case 6:
                        // This changes baseY itself before drawing, not just a draw offset.
                        baseY += DrawUtil.wave(5, 5);
                        break;
                }
                super.paint(g);
                // Talk icons are drawn only on stage 0, after DrawUtil.resetClip, at positions
                // taken from the unarmed bounds.
                if (GameConfig.currentLevel == 0) {
                    DrawUtil.resetClip(g);
                    int talkBounds[] = this.getBounds(false);
                    if (npcType == 6) {
                        // Type 6 shows glyph 66 when the player is in range and glyph 67 when not,
                        // but only while the current quest's state is -1, or 1 for any quest other
                        // than 6.
                        if ((Quest.getState(Quest.current()) == 1 && Quest.current() != 6) || Quest.getState(Quest.current()) == -1) {
                            if (this.inTalkRange) {
                                // Each glyph sheet is a strip of 29-pixel frames, and wave(7, 7)
                                // times 29 picks the frame; anchor 20 is Graphics.TOP |
                                // Graphics.LEFT. The icon's y is baseY minus bounds entry 3 minus
                                // 30 on screen, plus a bob from wave(6, 6).
                                g.drawRegion(GameCore.game.fontGlyphs[66], DrawUtil.wave(7, 7) * 29, 0, 29, 29, 0, (this.baseX - GameCore.game.scrollX - talkBounds[2] / 2) + 4, (this.baseY - GameCore.game.scrollY - talkBounds[3] - 30) + DrawUtil.wave(6, 6), 20);
                            } else {
                                g.drawRegion(GameCore.game.fontGlyphs[67], DrawUtil.wave(7, 7) * 29, 0, 29, 29, 0, (this.baseX - GameCore.game.scrollX - talkBounds[2] / 2) + 3, (this.baseY - GameCore.game.scrollY - talkBounds[3] - 30) + DrawUtil.wave(6, 6), 20);
                            }
                        }
                    }
                    // Once quest 0 is taken, every type except 8 shows glyph 66 while in range,
                    // moved right by a per-type shift; type 6 can draw this icon on top of the one
                    // above.
                    if ((Quest.isTaken(0))
                            && (this.npcType != 8)) {
                        if (this.inTalkRange) {
                            int iconShift = 0;
                            if (this.npcType == 7) {
                                iconShift = 2;
                            } else if (this.npcType == 11) {
                                iconShift = 17;
                            } else if (this.npcType == 10) {
                                iconShift = -1;
                            } else if (this.npcType == 6) {
                                iconShift = 3;
                            }
                            g.drawRegion(GameCore.game.fontGlyphs[66], DrawUtil.wave(7, 7) * 29, 0, 29, 29, 0, 1 + iconShift + (this.baseX - GameCore.game.scrollX - talkBounds[2] / 2), (this.baseY - GameCore.game.scrollY - talkBounds[3] - 30) + DrawUtil.wave(6, 6), 20);
                        }
                    }
                }
            }
        }
    }

    /**
     * Action 3 turns back into action 0 when its frames end in update; if health falls to 0 or
     * less, action 4 replaces it, and the end of action 4 stops the NPC. Health drops by 5 on each
     * call.
     */
    final void takeDamage(int dmg) {
        changeAction((byte) 3);
        health -= 5;//扣五滴血
        if (health <= 0) {
            changeAction((byte) 4);
        }
    }

    // 快速重力計算
    protected final int fallSimulate(int start, int max) {
        // With max at 0 or less the loop never runs and 0 is returned.
        int total = 0;
        int current = 0;
        fallSteps = 0;

        // Each step adds start to the speed and the speed to the distance until the distance
        // reaches max. For (2, 40) the distance runs 2, 6, 12, 20, 30, 42, so it returns -12 and
        // fallSteps ends at 12. start must be positive or the loop never ends once max > 0.
        for (; total < max; fallSteps += 2) {
            current += start;
            total += current;
        }

        return -current;
    }

    /**
     * Writes the death-fall acceleration field, not health.
     */
    public final void setHitPoints(int v) {
        fallSpeed = v;
    }

    public final int getHitPoints() {
        return fallSpeed;
    }

    // 檢查動作是否完成
    final boolean isStepDone() {
        switch (stepData[0]) {
            case 5:
                // landingY holds the same stepData[1] loaded in nextDemoStep, so reaching it snaps
                // baseY to that exact value.
                if (prevY >= landingY) {

                    baseY = worldY = stepData[1];
                    changeAction((byte) 0);
                    return true;
                }

                // Until landingY is reached, the NPC is held at the top of the first level
                // platform plus 63.
                prevY = GameCore.game.levelPlatforms[0].getTop() + 63;
                worldY = prevY;
                baseY = prevY;

                break;

            case 1: {
                short tx = stepData[1];

                // An exact arrival ends the step before any turn or speed change.
                if (baseX == tx) {
                    changeAction((byte) 0);

                    return true;
                }

                if (prevX < tx && (byte) (facingFlags & 1) != 1) {
                    setFacing((byte) 1);
                } else if (prevX > tx && (byte) (facingFlags & 1) != 0) {
                    setFacing((byte) 0);
                }

                if (actionId == 0) {
                    changeAction((byte) 1);
                }

                // The walk speed set by changeAction(1) is passed through applyFacing again on
                // each call while walking.
                horizontalSpeed = applyFacing(horizontalSpeed);

                // Target counts as reached once the step crosses it: the signs differ before and
                // after, so the product is negative. E.g. prevX 96, baseX 104, tx 100 gives -4 *
                // 4 = -16, and baseX snaps to 100.
                if ((prevX - tx) * (baseX - tx) < 0) {
                    baseX = stepData[1];
                    changeAction((byte) 0);

                    return true;
                }



                break;
            }

            case 7: {
                short tx = stepData[1], ty = stepData[2]; // 追主角或其他
                boolean xready = false, yready = false;

                if (tx == -1 && ty == -1) {
                    changeAction((byte) 8);
                    return true;
                }

                // -1 on an axis means that axis is not targeted. The vertical direction follows
                // focus, but completion is measured against ty.
                if (tx == -1) {
                    verticalSpeed = prevY > GameCore.game.focus.prevY ? -5 : 5;

                    if (Math.abs(prevY - ty) <= 5) {
                        changeAction((byte) 8);
                        return true;
                    }

                } else if (ty == -1) {
                    if (prevX < tx && (byte) (facingFlags & 1) != 1) {
                        setFacing((byte) 1);
                    } else if (prevX > tx && (byte) (facingFlags & 1) != 0) {
                        setFacing((byte) 0);
                    }

                    horizontalSpeed = applyFacing(5);

                    if (Math.abs(prevX - tx) <= 5) {
                        changeAction((byte) 8);
                        return true;
                    }

                } else {
                    // With both axes targeted, the NPC moves at 5 on each axis and zeroes an axis
                    // once within 5 of its target; facingFlags is overwritten whole here, not only
                    // bit 0.
                    verticalSpeed = prevY > GameCore.game.focus.prevY ? -5 : 5;

                    if (prevX <= tx) {
                        facingFlags = 1;
                        horizontalSpeed = 5;
                    } else {
                        facingFlags = 0;
                        horizontalSpeed = -5;
                    }

                    if (Math.abs(prevY - ty) <= 5) {
                        verticalSpeed = 0;
                        yready = true;
                    }

                    if (Math.abs(prevX - tx) <= 5) {
                        horizontalSpeed = 0;
                        xready = true;
                    }

                    if (xready && yready) {
                        changeAction((byte) 8);
                        return true;
                    }
                }
                break;
            }


            case 100: {
                // effectTimer starts at 1 in nextDemoStep; done once it passes the duration read
                // from the script.
                if (effectTimer > effectDuration) {
                    return true;
                }

                break;

            }

            default:
                // Negative codes, which start scenes in nextDemoStep, finish at once; action codes
                // finish on the last frame, one before frames.length, before update loops or ends
                // the action.
                if (stepData[0] < 0) {
                    return true;
                }

                if (frameIndex >= frames.length - 1) {
                    return true;
                }
                break;
        }

        return false;
    }

    // 讀取下一個示範動作
    final void nextDemoStep() {
        try {
            
            // Past the last entry the script restarts from entry 0 on the next call, except that
            // on stages 0, 10 and 13 scripts 7, 14 and 17 set demoScript to -1 instead.
            if (++demoStep >= FrameData.demoScripts[demoScript].length) {
                demoStep = -1;
                switch (GameConfig.currentLevel) {
                    case 0:
                    case 10:
                    case 13: {
                        switch (demoScript) {
                            case 7:
                            case 14:
                            case 17:
                                demoScript = -1; // default
                                break;
                        }
                        break;
                    }
                }

                return;
            }

            stepData = FrameData.demoScripts[demoScript][demoStep];
            short action = stepData[0];

            switch (action) {
                case 5:// 掉落
                    landingY = stepData[1];
                    break;

                case 6:// 顯示與否
                    visible = stepData[1] != 0;
                    break;

                case 100: { // 教程攻击
                    effectTimer = 1;
                    effectDuration = stepData[1];
                    break;
                }

                case 101: { // 切换方向
                    setFacing((byte) stepData[1]);
                    break;
                }

                default:
                    // 切换动画
                    if (action >= 0) {
                        changeAction((byte) action);
                    } else {
                        // A negative code -n loads scene n-1 with the story id from stepData[1]
                        // and phase 5; e.g. -3 loads scene 2.
                        int sceneNo = Math.abs(action) - 1;
                        GameCore.game.storyId = (byte) stepData[1];
                        GameCore.game.setPhase((byte) 5);
                        GameCore.game.loadSceneData(sceneNo);
                    }

                    break;

            }

        } catch (Exception e) {
            // Any fault, such as an index outside the scripts, is printed and leaves stepData as
            // it was.
            System.out.println("nextDemoAction error = " + e);
        }
    }

    /**
     * For demo scripts 1 and 2 in game mode 4, stops this NPC once actors[0]'s armed bounds no
     * longer overlap the game window.
     */
    final void continueDemoStep(int s) {

        if (demoScript == 1 || demoScript == 2)
        {
            if (GameCore.game.gameMode == 4 && !GameConfig.rectsIntersect(GameCore.game.actors[0].getBounds(true), GameCore.game.getWindow())) // 在視線範圍外
            {
                running = false;
            }
        }
    }
}
