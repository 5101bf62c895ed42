/*
 * Lets the user pick a date and time, and turns a start and end time into working hours. The
 * shared instance keeps the picked value in one string field, data, in the form yyyy-MM-dd HH:mm.
 * onDialog seeds it through setInitData, and then the calendar and time listeners rewrite its date
 * or time part. showDataDialog writes only the date, and its chained time dialog appends the time.
 * Both paths end by posting a TimeEvent with that string on the default EventBus. dataDiff clamps
 * the span to 08:30–17:30 and stores the parsed parts in fields that notSameDayTime reads, then
 * returns hours without the 12:00–13:30 break, rounded to two decimals.
 */
package com.elrelix.ywmiss.os.mvp.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：时间选择工具类
 */
public class TimeCheckDialog {
    /**
     * Every caller of getInstance shares this one object, so all callers also share the view
     * references, the picked string and the parsed span fields below.
     */
    private static TimeCheckDialog instance;

    private TimePicker timePicker;
    private TabLayout tabLayout;
    private TextView tv_confirm;
    private CalendarView calendarView;
    /**
     * Current selection. The listeners in onDialog cut it at fixed offsets, substring(10) and
     * substring(0, 11), so it must already hold a full 16-character value when they fire.
     */
    private String data = "";

    /**
     * Creates the instance lazily and checks for null a second time inside the class lock before
     * constructing it.
     */
    public static TimeCheckDialog getInstance() {
        if (instance == null) {
            synchronized (TimeCheckDialog.class) { // 增加同步锁,避免出现并发问题
                if (instance == null) {
                    instance = new TimeCheckDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first initData call only and never refreshed, so later pickers and default
     * labels use the time of that first call.
     */
    private Calendar calendars;

    public void initData(){
        if(calendars==null){
            calendars = Calendar.getInstance();//获得当前系统时间
        }
    }

    /**
     * 时间选择
     */
    public void onDialog(Context context, String time,int tag) {
        initData();
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_date_picker, null);
        dialog.setContentView(contentView);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        calendarView = (CalendarView) contentView.findViewById(R.id.datePicker);
        timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        // Seeding has to happen before any listener can run, because the listeners slice data at
        // fixed positions.
        setInitData(time);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.i("wdydata", data);
                // Tag 1 posts an event with isOther false. Any other tag sets isOther true, so
                // subscribers can tell the two callers apart.
                if (tag == 1) {
                EventBus.getDefault().post(new TimeEvent(true, data));
                } else {
                    EventBus.getDefault().post(new TimeEvent(true, true, data));
                }
            }
        });
        // CalendarView months are zero-based, so month < 9 means month + 1 is a single digit:
        // month 8 gives "09" and month 9 gives "10". data.substring(10) keeps the existing "
        // HH:mm" tail.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                //判断月份和日期是否小于10，小于10补0
                data = year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-"
                        + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
                        +  data.substring(10);
                // Unlike data, this label is not zero-padded, e.g. 3月5日.
                tabLayout.getTabAt(0).setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                Log.i("wdytime", year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        });

