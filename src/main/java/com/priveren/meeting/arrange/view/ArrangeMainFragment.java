/*
 * Shows the meeting arrangement screen: a month calendar, a yearly meeting list and a list for the
 * selected day. Each part is filled by a POST to ManagementService/doService, and getParams
 * chooses the methodName for it. loadData fires all three requests. After that, a calendar
 * selection refetches the day list, a month change refetches the marked days, and the two year
 * pickers either refetch the year list or scroll the calendar. The selected day lives in
 * mYear/mMonth/mDay, the month range in currStartDate/currEndDate and the chosen year in the
 * tvDataYear label, and getParams reads all of them at request time. Success callbacks copy
 * results into lists the adapters share and switch each list against its empty view.
 */
package com.priveren.meeting.arrange.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.priveren.meeting.R;
import com.priveren.meeting.arrange.adapter.CurrDateAdapter;
import com.priveren.meeting.arrange.adapter.YearArrageAdapter;
import com.priveren.meeting.arrange.bean.CurrDateBean;
import com.priveren.meeting.arrange.bean.CurrMonthBean;
import com.priveren.meeting.arrange.bean.YearArrangeBean;
import com.priveren.meeting.arrange.weight.YearChoosePop;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.view.MeetDetListFragment;
import com.priveren.meeting.utils.ParamsUtil;
import com.priveren.meeting.utils.Util;
import com.lxj.xpopup.XPopup;
import com.dalralia.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议安排
 */
