/*
 * Public interface that declares no methods or constants.
 */
package com.raldetro.bluetootheq.ui;

public interface SwitchCallback {
}
