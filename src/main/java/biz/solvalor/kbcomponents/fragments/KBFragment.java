package biz.solvalor.kbcomponents.fragments;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.NumberPicker;

/**
 * Base fragment. It supplies no view of its own, so subclasses inflate their layout.
 */
public class KBFragment extends Fragment {

    /**
     * A picker from min to max, starting at value, showing each value through the formatter. The
     * wheel does not wrap and the values can't be typed in.
     */
    protected NumberPicker buildNumberPicker(int min, int max, int value, NumberPicker.Formatter formatter) {
        // The labels are given as displayed values: a formatter alone leaves the first value
        // unformatted until the wheel moves.
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = formatter.format(min + i);
        }
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }
}
