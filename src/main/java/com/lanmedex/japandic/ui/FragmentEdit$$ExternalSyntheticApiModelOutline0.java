/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanmedex.japandic.ui;

public final class FragmentEdit$$ExternalSyntheticApiModelOutline0 {
}
