/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on an OnGestureListener, with
 * newInstance choosing one of three nested detectors by platform level. The detectors form a
 * chain. The scale-aware one passes each event to a ScaleGestureDetector and then to the
 * multi-touch one, which records the active pointer's index and hands the event to the
 * single-touch logic, where drag and fling are decided. That logic reads coordinates only through
 * getActiveX/getActiveY, so the subclasses change which pointer it follows without changing its
 * state.
 */
package com.yy.yyconference.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 检测手势操控的类
 * 根据SDK的版本不同，生成的对object不同。根据不同的GestureObject，实现手势操控
 *
 */
public abstract class VersionedGestureDetector {

	static final String TAG = "VersionedGestureDetector";
	/**
	 * Assigned by newInstance right after construction and used without a null check, so it must
	 * be set before any event is delivered.
	 */
	OnGestureListener listener;

	/**
	 * 抽象方法，由于派生类决定触摸完成
	 */
	public abstract boolean onTouchEvent(MotionEvent ev);

	/**
	 * 抽象方法，是否正在进行缩放
	 */
	public abstract boolean isScaling();

	/**
	 * 动态返回实现类
	 * 根据Build版本号判定，返回不同的类，并初始化对应的Context
	 *
	 * @param context
	 * 			上下文
	 * @param listener
	 * 			监听事件
	 * @return
	 * 			对应的VersionedGestureDetector对象。单点触控、多点触控、支持缩放的多点触控
	 */
	public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener) {
		final int sdkVersion = Build.VERSION.SDK_INT;
		VersionedGestureDetector detector;
		// ECLAIR (API 5) added the multi-pointer MotionEvent methods and FROYO (API 8) added
		// ScaleGestureDetector, matching the @TargetApi values below; for example, SDK_INT 7 gets
		// the multi-touch detector.
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			detector = new SingleTouchGestureDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			detector = new MultiTouchGestureDetector(context);
		} else {
			detector = new ScaleAwareGestureDetector(context);
		}
		detector.listener = listener;
		return detector;
	}

	/**
	 * 单点触控实现类
	 *
	 */
	private static class SingleTouchGestureDetector extends VersionedGestureDetector {

		private VelocityTracker velocityTracker;
		/**
		 * Stays false until movement from the DOWN point reaches touchSlop, then stays true until
		 * the next ACTION_DOWN; only while it is true are deltas reported and moves fed to the
		 * tracker.
		 */
		private boolean isDragging;

		float lastTouchX;
		float lastTouchY;
		/**
		 * Both values come from ViewConfiguration already scaled for screen density, so they are
		 * in the same pixel units as the event coordinates.
		 */
		final float touchSlop;
		final float minimumFlingVelocity;

		public SingleTouchGestureDetector(Context context) {
			ViewConfiguration config = ViewConfiguration.get(context);
			minimumFlingVelocity = config.getScaledMinimumFlingVelocity();
			touchSlop = config.getScaledTouchSlop();
		}

		@Override
		public boolean isScaling() {
			return false;
		}

		/**
		 * 获取当前X坐标
		 * @param ev
		 * 			MotionEvent
		 * @return
		 * 			当前X坐标
		 */
		float getActiveX(MotionEvent ev) { return ev.getX(); }
		/**
		 * 获取当前Y坐标
		 * @param ev
		 * 			MotionEvent
		 * @return
		 * 			当前Y坐标
		 */
		float getActiveY(MotionEvent ev) { return ev.getY(); }

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(ev);

					lastTouchX = getActiveX(ev);
					lastTouchY = getActiveY(ev);
					isDragging = false;
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					final float x = getActiveX(ev);
					final float y = getActiveY(ev);
					// Before the drag starts the anchor is still the DOWN point, so dx/dy measure
					// total travel; afterwards each delta is only the step since the last reported
					// move.
					final float dx = x - lastTouchX, dy = y - lastTouchY;

					if (!isDragging) {
						// Use Pythagoras to see if drag length is larger than
						// touch slop
						isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
					}
					if (isDragging) {
						listener.onDrag(dx, dy);
						// The anchor moves only while dragging, so small moves accumulate toward
						// the slop; for example, three 3 px moves against an 8 px slop reach 9 px
						// and start the drag on the third.
						lastTouchX = x;
						lastTouchY = y;

						if (velocityTracker != null) {
							velocityTracker.addMovement(ev);
						}
					}
					break;
				}

				case MotionEvent.ACTION_CANCEL: {
					// Recycle Velocity Tracker
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
					break;
				}

				case MotionEvent.ACTION_UP: {
					if (isDragging) {
						if (velocityTracker != null) {
							lastTouchX = getActiveX(ev);
							lastTouchY = getActiveY(ev);

							// Compute velocity in pixels per second
							velocityTracker.addMovement(ev);
							// 1000 ms makes the velocities pixels per second, the same unit as
							// minimumFlingVelocity.
							velocityTracker.computeCurrentVelocity(1000);

							final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

							// If the velocity is greater than minVelocity,
							// perform a fling
							if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity)) {
								// The UP position is the start point, and both velocities are
								// negated before reaching the listener.
								listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
							}
						}
					}

					// Recycle Velocity Tracker
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
					break;
				}
			}

			// Every event is claimed, so a view that returns this value keeps receiving the rest
			// of the gesture.
			return true;
		}

	}

	/**
	 * 多点触控实现类
	 *
	 */
	@TargetApi(5)
	private static class MultiTouchGestureDetector extends SingleTouchGestureDetector {

		private static final int INVALID_POINTER_ID = -1;
		/**
		 * The id stays valid while other pointers come and go; the index is looked up again on
		 * every event because indexes shift when another pointer lifts.
		 */
		private int activePointerId = INVALID_POINTER_ID;
		private int activePointerIndex = 0;

		public MultiTouchGestureDetector(Context context) {
			super(context);
		}

		@Override
		float getActiveX(MotionEvent ev) {
			try {
				// findPointerIndex gives -1 when the id is absent from the event; the resulting
				// exception falls back to the first pointer's coordinates.
				return ev.getX(activePointerIndex);
			} catch (Exception e) {
				return ev.getX();
			}
		}

		@Override
		float getActiveY(MotionEvent ev) {
			try {
				return ev.getY(activePointerIndex);
			} catch (Exception e) {
				return ev.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Masking removes the pointer-index bits so secondary pointer events match
			// ACTION_POINTER_UP; the parent switch uses the raw action and so reacts only to plain
			// DOWN, MOVE, UP and CANCEL.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastTouchX = ev.getX(newPointerIndex);
					lastTouchY = ev.getY(newPointerIndex);
				}
				break;
			}

			// With no active pointer, id 0 is looked up instead; the index found here is what
			// getActiveX/Y read during the super call.
			activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * 触控并放大缩小的实现类
	 *
	 */
	@TargetApi(8)
	private static class ScaleAwareGestureDetector extends MultiTouchGestureDetector {
		private final ScaleGestureDetector scaleDetector;

		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);
				
		public ScaleAwareGestureDetector(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees each event first and its return value is ignored, so drag
			// and fling handling still runs during a pinch.
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 手势动作监听接口
	 *
	 */
	public interface OnGestureListener {
        /**
         * 拖动事件的监听
         *
         * @param dx
         *            横坐标改变量
         * @param dy
         *            纵坐标改变量
         */
        public void onDrag(float dx, float dy);

        /**
         * 滑动事件的监听
         *
         * @param startX
         *            起始点横坐标
         * @param startY
         *            起始点纵坐标
         * @param velocityX
         *            横坐标速度
         * @param velocityY
         *            纵坐标速度
         */
        public void onFling(float startX, float startY, float velocityX, float velocityY);

        /**
         * 缩放事件的监听
         *
         * @param scaleFactor
         *            缩放倍数
         * @param focusX
         *            缩放中心横坐标
         * @param focusY
         *            缩放中心纵坐标
         */
        public void onScale(float scaleFactor, float focusX, float focusY);
    }

}
