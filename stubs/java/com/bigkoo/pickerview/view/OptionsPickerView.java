/**
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 条件选择器：一级（setPicker(list)）或二级联动（setPicker(list, list2)）。
 * 条目显示 IPickerViewData.getPickerViewText()，其它对象显示 toString()。
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker column1;
    private final NumberPicker column2;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private int option1;
    private int option2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column1 = addColumn();
        column2 = addColumn();
        column2.setVisibility(View.GONE);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                refreshColumn2();
            }
        });
        column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option2 = newVal;
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        column2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        refreshColumns();
    }

    /** 设置默认选中项，setPicker 前后调用都可以 */
    public void setSelectOptions(int option1) {
        this.option1 = option1;
        if (options1Items != null) {
            refreshColumns();
        }
    }

    @Override
    public void returnData() {
        // The last argument is always null here, while the library passes the clicked view (the
        // confirm button). The third index is fixed at 0 because this stub has no third column.
        mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, 0, null);
    }

    private void refreshColumns() {
        option1 = clamp(option1, options1Items.size());
        setColumnValues(column1, texts(options1Items), option1);
        refreshColumn2();
    }

    /** 二级列的内容跟着一级选中项变 */
    private void refreshColumn2() {
        if (options2Items != null) {
            List<T> items2 = options2Items.get(option1);
            option2 = clamp(option2, items2.size());
            setColumnValues(column2, texts(items2), option2);
        }
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    private static String[] texts(List<?> items) {
        if (items.isEmpty()) {
            return new String[]{""};
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
