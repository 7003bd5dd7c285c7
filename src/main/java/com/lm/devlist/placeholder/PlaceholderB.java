/*
 * Declares an empty class with no members, state or behaviour of its own.
 */
package com.lm.devlist.placeholder;

public class PlaceholderB {
}
