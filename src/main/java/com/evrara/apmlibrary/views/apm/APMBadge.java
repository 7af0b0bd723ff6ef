/*
 * A draggable badge that sits partly past one screen edge (1 left, 2 top, 3 right, 4 bottom),
 * slides further in to show a notification layout and slides back out. init reads sizes, drag
 * limits and the saved edge and percent position from shared preferences and the badge manager,
 * and onFinishInflate finds the content and arrow views. showBadge then picks a layout by badge
 * type and edge and inflates it into the content. Touches go first to a GestureDetector, where a
 * fling into the screen acts as a click, and then to onTouchEvent, which drags within the allowed
 * depth and on release calls animateToEdge. animateToEdge re-derives the nearest edge, resizes the
 * content for it and leaves the rest to runnables posted on the shared handler. The current badge,
 * queue, dialog and user live in the controller singletons, not in this view.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadge;

/**
 * Registers itself in init as long-click listener and as the gesture detector's listener; it also
 * implements View.OnClickListener, but onClick does nothing.
 */
public class APMBadge extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnLongClickListener {

/*
 * General
 */
    //Sizes
    private int expandedSize;
    /**
     * With expandedSize, these are the badge manager's panel width and height; resizeForEdge turns
     * the long side away from the edge the badge sits on.
     */
    private int collapsedSize;

    //Drag and drop management
    private GestureDetector gestureDetector;
    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it from raw coordinates gives
     * the view's new left and top, so the badge does not jump under the finger.
     */
    private Point touchOffset;
    /**
     * Screen position at ACTION_DOWN, which dragBadge uses to tell a real move from jitter within
     * touchSlop.
     */
    private Point touchDownRaw;
    /**
     * Cleared on every down by both onDown and onTouchEvent; while it is true and no move has
     * latched, onTouchEvent lets the badge follow the finger freely.
     */
    boolean dragging;
    /**
     * Latches true once a drag passes touchSlop and stays so until the next ACTION_DOWN; on
     * release it decides between a drop and a tap.
     */
    private boolean moved;
    /**
     * Set by onBadgeClicked so the remaining moves and the release of the same gesture are
     * ignored; reset on ACTION_DOWN.
     */
    private boolean dismissed;
    /**
     * Pixel tolerance (the DIP5 dimension) around the touch-down point before a gesture counts as
     * a move.
     */
    private int touchSlop;

    //General screen properties
    Point screenSize;
    /**
     * Subtracted in top-edge calculations so that edge starts below the status bar.
     */
    int statusBarHeight;

    //Animation
    Handler handler;
    /**
     * maxMargin and minMargin bound, in pixels, how much of the badge may show past its edge while
     * dragging; loadPosition also leaves exactly minMargin showing.
     */
    int maxMargin;
    int minMargin;
    /**
     * Whether the badge is out; set only by animateToEdge from its first argument, and read by
     * taps, flings, long clicks and showNextBadge.
     */
    boolean badgeShown;
    /**
     * 0 when idle; onLongClick sets 3 and onAnimationEnd resets it to 0. Touch moves and releases
     * are only handled in state 0.
     */
    int animationState = 0;
    /**
     * Guards showNextBadge against re-entry while it picks and starts the next badge.
     */
    private boolean busy = false;
    /**
     * Must be true before showNextBadge shows anything; hideImmediately sets it.
     */
    boolean ready = false;
    /**
     * True between this view's onAnimationStart and onAnimationEnd; blocks long clicks and drag or
     * release handling.
     */
    private boolean animating = false;

    //Position (edge: 1 left, 2 top, 3 right, 4 bottom)
    float offsetX = -1;
    /**
     * offsetX and offsetY are the resting top-left margins used by placeAtOffset; they stay -1
     * unless loadPosition finds an edge from 1 to 4.
     */
    float offsetY = -1;
    /**
     * Edge code as in the comment above; loaded from preferences, then re-derived by animateToEdge
     * on every slide.
     */
    int edgePosition;

    //Views
    ViewGroup badgeContent;
    /**
     * Glyph view that points from the badge into the screen; updateArrow moves and resizes it per
     * edge.
     */
    TextView arrowView;


/*
 * Constructors
 */
    public APMBadge(Context context, AttributeSet attrs, int defStyle) {
        // Every constructor ends in init, which skips all setup in the layout editor, so handler,
        // gestureDetector and the touch points stay null there.
        super(context, attrs, defStyle);
        init(context);
    }

