/*
 * Wraps a scrollable view between a header above it and a footer below it. Touch interception
 * decides when a drag at the top or bottom becomes a pull, and onTouchEvent scrolls the container
 * by half the finger travel while moving through RESET, PULLING and RELEASE. Releasing past the
 * header or footer height calls refresh, which pins that layout in view and notifies the listener.
 * The state stays REFRESHING until onRefreshComplete resets the labels and the scroll, and
 * startPull will not begin a new pull before then.
 */
package com.bribera.youha.pulltofresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.internal.EmptyViewMethodAccessor;

/**
 * <br/>Description: 下拉刷新、上拉加载的容器：顶部拉出头部松手刷新，到底部上拉拉出底部松手加载更多
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup implements Pullable, EmptyViewMethodAccessor {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * States are shared with LoadingLayout.setState, which picks the label and spinner from them;
	 * RESET and PULLING show the same text.
	 */
	private static final int RESET = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

	protected final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final int mTouchSlop;
	/**
	 * By default both the header and the footer can be pulled.
	 */
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mListener;
	private int mState = RESET;
	/**
	 * The header or footer being pulled in the current gesture; null means no pull has started,
	 * which makes onInterceptTouchEvent return false.
	 */
	private LoadingLayout mPulled;
	/**
	 * Origin for the pull distance; startPull shifts it by the slop so a pull starts at zero
	 * distance.
	 */
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Minimum finger travel in pixels before a move counts as a pull rather than a tap or
		// jitter.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Called from this constructor, so a subclass override runs before the subclass's own
		// fields are initialized and may rely only on its arguments.
		mRefreshableView = createRefreshableView(context, attrs);
		// The inner view is built from this container's attrs and would carry the same android:id;
		// clearing it keeps id lookups resolving to the container.
		mRefreshableView.setId(NO_ID);
		mHeader = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mFooter = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_release_label, R.string.pull_to_refresh_from_bottom_refreshing_label);
		// Child order is header, content, footer, but onLayout places each one explicitly, so the
		// order only affects drawing.
		addView(mHeader);
		addView(mRefreshableView);
		addView(mFooter);
	}

	/** 可刷新的 View，用本控件的布局属性创建 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** 显示头部并开始下拉刷新（正在刷新时不重复） */
	public void setRefreshing(boolean doScroll) {
		// A second call while already refreshing would re-notify the listener, so it is ignored.
		if (mState != REFRESHING) {
			refresh(mHeader);
		}
	}

	/**
	 * Called by the owner when loading ends, and also used internally to snap back a pull released
	 * before the threshold.
	 */
	public void onRefreshComplete() {
		mState = RESET;
		mHeader.setState(RESET);
		mFooter.setState(RESET);
		// Scrolling back to 0 hides the header and footer again, since both sit outside the
		// container's bounds.
		scrollTo(0, 0);
	}

	@Override
	public boolean canPullDown() {
		// canScrollVertically(-1) is false only when the inner view is already at its top, which
		// is the only place a pull down may start.
		return !mRefreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		return !mRefreshableView.canScrollVertically(1);
	}

	@Override
	public void setEmptyView(View emptyView) {
		setEmptyViewInternal(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The container takes the inner view's size; the header and footer get that width and
		// their own natural height.
		mRefreshableView.measure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(mRefreshableView.getMeasuredWidth(), MeasureSpec.EXACTLY);
		mHeader.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mFooter.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(mRefreshableView.getMeasuredWidth(), mRefreshableView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// The header sits above the top edge and the footer below the bottom edge, so only
		// scrolling shows them: a scrollY of minus the header height reveals the whole header.
		mHeader.layout(0, -mHeader.getMeasuredHeight(), w, 0);
		mRefreshableView.layout(0, 0, w, h);
		mFooter.layout(0, h, w, h + mFooter.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts with no pull and takes its origin from the down point.
			mDownY = ev.getY();
			mPulled = null;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startPull(ev.getY() - mDownY);
		}
		// Returning true takes the rest of the gesture away from the inner view once a pull
		// starts; the inner view then receives ACTION_CANCEL.
		return mPulled != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulled = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// When this view handles the gesture itself, onInterceptTouchEvent is no longer
			// consulted, so a pull must also be able to start here.
			startPull(ev.getY() - mDownY);
			if (mPulled != null) {
				// Half the finger travel, signed so that moving away from the edge is positive;
				// moving back past the origin gives 0. For example, a header pulled 300 px past
				// the adjusted origin gives distance 150 and scrollY -150.
				int distance = (int) Math.max(0, (ev.getY() - mDownY) * (mPulled == mHeader ? 1 : -1) / 2);
				scrollTo(0, mPulled == mHeader ? -distance : distance);
				// RELEASE starts once the distance reaches the layout's height: a 120 px header
				// needs 240 px of finger travel after the slop.
				mState = distance >= mPulled.getHeight() ? RELEASE : PULLING;
				mPulled.setState(mState);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold starts a refresh, and a shorter one snaps back; in
			// RESET or REFRESHING nothing changes, so a tap during a refresh leaves the header
			// pinned.
			if (mState == RELEASE) {
				refresh(mPulled);
			} else if (mState == PULLING) {
				onRefreshComplete();
			}
			break;
		}
		return true;
	}

	/** 在列表顶部下拉或底部上拉超过 touchSlop 时开始拉动 */
	private void startPull(float dy) {
		// Allows one pull per gesture and none while a refresh is running.
		if (mPulled != null || mState != RESET) {
			return;
		}
		// A positive dy means the finger moved down; the mode rules out the blocked direction, so
		// PULL_FROM_END never gets the header.
		if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && canPullDown()) {
			mPulled = mHeader;
		} else if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_START && canPullUp()) {
			mPulled = mFooter;
		} else {
			return;
		}
		// Shifts the origin by the slop so the distance starts near 0: with a slop of 16 and dy of
		// 20, mDownY moves 16 and the first distance is (20 - 16) / 2 = 2.
		mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
		mState = PULLING;
	}

	private void refresh(LoadingLayout layout) {
		// The state is set before the listener runs, so a listener that calls onRefreshComplete
		// right away ends in RESET.
		mState = REFRESHING;
		mPulled = null;
		layout.setState(REFRESHING);
		// Scrolls so the whole layout shows: negative scrollY for the header, positive for the
		// footer; clearing mPulled stops later moves in this gesture from scrolling.
		scrollTo(0, layout == mHeader ? -mHeader.getMeasuredHeight() : mFooter.getMeasuredHeight());
		if (mListener != null) {
			if (layout == mHeader) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	/** 头部和底部的提示：layout pull_to_refresh_header_vertical */
	static class LoadingLayout extends FrameLayout implements ILoadingLayout {
		/**
		 * Main label; setState swaps its text between the pull, release and refreshing labels.
		 */
		private final TextView mText;
		private final TextView mSubText;
		private final ProgressBar mProgress;
		private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;

		LoadingLayout(Context context, int pull, int release, int refreshing) {
			super(context);
			// Inflating with attach set to true makes the layout's views children of this frame,
			// so the findViewById calls below find them.
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, true);
			mText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
			mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			mPullLabel = context.getString(pull);
			mReleaseLabel = context.getString(release);
			mRefreshingLabel = context.getString(refreshing);
			// Starts with the pull label shown and the spinner hidden.
			setState(RESET);
		}

		void setState(int state) {
			// RESET and PULLING both fall through to the pull label.
			mText.setText(state == RELEASE ? mReleaseLabel : state == REFRESHING ? mRefreshingLabel : mPullLabel);
			mProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			// The new label shows at the next setState; the text on screen is not changed now.
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			// A null label hides the sub text instead of leaving an empty line.
			mSubText.setVisibility(label == null ? GONE : VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mProgress.setIndeterminateDrawable(drawable);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mText.setTypeface(tf);
		}
	}
}
