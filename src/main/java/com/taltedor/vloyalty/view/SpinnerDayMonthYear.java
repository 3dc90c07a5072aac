/*
 * Composite view that picks a date with three spinners for day, month and year, inflating its own
 * layout and defaulting to today. Each constructor inflates first, then looks up the spinners,
 * registers this view as their selection listener and fills them from three string arrays. The
 * selected values live in mDay, mMonth and mYear as plain numbers: the setters write them and move
 * the spinner, and onItemSelected writes them back when the user picks an item. Month is 1-based,
 * unlike Calendar.MONTH.
 */
package com.taltedor.vloyalty.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.view.state.BundleSavedState;

import java.util.Calendar;

public class SpinnerDayMonthYear extends BaseCustomViewGroup implements AdapterView.OnItemSelectedListener {

    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Display strings for the spinners; these sizes must match the loop bounds in setupSpinner,
     * which fill days 1–31, months 1–12 and 100 years.
     */
    private String[] mDays = new String[31];
    private String[] mMonths = new String[12];
    private String[] mYears = new String[100];

    private Spinner mSpDay, mSpMonth, mSpYear;

    public SpinnerDayMonthYear(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public SpinnerDayMonthYear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public SpinnerDayMonthYear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpinnerDayMonthYear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInflate();
        initInstances();
        initWithAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void initInflate() {
        // Must run before initInstances, because findViewById only finds the spinners once this
        // layout is attached as children.
        inflate(getContext(), R.layout.spinner_day_month_year, this);
    }

    private void initInstances() {
        mSpDay = (Spinner) findViewById(R.id.spDay);
        mSpMonth = (Spinner) findViewById(R.id.spMonth);
        mSpYear = (Spinner) findViewById(R.id.spYear);
        mSpDay.setOnItemSelectedListener(this);
        mSpMonth.setOnItemSelectedListener(this);
        mSpYear.setOnItemSelectedListener(this);
        setupSpinner();
    }

    private void setupSpinner() {
        int nowDay = Calendar.getInstance().get(Calendar.DATE);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0; i < 31; i++)
            mDays[i] = String.valueOf(i + 1);
        for (int i = 0; i < 12; i++)
            mMonths[i] = String.valueOf(i + 1);
        // startYear += 1 yields the incremented value, so with current year Y the list runs from
        // Y-99 up to Y, oldest first.
        for (int startYear = nowYear - 100, i = 0; i < 100; i++)
            mYears[i] = String.valueOf(startYear += 1);

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, mDays);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, mMonths);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, mYears);

        mSpDay.setAdapter(dayAdapter);
        mSpMonth.setAdapter(monthAdapter);
        mSpYear.setAdapter(yearAdapter);

        setDay(nowDay);
        // Calendar.MONTH counts from 0, so the +1 gives the 1-based month that setMonth and the
        // month array use.
        setMonth(nowMonth + 1);
        setYear(nowYear);
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        this.mDay = day;
        // Spinner positions are 0-based, so day 1 maps to position 0; callers should pass 1–31.
        mSpDay.setSelection(day - 1);
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        this.mMonth = month;
        mSpMonth.setSelection(month - 1);
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        this.mYear = year;
        // Searches the year list by its text; a year outside it still updates mYear but leaves the
        // spinner on its previous item.
        for (int i = 0; i < mYears.length; i++) {
            if (String.valueOf(year).equals(mYears[i])) {
                mSpYear.setSelection(i);
                break;
            }
        }
    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the parent's state only; onRestoreInstanceState expects this type back and casts
        // to it.
        BundleSavedState savedState = new BundleSavedState(superState);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        BundleSavedState ss = (BundleSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        ss.getBundle();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Tells the three spinners apart by reference and parses the chosen label back to an int,
        // so the fields follow user picks as well as setter calls.
        if (parent == mSpDay)
            mDay = Integer.parseInt(mDays[position]);
        else if (parent == mSpMonth)
            mMonth = Integer.parseInt(mMonths[position]);
        else if (parent == mSpYear)
            mYear = Integer.parseInt(mYears[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public interface SpinnerDayMonthYearSelectionListener {
        void onSpinnerSelected(int day, int month, int year);
    }
}
