/*
 * Callback contract through which an implementer receives a chat count as an int via chatCount.
 */
package com.veldaren.timesmedlite.utils;

public interface CountInterface {
    void chatCount(int count);
}
