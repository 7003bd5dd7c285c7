package ui.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.util.Calendar;

public class ViewUtils {

  public static final int BOUNCE_DURATION = 544;

  /**
   * Returns the number of Days in a particular month
   *
   * @param month The month, 0-indexed (ie, 0 for January, 11 for December)
   * @param year
   */
  public static int daysInMonth(int month, int year) {
    switch (month) {
      case Calendar.JANUARY:
      case Calendar.MARCH:
      case Calendar.MAY:
      case Calendar.JULY:
      case Calendar.AUGUST:
      case Calendar.OCTOBER:
      case Calendar.DECEMBER:
        return 31;
      case Calendar.FEBRUARY:
        // February has variable days, depending on the year
        return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
      case Calendar.APRIL:
      case Calendar.JUNE:
      case Calendar.SEPTEMBER:
      case Calendar.NOVEMBER:
        return 30;
      default:
        throw new IllegalArgumentException("Invalid Month");
    }
  }

  public static ObjectAnimator createBounceAnimator(View labelToAnimate, float decreaseRatio,
                                       float increaseRatio) {
    Keyframe s0 = Keyframe.ofFloat(0.0f, 1f);
    Keyframe s1 = Keyframe.ofFloat(0.275f, decreaseRatio);
    Keyframe s2 = Keyframe.ofFloat(0.69f, increaseRatio);
    Keyframe s3 = Keyframe.ofFloat(1f, 1f);
    ObjectAnimator seq = ObjectAnimator.ofPropertyValuesHolder(
            labelToAnimate,
          PropertyValuesHolder.ofKeyframe("scaleX", s0, s1, s2, s3),
          PropertyValuesHolder.ofKeyframe("scaleY", s0, s1, s2, s3));
    seq.setDuration(BOUNCE_DURATION);
    return seq;
  }

  /**
   * Returns whether the Android version is Jellybean or later.
   */
  public static boolean isJellyBeanOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  /**
   * Returns whether touch exploration is currently enabled on the device.
   *
   * @param accessibilityManager the accessibility manager
   */
  public static boolean isTouchExplorationOn(AccessibilityManager accessibilityManager) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      return accessibilityManager.isTouchExplorationEnabled();
    } else {
      return false;
    }
  }

  /**
   * Announces a description of text to accessibility services such as Talk Back.
   *
   * @param view used to send the event
   * @param text description of the text
   */
  @SuppressLint("NewApi")
  public static void announceText(View view, CharSequence text) {
    if (isJellyBeanOrLater() && view != null && text != null) {
      view.announceForAccessibility(text);
    }
  }
}
