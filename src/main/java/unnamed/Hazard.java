/*
 * Declares the calls made on a level trap. Each trap class extends Entity2, which supplies most of
 * these methods, and overrides loadRow and update, calling Entity2's versions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A trap of the level, built from one row of FrameData.trapTable.
 */
public interface Hazard {

	public void loadRow(int rowIndex);

	public void update();

	public void draw(Graphics g);

	public int[] getHitBox();

	public boolean isActive();

	/**
	 * FlameTrap returns 0 while idle; the other traps always return column 4 of their row.
	 */
	public int getDamage();

	public boolean isMoving();

	public void activate(boolean showEntity);

	public void setMoving(boolean nowMoving);

	public int nextStep();

	public int getZoneKind();

	public int getTrapType();

	public void setFrame(int val);

	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	/**
	 * ArrowTrap returns its side mode here, not the frame type.
	 */
	public int getFrame();

	public int getSwitchMode();

	public int getCounter();

	public void setCounter(int val);

	public void freeze();

	public void setY(int val);

	public void setTimer(int val);

	public void setPressed(boolean val);

	public int getPriority();

	public void reset();

	public int[] getViewBox();

}
