/*
 * Lays out a form for choosing a start and an end date and wires its controls: bindViews looks up
 * the widgets, bindDatePickers attaches date-picker listeners to them, and the fetch button goes
 * to a FragmentClickListener with code 11. The chosen dates, the formatter and loadTask are kept
 * in public fields; onDestroyView cancels any load and forgets both dates.
 */
package app.datausage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import base.FragmentClickListener;
import model.SimUsageRecord;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class CustomUsageFragment extends Fragment {
    public View rootView;
    public ProgressBar progressBar;
    public Button fetchButton;
    public TextView startDateText;
    public TextView endDateText;
    public ImageView startDateIcon;
    public ImageView endDateIcon;
    public CardView errorsCard;
    public TextView errorsText;
    public Calendar startDate;
    public Calendar endDate;
    public StringBuilder dateBuilder;
    public ArrayList items;
    public Calendar pendingCalendar;
	public static final int defaultFlag = 0;
	/**
	 * The pattern gives a two-digit day, an abbreviated month name in the default locale and a
	 * four-digit year.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	public SimUsageRecord selectedSim;
	public Calendar tempCalendar;
	public UsageLoadTask loadTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	/**
	 * Must run before bindDatePickers, which attaches listeners to the text and image fields
	 * assigned here.
	 */
	public final void bindViews(View view) {
		startDateText =(TextView) view.findViewById(R.id.txtViewSelectStartDate);
		progressBar =(ProgressBar) view.findViewById(R.id.dataUsageMProgressBar);
		fetchButton =(Button) view.findViewById(R.id.btnGetDataUsage);
		endDateText =(TextView) view.findViewById(R.id.txtViewSelectEndDate);
		RelativeLayout containerLayout =(RelativeLayout) view.findViewById(R.id.containerRelativeLayout);
		errorsCard =(CardView) view.findViewById(R.id.errorsCardView);
		errorsText =(TextView) view.findViewById(R.id.txtErrors);
		startDateIcon =(ImageView) view.findViewById(R.id.imageStartDateCalender);
		endDateIcon =(ImageView) view.findViewById(R.id.imageEndDateCalender);
	}

	public final void bindDatePickers() {

		// One instance taken when the pickers are bound and handed to all four click listeners.
		final Calendar maxDate = Calendar.getInstance();

		// The start text and icon share one DateSetListener with flag 0 and the end pair share one
		// with flag 1; the last argument of each click listener differs per control, 0 to 3.
		final DateSetListener startListener =
			new DateSetListener(this, 0);

		startDateText.setOnClickListener(
			new DatePickerClickListener(this, startListener, maxDate,0));
		startDateIcon.setOnClickListener(
			new DatePickerClickListener(this, startListener, maxDate,1));

		final DateSetListener endDateSetListener =
			new DateSetListener(this, 1);

		endDateText.setOnClickListener(
			new DatePickerClickListener(this, endDateSetListener, maxDate,2));
		endDateIcon.setOnClickListener(
			new DatePickerClickListener(this, endDateSetListener, maxDate,3));

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
								  ViewGroup container, Bundle savedInstanceState) {
		// Any failure while inflating or binding is printed and swallowed; rootView then keeps its
		// earlier value, which is null on first creation.
		try {
			rootView = inflater.inflate(
				R.layout.fragment_custom_data_usage, container, false);

			bindViews(rootView);
			bindDatePickers();
			fetchButton.setOnClickListener(new FragmentClickListener(
											   11,this));
		} catch (Exception cusp) {
			cusp.printStackTrace();
		}

		return rootView;
	}

	@Override
	public final void onDestroyView() {
		if (loadTask != null) { 
			loadTask.cancel(true);
			loadTask = null;
		}
		// Clearing the dates means a recreated view starts with no selection held.
		this.startDate = null;
		this.endDate = null;
		super.onDestroyView();
	}



}
