// Stand-in for Android-PickerView (not served by any registry): an item that names itself in an options picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
