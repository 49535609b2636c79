/*
 * One table row listing a holiday. It shows the holiday's localized name, its date range and a
 * remind checkbox. initView binds a holiday and a listener and fills the row. A tap on the
 * checkbox reports the checkbox and the bound holiday to that listener. The checkbox's starting
 * state comes from the application's settings.
 */
package ru.bririzo.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;

import java.util.Calendar;
import java.util.Map;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.SettingsManager;

public class HolidayTableRow extends TableRow {

  private CheckBoxHolo mCbRemind;
  private TextViewHolo mTvName;
  private TextViewHolo mTvDate;

  private JewishHoliday mJewishHoliday;
  private HolidayCheckedListener mHolidayCheckedListener;

  public HolidayTableRow(Context context) {
    super(context);
    initTableRow(context);
  }

  public HolidayTableRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTableRow(context);
  }

  private void initTableRow(Context ctx) {
    // Inflates the row's cells into this row, then finds them by id.
    inflate(ctx, R.layout.table_item_holiday, this);

    mTvName = (TextViewHolo) findViewById(R.id.tv_name);
    mTvDate = (TextViewHolo) findViewById(R.id.tv_date);
    mCbRemind = (CheckBoxHolo) findViewById(R.id.cb_remind);
  }

  /**
   * Must be called before the row is used; calling it again rebinds the row to another holiday.
   */
  public void initView(JewishHoliday jewishHoliday, HolidayCheckedListener listener) {
    this.mJewishHoliday = jewishHoliday;
    this.mHolidayCheckedListener = listener;
    updateView();
  }

  private void updateView() {
    String holiday = mJewishHoliday.holidayName;
    Map<String, Integer> resourcesMap = Constants.Holidays.HOLIDAYS_RESOURCES_MAP;
    // The name is looked up through a map from holiday name to string resource; an unknown name
    // clears the text rather than leaving an old one.
    if (resourcesMap.containsKey(holiday)) {
      mTvName.setText(getContext().getString(resourcesMap.get(holiday)));
    } else {
      mTvName.setText(null);
    }

    Calendar dateStart = mJewishHoliday.gregorianDateStart;
    Calendar dateEnd = mJewishHoliday.gregorianDateEnd;
    mTvDate.setText(DateUtils.getDatesRange(getContext(), dateStart, dateEnd));

    SettingsManager settingsManager = JewishApplication.getSettingsManager();
    // The checkbox is set from settings only when notifications are on; otherwise it keeps
    // whatever state it already had.
    if (settingsManager.isShowNotifications()) {
      mCbRemind.setChecked(settingsManager.isRemindMeAboutHolidayByName(mJewishHoliday.holidayName));
    }

    // Reads the listener and holiday at click time, so a later initView redirects clicks; the
    // listener, not this row, decides what to save.
    mCbRemind.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mHolidayCheckedListener != null) {
          mHolidayCheckedListener.onCheckedChanged(mCbRemind, mJewishHoliday);
        }
      }
    });
  }

  public interface HolidayCheckedListener {

    public void onCheckedChanged(CheckBoxHolo cbRemind, JewishHoliday jewishHoliday);
  }
}
