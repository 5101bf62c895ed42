/**
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * 时间选择器：setType 打开的列（年、月、日、时、分、秒）各是一个滚轮，
 * 可选范围是 setRangDate 的起止时间，初始值是 setDate 的时间。
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar current;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String[] labels;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];
    private final int[] columnMin = new int[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        current = copyOf(options.date != null ? options.date : Calendar.getInstance());
        if (options.startDate != null) {
            startDate = copyOf(options.startDate);
        } else {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            startDate.set(Calendar.MILLISECOND, 0);
        }
        if (options.endDate != null) {
            endDate = copyOf(options.endDate);
        } else {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
            endDate.set(Calendar.MILLISECOND, 0);
        }
        labels = new String[]{options.labelYear, options.labelMonth, options.labelDay,
                options.labelHours, options.labelMinutes, options.labelSeconds};

        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            final int index = i;
            columns[i] = addColumn();
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onColumnChanged(index, columnMin[index] + newVal);
                }
            });
            if (options.isCenterLabel) {
                addLabel(labels[i]);
            }
        }
        refreshColumns(0);
    }

    @Override
    public void returnData() {
        // Hands the listener a null view and does not check the listener for null, unlike the
        // library, which skips the call when no listener is set and passes the view that was
        // clicked.
        mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), null);
    }

    private void onColumnChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // 换年/月时日期不能超过该月的天数（如 3月31日 换到 2月）
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        // 前面的列不受这一列影响，只重排后面的列
        refreshColumns(index + 1);
    }

    /** 把当前时间限制在起止范围内，再按范围重排从 firstColumn 起的各列 */
    private void refreshColumns(int firstColumn) {
        if (current.before(startDate)) {
            current.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (current.after(endDate)) {
            current.setTimeInMillis(endDate.getTimeInMillis());
        }
        // 前面各列都等于起始(终止)时间时，这一列的下限(上限)才由起始(终止)时间决定
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? startDate.get(field) : current.getActualMinimum(field);
            int max = atEnd ? endDate.get(field) : current.getActualMaximum(field);
            if (i >= firstColumn && columns[i] != null) {
                String[] values = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    String text = String.valueOf(field == Calendar.MONTH ? v + 1 : v);
                    values[v - min] = mPickerOptions.isCenterLabel ? text : text + labels[i];
                }
                columnMin[i] = min;
                setColumnValues(columns[i], values, current.get(field) - min);
            }
            atStart = atStart && current.get(field) == startDate.get(field);
            atEnd = atEnd && current.get(field) == endDate.get(field);
        }
    }

    private static Calendar copyOf(Calendar calendar) {
        Calendar copy = (Calendar) calendar.clone();
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }
}
