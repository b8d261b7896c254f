/*
 * Shows one radio button per date format, labelled with today's date in that format, and keeps the
 * selection single once a row is tapped. Tapping a row marks only that item selected, writes its
 * pattern to the static RHSPPP18.selectedDateFormat and redraws the list. The constructor also
 * copies any preselected pattern into that field, so it holds a value before any tap.
 */
package com.talmelin.diary.secretdiarywhithlock.daradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.talmelin.diary.secretdiarywhithlock.R;
import com.talmelin.diary.secretdiarywhithlock.RHSPPP18;
import com.talmelin.diary.secretdiarywhithlock.darmodel.darCustom_date;
import com.talmelin.diary.secretdiarywhithlock.utils.darGlobal;

import java.util.ArrayList;

public class darCustomDateAdapter extends ArrayAdapter<darCustom_date> {
    private ArrayList<darCustom_date> custom_dateArrayList;

    public darCustomDateAdapter(Context context, ArrayList<darCustom_date> custom_dateArrayList) {
        super(context, R.layout.darrow_date_format, custom_dateArrayList);
        this.custom_dateArrayList = custom_dateArrayList;
        // If several items arrive marked selected, the last one wins; if none is,
        // selectedDateFormat keeps whatever it held before.
        for (darCustom_date custom_date : custom_dateArrayList) {
            if (custom_date.isSelected()) {
                RHSPPP18.selectedDateFormat = custom_date.getDate();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.darrow_date_format, parent, false);
        }
        final darCustom_date custom_date = custom_dateArrayList.get(position);
        RadioButton rb_date = convertView.findViewById(R.id.rb_date);
        rb_date.setText(darGlobal.getCurrentDate(custom_date.getDate()));
        rb_date.setChecked(custom_date.isSelected());
        rb_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (darCustom_date date : custom_dateArrayList) {
                    // Identity comparison, so only this exact item object ends up selected even if
                    // two items share a pattern.
                    date.setSelected(date == custom_date);
                }
                RHSPPP18.selectedDateFormat = custom_date.getDate();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