        // Keeps the first 11 characters, "yyyy-MM-dd " with the space, and replaces the time with
        // both parts padded to two digits, so hour 9 and minute 5 become "09:05".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                //判断小时和分钟是否小于10
                String mm = new StringBuilder()
                        .append((minute < 10) ? "0" : "")
                        .append(minute)
                        .toString();
                String hh = new StringBuilder()
                        .append((hourOfDay < 10) ? "0" : "")
                        .append(hourOfDay)
                        .toString();
                data = new StringBuffer()
                        .append(data.substring(0,11))
                        .append(hh).append(":").append(mm)
                        .toString();
                tabLayout.getTabAt(1).setText(hh + ":" + mm);
                Log.i("wdytime", hourOfDay + ":" + minute);
            }
        });
        // Only one picker is visible at a time: tab 0 shows the calendar and any other tab shows
        // the time picker.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("wdytab", tab.getPosition() + "," + tab.getText());
                if (tab.getPosition() == 0) {
                    calendarView.setVisibility(View.VISIBLE);
                    timePicker.setVisibility(View.GONE);
                } else {
                    calendarView.setVisibility(View.GONE);
                    timePicker.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置diglog显示属性
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom edge at full screen width, with the height fitted to
        // the content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
    }

    /**
     * 给时间初始数据
     *
     * @param time
     */
    public void setInitData(String time) {
        // Both branches leave data in this pattern, which the listeners depend on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // time must be non-null and match yyyy-MM-dd HH:mm exactly, because labels and picker
            // values are read from fixed positions: year 0–4, month 5–7, day 8–10, hour 11–13 and
            // minute from 14. If the formatter cannot parse it, the ParseException is caught after
            // data and both labels have already been set.
            if (!time.equals("")) {
                data = time;
                tabLayout.getTabAt(0).setText(time.substring(0, 4) + "年" + time.substring(5, 7) + "月" + time.substring(8, 10) + "日");
                tabLayout.getTabAt(1).setText(time.substring(11));
                calendarView.setDate(sdf.parse(time).getTime());
                timePicker.setCurrentHour(Integer.valueOf(time.substring(11,13)));
                timePicker.setCurrentMinute(Integer.valueOf(time.substring(14)));
            } else {
                // With no initial value, data comes from the current clock, while the date label,
                // hour and minute come from the cached calendars.
                Date date = new Date(System.currentTimeMillis());
                data = sdf.format(date);
                tabLayout.getTabAt(0).setText(calendars.get(Calendar.YEAR) + "年" + (calendars.get(Calendar.MONTH) + 1) + "月" + calendars.get(Calendar.DATE) + "日");
                tabLayout.getTabAt(1).setText(data.substring(11));
                calendarView.setDate(System.currentTimeMillis());
                timePicker.setCurrentHour(calendars.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendars.get(Calendar.MINUTE));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示日期选择框
     */
    public void showDataDialog(final Context context) {
        initData();
        DatePickerDialog d = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based. Below 9 it is padded, so 7 becomes "08"; otherwise
                // the sum is added as a number, so 10 becomes "11". Only the date is stored here.
                data = year + "-" +
                        (monthOfYear < 9 ? ("0" + (monthOfYear + 1)) : (monthOfYear) + 1) + "-" +
                        (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth));
                // Opening the time dialog is what completes data. TimePick appends to whatever
                // data holds, so showTimeDialog expects data to contain only the date.
                showTimeDialog(context);
            }
        }, calendars.get(Calendar.YEAR), calendars.get(Calendar.MONTH), calendars.get(Calendar.DATE));
        d.show();
    }

    /**
     * 显示时间选择框
     */
    public void showTimeDialog(final Context context) {
        initData();
        // Opens at the cached calendar hour and minute in 24-hour mode (last argument true).
        TimePickerDialog t = new TimePickerDialog(context, 3, TimePick, calendars.get(Calendar.HOUR_OF_DAY), calendars.get(Calendar.MINUTE), true);
        t.show();

    }

    /**
     * 时间选择器
     */
    private TimePickerDialog.OnTimeSetListener TimePick = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            //设置当前时间
            data = data + " " +
                    (hourOfDay < 10 ? ("0" + hourOfDay) : (hourOfDay)) + ":" +
                    (minute < 10 ? ("0" + minute) : (minute));
            EventBus.getDefault().post(new TimeEvent(true, data));
        }
    };

    /**
     * Working hours between two yyyy-MM-dd HH:mm strings, returned as text. For example, 09:00 to
     * 15:00 on one date gives hour 6 and min 0 from diffTime; sameDayTime returns 1.5 for the
     * break, so the result is "4.5".
     */
    public String dataDiff(String sTime, String eTime, Context context) {
        DiffTime diffTime = new DiffTime();
        Double time;

        // String comparison works because HH:mm is zero-padded and fixed-width. The start is
        // raised to 08:30, so 07:50 becomes 08:30, and the end is lowered to 17:30.
        if (sTime.substring(11).compareTo("08:30") < 0) {
            sTime = new StringBuffer().append(sTime.substring(0, 11)).append("08:30").toString();
        }
        if (eTime.substring(11).compareTo("17:30") > 0) {
            eTime = new StringBuffer().append(eTime.substring(0, 11)).append("17:30").toString();
        }
        // These fields are state read by notSameDayTime, so they must be set before it runs.
        // Calling notSameDayTime directly uses whatever the last dataDiff call stored.
        startHour = Integer.parseInt(sTime.substring(11, 13));
        endHour = Integer.parseInt(eTime.substring(11, 13));
        startMinute = Integer.parseInt(sTime.substring(14));
        endMinute = Integer.parseInt(eTime.substring(14));
        startYear = Integer.parseInt(sTime.substring(0, 4));
        endYear = Integer.parseInt(eTime.substring(0, 4));
        startMonth = Integer.parseInt(sTime.substring(5, 7));
        endMonth = Integer.parseInt(eTime.substring(5, 7));
        startDay = Integer.parseInt(sTime.substring(8, 10));
        endDay = Integer.parseInt(eTime.substring(8, 10));
        diffTime.dataDiff(sTime, eTime);
        long day = diffTime.day;
        long min = diffTime.min;
        long sec = diffTime.sec;
        long hour = diffTime.hour;
        // Equal first 11 characters mean the same calendar date.
        if (sTime.substring(0, 11).compareTo(eTime.substring(0, 11)) == 0) {
            if (sameDayTime(sTime, eTime) == -1.0) {
                ToastHelper.ShowTextShort(context, "这段时间不需要请假！");
                time = 0.0;
            } else {

                // Elapsed hours plus fractional minutes, minus the part of 12:00–13:30 that lies
                // inside the span.
                time = hour + Double.parseDouble(String.valueOf(min / 60.0)) - sameDayTime(sTime, eTime);
            }
        } else {
            time = notSameDayTime(sTime, eTime);
        }

        // Two-decimal rounding turns 4.666… into 4.67 before it is converted to text.
        String data = round(time, 2) + "";
        Log.e("wdytime", data);
        return data;
    }

    private int startHour;
    private int startDay;
    private int startYear;

    private int startMinute;
    private int endHour;
    private int endDay;

    private int endMinute;
    private int startMonth;
    private int endMonth;
    private int endYear;

    /**
     * iMax is the calendar-day difference between the dates held in the fields set by dataDiff.
     * Days strictly between the first and last count 7.5 hours each: 08:30–17:30 is 9 hours, less
     * the 1.5-hour break. The partial first and last days are added afterwards.
     */
    public double notSameDayTime(String stime, String etime) {
        DiffTime diffTime = new DiffTime();
        int iMax = 0;
        if (startYear == endYear) {
            if (startMonth == endMonth) {
                iMax = endDay - startDay;
            } else {
                // For different months in one year, counts the days left in the start month, plus
                // endDay, plus every full month between. From the 30th of month 1 to the 2nd of
                // month 3 in a non-leap year: 31 − 30 + 2 = 3, plus 28 for month 2, gives 31.
                iMax = map.get(startMonth) - startDay + endDay;
                for (int i = startMonth + 1; i < endMonth; i++) {
                    iMax = iMax + map.get(i);
                }
                // map stores 28 for February, so one day is added when the span crosses it in a
                // leap year.
                if (startMonth <= 2 && endMonth > 2) {
                    if (isLeapYear(startYear)) {
                        iMax++;
                    }
                }
            }
        } else {
            for (int j = startYear + 1; j < endYear; j++) {
                isLeapYear(j);
            }
            // Across years, counts the days left in the start year's months plus the end year's
            // months before endMonth, plus endDay, adding a leap day for each February that is
            // counted.
            iMax = map.get(startMonth) - startDay + endDay;
            for (int i = startMonth + 1; i < 13; i++) {
                iMax = iMax + map.get(i);
            }
            if (startMonth <= 2 && isLeapYear(startYear)) {
                iMax++;
            }
            for (int i = 1; i < endMonth; i++) {
                iMax = iMax + map.get(i);
                if (i == 2 && isLeapYear(endYear)) {
                    iMax++;
                }
            }
        }
        // 首尾两天单独计算，中间整天按7.5小时计
        double allTime = (iMax >= 1 ? iMax - 1 : 0) * 7.5;
        Log.i("wdynotdayall", iMax + "," + allTime);

        // First day: a start at or before 12:00 counts to 17:30 less the break, so 09:00 gives 8.5
        // − 1.5 = 7.0. A start inside the break counts 13:30–17:30, which is 4.0. A later start
        // counts up to 17:30, and a start after 17:30 adds nothing.
        if (stime.substring(11).compareTo("17:30") <= 0) {
            if (stime.substring(11).compareTo("12:00") <= 0) {
                allTime = allTime + (diffTime.dataDiff(stime, stime.substring(0, 11) + "17:30")) - 1.5;
                Log.i("wdynot<=12:00", allTime + ",");
            } else if (stime.substring(11).compareTo("12:00") >= 0 && stime.substring(11).compareTo("13:30") <= 0) {
                allTime = allTime + (diffTime.dataDiff(stime.substring(0, 11) + "13:30", stime.substring(0, 11) + "17:30"));
            } else if (stime.substring(11).compareTo("17:30") <= 0) {
                allTime = allTime + (diffTime.dataDiff(stime, stime.substring(0, 11) + "17:30"));
            }
        }
        Log.i("wdynotdaystaqrt", allTime + ",");

        // Last day: an end by 12:00 counts from 08:30, so 10:00 gives 1.5. An end inside the break
        // gives 3.5, later ends lose 1.5 for the break, and an end before 08:30 adds nothing. So
        // 09:00 one day to 10:00 the next gives 0 + 7.0 + 1.5 = 8.5.
        if (etime.substring(11).compareTo("08:30") >= 0) {
            if (etime.substring(11).compareTo("12:00") <= 0) {
                allTime = allTime + (diffTime.dataDiff(etime.substring(0, 11) + "08:30", etime));
            } else if (etime.substring(11).compareTo("12:00") >= 0 && etime.substring(11).compareTo("13:30") <= 0) {
                allTime = allTime + round(diffTime.dataDiff(etime.substring(0, 11) + "08:30", etime.substring(0, 11) + "12:00"), 2);
            } else {
                allTime = allTime + diffTime.dataDiff(etime.substring(0, 11) + "08:30", etime) - 1.5;
            }
        }
        Log.i("wdynotday", allTime + ",");

        return allTime;
    }

    /**
     * Days per month keyed 1–12, with February fixed at 28; the callers add leap days themselves.
     */
    public Map<Integer, Integer> map = new HashMap<Integer, Integer>() {
        {
            put(1, 31);
            put(2, 28);
            put(3, 31);
            put(4, 30);
            put(5, 31);
            put(6, 30);
            put(7, 31);
            put(8, 31);
            put(9, 30);
            put(10, 31);
            put(11, 30);
            put(12, 31);
        }
    };

    /**
     * Since && binds tighter than ||, this reads as divisible by 400, or divisible by 4 but not by
     * 100.
     */
    public boolean isLeapYear(int i) {
        return i % 400 == 0 || i % 4 == 0 && i % 100 != 0;
    }

    /**
     * 同一天时间
     *
     * @param start
     * @param end
     * @return
     */
    public double sameDayTime(String start, String end) {
        // Returns the hours of the 12:00–13:30 break that fall between start and end on one date.
        // A span covering the whole break gives 1.5.
        if (start.substring(11).compareTo("12:00") <= 0 && end.substring(11).compareTo("13:30") >= 0) {

            return 1.5;
        } else if (start.substring(11).compareTo("12:00") >= 0 && end.substring(11).compareTo("13:30") > 0) {

            // A start inside the break counts only up to 13:30, so 12:30 gives 0.5. A start at
            // 13:30 or later overlaps nothing.
            return start.substring(11).compareTo("13:30") >= 0 ? 0.0 : new DiffTime().dataDiff(start, end.substring(0, 11) + "13:30");
        } else if (start.substring(11).compareTo("12:00") < 0 && end.substring(11).compareTo("13:30") > 0) {

            return 1.5;

        } else if (start.substring(11).compareTo("12:00") < 0 && end.substring(11).compareTo("13:30") <= 0) {

            // An end inside the break counts from 12:00, so 10:00–13:00 gives 1.0. An end by 12:00
            // overlaps nothing.
            return end.substring(11).compareTo("12:00") <= 0 ? 0.0 : new DiffTime().dataDiff(start.substring(0, 11) + "12:00", end);
        }
        return 0.0;
    }

    /**
     * 保留两位小数
     *
     * @param v
     * @param scale
     * @return
     */
    public double round(Double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building from Double.toString keeps the digits as printed instead of the exact binary
        // value, so 2.675 rounds half-up to 2.68. A null v yields 0.0.
        BigDecimal b = (v == null) ? new BigDecimal("0.0")
                : new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the requested scale is what performs the rounding.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Event posted on the default EventBus, carrying the picked string in date. As a non-static
     * inner class, it needs an enclosing TimeCheckDialog instance to be constructed.
     */
    public class TimeEvent {
        public boolean isSuccess;

        public boolean isOther = false;

        public String date;

        public TimeEvent(boolean isSuccess, String date) {
            this.isSuccess = isSuccess;
            this.date = date;
        }

        public TimeEvent(boolean isSuccess, boolean isOther, String date) {
            this.isSuccess = isSuccess;
            this.isOther = isOther;
            this.date = date;
        }
    }

    /**
     * Splits the gap between two yyyy-MM-dd HH:mm strings into days, hours within the day, minutes
     * and seconds, kept in public fields after each call.
     */
    public class DiffTime {
        private long diff;
        public long day;
        public long hour;
        public long min;
        public long sec;
        private long nd = 1000 * 24 * 60 * 60;// 每天毫秒数
        private long nh = 1000 * 60 * 60;// 每小时毫秒数
        private long nm = 1000 * 60;// 每分钟毫秒数
        private long ns = 1000;// 每秒毫秒数

        /**
         * Returns hour + min / 60 and drops whole days, so it only fits spans within one date:
         * 08:30 to 12:00 gives 3 + 30 / 60 = 3.5. sec is always 0 because the pattern stops at
         * minutes. On a parse failure the fields keep their previous values, which are zero for a
         * new instance, and those are returned.
         */
        public double dataDiff(String time1, String time2) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date2 = df.parse(time2);
                Date date1 = df.parse(time1);
                diff = date2.getTime() - date1.getTime();
                day = diff / nd;// 计算差多少天
                min = diff % nd % nh / nm;// 计算差多少分钟
                sec = diff % nd % nh % nm / ns;// 计算差多少秒
                hour = diff % nd / nh;// 计算差多少小时
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i("wdydifftime", hour + min / 60.0 + ",");
            return hour + min / 60.0;
        }
    }
}
