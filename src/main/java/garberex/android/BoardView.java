package garberex.android;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The main screen's view: shows the board that MainActivity's BoardRenderer draws, and hands the
 * touches on it back to the activity.
 */
class BoardView extends View {
	final MainActivity activity;

	BoardView(MainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		activity.showBoard(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The board only exists after the first onSizeChanged and may still lack a frame bitmap;
		// until then nothing is drawn.
		if (activity.board != null && activity.board.frameBitmap != null)
			canvas.drawBitmap(activity.board.frameBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the finger that went down or up: of a second finger, ACTION_POINTER_DOWN or _UP
		int finger = event.getActionIndex();
		activity.touchBoard(event.getActionMasked(), event.getX(finger), event.getY(finger));
		// Returning true claims the gesture, so its later moves, ups and cancels reach this view.
		return true;
	}
}
