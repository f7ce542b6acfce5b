package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A trap of the level, built from one row of FrameData.objectData.
 */
public interface Hazard {

	public void loadFrame(int rowIndex);

	public void update();

	public void draw(Graphics g);

	public int[] getHitBox();

	public boolean isActive();

	public int getLength();

	public boolean isMoving();

	public void activate(boolean showEntity);

	public void setMoving(boolean nowMoving);

	public int nextStep();

	public int getOffsetY();

	public int getSpriteId();

	public void setLayer(int val);

	public int getX();

	public int getMode();

	public int getWidth();

	public int getHeight();

	public int getFrame();

	public int getState();

	public int getCounter();

	public void setCounter(int val);

	public void trigger();

	public void setAlpha(int val);

	public void setTimer(int val);

	public void setPressed(boolean val);

	public int getPriority();

	public void reset();

	public int[] getHitBoxCopy();

}
