/*
 * Converts a centre, radius and angle in degrees into a point on the circle, and stores the result
 * in fields that the two getters read after calculatePoint. Each call overwrites the previous
 * point, so read both coordinates before calculating again.
 */
package com.lm.same.widget.circleprogress;

/**
 * 圆弧动点计算器：
 * 用于根据圆心坐标、半径和角度，计算圆弧上某点的坐标。
 */
public class ArcPointCalculator {
  private float pointX, pointY, radian;

  public float getPointX() {
    return pointX;
  }

  public float getPointY() {
    return pointY;
  }

  /**
   * 计算圆弧上某点的坐标。
   *
   * @param cx    圆心 X 坐标
   * @param cy    圆心 Y 坐标
   * @param r     圆半径
   * @param angle 圆心到该点的连线与水平线的角度（单位：度）
   */
  public void calculatePoint(float cx, float cy, float r, float angle) {
    radian = (float) ((angle * Math.PI) / 180);
    // Each quadrant is reduced to an acute reference angle. With screen y pointing down, angles
    // grow clockwise: angle 45 with r 10 gives (cx + 7.07, cy + 7.07).
    if (angle < 90) {
      pointX = cx + r * (float) Math.cos(radian);
      pointY = cy + r * (float) Math.sin(radian);
    } else if (angle == 90) {
      pointX = (cx);
      pointY = (cy + r);
    } else if (angle > 90 && angle < 180) {
      // For angle 135 the reference is 45, so x = cx - r·cos45 and y = cy + r·sin45, the same
      // point that cos/sin of 135 would give directly.
      radian = (float) (((180 - angle) * Math.PI) / 180);
      pointX = cx - r * (float) Math.cos(radian);
      pointY = cy + r * (float) Math.sin(radian);
    } else if (angle == 180) {
      pointX = (cx - r);
      pointY = (cy);
    } else if (angle > 180 && angle < 270) {
      radian = (float) (((angle - 180) * Math.PI) / 180);
      pointX = cx - r * (float) Math.cos(radian);
      pointY = cy - r * (float) Math.sin(radian);
    } else if (angle == 270) {
      pointX = (cx);
      pointY = (cy - r);
    } else {
      radian = (float) (((360 - angle) * Math.PI) / 180);
      pointX = cx + r * (float) Math.cos(radian);
      pointY = cy - r * (float) Math.sin(radian);
    }
  }
}