    public APMBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APMBadge(Context context) {
        super(context);
        init(context);
    }


/*
 * Ui default methods
 */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only after inflation, so the content and arrow lookups live here; a badge
        // built in code never gets here and keeps badgeContent null, which makes inflateBadge do
        // nothing.
        if (!isInEditMode()) {
            badgeContent = findViewById(R.id.APMRelativeLayoutBadgeContent);
            arrowView = findViewById(R.id.APMTextViewArrow);

            //Refresh
            refreshContent();
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        // Called for animations run on this view itself, not for those started on badgeContent.
        animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        // States 1 and 2 both end by snapping the view to its stored offset margins; any other
        // state only clears the flags below.
        if (animationState == 1) {
            placeAtOffset(null);
        } else if (animationState == 2) {
            placeAtOffset(null);
        }
        animating = false;
        animationState = 0;
    }

/*
 * Animation
 */
    private void updateArrow(int position) {
        //Change arrow position
        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The arrow goes on the side of the content facing into the screen: bottom for a top-edge
        // badge, top for bottom, right for left and left for right. Left and right use the larger
        // DIP27 glyph size, top and bottom DIP7. Any other value applies fresh params with no
        // rules and leaves the glyph as it was.
        if (position == 2) {
            arrowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, badgeContent.getId());
            arrowLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.DIP12);
            arrowView.setText("\ue606");
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIP7));
        } else if (position == 4) {
            arrowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_TOP, badgeContent.getId());
            arrowLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.DIP12);
            arrowView.setText("\ue607");
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIP7));
        } else if (position == 1) {
            arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, badgeContent.getId());
            arrowLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIP12);
            arrowView.setText("\ue605");
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIP27));
        } else if (position == 3) {
            arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, badgeContent.getId());
            arrowLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIP12);
            arrowView.setText("\ue604");
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIP27));
        }
        arrowView.setLayoutParams(arrowLayoutParams);
    }

    void resizeForEdge(int nearEdgePosition, ApmCallback onSuccess) {
        //Resize content for the edge
        RelativeLayout.LayoutParams resizeLayoutParams = (RelativeLayout.LayoutParams) badgeContent.getLayoutParams();
        // Top and bottom badges become collapsedSize wide and expandedSize tall, left and right
        // ones expandedSize wide and collapsedSize tall; e.g. with a 300x100 panel and edge 1 the
        // content is 300 wide, 100 tall. An edge outside 1-4 makes both sides collapsedSize.
        if (nearEdgePosition == 4 || nearEdgePosition == 2) {
            resizeLayoutParams.height = expandedSize;
        } else {
            resizeLayoutParams.height = collapsedSize;
        }
        if (nearEdgePosition == 3 || nearEdgePosition == 1) {
            resizeLayoutParams.width = expandedSize;
        } else {
            resizeLayoutParams.width = collapsedSize;
        }
        badgeContent.setLayoutParams(resizeLayoutParams);

        //Update arrow
        updateArrow(nearEdgePosition);

        //Execute runnable
        if (onSuccess != null) {
            // The 1 ms post runs BadgeDelayedRunnable on a later loop pass, after the new params
            // and arrow have been requested, not inside this call.
            handler.postDelayed(new BadgeDelayedRunnable(this,onSuccess), 1);
        }
    }

