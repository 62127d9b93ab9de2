package app.res.attrs;

import com.raldetro.bluetoothheadset.R;

/**
 * Attribute arrays read by the switch views; indexes follow the order in res/values/attrs.xml.
 */
public class Styleables {
    public static final int[] EXPANDABLE_SWITCH = R.styleable.ExpandableSwitch;
    public static final int[] SWITCH_BUTTON = R.styleable.SwitchButton;
}
