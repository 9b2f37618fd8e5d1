/*
 * Runs a vehicle reservation form. onCreate builds the views, fills in defaults and wires
 * listeners. Option dialogs, date pickers and the address screen then fill the form fields.
 * validateOrder checks those fields before submitOrder sends them to ApiClient.saveOrder. Brand,
 * seat-count and use-type lists come from CarDataCache and are requested through ApiClient only
 * when the cache is empty. Most form state sits in package-visible fields so the small listener
 * and callback classes, each built with this activity, can read and change it. onResume refreshes
 * the announcement gallery and onPause stops its auto-scroll.
 */
package com.galmetra.youtu.ui.reserve;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.cache.AnnouncementManager;
import com.galmetra.youtu.entity.Announcement;
import com.galmetra.youtu.entity.DictItem;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.ChoiceDialog;
import com.galmetra.youtu.widget.MyAdGallery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReserveCarActivity extends FragmentActivity implements View.OnClickListener,
        com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener, com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener {
    String tag = ReserveCarActivity.class.getSimpleName();
    AQuery aQuery;
    private ProgressBar progressBar;
    private View startTimeLayout;
    private View startPlaceLayout;
    private RadioGroup invoiceGroup;
    private String startRegionId;
    TextView startTimeText;
    private LinearLayout dotLayout;
    private String endRegionId;
    TextView endTimeText;
    private MyAdGallery adGallery;
    Context context;
    ProgressDialog progressDialog;
    Integer seatNum;
    Integer carNum;
    Integer useTypeId;
    private String[] seatNums;
    TextView brandText;
    Date startDate;
    Date endDate;
    Calendar calendar;
    com.sleepbot.datetimepicker.time.TimePickerDialog timePicker;
    String startPlace;
    String endPlace;
    @SuppressLint("HandlerLeak")
    Handler handler = new ReserveResultHandler(this);
    static ArrayList carCache = new ArrayList();
    private TextView startPlaceText;
    String startAddress;
    String selectedCode;
    String brandName;
    /**
     * "1" means an invoice is wanted, and validateOrder then demands an invoice title and address.
     * setDefaultValues overwrites this with "0" at startup.
     */
    String needInvoice = "1";
    String invoiceAddress;
    String invoiceHead;
    TextView peopleNumText;
    TextView carNumText;
    TextView useTypeText;
    TextView markText;
    String remark;
    private TextView endPlaceText;
    EditText titleEdit;
    /**
     * Bundled drawables passed to every setupGallery call alongside the downloaded picture paths.
     */
    private int[] imageIds = {
            R.drawable.image_page_1,
            R.drawable.image_page_2,
            R.drawable.image_page_3,
            R.drawable.image_page_4,
    };

    private List useTypes = new ArrayList();
    private List brands = new ArrayList();
    List announcements = new ArrayList();
    /**
     * Holds the announcement map last handed to the gallery. refreshAdGallery compares against it
     * to decide whether the images must be reloaded.
     */
    private HashMap regionMap = new HashMap();

    /**
     * Builds one ChoiceDialog for the clicked option field. It returns without showing anything
     * when that field's list is still empty after loading. Each item listener gets this activity,
     * the label array and the dialog.
     */
    private void showOptionDialog(int optionId) {
        ChoiceDialog dialog = new ChoiceDialog(context);
        switch (optionId) {
            case R.id.reserve_car_people_num:
                // May refill seatNums from the cache or the fallback before the copy below.
                loadSeatNums();
                if (seatNums != null && seatNums.length != 0) {
                    String[] allowOptions = new String[seatNums.length];
                    for (int i = 0; i < seatNums.length; i++) {
                        allowOptions[i] = seatNums[i];
                    }
                    dialog.bindItems(context, allowOptions);
                    dialog.setOnItemClickListener(new SeatNumItemClickListener(this, allowOptions, dialog));
                    dialog.setTitle(getResources().getString(R.string.seat_num));
                } else {
                    return;
                }
                break;
            case R.id.reserve_car_num:
                // Car counts come from a fixed resource array, so this case never depends on the
                // cache.
                String[] allowOptions = getResources().getStringArray(R.array.reserve_car_number);
                dialog.bindItems(context, allowOptions);
                dialog.setOnItemClickListener(new CarNumItemClickListener(this, allowOptions, dialog));
                dialog.setTitle(getResources().getString(R.string.reserve_car_num));
                break;
            case R.id.reserve_car_brand:
                loadBrands();
                if (brands.size() != 0) {
                    allowOptions = new String[brands.size() - 1];
                    for (int i = 0; i < brands.size() - 1; i++) {
                        allowOptions[i] = ((DictItem) brands.get(i)).getItemName();
                    }
                    dialog.bindItems(context, allowOptions);
                    // Brands are laid out three per row and use types two per row.
                    dialog.setColumnCount(3);
                    dialog.setOnItemClickListener(new BrandItemClickListener(this, allowOptions, dialog));
                    dialog.setTitle(getResources().getString(R.string.reserve_car_brand));
                } else {
                    return;
                }
                break;
            case R.id.reserve_car_use_type:
                loadUseTypes();
                if (useTypes.size() != 0) {
                    allowOptions = new String[useTypes.size()];
                    for (int j = 0; j < useTypes.size(); j++) {
                        allowOptions[j] = ((DictItem) useTypes.get(j)).getItemName();
                    }
                    dialog.bindItems(context, allowOptions);
                    dialog.setColumnCount(2);
                    dialog.setOnItemClickListener(new UseTypeItemClickListener(this, allowOptions, dialog));
                    dialog.setTitle(getResources().getString(R.string.reserve_car_use_type));
                } else {
                    return;
                }
                break;
        }
        dialog.show();
    }

    /**
     * Passes the caller's values through unchanged and adds startRegionId and endRegionId, which
     * only onActivityResult sets. SubmitOrderCallback is handed this activity.
     */
    final void submitOrder(String userId, String title, Integer peopleNumber, Integer busCount, String brand,
                           Integer useType, Integer gasoline, Integer tolls, Integer park, Integer hotel,
                           Integer meals, String startTime, String endTime, String startPlace, String endPlace,
                           String remark, String needInvoice, String invoiceTitle, String invoiceAddress) {
        ApiClient.saveOrder(userId, title, peopleNumber, busCount, brand, useType, gasoline, tolls,
                park, hotel, meals, startTime, endTime, startPlace,
                endPlace, remark, needInvoice, invoiceTitle, invoiceAddress, startRegionId, endRegionId, new SubmitOrderCallback(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows that field's toast
     * and returns false, so the user sees one message at a time. brandName, startDate, endDate,
     * needInvoice, invoiceHead and invoiceAddress are read from fields, not parameters. A
     * startVsEnd of 1 is rejected; any other value passes.
     */
    final boolean validateOrder(String title, Integer seatNum, Integer carNum, String startPlace, String endPlace, int startVsEnd) {
        boolean validate = false;
        if (!AppUtility.isValidString(title)) {
            AppUtility.showToastMessage(context, getString(R.string.input_title));
            return validate;
        }
        if (seatNum == null || seatNum <= 0) {
            AppUtility.showToastMessage(context, getString(R.string.input_seat_number));
            return validate;
        }
        if (carNum == null || carNum <= 0) {
            AppUtility.showToastMessage(context, getString(R.string.select_vehicle_num));
            return validate;
        }
        if (!AppUtility.isValidString(brandName)) {
            AppUtility.showToastMessage(context, getString(R.string.input_brand_name));
            return validate;
        }
        if (startDate == null) {
            AppUtility.showToastMessage(context, getString(R.string.select_start_time));
            return validate;
        }
        if (endDate == null) {
            AppUtility.showToastMessage(context, getString(R.string.select_end_time));
            return validate;
        }
        if (!AppUtility.isValidString(startPlace)) {
            AppUtility.showToastMessage(context, getString(R.string.select_start_place));
            return validate;
        }
        if (!AppUtility.isValidString(endPlace)) {
            AppUtility.showToastMessage(context, getString(R.string.select_end_place));
            return validate;
        }
        if (startVsEnd == 1) {
            AppUtility.showToastMessage(context, getString(R.string.start_time_late_end_time));
            return validate;
        }
        // With "0" the invoice title and address may be empty and the order still validates.
        if (needInvoice.equals("1")) {
            if (!AppUtility.isValidString(invoiceHead)) {
                AppUtility.showToastMessage(context, getString(R.string.input_invoice_head));
                return validate;
            }
            if (!AppUtility.isValidString(invoiceAddress)) {
                AppUtility.showToastMessage(context, getString(R.string.input_invoice_address));
                return validate;
            }
        }
        validate = true;
        return validate;
    }

    //处理时间
    @SuppressLint("SimpleDateFormat")
    private Date parseDate(String timeStr) {
        // Expects the yyyy/MM/dd HH:mm layout of the time labels. On a mismatch it prints the
        // stack trace and returns null.
        DateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = null;
        try {
            date = fmt.parse(timeStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date;
    }

    /**
     * Re-parses the shown label into startDate or endDate and seeds both pickers from it. The time
     * picker is only stored in timePicker while the date picker is shown. The pickers report to
     * the Start/End listener classes, not to this activity's own onDateSet and onTimeSet.
     */
    private void showDateTimePicker(int dateTypeId) {
        Calendar currentCalendar = Calendar.getInstance();
        com.fourmob.datetimepicker.date.DatePickerDialog datePicker = new com.fourmob.datetimepicker.date.DatePickerDialog();
        switch (dateTypeId) {
            case R.id.start_time_layout:
                startDate = parseDate(startTimeText.getText().toString().trim());
                currentCalendar.setTime(startDate);
                timePicker = com.sleepbot.datetimepicker.time.TimePickerDialog.newInstance(new StartTimeSetListener(this), currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE), false, false);
                datePicker = com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(new StartDatePickedListener(this), currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.end_time_layout:
                endDate = parseDate(endTimeText.getText().toString().trim());
                currentCalendar.setTime(endDate);
                timePicker = com.sleepbot.datetimepicker.time.TimePickerDialog.newInstance(new EndTimeSetListener(this), currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE), false, false);
                datePicker = com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(new EndDatePickedListener(this), currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
        datePicker.setVibrate(false);
        // The upper bound follows the clock: one year past the current year.
        datePicker.setYearRange(2015, Calendar.getInstance().get(Calendar.YEAR) + 1);
        datePicker.setCloseOnSingleTapDay(false);
        // This tag must match the findFragmentByTag lookup in onCreate so a recreated activity can
        // reattach its listener.
        datePicker.show(getSupportFragmentManager(), "datepicker");
    }

    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
    }

    /**
     * Prefers the list already saved in CarDataCache. When that is null or empty it requests the
     * list through fetchBrands and then takes whatever getBrands(context) returns, so brands can
     * still be empty, in which case showOptionDialog shows nothing.
     */
    private void loadBrands() {
        brands = CarDataCache.getInstance().getSavedBrands();
        if (brands == null || brands.size() <= 0) {
            fetchBrands();
            brands = CarDataCache.getInstance().getBrands(context);
        }
    }

    /**
     * Same cache-then-request-then-fallback order as loadBrands, for the seat-number array.
     */
    private void loadSeatNums() {
        seatNums = CarDataCache.getInstance().getSeatNumberArray();
        if (seatNums == null || seatNums.length <= 0) {
            fetchSeatNums();
            seatNums = CarDataCache.getInstance().getSeatNumbers(context);
        }
    }

    /**
     * Same cache-then-request-then-fallback order as loadBrands, for the use-type list.
     */
    private void loadUseTypes() {
        useTypes = CarDataCache.getInstance().getVehicleTypeList();
        if (useTypes == null || useTypes.size() <= 0) {
            fetchUseTypes();
            useTypes = CarDataCache.getInstance().getVehicleTypes(context);
        }
    }

    /**
     * Must run after setContentView and after aQuery is set, because it looks up views and
     * setDefaultValues uses aQuery. The option fields and the place and time rows all use this
     * activity as click listener and are told apart by id in onClick.
     */
    private void initViews() {
        aQuery.id(R.id.tv_title).text(R.string.reserve_car);
        aQuery.id(R.id.layout_left).clickable(false);
        adGallery = (MyAdGallery) this.findViewById(R.id.adgallery);
        progressBar = (ProgressBar) this.findViewById(R.id.tb_progress);
        dotLayout = (LinearLayout) this.findViewById(R.id.ll_dot);
        peopleNumText = (TextView) findViewById(R.id.reserve_car_people_num);
        peopleNumText.setOnClickListener(this);
        carNumText = (TextView) findViewById(R.id.reserve_car_num);
        carNumText.setOnClickListener(this);
        brandText = (TextView) findViewById(R.id.reserve_car_brand);
        brandText.setOnClickListener(this);
        useTypeText = (TextView) findViewById(R.id.reserve_car_use_type);
        useTypeText.setOnClickListener(this);
        markText = (TextView) findViewById(R.id.reserve_car_mark);
        markText.setOnClickListener(this);
        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeLayout.setOnClickListener(this);
        startPlaceLayout = findViewById(R.id.start_place_layout);
        startPlaceLayout.setOnClickListener(this);
        findViewById(R.id.end_place_layout).setOnClickListener(this);
        findViewById(R.id.end_time_layout).setOnClickListener(this);
        invoiceGroup = (RadioGroup) findViewById(R.id.rg_invoice);
        invoiceGroup.check(R.id.rb_need);//默认需要发票
        startPlaceText = (TextView) findViewById(R.id.start_place_detail);
        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        endPlaceText = (TextView) findViewById(R.id.end_place_detail);
        endTimeText = (TextView) findViewById(R.id.end_time_tv);
        titleEdit = (EditText) findViewById(R.id.et_reserve_car_title);
        // Needs invoiceGroup and the text views looked up above, so it must stay last.
        setDefaultValues();
    }

    private void setDefaultValues() {
        // Start defaults to now plus 24 h (24*60*60*1000 = 86,400,000 ms) and end to now plus 48 h
        // (172,800,000 ms). Both products still fit in an int before they are added to the long
        // timestamp.
        startDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        String dateTimeStr = DateUtils.toSlashDateMinute(DateUtils.formatDateTime(startDate));
        // Keeps the first 11 characters of the formatted text and appends a resource string.
        // showDateTimePicker later parses this label with yyyy/MM/dd HH:mm, so the combined text
        // has to fit that layout.
        startTimeText.setText(dateTimeStr.substring(0, 11) + getString(R.string.m_startHour));
        endDate = new Date(System.currentTimeMillis() + 48 * 60 * 60 * 1000);
        dateTimeStr = DateUtils.toSlashDateMinute(DateUtils.formatDateTime(endDate));
        endTimeText.setText(dateTimeStr.substring(0, 11) + getString(R.string.m_endHour));
        useTypeId = 1;
        seatNum = 51;
        carNum = 1;
        brandName = getString(R.string.m_brand);
        // "0" matches rb_no_need, which is checked below, and the invoice block is hidden to
        // match.
        needInvoice = "0";
        peopleNumText.setText(seatNum + "");
        carNumText.setText(carNum + "");
        brandText.setText(brandName);
        useTypeText.setText(getString(R.string.m_useTypestring));
        aQuery.id(R.id.cb_fuel_fee).checked(true);  //默认费用选项全选
        aQuery.id(R.id.cb_bridge_fee).checked(true);
        aQuery.id(R.id.cb_parking_fee).checked(true);
        aQuery.id(R.id.cb_hotel_fee).checked(true);
        aQuery.id(R.id.cb_meal_fee).checked(true);
        invoiceGroup.check(R.id.rb_no_need);//默认不需要发票，给默认选项
        aQuery.id(R.id.ll_invoice_message).visibility(View.GONE);
    }

    /**
     * Reapplies the defaults, which gives new now+24 h and now+48 h dates, then clears the remark,
     * title, places and invoice text. Because endPlace becomes null, the next start-place pick
     * also fills the destination.
     */
    final void resetForm() {
        Logger.info(tag, "提交成功之后恢复默认数据");
        setDefaultValues();
        markText.setText("");
        remark = null;
        titleEdit.setText("");
        startAddress = null;
        startPlaceText.setText("");
        startPlace = null;
        startRegionId = null;
        endPlaceText.setText("");
        endPlace = null;
        invoiceHead = "";
        invoiceAddress = "";
        aQuery.id(R.id.tv_invoice_title).text("");
        aQuery.id(R.id.tv_invoice_address).text("");
    }

    /**
     * Must run after initViews, because it uses adGallery, titleEdit and invoiceGroup.
     */
    private void bindListeners() {
        adGallery.setMyOnItemClickListener(new ImageClickListener(this));
        aQuery.id(R.id.rl_submit_order).clicked(new ReserveSubmitClickListener(this));
        titleEdit.addTextChangedListener(new MaxLength30Watcher(this));
        invoiceGroup.setOnCheckedChangeListener(new InvoiceCheckListener(this));
        aQuery.id(R.id.lv_invoice_title).clicked(new InvoiceTitleClickListener(this));
        aQuery.id(R.id.lv_invoice_address).clicked(new AddressOpenClickListener(this));
    }

    /**
     * Confirming goes through the neutral button to SubmitOrderClickListener. Cancel goes to
     * DialogCancelClickListener. Both are built with this activity.
     */
    final void showSubmitConfirm() {
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.commit_order_ok))
                .setNegativeButton(R.string.cancel, new DialogCancelClickListener(this))
                .setNeutralButton(R.string.ok, new SubmitOrderClickListener(this))
                .create().show();
    }

    /**
     * Each fetch passes a callback built with this activity to the matching ApiClient request.
     */
    private void fetchBrands() {
        ApiClient.getVehicleBrand(new VehicleBrandCallback(this));
    }

    private void fetchUseTypes() {
        ApiClient.getVehicleType(new VehicleTypeCallback(this));
    }

    private void fetchSeatNums() {
        ApiClient.getBusSeatList(new VehicleSeatCallback(this));
    }

    /**
     * Rebuilds announcements and picturePaths in getKeys order, with index kept in step so each
     * path sits at its announcement's position.
     */
    private void refreshAdGallery() {
        HashMap cacheMap = AnnouncementManager.getInstance().getMap();
        if (cacheMap != null && cacheMap.size() > 0) {
            String[] picturePaths = new String[cacheMap.size()];
            Boolean reloadImage = false;
            List keyIds = AnnouncementManager.getInstance().getKeys();
            announcements.clear();
            int index = 0;
            for (String regionId : (List<String>) keyIds) {
                Announcement item = (Announcement) cacheMap.get(regionId);
                announcements.add(item);
                picturePaths[index] = item.getPicturePath();
                // 与已显示的数据不一致时才重新加载图片
                if (!(regionMap.containsKey(item.getPicName()) && regionMap.get(item.getPicName()) != null
                        && ((Announcement) regionMap.get(item.getPicName())).getPicturePath().equals(item.getPicturePath()))) {
                    reloadImage = true;
                }
                index++;
            }

            // Restarts the gallery only when some image URL is new or has changed compared with
            // the last shown map; otherwise its auto-scroll restarts.
            if (reloadImage) {
                // Remembers the map now shown, so a later resume with the same paths only restarts
                // scrolling.
                regionMap = AnnouncementManager.getInstance().getMap();
                adGallery.setupGallery(context, picturePaths, progressBar, imageIds, 5000,
                        dotLayout, R.drawable.ic_bule_dot, R.drawable.ic_white_dot);
            } else {
                adGallery.startAutoScroll();
            }
        } else {
            // With a null or empty map the gallery gets null paths plus the bundled imageIds.
            adGallery.setupGallery(context, null, progressBar, imageIds, 5000,
                    dotLayout, R.drawable.ic_bule_dot, R.drawable.ic_white_dot);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result leaves every field unchanged. Request codes
        // 0 and 1 come from onClick's start and end place rows, and 2 carries the invoice address.
        switch (resultCode) {
            case RESULT_OK:
                Bundle extras = data.getExtras();
                switch (requestCode) {
                    case 0:
                        startPlace = extras.getString("value");
                        // The int region id is stored as text, e.g. 310 becomes "310".
                        startRegionId = String.valueOf(extras.getInt("regionId"));
                        startPlaceText.setText(startPlace);
                        // The first start pick also fills the destination while none is set. Later
                        // start picks leave an existing destination alone.
                        if (endPlace == null || endRegionId == null) {
                            endPlace = startPlace;
                            endRegionId = startRegionId;
                            endPlaceText.setText(startPlace);
                        }
                        break;
                    case 1:
                        endPlace = extras.getString("value");
                        endRegionId = String.valueOf(extras.getInt("regionId"));
                        endPlaceText.setText(endPlace);
                        break;
                    case 2:
                        invoiceAddress = extras.getString("value").trim();
                        // The address is trimmed, then capped. For example, a 62-character address
                        // shows the toast and keeps its first 50 characters.
                        int maxLen = 50;
                        if (invoiceAddress.length() > maxLen) {
                            AppUtility.showToastMessage(context, getString(R.string.input_character_less, maxLen));
                            invoiceAddress = invoiceAddress.substring(0, maxLen);
                        }
                        aQuery.id(R.id.tv_invoice_address).text(invoiceAddress);
                        break;
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        // Both time rows share showDateTimePicker and the four option fields share
        // showOptionDialog. The place rows open AddressSettingActivity with request code 0 for
        // start and 1 for end, which onActivityResult relies on.
        int vid = view.getId();
        switch (vid) {
            case R.id.start_time_layout:
                showDateTimePicker(vid);
                break;
            case R.id.end_time_layout:
                showDateTimePicker(vid);
                break;
            case R.id.reserve_car_people_num:
            case R.id.reserve_car_num:
            case R.id.reserve_car_brand:
            case R.id.reserve_car_use_type:
                showOptionDialog(vid);
                break;
            case R.id.start_place_layout:
            case R.id.end_place_layout:
                Intent intent = new Intent();
                intent.setClass(context, AddressSettingActivity.class);
                startActivityForResult(intent, vid == R.id.start_place_layout ? 0 : 1);
                break;
            case R.id.reserve_car_mark:
                LayoutInflater layoutInflater = getLayoutInflater();
                // Inflated with a null parent because the AlertDialog hosts the view.
                View markView = layoutInflater.inflate(R.layout.alert_dialog_edittext, null);
                EditText markEdit = (EditText) markView.findViewById(R.id.mark_edit);
                markEdit.addTextChangedListener(new MaxLength1000Watcher(this, markEdit));
                // Pre-filled with the current remark. RemarkDialogConfirmListener receives the
                // same EditText to read the edited text on confirm.
                markEdit.setText(markText.getText());
                new AlertDialog.Builder(context)
                        .setTitle(R.string.mark)
                        .setView(markView)
                        .setPositiveButton(R.string.ok, new RemarkDialogConfirmListener(this, markEdit))
                        .create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reserve_car);
        // context and aQuery must be set before initViews, which uses both. The caches are loaded
        // early so the option dialogs usually have data.
        context = this;
        aQuery = new AQuery(this);
        initViews();
        bindListeners();
        loadBrands();
        loadUseTypes();
        loadSeatNums();
        // Replaced by the manager's pending items. refreshAdGallery later clears and refills this
        // list.
        announcements = AnnouncementManager.getInstance().getPendingItems();
        calendar = Calendar.getInstance();
        // savedInstanceState非null时，重新找回日期和时间选择对话框并设置监听
        if (savedInstanceState != null) {
            com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog = (com.fourmob.datetimepicker.date.DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
            if (datePickerDialog != null) {
                datePickerDialog.setOnDateSetListener(this);
            }

            com.sleepbot.datetimepicker.time.TimePickerDialog timePickerDialog = (com.sleepbot.datetimepicker.time.TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
            if (timePickerDialog != null) {
                timePickerDialog.setOnTimeSetListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.debug(tag, "onPause");
        super.onPause();
        // Stops scrolling while hidden; onResume restarts it through refreshAdGallery.
        adGallery.stopAutoScroll();
    }

    @Override
    public void onResume() {
        Logger.debug(tag, "onResume");
        // Runs before super.onResume, either restarting the scroll or rebuilding the gallery when
        // images changed.
        refreshAdGallery();
        super.onResume();
    }

    @Override
    public void onStop() {
        Logger.debug(tag, "onStop");
        super.onStop();
    }
}
