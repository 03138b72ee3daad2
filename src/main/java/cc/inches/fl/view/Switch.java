/*
 * Draws a two-state switch as stacked rounded rectangles with a sliding knob, and flips its state
 * on a click or a horizontal drag. dispatchTouchEvent feeds every event to GestureUtils; a
 * recognised left or right pull calls touchToggle, and isTouchEvent then swallows the matching
 * ACTION_UP so the click listener does not flip the state a second time. onLayout derives the knob
 * radius and its two resting x positions from the measured size, padding and border. toggleOn and
 * toggleOff animate spotStartX between those positions through its public setter while
 * calculateColor blends mSlotColor, and onDraw reads both fields on each invalidate. State changes
 * from click, drag or setChecked reach the OnToggleListener; setCheckNoAnim changes state without
 * notifying it.
 */
package cc.inches.fl.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cc.inches.fl.utils.GestureUtils;

/**
 * @description 开关选按钮
 *
 */
public class Switch extends View implements View.OnClickListener {
	private static final String TAG = "IosSwitch";// 自定义控件标签

	private int BORDER_WIDTH = 2;// 底层和上层的边界宽度(Border简写)
	private Paint mPaint;// 画笔
	private int mBasePlaneColor = Color.parseColor("#ffffff");// 圆点颜色(白色-#ffffff)
	private int mOnSlotColor = Color.parseColor("#4a8cdb");// 中层矩形颜色(蓝色-#4a8cdb-打开)(On简写)(Slot简写:槽/孔)
	private int mOffSlotColor = Color.parseColor("#cccccc");// 中层矩形颜色(灰色-#cccccc-关闭)(Off简写)(Slot简写:槽/孔)
	/**
	 * Colour used for the inner slot in onDraw; onLayout and setCheckNoAnim set it to a resting
	 * colour, and calculateColor overwrites it on each animation frame.
	 */
	private int mSlotColor;// 中层矩形颜色(变量)(Slot简写:槽/孔)
	private RectF mRect = new RectF();// 矩形形状

	private float mSpotRadius;// 点的半径(Spot简写:斑点/圆点)
	private float mBackPlaneRadius;// 背景层圆角半径
	private float mOffSpotX;// 关闭时，圆的mRectF.left的x坐标(Spot简写:斑点/圆点)(Off简写)
	private float mOnSpotX;// 开启时，圆的mRectF.left的x坐标(Spot简写:斑点/圆点)(On简写)

	/**
	 * Left x of the knob's bounding box; ObjectAnimator drives it by the property name
	 * "spotStartX", which resolves to getSpotStartX and setSpotStartX.
	 */
	private float spotStartX;// 圆点当前左边的x坐标
	private boolean mIsToggleOn = false;// 是否toggle开启(true-开启;false-关闭)

	private OnToggleListener mOnToggleListener;// 选项卡变化事件监听
	/**
	 * Set once a drag has toggled during the current gesture, so the ACTION_UP that ends it is
	 * consumed and is not turned into a click; cleared on ACTION_DOWN.
	 */
	private boolean isTouchEvent = false;// 是否触摸了事件(防止重复响应)
	/**
	 * Limits touchToggle to acting once until it is cleared on the next ACTION_DOWN or ACTION_UP,
	 * so the stream of MOVE events in one drag flips the switch once.
	 */
	private boolean isMoveing = false;// 当前手势是否已切换过(防止重复执行)

	// 手势工具
	private GestureUtils mGestureUtils;

