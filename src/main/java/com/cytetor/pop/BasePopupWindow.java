/*
 * Builds popup windows from a layout resource. The constructor inflates getLayoutId(), sets size
 * and focus, then calls the subclass hooks onViewCreated and the animation factories. Showing
 * places the popup either through showAsDropDown offsets from gravity constants, recomputed once
 * after the first layout pass, or through absolute screen coordinates. Both paths start the enter
 * animation and dim the activity window. dismiss plays the exit Animation or Animator first, and
 * only its end performs the real dismiss and restores the window alpha.
 */
package com.cytetor.pop;

import help.config.R;

import app.log.ViewUtil;
import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements PopupContent {
    private static final String TAG = "BasePopupWindow";
    /**
     * Gravity of the pop window
     */
    @VerticalGravity
    private int verticalGravity = VerticalGravity.BELOW;

    /**
     * Together with verticalGravity, offsetX, offsetY and anchor, these are stored by showPopup so
     * that updateLocation can recompute the position after layout.
     */
    @HorizontalGravity
    private int horizontalGravity = HorizontalGravity.LEFT;

    private int offsetX, offsetY;
    private View anchor;

    /**
     * The Animation of pop window enter, if set , will use
     */
    private Animation enterAnimation;

    /**
     * The Animation of pop window exit, if set , will use
     */
    private Animation exitAnimation;

    /**
     * Optional Animation for enter
     */
    private Animator enterAnimator;

    /**
     * Optional Animation for exit
     */
    private Animator exitAnimator;
    /**
     * Set in init; it stays null when getLayoutId() returns 0.
     */
    protected Activity context;

    /**
     * DecorView
     */
    protected View decorView;

    /**
     * Inflated layout view
     */
    protected View contentView;

    /**
     * PopupView
     */
    protected View animTarget;

    /**
     * Both dimensions are WRAP_CONTENT.
     */
    public BasePopupWindow(Activity activity) {
        init(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Start enter anim
     */
    private void startEnterAnimation() {
        if (enterAnimation != null && animTarget != null) {
            animTarget.clearAnimation();
            animTarget.startAnimation(enterAnimation);
        }
        // An enter Animation takes precedence; the Animator starts only when createEnterAnimation
        // returned null.
        if (enterAnimation == null && enterAnimator != null && animTarget != null) {
            enterAnimator.start();
        }
    }

    /**
     * Calls super.dismiss() because the overridden dismiss would start the exit animation again
     * instead of closing.
     */
    private void onDismissed() {
        if (isBackgroundDimmed()) {
            setBackgroundAlpha(1.0f);
        }
        super.dismiss();
    }

    /**
     * Only the end event matters: it completes a dismissal that an exit Animator started.
     */
    private Animator.AnimatorListener animatorEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onDismissed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Only the end event matters: it completes a dismissal that an exit Animation started.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onDismissed();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void showPopup(View anchor, @HorizontalGravity int hGravity, @VerticalGravity int vGravity,
                           int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.anchor = anchor;
        this.verticalGravity = vGravity;
        this.horizontalGravity = hGravity;
        final View contentView = getContentView();
        // The listener fires after the popup is laid out and corrects the position using the real
        // size.
        registerLayoutListener(contentView);

        // Before the first layout getWidth() is 0, which toMeasureSpec turns into EXACTLY 0, so
        // these first offsets may rest on a zero size until updateLocation runs.
        contentView.measure(toMeasureSpec(contentView.getWidth()), toMeasureSpec(contentView.getHeight()));

        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // showAsDropDown measures offsets from the anchor's bottom-left corner; NO_GRAVITY keeps
        // that origin.
        showAsDropDown(anchor, calculateHorizontalOffset(anchor, hGravity, width, offsetX), calculateVerticalOffset(anchor, vGravity, height, offsetY), Gravity.NO_GRAVITY);
        startEnterAnimation();
        // An alpha of 0.6 dims the whole activity window behind the popup.
        if (isBackgroundDimmed()) setBackgroundAlpha(0.6f);
    }

    private void registerLayoutListener(View contentView) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Returns on-screen [x, y] for the popup's top-left corner, flipping it above the host when
     * the space below is too small.
     */
    private int[] calculateLocation(final View hostView, final View contentView) {
        int[] result = new int[2];

        int[] hostCoord = new int[2];
        hostView.getLocationOnScreen(hostCoord);

        final int hostHeight = hostView.getHeight();
        final int hostWidth = hostView.getWidth();

        int[] metric = ViewUtil.getScreenSize(hostView.getContext());
        int sHeight = metric[1];
        int sWidth = metric[0];

        //计算contentView的高和宽
        contentView.measure(0, 0);


        // measure(0, 0) passes UNSPECIFIED specs, so these are the content's natural size.
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        // Example: screen height 1920, host top 1800, host height 100 and content height 300 leave
        // 20 px below, which is less than 300, so y = 1800 - 300 = 1500.
        boolean onTop = ((sHeight - hostCoord[1] - hostHeight) < contentHeight);
        if (onTop) {
            result[1] = hostCoord[1] - contentHeight;
        } else {
            result[1] = hostCoord[1] + hostHeight;
        }

        // The popup starts at the host's horizontal centre, or ends there when the room to the
        // right is narrower than the content.
        boolean onRight = ((sWidth - hostCoord[0] - hostWidth) < contentWidth);
        if (onRight) {
            result[0] = hostCoord[0] + hostWidth / 2 - contentWidth;
        } else {
            result[0] = hostCoord[0] + hostWidth / 2;
        }
        return result;
    }

    /**
     * Returns an x offset from the anchor's left edge. Example: with anchor width 200, popup width
     * 100 and CENTER, 0 + 100 - 50 = 50. LEFT puts the popup's right edge at the anchor's left
     * edge, and FILL or unknown values keep the given offset.
     */
    private int calculateHorizontalOffset(View anchor, @HorizontalGravity int hGravity, int width, int offsetX) {
        switch (hGravity) {
            case HorizontalGravity.LEFT:
                offsetX -= width;
                break;
            case HorizontalGravity.RIGHT:
                offsetX += anchor.getWidth();
                break;
            case HorizontalGravity.CENTER:
                offsetX += (anchor.getWidth() / 2 - width / 2);
                break;
            case HorizontalGravity.ALIGN_END:
                offsetX += (anchor.getWidth() - width);
                break;
            case HorizontalGravity.FILL:
                break;
        }
        return offsetX;
    }

    /**
     * The dropdown origin is the anchor's bottom, so BELOW changes nothing. Example: with anchor
     * height 80 and popup height 200, CENTER gives -(100 + 40) = -140, which lines up the two
     * centres.
     */
    private int calculateVerticalOffset(View anchor, @VerticalGravity int vGravity, int height, int offsetY) {
        switch (vGravity) {
            case VerticalGravity.ABOVE:
                offsetY -= (height + anchor.getHeight());
                break;
            case VerticalGravity.BELOW:
                break;
            case VerticalGravity.CENTER:
                offsetY -= (height / 2 + anchor.getHeight() / 2);
                break;
            case VerticalGravity.ALIGN_BOTTOM:
                offsetY -= anchor.getHeight();
                break;
            case VerticalGravity.ALIGN_TOP:
                offsetY -= height;
                break;
            default:
                break;
        }
        return offsetY;
    }

    private void init(Activity activity, int w, int h) {
        // With a zero layout id nothing is inflated, and context, contentView and the animations
        // stay null.
        if (getLayoutId() == 0) return;
        context = activity;
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);

        contentView.setFocusableInTouchMode(true);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // By default getPopupView() returns contentView, so the animations run on the whole
        // inflated layout.
        animTarget = getPopupView();
        decorView = fetchDecorView();
        if (decorView != null) {
            decorView.setOnClickListener(v -> onDismissClick(v));
            if (animTarget != null) {
                // A no-op listener makes the popup view clickable, so it consumes taps itself.
                animTarget.setOnClickListener(v -> {
                });
            }
        }
        // This hook and the create* factories run inside the superclass constructor, before the
        // subclass constructor body; explicit subclass field initializers run later and would
        // overwrite values assigned here.
        onViewCreated(contentView);
        enterAnimation = createEnterAnimation();
        enterAnimator = createEnterAnimator();
        exitAnimation = createExitAnimation();
        exitAnimator = createExitAnimator();
    }

    protected void onViewCreated(View contentView) {

    }

    private void onDismissClick(View v) {
        dismiss();
    }

    /**
     * Kept as a field so that the same instance can be removed again in removeLayoutListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> updateLocation();

    //在layout完成之后进行更新
    private void updateLocation() {
        // Uses the laid-out size with the anchor, gravities and offsets that showPopup stored.
        View contentView = getContentView();
        final int w = contentView.getWidth();
        final int h = contentView.getHeight();

        final int x = calculateHorizontalOffset(anchor, horizontalGravity, w, offsetX);
        final int y = calculateVerticalOffset(anchor, verticalGravity, h, offsetY);

        update(anchor, x, y, w, h);
        // Removing the listener makes the correction one-shot per show, so later layout passes do
        // not move the popup.
        removeLayoutListener();
    }

    private int toMeasureSpec(int length) {
        // WRAP_CONTENT becomes UNSPECIFIED, and any other value becomes an EXACTLY spec of its
        // size.
        int mode = length == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(length), mode);
    }

    private void removeLayoutListener() {
        if (getContentView() != null)
            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    public BasePopupWindow(Activity activity, int width, int height) {
        init(activity, width, height);
    }

    public void showOnBottom(View anchor) {
        // The popup is centred below the anchor with a 20 px gap; the other show helpers mirror
        // this on their own side.
        showPopup(anchor, HorizontalGravity.CENTER, VerticalGravity.BELOW, 0, 20);
    }

    public void showOnLeft(View anchor) {
        // LEFT with offsetX -20 puts the popup's right edge 20 px left of the anchor, centred
        // vertically.
        showPopup(anchor, HorizontalGravity.LEFT, VerticalGravity.CENTER, -20, 0);
    }

    public void showOnRight(View anchor) {
        showPopup(anchor, HorizontalGravity.RIGHT, VerticalGravity.CENTER, 20, 0);
    }

    public void showOnTop(View anchor) {
        showPopup(anchor, HorizontalGravity.CENTER, VerticalGravity.ABOVE, 0, -20);
    }

    public void showAtAnchorLocation(View anchor) {
        // Uses the overridden showAtLocation, so the enter animation and dimming apply here as
        // well.
        int[] coord = calculateLocation(anchor, contentView);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, coord[0], coord[1]);
    }

    @Override
    public View getPopupView() {
        return contentView;
    }

    @Override
    public void dismiss() {
        try {
            // An exit Animation wins, and the return skips the Animator; the real dismiss waits
            // for animationEndListener.
            if (exitAnimation != null) {
                exitAnimation.setAnimationListener(animationEndListener);
                animTarget.clearAnimation();
                animTarget.startAnimation(exitAnimation);
                return;
            }
            if (exitAnimator != null) {
                // Removing the listener before adding it keeps repeated dismiss calls from
                // attaching duplicate end listeners.
                exitAnimator.removeListener(animatorEndListener);
                exitAnimator.addListener(animatorEndListener);
                exitAnimator.start();
            } else {
                onDismissed();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and in that case onDismissed is not reached.
            e.printStackTrace();
        }
    }

    protected void setBackgroundAlpha(float alpha) {
        // Alpha is applied to the activity window's attributes; 1.0 in onDismissed restores full
        // opacity.
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * Clicking the returned view dismisses the popup.
     *
     * @return the activity's DecorView by default.
     */
    protected View fetchDecorView() {
        // Subclasses may return another view or null; when null, no dismiss-on-click listener is
        // installed.
        return context.getWindow().getDecorView();
    }
    //动画相关
    //=================================

    /**
     * Here you can set customization animation for PopupWindow content view.
     *
     * @return Custom exit animation
     */
    protected Animator createExitAnimator() {
        // A null return means no Animator, so dismissal falls through to onDismissed.
        return null;
    }

    /**
     * Here you can set customization animation for PopupWindow content view.
     *
     * @return Custom enter animation
     */
    protected Animator createEnterAnimator() {
        return null;
    }

    protected Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.anim_exit);
    }

    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.anim_enter);
    }

    protected boolean isBackgroundDimmed() {
        // When this returns true, showing sets the window alpha to 0.6 and dismissal sets it back
        // to 1.0.
        return true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
        if (isBackgroundDimmed()) setBackgroundAlpha(0.6f);
    }

    //===========定制====================
    public View getCustomAnchor() {
        return null;
    }
}
