// Stand-in for Android-PickerView (not served by any registry): three linked columns; the second
// lists the entries of the first's choice, the third those of the second's.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Three linked columns: a change in the first refills the second and third, and a change in the
 * second refills the third, each reset to index 0; a level given no list is hidden, while an empty
 * list shows one blank entry.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker p1 = addColumn(null), p2 = addColumn(null), p3 = addColumn(null);
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions o) {
        super(o);
        p1.setOnValueChangedListener((p, old, now) -> refresh2());
        p2.setOnValueChangedListener((p, old, now) -> refresh3());
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items2 = options2;
        items3 = options3;
        fill(p1, options1);
        refresh2();
    }

    private void refresh2() {
        fill(p2, at(items2, p1.getValue()));
        refresh3();
    }

    private void refresh3() {
        fill(p3, at(at(items3, p1.getValue()), p2.getValue()));
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
        picker.setVisibility(items == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onConfirm(View v) {
        options.optionsSelectListener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), v);
    }
}