	public Switch(Context context) {
		super(context);
		init(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// Converts the 2 dp border to pixels with rounding, e.g. density 3 gives (int)(2*3+0.5) =
		// 6 px.
		BORDER_WIDTH = (int) (BORDER_WIDTH * density + 0.5f);// 边界宽度dp转px

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔新建
		setOnClickListener(this);// 监听点击事件
		setEnabled(true);// 启用/禁用UI控件

		mGestureUtils = new GestureUtils();// 新建手势工具类
	}

	@Override
	public void onClick(View v) {
		onClickToggle();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Events handled here return true without reaching super, so the view's own onTouchEvent
		// and click detection never see them; everything else goes through
		// super.dispatchTouchEvent as normal.
		boolean result = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mGestureUtils.actionDown(ev);
			isTouchEvent = false;
			isMoveing = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mGestureUtils.actionMove(ev);
			// A left pull requests the off state and a right pull requests the on state; once a
			// pull is recognised, later MOVE events also return early while touchToggle ignores
			// them.
			if(mGestureUtils.getGesture(GestureUtils.Gesture.PullLeft)){//想向左边滑动
				isTouchEvent = true;// 已经触摸过事件
				touchToggle(false);
				return result;
			}else if (mGestureUtils.getGesture(GestureUtils.Gesture.PullRight)) {// 想向右边滑动
				isTouchEvent = true;// 已经触摸过事件
				touchToggle(true);
				return result;
			}
			break;
		// Returning early after a drag toggle keeps the view from performing a click, which would
		// otherwise reverse the toggle.
		case MotionEvent.ACTION_UP:
			isMoveing = false;
			if(isTouchEvent){
				return result;// 已滑动切换过，不再当作点击
			}
			break;
		default:
			break;
		}
		
		result = super.dispatchTouchEvent(ev);
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only AT_MOST (wrap_content) specs are replaced, with 50 dp wide and 30 dp high taken
		// from the system display metrics; EXACTLY and UNSPECIFIED keep the spec size. At density
		// 2 a wrap_content switch measures 100 x 60 px.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		int resultWidth = wSize;
		int resultHeight = hSize;
		Resources r = Resources.getSystem();
		if (wMode == MeasureSpec.AT_MOST) {
			resultWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
		}
		if (hMode == MeasureSpec.AT_MOST) {
			resultHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
		}
		setMeasuredDimension(resultWidth, resultHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		clearAnimation();// 清除动画

		// Worked example: 100 x 60 px, no padding, border 4 px gives back radius 30, knob radius
		// 26, off x 4 and on x 100 - 52 - 4 = 44, so the knob's edge sits one border width in from
		// each end.
		mBackPlaneRadius = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * 0.5f;
		mSpotRadius = mBackPlaneRadius - BORDER_WIDTH;
		mOffSpotX = getPaddingLeft() + BORDER_WIDTH;
		mOnSpotX = getMeasuredWidth() - (mSpotRadius * 2) - BORDER_WIDTH
				- getPaddingRight();
		// Snaps the knob position and slot colour to the resting values for the current state each
		// time layout runs.
		if (mIsToggleOn) {
			spotStartX = mOnSpotX;
			mSlotColor = mOnSlotColor;
		} else {
			spotStartX = mOffSpotX;
			mSlotColor = mOffSlotColor;
		}
	}

	/**
	 * Paints four layers in order: the outer track coloured straight from mIsToggleOn, the inner
	 * slot in the animated mSlotColor, the knob two radii wide at spotStartX, and a white face
	 * inset by one border inside the knob.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 最底层矩形的定义
		mRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth()
				- getPaddingRight(), getMeasuredHeight() - getPaddingBottom());

		// 最底层矩形绘制
		if (mIsToggleOn) {// Toggle是否开启，是则选中为蓝色，否则为灰色
			mPaint.setColor(mOnSlotColor);
		} else {
			mPaint.setColor(mOffSlotColor);
		}
		canvas.drawRoundRect(mRect, mBackPlaneRadius, mBackPlaneRadius, mPaint);
		
		// 中间层矩形的定义以及绘制
		mRect.set(getPaddingLeft() + BORDER_WIDTH,
				getPaddingTop() + BORDER_WIDTH, getMeasuredWidth()
						- BORDER_WIDTH - getPaddingRight(),
				getMeasuredHeight() - BORDER_WIDTH - getPaddingBottom());
		mPaint.setColor(mSlotColor);
		canvas.drawRoundRect(mRect, mSpotRadius, mSpotRadius, mPaint);

		// 最大层的圆
		mRect.set(spotStartX, getPaddingTop() + BORDER_WIDTH, spotStartX + 2
				* mSpotRadius, getMeasuredHeight() - BORDER_WIDTH
				- getPaddingBottom());
		// The knob uses mBackPlaneRadius for its corners while its height is 2*mSpotRadius, so the
		// corners saturate and the knob draws as a circle when the view is square enough.
		mPaint.setColor(mBasePlaneColor);
		canvas.drawRoundRect(mRect, mBackPlaneRadius, mBackPlaneRadius, mPaint);
		
		// 最大层中心的白点
		mRect.set(spotStartX + BORDER_WIDTH, getPaddingTop() + BORDER_WIDTH
				* 2, spotStartX + 2 * mSpotRadius - BORDER_WIDTH,
				getMeasuredHeight() - BORDER_WIDTH * 2 - getPaddingBottom());
		mPaint.setColor(Color.WHITE);
		canvas.drawRoundRect(mRect, mSpotRadius, mSpotRadius, mPaint);// 绘制一个圆角矩形
	}

	public interface OnToggleListener {
		public void onSwitchChangeListener(boolean isChecked);
	}

	public float getSpotStartX() {
		return spotStartX;
	}

	public void setSpotStartX(float spotStartX) {
		this.spotStartX = spotStartX;
	}

	/**
	 * Blends each RGB channel linearly from startValue to endValue and clamps it to 0..255; alpha
	 * is dropped because Color.rgb yields an opaque colour. Example: fraction 0.5 from #cccccc to
	 * #4a8cdb gives R 204+(74-204)*0.5 = 139, G 172, B 211.
	 */
	public void calculateColor(float fraction, int startValue, int endValue) {
		// R,G,B
		int startB = Color.blue(startValue);
		int startR = Color.red(startValue);
		int startG = Color.green(startValue);

		int endB = Color.blue(endValue);
		int endG = Color.green(endValue);
		int endR = Color.red(endValue);

		int sR = (int) (startR + (endR - startR) * fraction);
		int sG = (int) (startG + (endG - startG) * fraction);
		int eB = (int) (startB + (endB - startB) * fraction);

		// 超出 RGB 的范围
		eB = (eB < 0) ? 0 : eB;
		eB = (eB > 255) ? 255 : eB;

		sR = (sR < 0) ? 0 : sR;
		sR = (sR > 255) ? 255 : sR;

		sG = (sG < 0) ? 0 : sG;
		sG = (sG > 255) ? 255 : sG;
		mSlotColor = Color.rgb(sR, sG, eB);// 中层矩形过渡颜色
	}

	// 开启toggle
	private ObjectAnimator animatorOn;

	/**
	 * Cancels any started animator first so two animators do not both write spotStartX, then
	 * slides the knob from mOffSpotX to mOnSpotX over 300 ms, recolouring the slot and redrawing
	 * on every frame.
	 */
	public void toggleOn() {
		cancelRuningAnim();
		// "spotStartX"通过setSpotStartX驱动圆点位置
		animatorOn = ObjectAnimator.ofFloat(this, "spotStartX",
				mOffSpotX, mOnSpotX);
		animatorOn.setDuration(300);
		animatorOn.start();
		animatorOn.setInterpolator(new DecelerateInterpolator());
		animatorOn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				calculateColor(fraction, mOffSlotColor, mOnSlotColor);
				invalidate();
			}
		});
	}
	// 关闭toggle
	private ObjectAnimator animatorOff;

	/**
	 * Mirror of toggleOn: slides from mOnSpotX back to mOffSpotX and blends the slot from the on
	 * colour to the off colour.
	 */
	public void toggleOff() {
		cancelRuningAnim();
		// "spotStartX"通过setSpotStartX驱动圆点位置
		animatorOff = ObjectAnimator.ofFloat(this, "spotStartX", mOnSpotX, mOffSpotX);
		animatorOff.setDuration(300);
		animatorOff.start();
		animatorOff.setInterpolator(new DecelerateInterpolator());
		animatorOff.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				calculateColor(fraction, mOnSlotColor, mOffSlotColor);
				invalidate();
			}
		});
	}

	/**
	 * Only animators that have started are cancelled and dropped; a cancelled animator leaves
	 * spotStartX wherever it had reached.
	 */
	private void cancelRuningAnim() {
		if(animatorOff != null && animatorOff.isStarted()){
			animatorOff.cancel();
			animatorOff = null;
		}
		if(animatorOn != null && animatorOn.isStarted()){
			animatorOn.cancel();
			animatorOn = null;
		}
	}
	/** 获取开关状态 */
	public boolean getSwitchState() {
		return mIsToggleOn;
	}

	/**
	 * Acts only while isMoveing is false and then sets it; when selectOn already matches the
	 * current state nothing animates and the listener is not called.
	 */
	private void touchToggle(boolean selectOn){
		if (!isMoveing) {// 本次手势尚未切换
			isMoveing = true;// 已经触摸过事件
			// The state flag is updated after the animation starts, so the listener receives the
			// new state.
			if (mIsToggleOn!=selectOn) {// 模拟点击事件
				if (mIsToggleOn) {
					toggleOff();
					mIsToggleOn = false;
				} else {
					toggleOn();
					mIsToggleOn = true;
				}
				if (mOnToggleListener != null) {
					mOnToggleListener.onSwitchChangeListener(mIsToggleOn);
				}
			}
		}
	}
	/**
	 * 背景点击事件
	 */
	private void onClickToggle() {
			// A click always flips the state and notifies the listener, unlike touchToggle, which
			// only moves toward a requested state.
			if (mIsToggleOn) {
				toggleOff();
			} else {
				toggleOn();
			}

			mIsToggleOn = !mIsToggleOn;

			if (mOnToggleListener != null) {
				mOnToggleListener.onSwitchChangeListener(mIsToggleOn);
			}
		
	}

	/**
	 * 设置开关状态变化监听
	 */
	public void setOnToggleListener(OnToggleListener onToggleListener) {
		mOnToggleListener = onToggleListener;
	}

	/**
	 * 设置开关状态 true开启，false关闭
	 */
	public void setChecked(final boolean isCheck) {
		// Posted to the view's queue, so the switch animates and notifies the listener later, and
		// only if the requested state differs from the state at that time.
		post(new Runnable() {
			@Override
			public void run() {
				touchToggle(isCheck);
			}
		});
	}
	
	
	/** 设置开关状态 无动画 */
	public void setCheckNoAnim(final boolean isCheck) {
		// The comparison runs now, but the state change runs later from the queue; the listener is
		// not called and the knob jumps to its resting position.
		if (mIsToggleOn != isCheck) {
			clearAnimation();// 清除动画
			post(new Runnable() {
				@Override
				public void run() {
					cancelRuningAnim();
					if (isCheck) {//开启状态
						mSlotColor = mOnSlotColor;
						spotStartX = mOnSpotX;
					}else {
						mSlotColor = mOffSlotColor;
						spotStartX = mOffSpotX;
					}
					mIsToggleOn = isCheck;
					invalidate();
				}
			});
		}
	}

}
