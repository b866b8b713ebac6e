/*
 * Declares per-position checks for whether an item starts a row, ends a row or spans the full
 * width.
 */
package com.lorverel.photob.view.view;

public interface ItemFlagProvider {
    boolean isFirstInRow(int position);

    boolean isLastInRow(int position);

    boolean isFullSpan(int position);
}
