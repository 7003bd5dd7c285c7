/*
 * Declares an empty class with no fields or methods.
 */
package cn.lm.com.scentsystem.setting;

public class Placeholder {
}
