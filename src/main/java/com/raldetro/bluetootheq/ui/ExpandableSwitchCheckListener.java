/*
 * Carries the ExpandableSwitch that SwitchButton.notifyListener reaches through a cast.
 */
package com.raldetro.bluetootheq.ui;

class ExpandableSwitchCheckListener implements SwitchCallback {
    final ExpandableSwitch owner;

    ExpandableSwitchCheckListener(ExpandableSwitch owner){
        this.owner=owner;
    }
}
