package bluetooth.profiles.core;

import com.raldetro.bluetoothheadset.R;

/**
 * Attribute arrays read by ExpandableButton and BatteryView; indexes follow res/values/attrs.xml.
 */
public class StyleAttrs {
    public static final int[] expandableButtonAttrs = R.styleable.ExpandableButton;
    public static final int[] batteryViewAttrs = R.styleable.BatteryView;
}