/*
 * Gesture listener
 */
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps GestureDetector tracking the gesture, which it needs to report
        // onFling later.
        dragging = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onLongClick(View v) {
        //Change bubble appearance
        if (APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().isBadgeMovable() && badgeShown && !moved && !dragging && !animating) {
            ScaleAnimation toLargeAnim = new ScaleAnimation(1, 0.7f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            toLargeAnim.setDuration(150);
            toLargeAnim.setInterpolator(new DecelerateInterpolator());
            toLargeAnim.setAnimationListener(new BadgeScaleInListener(this));
            animationState = 3;
            badgeContent.startAnimation(toLargeAnim);
        }
        // Returning true consumes the long click whether or not the animation started.
        return true;
    }

    @Override
    public void onClick(View v) {
    }


/*
 * Badge management
 */
    private boolean dragBadge(MotionEvent event) {
        //Detect if moved
        boolean hasMoved = (event.getRawX() < touchDownRaw.x - touchSlop || event.getRawX() > touchDownRaw.x + touchSlop) || (event.getRawY() < touchDownRaw.y - touchSlop || event.getRawY() > touchDownRaw.y + touchSlop);

        //Change value
        int currentPosition = getNearEdgePosition();
        // hasMoved tests the raw point against a square of touchSlop around touch-down: with
        // touchSlop 10 and down at (100,500), a point at (108,515) is moved since 515 > 510. It is
        // returned even when the new position below is rejected.
        int newMarginSize = 0;
        // Proposed new bounds in screen coordinates: raw finger position minus the finger's offset
        // inside the view.
        int currentLeft = (int) event.getRawX() - touchOffset.x;
        int currentRight = (currentLeft + getWidth());
        int currentTop = (int) event.getRawY() - touchOffset.y;
        int currentBottom = (currentTop + getHeight());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getLayoutParams();
        // For each edge the depth showing past it must stay within [minMargin, maxMargin], or the
        // move is dropped and the badge stays put; only the axis across the edge follows the
        // finger. Example, left edge, minMargin 50, maxMargin 150, width 200: left -120 gives
        // right 80 and is applied, left -20 gives right 180 and is ignored.
        if (currentPosition == 1) {
            newMarginSize = currentRight;
            if (newMarginSize >= minMargin && newMarginSize <= maxMargin) {
                layoutParams.setMargins(currentLeft, getTop(), -getWidth(), -getHeight());
                this.setLayoutParams(layoutParams);
            }
        } else if (currentPosition == 3) {
            newMarginSize = currentLeft;
            // Right edge: the depth showing is screenSize.x - currentLeft, so the same range is
            // checked from the screen width.
            if (newMarginSize >= screenSize.x - maxMargin && newMarginSize <= screenSize.x - minMargin) {
                layoutParams.setMargins(currentLeft, getTop(), -getWidth(), -getHeight());
                this.setLayoutParams(layoutParams);
            }
        } else if (currentPosition == 2) {
            // Top edge: the depth counts from below the status bar.
            newMarginSize = currentBottom - statusBarHeight;
            if (newMarginSize >= minMargin && newMarginSize <= maxMargin) {
                layoutParams.setMargins(getLeft(), currentTop, -getWidth(), -getHeight());
                this.setLayoutParams(layoutParams);
            }
        } else if (currentPosition == 4) {
            newMarginSize = currentTop;
            if (newMarginSize >= screenSize.y - maxMargin && newMarginSize <= screenSize.y - minMargin) {
                layoutParams.setMargins(getLeft(), currentTop, -getWidth(), -getHeight());
                this.setLayoutParams(layoutParams);
            }
        }

        //On move listener
        return hasMoved;
    }

    private void inflateBadge(int layoutId, APMUpdateBadge updateBadge, boolean visible) {
        // Does nothing until onFinishInflate has found badgeContent; the inflated root must be a
        // BadgeLayout, or the cast fails.
        if (badgeContent != null) {
            //Inflate layout
            BadgeLayout layout = (BadgeLayout) View.inflate(getContext(), layoutId, null);
            layout.setBadge(this);
            layout.setValue(updateBadge.getValue());
            layout.onDismissed();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(layoutParams);

            // Add the new layout
            badgeContent.addView(layout);
            // Kept invisible while it is themed; m_currentBadge has to be set before
            // refreshContent, which picks the background from that badge's type.
            layout.setVisibility(INVISIBLE);
            APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge  = updateBadge;

            //Apply theme
            refreshContent();

            //Show
            if (visible) {
                layout.setVisibility(VISIBLE);
            }
        }
    }

    private void showInitBadge(APMUpdateBadge updateBadge, boolean visible) {
        // Layout suffixes don't follow the edge codes: left (1) takes the _2 variant and top (2)
        // the _1 variant, while right and bottom match; an edge outside 1-4 inflates nothing. The
        // five methods below use the same mapping.
        if (edgePosition == 1) {
            inflateBadge(R.layout.apm_l_badge_init_2, updateBadge, visible);
        } else if (edgePosition == 3) {
            inflateBadge(R.layout.apm_l_badge_init_3, updateBadge, visible);
        } else if (edgePosition == 2) {
            inflateBadge(R.layout.apm_l_badge_init_1, updateBadge, visible);
        } else if (edgePosition == 4)  {
            inflateBadge(R.layout.apm_l_badge_init_4, updateBadge, visible);
        }
    }

    private void showWinBadge(APMUpdateBadge updateBadge, boolean visible) {
        if (edgePosition == 1) {
            inflateBadge(R.layout.apm_l_badge_win_2, updateBadge, visible);
        } else if (edgePosition == 3) {
            inflateBadge(R.layout.apm_l_badge_win_3, updateBadge, visible);
        } else if (edgePosition == 2) {
            inflateBadge(R.layout.apm_l_badge_win_1, updateBadge, visible);
        } else if (edgePosition == 4)  {
            inflateBadge(R.layout.apm_l_badge_win_4, updateBadge, visible);
        }
    }

    private void showOtherWinBadge(APMUpdateBadge updateBadge, boolean visible) {
        if (edgePosition == 1) {
            inflateBadge(R.layout.apm_l_badge_other_win_2, updateBadge, visible);
        } else if (edgePosition == 3) {
            inflateBadge(R.layout.apm_l_badge_other_win_3, updateBadge, visible);
        } else if (edgePosition == 2) {
            inflateBadge(R.layout.apm_l_badge_other_win_1, updateBadge, visible);
        } else if (edgePosition == 4)  {
            inflateBadge(R.layout.apm_l_badge_other_win_4, updateBadge, visible);
        }
    }

    private void showInfosBadge(APMUpdateBadge updateBadge, boolean visible) {
        if (edgePosition == 1) {
            inflateBadge(R.layout.apm_l_badge_infos_2, updateBadge, visible);
        } else if (edgePosition == 3) {
            inflateBadge(R.layout.apm_l_badge_infos_3, updateBadge, visible);
        } else if (edgePosition == 2) {
            inflateBadge(R.layout.apm_l_badge_infos_1, updateBadge, visible);
        } else if (edgePosition == 4)  {
            inflateBadge(R.layout.apm_l_badge_infos_4, updateBadge, visible);
        }
    }

    private void showGiftBadge(APMUpdateBadge updateBadge, boolean visible) {
        if (edgePosition == 1) {
            inflateBadge(R.layout.apm_l_badge_gift_2, updateBadge, visible);
        } else if (edgePosition == 3) {
            inflateBadge(R.layout.apm_l_badge_gift_3, updateBadge, visible);
        } else if (edgePosition == 2) {
            inflateBadge(R.layout.apm_l_badge_gift_1, updateBadge, visible);
        } else if (edgePosition == 4)  {
            inflateBadge(R.layout.apm_l_badge_gift_4, updateBadge, visible);
        }
    }

    private void showAdminBadge(APMUpdateBadge updateBadge, boolean visible) {
        if (edgePosition == 1) {
            inflateBadge(R.layout.apm_l_badge_admin_2, updateBadge, visible);
        } else if (edgePosition == 3) {
            inflateBadge(R.layout.apm_l_badge_admin_3, updateBadge, visible);
        } else if (edgePosition == 2) {
            inflateBadge(R.layout.apm_l_badge_admin_1, updateBadge, visible);
        } else if (edgePosition == 4)  {
            inflateBadge(R.layout.apm_l_badge_admin_4, updateBadge, visible);
        }
    }


/*
 * Inits
 */
    private void init(Context context) {
        if (!isInEditMode()) {
            //Inits
            handler = new Handler(new BadgeHideHandler(this));

            //Touch variance
            touchSlop = getResources().getDimensionPixelSize(R.dimen.DIP5);

            //Screen size
            screenSize = ApmUtils.getScreenSize(context);
            // The status bar height comes from the activity held by the controller singleton.
            statusBarHeight = ApmUtils.getStatusBarHeight(APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_activity);

            //Init offsets
            touchOffset = new Point();
            touchDownRaw = new Point();

            //Inits sizes
            expandedSize = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getPanelWidth();
            // Panel width becomes the long side and panel height the short one, as resizeForEdge
            // applies them.
            collapsedSize = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getPanelHeight();

            //Set max touch down area
            minMargin = (int)(expandedSize * APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getDefaultRatio());
            // Example: expandedSize 200 with ratio 0.25 and alpha 0.75 gives minMargin 50 and
            // maxMargin 150. loadPosition below derives offsets from these, the screen size and
            // the status bar, so it has to run after them.
            maxMargin = (int)(expandedSize * APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getDefaultAlpha());

            //Load position
            loadPosition();

            //Listeners
            setOnLongClickListener(this);
            // The detector only acts on events that onTouchEvent passes to it, which it does for
            // each one.
            gestureDetector = new GestureDetector(context, this);
        }
    }

    void placeAtOffset(ApmCallback onSuccess) {
        //Place badge to offset
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getLayoutParams();
        // The left and top margins place the badge at its stored offset; the negative right and
        // bottom margins, one expandedSize each, widen the room FrameLayout measures the child in,
        // so a badge partly past the right or bottom edge keeps its size.
        layoutParams.setMargins((int)offsetX, (int)offsetY, -expandedSize, -expandedSize);
        this.setLayoutParams(layoutParams);

        //Execute runnable
        if (onSuccess != null) {
            // Runs the callback through BadgeActionRunnable on a later loop pass, after the new
            // params are set.
            handler.postDelayed(new BadgeActionRunnable(this, onSuccess), 1);
        }
    }

/*
 * Position
 */
    private void loadPosition() {
        // Restores the edge and a percent along it, falling back to the manager's getPositionX as
        // edge and getPositionY as percent. The percent is of screen height for left and right, of
        // width for top and bottom; across the edge only minMargin shows. Example, edge 1, 25%,
        // screen 1080x1920, expandedSize 200, minMargin 50: offsetY 480, offsetX -150.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared_preference_sdk", Context.MODE_PRIVATE);
        edgePosition = sharedPreferences.getInt("shared_preference_sdk_badge_position", APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getPositionX());
        float storedPosition = sharedPreferences.getFloat("shared_preference_sdk_badge_position_in_percent", APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getPositionY());

        //Change position
        if (edgePosition == 1) {
            offsetY = (storedPosition / 100) * screenSize.y;
            offsetX = -expandedSize;
            offsetX += minMargin;
        } else if (edgePosition == 3) {
            offsetY = (storedPosition / 100) * screenSize.y;
            offsetX = screenSize.x;
            offsetX -= minMargin;
        } else if (edgePosition == 2) {
            offsetX = (storedPosition / 100) * screenSize.x;
            // The top edge also moves down by statusBarHeight so the visible strip starts below
            // the status bar.
            offsetY = -expandedSize;
            offsetY += statusBarHeight;
            offsetY += minMargin;
        } else if (edgePosition == 4) {
            offsetX = (storedPosition / 100) * screenSize.x;
            offsetY = screenSize.y;
            offsetY -= minMargin;
        }
    }

    final void savePosition() {
        // Only a movable badge stores its place, as the inverse of loadPosition: offsetY over
        // screen height for left and right, offsetX over width otherwise, times 100; e.g. offsetY
        // 480 on a 1920 screen saves 25. commit writes synchronously on the calling thread.
        if (APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().isBadgeMovable()) {
            //Set to pref
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared_preference_sdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putFloat("shared_preference_sdk_badge_position_in_percent", (edgePosition == 3 || edgePosition == 1) ? (offsetY / (float)screenSize.y) * 100 : (offsetX / (float)screenSize.x) * 100);
            sharedPreferencesEditor.putInt("shared_preference_sdk_badge_position", edgePosition);
            sharedPreferencesEditor.commit();
        }
    }

    private void pauseChild() {
        // Both child helpers act on the child at index 0 and cast it to BadgeLayout, the type
        // inflateBadge adds.
        if (badgeContent != null && badgeContent.getChildAt(0) != null) {
            ((BadgeLayout) badgeContent.getChildAt(0)).stopButtonAnimation();
        }
    }

    private void resumeChild() {
        if (badgeContent != null && badgeContent.getChildAt(0) != null) {
            ((BadgeLayout) badgeContent.getChildAt(0)).startButtonAnimation();
        }
    }

/*
 * Public methods
 */
    public void refreshContent() {
        //Style (badge types: 1 init, 2 win, 3 other win, 4 infos, 5 gift, 6 admin)
        if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge != null && APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 3) {
            // Type 3 takes the manager's more-background, 2 the win background, 6 the admin
            // background; any other type, or no current badge, takes the plain background colour.
            // Stroke width, border colour and corner radius are the same in every case.
            BadgeStyle.setUniformBackground(badgeContent, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMoreBackground());
        } else if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge != null && APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 2) {
            BadgeStyle.setUniformBackground(badgeContent, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getWinBackground());
        } else if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge != null && APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 6) {
            BadgeStyle.setUniformBackground(badgeContent, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getAdminBackground());
        } else {
            BadgeStyle.setUniformBackground(badgeContent, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBackgroundColor());
        }

        //Text color
        if (arrowView != null) {
            // arrowView is null before inflation; the glyph takes the manager's text colour.
            arrowView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        }

        //Refresh child
        if (badgeContent != null && badgeContent.getChildAt(0) != null) {
            ((BadgeLayout) badgeContent.getChildAt(0)).applyTheme();
        }
    }

    public void showBadge(APMUpdateBadge updateBadge, boolean visible) {
        // The type picks the layout family and the current edge its variant; a type outside 1-6
        // shows nothing.
        if (updateBadge.getBadge() == 1) {
            showInitBadge(updateBadge, visible);
        } else if (updateBadge.getBadge() == 2) {
            showWinBadge(updateBadge, visible);
        } else if (updateBadge.getBadge() == 3) {
            showOtherWinBadge(updateBadge, visible);
        } else if (updateBadge.getBadge() == 4) {
            showInfosBadge(updateBadge, visible);
        } else if (updateBadge.getBadge() == 5) {
            showGiftBadge(updateBadge, visible);
        } else if (updateBadge.getBadge() == 6) {
            showAdminBadge(updateBadge, visible);
        }
    }

    public void animateAppear(boolean hide) {
        APMConnectControllerImpl.debugLog("animateAppear");
        // BadgeRefreshRunnable does the work on the handler's thread after 1 ms, with hide passed
        // through.
        handler.postDelayed(new BadgeRefreshRunnable(this, hide), 1);
    }

    /**
     * Example: a left-edge badge flung with 40 px horizontal travel at (1200, 300) px per second
     * opens; the same fling on a right-edge badge returns false and stays unhandled.
     */
    public boolean handleFling(MotionEvent event1, MotionEvent event2, float touchUpXMPS, float touchUpYMPS) {
        if (badgeShown) {
            float x1 = event2.getX() - event1.getX();
            // Each branch requires more than 2 px of travel along its own axis between the two events.
            // Equal velocities match neither branch. Only a fling pointing into the screen from
            // the current edge opens the badge.
            if (Math.abs(x1) > 2 && Math.abs(touchUpXMPS) > Math.abs(touchUpYMPS)) {
                if (touchUpXMPS > 0) {
                    if (edgePosition == 1) {
                        onBadgeClicked();
                        return true;
                    }
                } else if (edgePosition == 3) {
                    onBadgeClicked();
                    return true;
                }
            } else if (Math.abs(event2.getY() - event1.getY()) > 2 && Math.abs(touchUpXMPS) < Math.abs(touchUpYMPS)) {
                if (touchUpYMPS > 0) {
                    if (edgePosition == 2) {
                        onBadgeClicked();
                        return true;
                    }
                } else if (edgePosition == 4) {
                    onBadgeClicked();
                    return true;
                }
            }
        }
        return false;
    }

    public void showNextBadge() {
        // Five conditions must hold: a non-empty queue, ready set, no dialog open, the badge not
        // already out, and not busy; each failure only logs.
        if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_listUpdateBadges.size() > 0) {
            if (!ready) {
                APMConnectControllerImpl.debugLog("Badge not ready !");
            } else if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_dialog != null) {
                APMConnectControllerImpl.debugLog("Badge big showed !");
            } else if (badgeShown) {
                APMConnectControllerImpl.debugLog("Badge currently showed !");
            } else if (busy) {
                APMConnectControllerImpl.debugLog("Badge busy !");
            } else {
                APMUpdateBadge nextUpdateBadge = APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_listUpdateBadges.getNextUpdateBadge();
                if (nextUpdateBadge != null) {
                    busy = true;
                    // Badges with typeBadge 2 are taken off the queue as they are shown; other
                    // types are left in it.
                    if (nextUpdateBadge.getTypeBadge() == 2) {
                        APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_listUpdateBadges.remove(nextUpdateBadge);
                    }
                    APMConnectControllerImpl.debugLog("Showing : " + nextUpdateBadge.getBadge());
                    // busy covers only this synchronous call; the slide and BadgeUpdateCallback
                    // run later from the handler, with badgeShown set false.
                    slideInBadge(false, false, false, 0, new BadgeUpdateCallback(this, nextUpdateBadge));
                    busy = false;
                }
            }
        } else {
            APMConnectControllerImpl.debugLog("Nothing to show update");
        }
    }

    private void animateToEdge(boolean show, long duration, boolean immediately, boolean slideUpIfKO, long hideDelay, ApmCallback onSuccess) {
        // show becomes badgeShown at once, before any animation runs. The edge is re-derived from
        // where the view sits now, so a drop nearer another edge switches edgePosition to it;
        // resizeForEdge then posts BadgeSlideAction with the timing arguments.
        badgeShown = show;
        edgePosition = getNearEdgePosition();
        resizeForEdge(edgePosition, new BadgeSlideAction(this, duration, immediately, slideUpIfKO, onSuccess, hideDelay));
    }

    final void slideInBadge(boolean hide, boolean immediately, boolean slideUpIfKO, long permissionDelay, ApmCallback onSuccess) {
        // The first argument, named hide here, is passed as show, so slideInBadge(true, ...) marks
        // the badge as out; the slide always gets 300 ms and permissionDelay becomes hideDelay.
        animateToEdge(hide, 300L, immediately, slideUpIfKO, permissionDelay, onSuccess);
    }

    public boolean isOnScreen() {
        boolean onScreen = false;
        int currentPosition = getNearEdgePosition();

        //Check if termination is on screen
        int coordinates[] = new int[2];
        badgeContent.getLocationOnScreen(coordinates);
        // True when more than half of badgeContent's depth across its edge is past that edge onto
        // the screen. Example, left edge, width 200: screen x -50 gives 50 < 150, true; x -150
        // gives 150 < 50, false. The other edges run the same test from the screen width, the
        // status bar and the screen height.
        if (currentPosition == 1) {
            if (Math.abs(coordinates[0]) < Math.abs(coordinates[0] + badgeContent.getWidth()))
                onScreen = true;
        } else if (currentPosition == 3) {
            if (Math.abs(coordinates[0] - screenSize.x) > Math.abs(coordinates[0] + badgeContent.getWidth() - screenSize.x))
                onScreen = true;
        } else if (currentPosition == 2) {
            if (Math.abs(coordinates[1] - statusBarHeight) < Math.abs(coordinates[1] + badgeContent.getHeight() - statusBarHeight))
                onScreen = true;
        } else if (currentPosition == 4) {
            if (Math.abs(coordinates[1] - screenSize.y) > Math.abs(coordinates[1] + badgeContent.getHeight() - screenSize.y))
                onScreen = true;
        }

        return onScreen;
    }

    /**
     * dismissed stops the rest of this gesture from dragging or re-handling the release; message 1
     * is dropped as on every touch-down, and the child's button animation is paused.
     */
    public void onBadgeClicked() {
        dismissed = true;
        handler.removeMessages(1);
        pauseChild();

        APMUser apmUser = APMConnectControllerImpl.sharedInstancePrivate(getContext()).user;
        APMProg apmProg = APMConnectControllerImpl.sharedInstancePrivate(getContext()).progObject;
        APMGenerosity apmGenerosity = APMConnectControllerImpl.sharedInstancePrivate(getContext()).generosity;
        APMGift apmGift = APMConnectControllerImpl.sharedInstancePrivate(getContext()).gift;

        // With a connected user and a current badge, an admin gets dialog 3 only for type 6 and
        // nothing else happens for other types. A non-admin gets dialog 2 for type 3 when
        // generosity is loaded, 8 for type 5 when a gift is loaded, 4 for type 4, and otherwise a
        // slide back with badgeShown false. Otherwise only type 1 opens dialog 1.
        if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge != null && apmUser != null && apmUser.isConnected()) {
            if (apmUser.isAdmin(apmProg)) {
                if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 6) {
                    APMConnectControllerImpl.sharedInstancePrivate(getContext()).showDialog(3);
                }
            } else {
                if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 3 && apmGenerosity != null) {
                    APMConnectControllerImpl.sharedInstancePrivate(getContext()).showDialog(2);
                } else if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 5 && apmGift != null) {
                    APMConnectControllerImpl.sharedInstancePrivate(getContext()).showDialog(8);
                } else if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 4) {
                    APMConnectControllerImpl.sharedInstancePrivate(getContext()).showDialog(4);
                } else {
                    slideInBadge(false, true, true, 0, null);
                }
            }
        } else {
            if (APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge != null && APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_currentBadge.getBadge() == 1) {
                APMConnectControllerImpl.sharedInstancePrivate(getContext()).showDialog(1);
            } else {
                slideInBadge(false, true, true, 0, null);
            }
        }

        //Hide minimal
        if (badgeContent != null && badgeContent.getChildAt(0) != null) {
            // The child is hidden in every case above; restoreBadge shows it again.
            badgeContent.getChildAt(0).setVisibility(INVISIBLE);
        }
    }

    public void restoreBadge() {
        //Show minimal
        if (badgeContent != null && badgeContent.getChildAt(0) != null) {
            // Undoes onBadgeClicked: the child is shown and its animation resumed, then the badge
            // slides back with badgeShown false.
            badgeContent.getChildAt(0).setVisibility(VISIBLE);
        }
        resumeChild();
        slideInBadge(false, true, true, 0, null);
    }

    /**
     * A 1 ms duration makes the slide effectively instant. The slide replaces a fade-in still
     * running, whose end listener then never runs, so the badge is made ready here.
     */
    public void hideImmediately() {
        ready = true;
        animateToEdge(false, 1, false, false, 0, null);
        // Also cancels any pending message 1, the same one touch-down and clicks cancel.
        handler.removeMessages(1);
    }

    public void scheduleUpdate() {
        // handler is null when init was skipped in the layout editor, so nothing is posted there.
        if (handler != null) {
            handler.post(new BadgeUpdater(this));
        }
    }

    public int getNearEdgePosition() {
        int returnValue;
        // A badge that can't be moved keeps its stored edge.
        if (!APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().isBadgeMovable()) {
            //From center
            returnValue = edgePosition;
        } else {
            //From badge position
            float nearestEdgeDistance = Float.MAX_VALUE;
            // The smallest distance wins, checked left, right, top, bottom; strict < keeps the
            // earlier edge on ties, and a side past the screen gives a negative distance. Example,
            // screen 1080x1920, status bar 60, left -150, right 50, top 800, bottom 1000:
            // distances -150, 1030, 740, 920, so edge 1.
            returnValue = 1;
            float leftDistance = getLeft();
            if (leftDistance < nearestEdgeDistance) {
                nearestEdgeDistance = leftDistance;
                returnValue = 1;
            }
            float rightDistance = screenSize.x - getRight();
            if (rightDistance < nearestEdgeDistance) {
                nearestEdgeDistance = rightDistance;
                returnValue = 3;
            }
            float topDistance = getTop() - statusBarHeight;
            if (topDistance < nearestEdgeDistance) {
                nearestEdgeDistance = topDistance;
                returnValue = 2;
            }
            float bottomDistance = screenSize.y - getBottom();
            if (bottomDistance < nearestEdgeDistance) {
                nearestEdgeDistance = bottomDistance;
                returnValue = 4;
            }
        }
        return returnValue;
    }

    public void refreshBadge() {
        refreshContent();
    }

