/*
 * Turns the date picked in the birthday dialog into dd/MM/yyyy text in the owning form's birthday
 * field. The form parses this same pattern to preset the picker and sends the text as-is on save.
 */
package com.evrara.apmlibrary.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evrara.apmlibrary.utils.ApmUtils;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditAccountFragment owner;

    BirthdayDateSetListener(EditAccountFragment owner) {
        this.owner = owner;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based like Calendar.MONTH, so picking 5 March 1990 arrives as 1990,
        // 2, 5 and shows as 05/03/1990.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.owner.birthdayField.setText(ApmUtils.formatDate(calendar.getTime(), "dd/MM/yyyy"));
    }
}
