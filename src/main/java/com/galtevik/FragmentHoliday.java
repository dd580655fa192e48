/*
 * Lets the user choose an end date and time, kept in one Calendar and echoed into two labels, and
 * on OK switches the thermostat at Variable.thermostateIndex to mode 3. Both picker dialogs open
 * on the current end value and write back into it, and each write is followed by showEnd so the
 * labels always match it. OK and Cancel both go through closeHolidayActivity, which decides from
 * the host whether the screen closes.
 */
package com.galtevik;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

import java.util.Calendar;

/**
 * Holiday screen: the user picks the end of the holiday, and OK puts the selected thermostat into
 * holiday mode (3; 1 is auto and 2 manual), which the set-data service then sends.
 */
public class FragmentHoliday extends Fragment implements View.OnClickListener {
	private View view;
	private TextView showDate, showTime;
	/**
	 * Starts at the moment the fragment is created, so until a picker is used the labels show the
	 * current date and time.
	 */
	private Calendar end = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.holiday, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TitleView title = new TitleView(
				(RelativeLayout) view.findViewById(R.id.title_layout),
				getString(R.string.holiday_title), true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.out_to_right);
			}
		});
		showDate = (TextView) view.findViewById(R.id.showdate);
		showTime = (TextView) view.findViewById(R.id.showtime);
		view.findViewById(R.id.pickdate).setOnClickListener(this);
		view.findViewById(R.id.picktime).setOnClickListener(this);
		view.findViewById(R.id.holiday_ok).setOnClickListener(this);
		view.findViewById(R.id.holiday_cancel).setOnClickListener(this);
		// Fills the labels once; onCreateView has already run, so view and both labels are set by
		// now.
		showEnd();
	}

	private void showEnd() {
		// Calendar months count from 0, hence the + 1: month 0 shows as 01.
		showDate.setText(String.format("%04d-%02d-%02d", end.get(Calendar.YEAR),
				end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)));
		showTime.setText(String.format("%02d:%02d", end.get(Calendar.HOUR_OF_DAY),
				end.get(Calendar.MINUTE)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickdate:
			new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker picker, int year, int month, int day) {
					// The dialog also reports the month from 0, so it is stored unchanged; hour
					// and minute keep their earlier values.
					end.set(year, month, day);
					showEnd();
				}
			}, end.get(Calendar.YEAR), end.get(Calendar.MONTH),
					end.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.picktime:
			// The final true opens a 24-hour picker, matching the %02d:%02d label; only
			// HOUR_OF_DAY and MINUTE change, so the chosen date stays.
			new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker picker, int hour, int minute) {
					end.set(Calendar.HOUR_OF_DAY, hour);
					end.set(Calendar.MINUTE, minute);
					showEnd();
				}
			}, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), true).show();
			break;
		case R.id.holiday_ok:
			// A negative index, or one at or past the list size, skips the mode change and toast,
			// but the screen still closes below.
			if (Variable.thermostateIndex >= 0
					&& Variable.thermostateIndex < Variable.ThermostatList.size()) {
				Variable.ThermostatList.get(Variable.thermostateIndex).setMode(3);
				Toast.makeText(getActivity(), getString(R.string.holidaymode),
						Toast.LENGTH_SHORT).show();
			}
			closeHolidayActivity();
			break;
		case R.id.holiday_cancel:
			closeHolidayActivity();
			break;
		default:
			break;
		}
	}

	/** Standing alone, the screen closes; as a tab of FragThermostatActivity, it stays. */
	private void closeHolidayActivity() {
		if (getActivity() instanceof HolidayActivity) {
			getActivity().finish();
		}
	}
}