/*
 * Touch management
 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touch = true;
        // The detector sees each event first, so onDown resets dragging and flings are reported
        // before the branches below run.
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();

        // A new gesture clears the latches, records where the finger landed inside the view and on
        // screen, and cancels pending message 1.
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            moved = false;
            dismissed = false;

            //Offsets
            touchOffset.set((int) event.getX(), (int) event.getY());
            touchDownRaw.set((int) event.getRawX(), (int) event.getRawY());

            //Remove messages handler
            handler.removeMessages(1);
        }

        // Free drag follows the finger on both axes with no range limit; any non-move event ends
        // it and slides the badge back with badgeShown false.
        if (!moved && dragging) {
            if (MotionEvent.ACTION_MOVE == action) {
                int left = (int) event.getRawX() - touchOffset.x;
                int top = (int) event.getRawY() - touchOffset.y;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getLayoutParams();
                layoutParams.setMargins(left, top, -getWidth(), -getHeight());
                this.setLayoutParams(layoutParams);
            } else {
                slideInBadge(false, true, true, 0, null);
                dragging = false;
            }
        } else if (!animating && animationState == 0 && !dismissed && MotionEvent.ACTION_MOVE == action) {
            // Moves count only while idle and not dismissed; moved latches once dragBadge reports
            // travel past touchSlop. super still gets the event so View's own press and long-click
            // tracking continues.
            if (dragBadge(event)) {
                moved = true;
            }
            touch = super.onTouchEvent(event);
        } else if (!animating && animationState == 0 && !dismissed && MotionEvent.ACTION_UP == action) {
            // After a drag the badge is marked out if more than half shows and slid back
            // otherwise; a tap on an open badge acts as a click, a tap on a closed one slides it
            // out. 5000 ms is passed as hideDelay.
            if (moved) {
                if (isOnScreen()) {
                    slideInBadge(true, true, true, 5000L, null);
                } else {
                    slideInBadge(false, true, true, 5000L, null);
                }
            } else if (badgeShown) {
                onBadgeClicked();
            } else {
                slideInBadge(true, true, true, 5000L, null);
            }
            touch = super.onTouchEvent(event);
        } else {
            // Anything else, including events during animations or after a dismiss, gets only the
            // default handling.
            touch = super.onTouchEvent(event);
        }

        return touch;
    }
}