public class ArrangeMainFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    @BindView(R.id.rl_data_choose)
    RelativeLayout rlDataChoose;
    @BindView(R.id.tv_date_year)
    TextView tvDataYear;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_top_year)
    RelativeLayout rlTopYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_choose_date)
    TextView tvChoooseDate;
    @BindView(R.id.year_recycleview)
    RecyclerView yearRecycleview;
    @BindView(R.id.curr_recycleview)
    RecyclerView currRecycleview;
    @BindView(R.id.rl_empty_year)
    RelativeLayout rlYearEmpty;
    @BindView(R.id.rl_empty_currdate)
    RelativeLayout rlDateEmpty;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    /**
     * The selected day, with the month 1-based as the calendar reports it. initView and
     * onCalendarSelect set it, and getParams(1) and the calendar-year picker read it.
     */
    private int mYear, mMonth, mDay;
    private String mStartYear;
    /**
     * The adapter is built on this same list object, so callbacks change its contents in place and
     * the click listener indexes into it by row position.
     */
    private ArrayList<YearArrangeBean.MeetingListBean> mYearArrangeBeans;
    private YearArrageAdapter yearArrageAdapter;
    private ArrayList<CurrDateBean.MeetingListBean> mCurrDateBeans;
    private CurrDateAdapter currDateAdapter;
    /**
     * First and last day of the month the calendar shows. getParams(2) sends them, and initView
     * and onMonthChange recompute them before each month request.
     */
    private String currStartDate = "", currEndDate = "";

    public static ArrangeMainFragment newInstance() {
        return new ArrangeMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_arange_main;
    }

    @Override
    protected void initView() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        // Both year labels and the month label start at the calendar's current date. tvDataYear
        // also supplies the year for the first year request.
        tvDataYear.setText(mCalendarView.getCurYear() + "年");
        tvDate.setText(mCalendarView.getCurYear() + "年");
        tvMonth.setText(mCalendarView.getCurMonth() + "月");
        mCalendarView.setSelectSingleMode();
        tvChoooseDate.setText(String.valueOf(mCalendarView.getCurYear()) + "年" + mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        // The month is not zero-padded, so March gives "<year>-3-1".
        currStartDate = String.valueOf(mYear) + "-" + String.valueOf(mMonth) + "-1";
        currEndDate = Util.getLastDayofMonth(mYear, mMonth);
        //年会议安排和当前日期会议
        initRecycleview();
    }

    private void initRecycleview() {
        yearRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        mYearArrangeBeans = new ArrayList<>();
        yearArrageAdapter = new YearArrageAdapter(R.layout.item_year_arrange, mYearArrangeBeans);
        yearRecycleview.setAdapter(yearArrageAdapter);
        // The position indexes mYearArrangeBeans. The numeric meeting id is passed on as a string
        // together with the name and typeFlag.
        yearArrageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(mYearArrangeBeans.get(position).getMeetingId()));
                bundle.putString("name", mYearArrangeBeans.get(position).getMeetingName());
                bundle.putString("typeFlag", mYearArrangeBeans.get(position).getTypeFlag());
                start(MeetDetListFragment.newInstance(bundle));
            }
        });

        currRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        mCurrDateBeans = new ArrayList<>();
        currDateAdapter = new CurrDateAdapter(R.layout.item_curr_date, mCurrDateBeans);
        currRecycleview.setAdapter(currDateAdapter);
        // Same hand-off as the year list, but it reads from the day list.
        currDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(mCurrDateBeans.get(position).getMeetingId()));
                bundle.putString("name", mCurrDateBeans.get(position).getMeetingName());
                bundle.putString("typeFlag", mCurrDateBeans.get(position).getTypeFlag());
                start(MeetDetListFragment.newInstance(bundle));
            }
        });
    }

    /**
     * The three requests are independent and may complete in any order. Each one updates only its
     * own views.
     */
    @Override
    protected void loadData() {
        //加载年会议安排和当前日期会议
        //加载当前月份会议
        getCurrYearMeetList();
        getCurrDateMeet();
        getCurrMonthList();
    }

    /**
     * Asks for the days of the shown month that have meetings and marks them on the calendar. A
     * failure is ignored, so the calendar keeps whatever marks it already had.
     */
    private void getCurrMonthList()  {
        String params = ParamsUtil.hashmap2Params(getParams(2));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params,
                new OkhttpMethod.NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A result is dropped unless isShowFront reports this fragment by name.
                        if (!isShowFront("ArrangeMainFragment")) {
                            return;
                        }
                        CurrMonthBean currMonthBean = GsonUtils.fromJson(result, CurrMonthBean.class);
                        if (currMonthBean != null) {
                            List<CurrMonthBean.MeetingMonthListBean> currnum = currMonthBean.getMeetingMonthList();
                            if (currnum != null) {
                                // An empty list skips setCurrNum, so the calendar's existing marks
                                // are not replaced.
                                if (currnum != null && currnum.size() > 0) {
                                    //展示当前月的有会议的日期
                                    setCurrNum(currnum);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
    }

    //标记当前月有会议的日期
    private void setCurrNum(List<CurrMonthBean.MeetingMonthListBean> currnum) {
        // Each date is expected as "year-month-day". Dates without "-" are skipped. A date with a
        // non-numeric part throws NumberFormatException, and one with fewer than three parts
        // throws ArrayIndexOutOfBoundsException. The map is keyed by the Calendar's toString, so a
        // date listed twice ends up as one entry.
        Map<String, Calendar> schemes = new HashMap<>();
        for (int i = 0; i < currnum.size(); i++) {
            String date = currnum.get(i).getDate();
            if (date.contains("-")) {
                String[] split = date.split("-");
                // Two Calendars with the same fields are built, one only for its key and one
                // stored as the value, both carrying the same ARGB scheme color.
                schemes.put(getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0xFF40db25).toString(),
                        getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0xFF40db25));
            }
        }
        // The whole map is handed to the calendar in a single call after the loop.
        mCalendarView.setSchemeDate(schemes);
    }

    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }


    //获取指定年会议安排
    private void getCurrYearMeetList() {
        String params = ParamsUtil.hashmap2Params(getParams(0));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params,
                new OkhttpMethod.NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!isShowFront("ArrangeMainFragment")) {
                            return;
                        }
                        YearArrangeBean yearArrangeBean = GsonUtils.fromJson(result, YearArrangeBean.class);
                        if (yearArrangeBean != null) {
                            List<YearArrangeBean.MeetingListBean> yearList = yearArrangeBean.getMeetingList();
                            if (yearList != null && yearList.size() > 0) {
                                // The list is cleared and refilled rather than replaced, because
                                // the adapter and the click listener hold this same list object.
                                mYearArrangeBeans.clear();
                                mYearArrangeBeans.addAll(yearList);
                                yearArrageAdapter.notifyDataSetChanged();

                                yearRecycleview.setVisibility(View.VISIBLE);
                                rlYearEmpty.setVisibility(View.GONE);
                                //获取年份列表
                                String date = mYearArrangeBeans.get(mYearArrangeBeans.size() - 1).getStartDate();
                                if (date != null && date.contains("-")) {
                                    getYearList();
                                }
                            } else {
                                // An empty or missing meeting list shows the empty view. If the
                                // whole response fails to parse into a bean, both views stay as
                                // they were.
                                yearRecycleview.setVisibility(View.GONE);
                                rlYearEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
    }


    //获取年份列表（当前年份及之前5年）
    private ArrayList<String> getYearList() {
        ArrayList<String> yearList = new ArrayList<>();
        String currYear = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy");
        int currYearL = Integer.parseInt(currYear);
        int startYear = Integer.parseInt(currYear) - 5;
        if (currYearL > startYear) {
            int size = currYearL - startYear + 1;
            for (int i = 0; i < size; i++) {
                yearList.add(String.valueOf(currYearL - i) + "年");
            }
        }
        return yearList;
    }

    //获取当前日的会议列表
    private void getCurrDateMeet() {
        String params = ParamsUtil.hashmap2Params(getParams(1));
        OkhttpMethod.getInstance(getContext()).doPost("ManagementService/doService", params,
                new OkhttpMethod.NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!isShowFront("ArrangeMainFragment")) {
                            return;
                        }
                        CurrDateBean currDateBean = GsonUtils.fromJson(result, CurrDateBean.class);
                        if (currDateBean != null) {
                            List<CurrDateBean.MeetingListBean> currDateList = currDateBean.getMeetingList();
                            // On an empty result the old rows stay in mCurrDateBeans but are
                            // hidden behind the empty view.
                            if (currDateList != null && currDateList.size() > 0) {
                                mCurrDateBeans.clear();
                                mCurrDateBeans.addAll(currDateList);
                                currDateAdapter.notifyDataSetChanged();

                                currRecycleview.setVisibility(View.VISIBLE);
                                rlDateEmpty.setVisibility(View.GONE);
                            } else {
                                currRecycleview.setVisibility(View.GONE);
                                rlDateEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // The previous day's meetings are not shown under the new date.
                        if (!isShowFront("ArrangeMainFragment")) {
                            return;
                        }
                        currRecycleview.setVisibility(View.GONE);
                        rlDateEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * 点击
     */
    @OnClick({R.id.rl_data_choose, R.id.rl_top_year, R.id.iv_next_mon, R.id.iv_pre_mon})
    public void onClick(View view) {
        // The two year pickers share the same list from getYearList, which is rebuilt on every
        // call, including the size check.
        switch (view.getId()) {
            case R.id.rl_data_choose:
                //年份选择
                if (getYearList().size() > 0) {
                    new XPopup.Builder(getContext())
                            .atView(rlDataChoose)
                            .asCustom(new YearChoosePop(getContext(), getYearList(), new YearChoosePop.OnYearClickListen() {
                                @Override
                                public void onYearClickListn(String year) {
                                    // The label must change before the request, because
                                    // getParams(0) reads the year from it.
                                    tvDataYear.setText(year);
                                    getCurrYearMeetList();
                                }
                            })).show();

                }
                break;
            case R.id.rl_top_year:
                //年份选择
                if (getYearList().size() > 0) {
                    new XPopup.Builder(getContext())
                            .atView(rlTopYear)
                            .asCustom(new YearChoosePop(getContext(), getYearList(), new YearChoosePop.OnYearClickListen() {
                                @Override
                                public void onYearClickListn(String year) {
                                    tvDate.setText(year);
                                    // The "年" suffix is removed before parsing, and the calendar
                                    // scrolls to day 1 of the selected day's month (mMonth) in the
                                    // chosen year.
                                    mCalendarView.scrollToCalendar(Integer.parseInt(year.replace("年", "")), mMonth, 1);
                                }
                            })).show();
                }
                break;
            case R.id.iv_next_mon:
                //下个月
                mCalendarView.scrollToNext();
                break;
            case R.id.iv_pre_mon:
                //上个月
                mCalendarView.scrollToPre();
                break;
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * @param type 0:指定年份可安排会议
     *             1:某天会议安排查询
     *             2:月当前日有安排会议的标记
     */
    private HashMap<String, String> getParams(int type) {
        // Any type other than 0, 1 or 2 returns an empty map.
        HashMap<String, String> params = new HashMap<>();
        if (type == 0) {
            params.put("methodName", "findMeetingByYear");
            params.put("year", tvDataYear.getText().toString().replace("年", ""));
        } else if (type == 1) {
            params.put("methodName", "findMeetingByDate");
            // The date is not zero-padded: month 3, day 7 gives "<year>-3-7".
            params.put("date", mYear + "-" + mMonth + "-" + mDay);
        } else if (type == 2) {
            params.put("methodName", "findMeetingDateMonth");
            params.put("startDate", currStartDate);
            params.put("endDate", currEndDate);
        }
        return params;
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        tvChoooseDate.setText(String.valueOf(calendar.getYear()) + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        getCurrDateMeet();
    }

    @Override
    public void onMonthChange(int year, int month) {
        tvDate.setText(year + "年");
        tvMonth.setText(month + "月");
        // The range is recomputed before getCurrMonthList, because getParams(2) reads these fields
        // when the request is built.
        currStartDate = String.valueOf(year) + "-" + String.valueOf(month) + "-1";
        currEndDate = Util.getLastDayofMonth(year, month);
        getCurrMonthList() ;
    }
}
