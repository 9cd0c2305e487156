/*
 * Callback contract that hands an implementer one position value as a String.
 */
package com.pribevan.xqgj.interfaced;

public interface ClickCallback {
    void clickFunPosition(String position);
}
