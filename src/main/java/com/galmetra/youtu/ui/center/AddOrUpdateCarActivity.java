/*
 * Runs a form screen that creates or edits one bus record together with its photo slots. onCreate
 * reads the user id from settings and the busId and action extras from the intent, wires the views
 * and listeners, then requests car data, pictures, brands, seat counts and, for action 0, base
 * data, each through ApiClient with a callback that gets this activity. fillForm copies a loaded
 * BusList into the fields and widgets, reading each "1" flag as checked, and collectCheckboxes
 * writes the checkbox states back as "1" or "0". refreshImages redraws the photo row from
 * imageEntities and tags each view with its slot index and path for the shared click listeners,
 * while camera (request 2) and gallery (request 3) results are resolved to a file path and
 * compressed on a separate thread. saveNewCar and updateCar send the current field values, and
 * every network call stores its ProgressDialog in the same progressDialog field.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.entity.CarPicture;
import com.galmetra.youtu.entity.DictItem;
import com.galmetra.youtu.ui.BaseFragmentActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.FileUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.ChoiceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnDateSetListener only so a recreated date picker can be given this activity; dates
 * actually chosen are handled by the listeners that showDatePicker passes in.
 */
public class AddOrUpdateCarActivity extends BaseFragmentActivity implements DatePickerDialog.OnDateSetListener {

    String logTag = AddOrUpdateCarActivity.class.getSimpleName();
    /**
     * Raw slot entries; in action 0 refreshImages drops the first "" entry and pads this list with
     * labels until it holds imageLabels.length items.
     */
    List imagePaths = new ArrayList();
    /**
     * One CarPicture per photo slot; refreshImages draws one view per entry, in list order.
     */
    List imageEntities = new ArrayList();
    boolean editMode = false;
    /**
     * Set only in onCreate, when the intent carried a busId.
     */
    boolean hasBusId = false;
    String busId;
    BusList carEntity;
    Dialog pictureDialog;
    /**
     * Holds "1" for "has" as read by fillForm; the same string goes to saveBus and updateBus.
     */
    String appointmentCardFlag = null;
    String roadTransportPermitFlag = null;
    String provincialTourismFlag = null;
    ProgressDialog progressDialog;
    /**
     * -1 means no slot is selected; kept across recreation under the key selectImageIndex.
     */
    int selectImageIndex = -1;
    /**
     * DictItem entries; showSelectDialog skips entry 0 when it builds the brand choices.
     */
    List brandList = new ArrayList();
    /**
     * Six slot labels built in onCreate; a slot whose path equals its own label is treated as an
     * empty placeholder.
     */
    String[] imageLabels;
    private String[] seatOptions;
    /**
     * createTime and busName come from the loaded entity in fillForm and are sent back unchanged
     * by updateCar.
     */
    private String createTime;
    private String busName;
    private String userId;
    private String ownerIdCard;
    // 汽车电视 标记
    private String carTvFlag;
    // 自助售水机 标记
    private String dispenserFlag;
    // 冰箱 标记
    private String fridgeFlag;
    // 卫生间 标记
    private String bathroomFlag;
    // 麦克风 标记
    private String microphoneFlag;
    String remark;
    // 所有者姓名
    String ownerName;
    // 所有者电话
    String ownerPhone;
    // 紧急时联电话
    String emergencyPhone;
    // 车队名称
    String ownedCompany;
    // 购买时间
    String purchaseDate;
    // 保险日期
    String insuranceEffectiveDate;
    // 车牌
    String plateNumber;
    // 品牌
    String brand;
    // 品乘载人数
    String seatCount;

    /**
     * Sent only by saveNewCar; updateCar sends the entity's status and check remark in that
     * position instead.
     */
    String extraInfo;
    // 预约卡（有无）
    private RadioGroup appointmentCardGroupRadio;
    // 道路运输许可证（有无）
    private RadioGroup roadTransportGroup;
    // 省际旅游协议（有无）
    private RadioGroup tourismPermitGroup;
    // 其他
    private CheckBox otherCheckBox;

    /**
     * Intent extra with a default of 0; 0 makes refreshImages build the slots from imagePaths and
     * makes onCreate call loadCarBasics.
     */
    int action;
    private LinearLayout imageLayout;

    Calendar calendar;
    // 所有者买车时间对象
    Date purchaseDateValue;
    // 保险时间的对象
    Date insuranceDate;

    /**
     * Used only when slot 0 shows the loading text: the file is downloaded from
     * AppUtility.getFileUrl(imageUrl) into a cache file named imageUrl.
     */
    String imageUrl;

    @SuppressLint({"HandlerLeak"})
    Handler handler = new CarEditHandler(this);
    /**
     * One listener instance serves every image view; it reads the slot index and path from the
     * first_tag and second_tag tags that refreshImages sets.
     */
    View.OnClickListener imageClickListener = new TagClickListener(this);
    View.OnLongClickListener imageLongClickListener = new TagLongClickListener(this);

    /**
     * Must run after imageLabels is set and before bindListeners, which uses the RadioGroup and
     * CheckBox fields found here.
     */
    private void initViews() {
        // Adds an empty placeholder entry, which refreshImages removes again in action 0 before
        // padding with labels.
        imagePaths.add("");
        getAq().id(R.id.tv_title).text(R.string.edit_car);
        editMode = true;
        getAq().id(R.id.btn_back).visible();
        imageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        appointmentCardGroupRadio = (RadioGroup) findViewById(R.id.tab_rg_appointment_card);
        roadTransportGroup = (RadioGroup) findViewById(R.id.tab_rg_road_transport_permits);
        tourismPermitGroup = (RadioGroup) findViewById(R.id.tab_rg_provincial_tourism);
        otherCheckBox = (CheckBox) findViewById(R.id.cb_other);
        refreshImages();
    }

    /**
     * Replaces all entries with one blank CarPicture per label, passing the mapped index as the
     * last argument; with six labels the entries get 4, 5, 0, 1, 2, 3.
     */
    final void buildImageEntities() {
        imageEntities.clear();
        CarPicture imageEntity = null;
        for (int i = 0; i < imageLabels.length; i++) {
            imageEntity = new CarPicture("", 0, "",
                    imageLabels[i], mapImageIndex(i));
            imageEntities.add(imageEntity);
        }
    }

    // 本地图片序号转换：0=》4，1=》5，其余减2
    private int mapImageIndex(int localIndex) {
        // Worked values: 0 gives 4, 1 gives 5, 2 gives 0, 5 gives 3.
        int ret = localIndex;
        // Indices at or beyond imageLabels.length are returned unchanged, so 7 stays 7.
        if (localIndex < imageLabels.length) {
            if (localIndex == 0) {
                ret = 4;
            } else if (1 == localIndex) {
                ret = 5;
            } else {
                ret = localIndex - 2;
            }
        }
        return ret;
    }

    // 提交编号与对应的数据
    void commitById(int id, String value) {
        // Updates an existing picture identified by id; the shared progressDialog field is
        // replaced by this new dialog, and CarPictureUpdateCallback handles the reply.
        progressDialog = ProgressDialog.show(getContext(), "",
                getString(R.string.data_is_commiting));
        ApiClient.updateBusPic(Integer.valueOf(id), value, new CarPictureUpdateCallback(this));
    }

    // 提交数据及其序号
    void commitByIndex(String value, int index, String extra) {
        // Saves a picture under a slot index instead of an existing id; CarPictureSaveCallback
        // handles the reply.
        progressDialog = ProgressDialog.show(getContext(), "",
                getString(R.string.data_is_commiting));
        ApiClient.saveBusPic(value, index, extra, new CarPictureSaveCallback(this));
    }

    /**
     * Every listener gets this activity, so it can reach the fields and methods of the form.
     */
    private void bindListeners() {
        // 绑定返回的点击事件
        getAq().id(R.id.layout_left).clicked(new AddOrUpdateCarBackListener(this));
        // 绑定取消的点击事件
        getAq().id(R.id.cancle).clicked(new AddOrUpdateCarCloseListener(this));
        // 绑定确定按钮的点击事件
        getAq().id(R.id.onclick_make_sure).clicked(new SaveOrEditClickListener(this));
        // 绑定输入框变化时的事件
        getAq().id(R.id.et_phone_owners).getEditText().addTextChangedListener(new PhoneLengthWatcher(this,
                getAq().id(R.id.et_phone_owners).getEditText()));
        getAq().id(R.id.et_emergency_contact).getEditText().addTextChangedListener(new PhoneLengthWatcher(this,
                getAq().id(R.id.et_emergency_contact).getEditText()));
        // 左箭头的点击事件
        getAq().id(R.id.iv_arrow_left).clicked(new LeftTapListener(this));
        // 右箭头的点击事件
        getAq().id(R.id.iv_arrow_right).clicked(new RightTapListener(this));

        // The RadioGroup fields are null until initViews has run, so this order must be kept.
        appointmentCardGroupRadio.setOnCheckedChangeListener(new AppointmentCardCheckListener(this));

        getAq().id(R.id.tv_brand).clicked(new BrandClickListener(this));
        this.getAq().id(R.id.tv_reserve_car_people_num).clicked(new SeatCountClickListener(this));
        getAq().id(R.id.tv_date_of_purchase).clicked(new PurchaseDateClickListener(this));
        getAq().id(R.id.tv_liability_insurance_effective_date).clicked(new InsuranceDateClickListener(this));


        // The road transport and provincial tourism groups get separate listeners, one per flag
        // field.
        roadTransportGroup.setOnCheckedChangeListener(new RoadTransportPermitListener(this));
        tourismPermitGroup.setOnCheckedChangeListener(new ProvincialTourismListener(this));
        otherCheckBox.setOnCheckedChangeListener(new OtherDeviceCheckListener(this));
        getAq().id(R.id.tv_other).clicked(new OtherDeviceDialogListener(this));
    }

    /**
     * 绑定车信息到窗体上
     */
    final void fillForm() {
        createTime = carEntity.getCreateTime();

        busName = carEntity.getBusName();

        plateNumber = carEntity.getPlateNumber();
        getAq().id(R.id.et_plate_number).text(plateNumber);

        ownerName = carEntity.getOwnerName();
        getAq().id(R.id.et_owners).text(ownerName);

        ownedCompany = carEntity.getCompany();
        getAq().id(R.id.et_owned_company).text(ownedCompany);

        ownerPhone = carEntity.getOwnerPhone();
        getAq().id(R.id.et_phone_owners).text(ownerPhone);

        emergencyPhone = carEntity.getEmergencyPhone();
        getAq().id(R.id.et_emergency_contact).text(emergencyPhone);

        brand = carEntity.getBrand();
        getAq().id(R.id.tv_brand).text(brand);

        // Seat count is an int on the entity; for example 45 becomes "45", and the zuo string is
        // appended only for display.
        seatCount = String.valueOf(carEntity.getSeatCount());
        getAq().id(R.id.tv_reserve_car_people_num).text(seatCount
                + getString(R.string.zuo));

        purchaseDate = carEntity.getBuyTime();
        // The parsed Date is kept so showDatePicker can open on it; the label shows it formatted
        // again by DateUtils.
        purchaseDateValue = DateUtils.parseDate(purchaseDate);
        getAq().id(R.id.tv_date_of_purchase).text(
                DateUtils.formatDate(purchaseDateValue));

        insuranceEffectiveDate = carEntity.getInsuranceEffectiveDate();
        insuranceDate = DateUtils.parseDate(insuranceEffectiveDate);
        getAq().id(R.id.tv_liability_insurance_effective_date).text(
                DateUtils.formatDate(insuranceDate));

        // Any value other than "1", including "0" or "", unchecks the box; the same rule applies
        // to the four flags below.
        carTvFlag = carEntity.getCarTv();
        if (carTvFlag.equals("1")) {
            getAq().id(R.id.cb_car_tv).checked(true);
        } else {
            getAq().id(R.id.cb_car_tv).checked(false);
        }

        dispenserFlag = carEntity.getWaterDispenser();
        if (dispenserFlag.equals("1")) {
            getAq().id(R.id.cb_dispenser).checked(true);
        } else {
            getAq().id(R.id.cb_dispenser).checked(false);
        }

        fridgeFlag = carEntity.getFridge();
        if (fridgeFlag.equals("1")) {
            getAq().id(R.id.cb_fridge).checked(true);
        } else {
            getAq().id(R.id.cb_fridge).checked(false);
        }

        bathroomFlag = carEntity.getToilet();
        if (bathroomFlag.equals("1")) {
            getAq().id(R.id.cb_bathroom).checked(true);
        } else {
            getAq().id(R.id.cb_bathroom).checked(false);
        }

        microphoneFlag = carEntity.getMicrophone();
        if (microphoneFlag.equals("1")) {
            getAq().id(R.id.cb_microphone).checked(true);
        } else {
            getAq().id(R.id.cb_microphone).checked(false);
        }

        // The remark text is shown and the Other box checked only when the remark passes
        // isValidString; otherwise the box is unchecked and the text is left as it was.
        if (AppUtility.isValidString(carEntity.getRemark())) {
            getAq().id(R.id.tv_other).text(carEntity.getRemark());
            getAq().id(R.id.cb_other).checked(true);
        } else {
            getAq().id(R.id.cb_other).checked(false);
        }

        // The work license flag drives the appointment card group; "1" selects "have" and anything
        // else selects "no have".
        appointmentCardFlag = carEntity.getWorkLicense();
        if (appointmentCardFlag.equals("1")) {
            appointmentCardGroupRadio.check(R.id.rb_appointment_card_have);
        } else {
            appointmentCardGroupRadio.check(R.id.rb_appointment_card_no_have);
        }

        roadTransportPermitFlag = carEntity.getRoadTransport();
        if (roadTransportPermitFlag.equals("1")) {
            roadTransportGroup.check(R.id.rb_road_transport_permits_have);
        } else {
            roadTransportGroup
                    .check(R.id.rb_road_transport_permits_no_have);
        }

        provincialTourismFlag = carEntity.getProvincialTourist();
        if (provincialTourismFlag.equals("1")) {
            tourismPermitGroup.check(R.id.rb_provincial_tourism_have);
        } else {
            tourismPermitGroup.check(R.id.rb_provincial_tourism_no_have);
        }

        // Redraws the photo row from the current imageEntities after the form has been filled.
        refreshImages();
    }

    /**
     * 刷新图片
     */
    final void refreshImages() {
        // Action 0 rebuilds the entities from imagePaths. List.remove(Object) drops only the first
        // "" entry; for example ["", "/a.jpg"] becomes ["/a.jpg"] and is then padded with labels 1
        // to 5, giving six entries indexed 0 to 5.
        if (action == 0) {
            imagePaths.remove("");
            if (imagePaths.size() < imageLabels.length) {
                for (int i = imagePaths.size(); i < imageLabels.length; i++) {
                    imagePaths.add(imageLabels[i]);
                }
            }
            int size = imagePaths.size();
            imageEntities.clear();
            CarPicture entity = null;
            for (int i = 0; i < imagePaths.size(); i++) {
                entity = new CarPicture("", 0, "",
                        (String) imagePaths.get(i), i);
                imageEntities.add(entity);
            }
        }
        imageLayout.removeAllViews();
        ItemViewHolder holder = null;
        View view = null;
        String imagePath = null;
        String tempImagePath = null;
        CarPicture carPicture = null;
        for (int i = 0; i < imageEntities.size(); i++) {
            carPicture = (CarPicture) imageEntities.get(i);
            imagePath = carPicture.getPictureName();
            tempImagePath = imagePath;
            // In other actions a non-empty name that is not the slot's own label is treated as a
            // stored file name and turned into a thumbnail URL by getAppMiniFileUrl.
            if (action != 0 && !imagePath.equals("")) {
                if (i < imageLabels.length && imagePath.equals(imageLabels[i])) {
                    tempImagePath = imageLabels[i];
                } else {
                    tempImagePath = AppUtility
                            .getAppMiniFileUrl(imagePath);
                }
            }
            Logger.log(logTag, "showImages-----i:" + i
                    + "" + tempImagePath);
            if (imageLayout.getChildCount() > i
                    && imageLayout.getChildAt(i) != null) {
                view = imageLayout.getChildAt(i);
            } else {
                // A new view gets a holder stored as its default tag, which the line after this
                // block reads back for both new and reused views.
                holder = new ItemViewHolder(this);
                view = getLayoutInflater().inflate(
                        R.layout.choose_imageview, imageLayout, false);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_image);
                holder.textView = (TextView) view.findViewById(R.id.tv_tip);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                view.setTag(holder);
                imageLayout.addView(view, i);
            }
            holder = (ItemViewHolder) view.getTag();
            // Slots within the label range show the label and the add icon when empty, and
            // otherwise hide the label and load the image with a progress bar.
            if (i < imageLabels.length) {
                if (tempImagePath.equals(imageLabels[i])) {
                    holder.textView.setText(imageLabels[i]);
                    getAq().id(holder.imageView).image(
                            R.drawable.compose_pic_add_more);
                } else {
                    holder.textView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // Slot 0 showing the loading text is a special case: it downloads imageUrl
                    // into the AQuery cache directory and hands the result to CarImageCallback.
                    if (i == 0
                            && tempImagePath.equals(getString(R.string.data_loading_progress))) {
                        AQuery aQuery = getAq().id(holder.imageView).progress(
                                holder.progressBar);
                        aQuery.download(AppUtility.getFileUrl(imageUrl),
                                new File(AQUtility.getCacheDir(this), imageUrl),
                                new CarImageCallback(this));
                    } else {
                        // AQuery image call with memory and file cache on, target width 50 and
                        // default_photo as the fallback drawable.
                        getAq().id(holder.imageView).progress(holder.progressBar).image(
                                tempImagePath, true, true, 50,
                                R.drawable.default_photo);
                    }
                }
            } else {
                // Slots beyond the labels never show tip text; an empty path gets the add icon,
                // and any other path is loaded like the slots above.
                holder.textView.setVisibility(View.GONE);

                if (tempImagePath.equals("")) {
                    if (i < imageLabels.length) {
                        holder.textView.setText(imageLabels[i]);
                    }
                    getAq().id(holder.imageView).image(
                            R.drawable.compose_pic_add_more);
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);

                    getAq().id(holder.imageView).progress(holder.progressBar).image(
                            tempImagePath, true, true, 50,
                            R.drawable.default_photo);
                }
            }
            // The raw imagePath, not the thumbnail URL, is stored so the listeners see the stored
            // name or label.
            view.setTag(R.string.first_tag, i);
            view.setTag(R.string.second_tag, imagePath);
            view.setOnClickListener(imageClickListener);
            view.setOnLongClickListener(imageLongClickListener);
        }
    }

    @SuppressLint("InflateParams")
    final void showPictureDialog() {
        View dialogView = getLayoutInflater().inflate(
                R.layout.view_get_picture_dialogfragment, null);

        Button closeButton = (Button) dialogView
                .findViewById(R.id.get_pic_close);
        Button cameraButton = (Button) dialogView
                .findViewById(R.id.get_pic_from_camera);
        Button galleryButton = (Button) dialogView
                .findViewById(R.id.get_pic_from_location);
        pictureDialog = new Dialog(getContext());
        pictureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pictureDialog.setContentView(dialogView);
        // The window layout, gravity and animation are set after show, on the window that the
        // shown dialog returns.
        pictureDialog.show();

        Window window = pictureDialog.getWindow();
        int height = getResources().getDimensionPixelSize(
                R.dimen.getpic_dialog_size_hight);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Logger.log(logTag, "The width of the screen is :" + width);

        window.setLayout(width, height);

        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.CustomDialog);

        closeButton.setOnClickListener(new PictureDialogCloseListener(this));
        cameraButton.setOnClickListener(new TakePhotoClickListener(this));
        galleryButton.setOnClickListener(new PickPhotoClickListener(this));
    }

    /**
     * Request codes 2 and 3 match those used by takePhoto and pickPhoto; cancelled or failed
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:// 拍照
                    handleCameraResult();
                    break;
                case 3:// 图库
                    handleImageResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The camera writes to the fixed file camera_image.jpg in the photo directory, which
     * handleCameraResult reads back, so each capture overwrites the previous one.
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            {
                File outFile = new File(FileUtility.getPhotoDir(), "camera_image.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
                startActivityForResult(intent, 2);
            }
        } else {
            Logger.e("TestFile",
                    "SD card is not avaiable/writeable right now.");
            AppUtility.showToastMessage(getContext(), getString(R.string.sdCard_no_use));
        }
    }

    /**
     * Asks for any image type through ACTION_GET_CONTENT; the chosen URI comes back in
     * onActivityResult with code 3.
     */
    final void pickPhoto() {
        if (Environment.getExternalStorageState()// 判断存储卡是否可以用，可用进行存储
                .equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 3);

            Intent intentBc = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            sendBroadcast(intentBc);
        } else {
            AppUtility.showToastMessage(getContext(), getString(R.string.sdCard_no_use));
        }
    }

    // handles image result after taking photo
    private void handleCameraResult() {
        // Rebuilds the same path that takePhoto gave the camera: photo directory + "/" +
        // "camera_image.jpg".
        String localAvatarFile = (new StringBuilder(String.valueOf(FileUtility.getPhotoDir())))
                .append("/").append("camera_image.jpg").toString();
        // If the camera produced no file, a toast is shown and no compression is started.
        if ((new File(localAvatarFile)).exists()) {
            processImage(localAvatarFile, 9);
        } else {
            AppUtility.showToastMessage(this.getContext(),
                    this.getString(R.string.file_no_exist));
        }
    }

    // handles image result after choosing photo
    @SuppressLint("NewApi")
    private void handleImageResult(Intent data) {
        String localAvatarFile = null;
        String uriString = null;
        AppConfig.log(data.getData().toString(), new Object[0]);
        uriString = data.getData().toString().substring(0,
                data.getData().toString().indexOf(":"));
        if (android.content.ContentResolver.SCHEME_FILE.equals(uriString)) {
            // A file URI already carries the path.
            localAvatarFile = data.getData().getPath();
        } else if (android.content.ContentResolver.SCHEME_CONTENT
                .equals(uriString)) {
            Uri uri = data.getData();
            // API level 19 is where DocumentsContract appeared, so document URIs are only checked
            // from there on.
            if (Build.VERSION.SDK_INT >= 19) {
                if (DocumentsContract.isDocumentUri(getContext(), uri)) {
                    String wholeID = DocumentsContract.getDocumentId(uri);

                    // "type:id", or the bare id
                    String id = wholeID.substring(wholeID.indexOf(":") + 1);

                    String[] column = {MediaStore.Images.Media.DATA};

                    // Looks up the DATA column of the external image with that _ID; if no row
                    // comes back, the path stays null.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);

                    if (cursor.moveToFirst()) {
                        localAvatarFile = cursor.getString(columnIndex);
                    }
                    cursor.close();
                } else {
                    // 部分4.4及其以上版本能进入到这里
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // A content URI that is not a document URI is queried directly for its DATA
                    // column.
                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    localAvatarFile = cursor.getString(column_index);
                    cursor.close();
                }
            } else {
                // Before API 19 every content URI is queried directly for its DATA column.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                localAvatarFile = cursor.getString(column_index);
                cursor.close();
            }
        }
        Logger.log(logTag, "----->filePath:"
                + localAvatarFile);
        processImage(localAvatarFile, 9);
    }

    private void processImage(String imagePath, int size) {
        // Shows a progress dialog in the shared field, then hands the path and size to a new
        // ImageCompressThread, which also gets this activity.
        progressDialog = ProgressDialog.show(getContext(), null,
                getString(R.string.car_image_processing));
        new ImageCompressThread(this, imagePath, size).start();
    }

    @SuppressLint("UseValueOf")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_update_car);

        // The order of these six labels fixes the slot positions and therefore the mapping done by
        // mapImageIndex.
        imageLabels = new String[]{getString(R.string.car_operation_certificate),
                getString(R.string.car_license), getString(R.string.car_front),
                getString(R.string.car_oblique_45degree),
                getString(R.string.car_side), getString(R.string.car_inside)};

        AppConfig.init();
        // 从配置文件中获取
        userId = SettingsManager.getInstance().getString(getContext(), "user_id",
                "0");
        // 获得点击车后，传入到此类中的值
        String targetBusId = getIntent().getStringExtra("busId");
        action = getIntent().getIntExtra("action", 0);

        initViews();

        bindListeners();

        // Car data and pictures are requested only when the intent carries a busId; brands and
        // seat counts are loaded in every case.
        if (targetBusId != null) {
            hasBusId = true;
            busId = targetBusId;
            // 取得本车的信息
            loadCarInfo();
            loadCarPictures();
        }
        // 获得品牌列表
        loadBrands();
        // 获得车座位列表
        loadSeatNumbers();
        if (action == 0) {
            loadCarBasics();
        }

        calendar = Calendar.getInstance();
        // 如果界面处于不是第一次展现，则需要获得对应的事件
        if (savedInstanceState != null) {
            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
                    .findFragmentByTag(
                            "datepicker");

            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                  int dayOfMonth) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Pairs with onSaveInstanceState below so the selected slot survives recreation.
        selectImageIndex = savedInstanceState.getInt("selectImageIndex");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectImageIndex", selectImageIndex);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with one toast. For example,
     * an owner phone of 10 digits fails the length check even when later fields are empty, and an
     * emergency phone equal to the owner phone is rejected.
     */
    final boolean validateInput(String brand, String plate,
                                String seatnum, String purchaseDate,
                                String ownName, String ownPhoneNum,
                                String urgencyPhoneNum, String compayName,
                                String DateOfInsuranceEnd, String operationTranCert,
                                String roadPermitCert, String outKeepCert2) {
        boolean result = true;
        if (!AppUtility.isValidString(ownName)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_bus_owner_name));
            result = false;
        } else if (!AppUtility.isValidString(compayName)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_bus_company_name));
            result = false;
        } else if (!AppUtility.isValidString(ownPhoneNum)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_bus_owner_phone));
            result = false;
        } else if (ownPhoneNum.length() != 11) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_rignt_phone_numbers));
            result = false;
        } else if (!AppUtility.isValidString(urgencyPhoneNum)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_emergency_contact_phone));
            result = false;
        } else if (urgencyPhoneNum.length() != 11) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_rignt_phone_numbers));
            result = false;
        } else if (urgencyPhoneNum.equals(ownPhoneNum)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.hint_emergency_rignt_phone_equal));
            result = false;
        } else if (!AppUtility.isValidString(brand)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_brand_name));
            result = false;
        } else if (!AppUtility.isValidString(plate)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_plate_number));
            result = false;
        } else if (!checkPlateNumber(plate)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_plate_number));
            result = false;
        } else if (!AppUtility.isValidString(seatnum)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_seat_number));
            result = false;
        } else if (!AppUtility.isValidString(purchaseDate)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_purchase_date));
            result = false;
        } else if (!AppUtility.isValidString(DateOfInsuranceEnd)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_three_risk_effective_date));
            result = false;
        } else if (!AppUtility.isValidString(operationTranCert)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_workLicense));
            result = false;
        } else if (!AppUtility.isValidString(roadPermitCert)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_roadTransport));
            result = false;
        } else if (!AppUtility.isValidString(outKeepCert2)) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.input_provincialTourist));
            result = false;
        }
        return result;
    }

    void showSelectDialog(int coid) {
        // Reloads the seat or brand data before building the items, so the choices reflect the
        // current cache.
        ChoiceDialog dialog = new ChoiceDialog(getContext());
        switch (coid) {
            case R.id.tv_reserve_car_people_num:
                loadSeatNumbers();
                if (seatOptions.length == 0 || seatOptions == null)
                    return;
                String[] items = new String[seatOptions.length];
                for (int i = 0; i < seatOptions.length; i++) {
                    items[i] = seatOptions[i];
                }
                // Seat choices are copied one to one into a single-column list.
                dialog.bindItems(getContext(), items);
                dialog.setOnItemClickListener(new SeatNumberItemListener(this, items, dialog));
                dialog.setTitle(getResources().getString(R.string.seat_num));
                break;
            case R.id.tv_brand:
                loadBrands();
                // Entry 0 of brandList is skipped, so 4 entries give 3 choices taken from entries
                // 1 to 3; brandList must therefore hold at least one entry.
                String[] items2 = new String[brandList.size() - 1];
                for (int i = 0; i < brandList.size() - 1; i++) {
                    items2[i] = ((DictItem) (brandList.get(i + 1)))
                            .getItemName();
                }
                dialog.bindItems(getContext(), items2);
                // Brands are laid out in three columns, unlike the seat list.
                dialog.setColumnCount(3);
                dialog.setOnItemClickListener(new BrandItemListener(this,
                        items2, dialog));
                dialog.setTitle(getResources()
                        .getString(R.string.reserve_car_brand));
                break;
            default:
                break;
        }
        dialog.show();
    }

    private boolean checkPlateNumber(String plate) {
        // Accepts one character in the CJK range 4E00 to 9FA5, one Latin letter, then 5 or 6
        // letters or digits, so 7 or 8 characters in all; "B12345" alone fails.
        Pattern validator = Pattern
                .compile("^[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{5,6}$");

        Matcher matcher = validator.matcher(plate);
        Logger.log(logTag, "plateNumber:"
                + plate);
        return matcher.matches();
    }

    /**
     * Opens the picker on the stored date, or on today when none is stored; an unmatched id keeps
     * the plain DatePickerDialog created here.
     */
    final void showDatePicker(int coid) {
        Calendar dateCalendar = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog();
        switch (coid) {
            case R.id.tv_date_of_purchase:
                if (purchaseDateValue != null) {
                    dateCalendar.setTime(purchaseDateValue);
                }
                dpd = DatePickerDialog.newInstance(new PurchaseDateListener(this),
                        dateCalendar.get(Calendar.YEAR),
                        dateCalendar.get(Calendar.MONTH),
                        dateCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.tv_liability_insurance_effective_date:
                if (insuranceDate != null) {
                    dateCalendar.setTime(insuranceDate);
                }
                dpd = DatePickerDialog.newInstance(new InsuranceDateListener(this),
                        dateCalendar.get(Calendar.YEAR),
                        dateCalendar.get(Calendar.MONTH),
                        dateCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                break;
        }
        dpd.setVibrate(false);
        // Years outside 1985 to 2028 cannot be picked.
        dpd.setYearRange(1985, 2028);
        dpd.setCloseOnSingleTapDay(true);
        // The "datepicker" tag is what onCreate uses to find this fragment after recreation.
        dpd.show(getSupportFragmentManager(), "datepicker");

    }

    // 校验时间
    final boolean checkPurchaseDate(int i) {
        // i = 1:购车时间选择错误
        String time = String.valueOf(i);
        boolean result = true;
        Logger.log("time:", time);
        if (i == 1) {
            AppUtility.showToastMessage(getContext(),
                    getString(R.string.compare_buytime_insuranceEffectiveDate));
            result = false;
        }
        return result;
    }

    /**
     * Uses the saved brands first; when they are empty, it starts a fetch whose reply goes to
     * BrandListCallback and meanwhile fills brandList from getBrands.
     */
    private void loadBrands() {
        brandList = CarDataCache.getInstance().getSavedBrands();
        if (brandList == null || brandList.size() <= 0) {
            fetchBrandList();
            brandList = CarDataCache.getInstance().getBrands(getContext());
        }
    }

    /**
     * Uses the saved seat array first; when it is empty, it starts a fetch whose reply goes to
     * SeatListCallback and meanwhile fills seatOptions from getSeatNumbers.
     */
    private void loadSeatNumbers() {// 获取座位数量
        seatOptions = CarDataCache.getInstance().getSeatNumberArray();
        if (seatOptions == null || seatOptions.length <= 0) {
            fetchSeatList();
            seatOptions = CarDataCache.getInstance().getSeatNumbers(getContext());
        }
    }

    /**
     * Writes "1" or "0" per checkbox, the same encoding fillForm reads with equals("1").
     */
    final void collectCheckboxes() {
        if (getAq().id(R.id.cb_car_tv).isChecked()) {
            carTvFlag = "1";
        } else {
            carTvFlag = "0";
        }

        if (getAq().id(R.id.cb_dispenser).isChecked()) {
            dispenserFlag = "1";
        } else {
            dispenserFlag = "0";
        }

        if (getAq().id(R.id.cb_fridge).isChecked()) {
            fridgeFlag = "1";
        } else {
            fridgeFlag = "0";
        }

        if (getAq().id(R.id.cb_bathroom).isChecked()) {
            bathroomFlag = "1";
        } else {
            bathroomFlag = "0";
        }

        if (getAq().id(R.id.cb_microphone).isChecked()) {
            microphoneFlag = "1";
        } else {
            microphoneFlag = "0";
        }

        getAq().id(R.id.cb_other).isChecked();

    }

    /**
     * Sends whatever the fields hold at call time, so the form values and flags must be collected
     * into them first; CarSaveCallback handles the reply.
     */
    final void saveNewCar() {
        progressDialog = ProgressDialog.show(this.getContext(), null,
                this.getString(R.string.data_is_saving));

        ApiClient.saveBus(this.brand, this.plateNumber, this.seatCount,
                this.purchaseDate, this.ownerIdCard, this.userId,
                this.carTvFlag, this.dispenserFlag, this.fridgeFlag,
                this.bathroomFlag, this.microphoneFlag, this.remark,
                this.ownerName, this.ownerPhone, this.emergencyPhone,
                this.ownedCompany, this.insuranceEffectiveDate,
                this.appointmentCardFlag, this.roadTransportPermitFlag,
                this.provincialTourismFlag, this.extraInfo,
                new CarSaveCallback(this));
    }

    private void loadCarInfo() {

        // Sends the user id and busId with two null arguments; CarInfoCallback receives the reply.
        ApiClient.getBusById(userId, busId, null, null,
                new CarInfoCallback(this));
    }


    /**
     * Needs carEntity to be loaded, because its status and check remark are sent along with
     * busName and createTime taken from it by fillForm.
     */
    final void updateCar() {
        progressDialog = ProgressDialog.show(getContext(), null,
                getString(R.string.data_is_saving));
        ApiClient.updateBus(busId, busName, createTime, brand, plateNumber, seatCount,
                purchaseDate, ownerIdCard, userId, carTvFlag, dispenserFlag, fridgeFlag, bathroomFlag, microphoneFlag,

                remark, ownerName, ownerPhone, emergencyPhone,
                ownedCompany, insuranceEffectiveDate,
                appointmentCardFlag, roadTransportPermitFlag,
                provincialTourismFlag, carEntity.getStatus(),
                carEntity.getCheckRemark(), new CarUpdateCallback(this));
    }

    final void loadCarPictures() {
        // The local userId shadows the field and holds busId; the session user id is passed as the
        // second argument.
        String userId = busId;
        String checkcode = UserSession.getInstance().getUserId();

        ApiClient.getBusPicByBusId(userId, checkcode,
                new CarPictureListCallback(this));
    }

    private void fetchBrandList() {

        ApiClient.getVehicleBrand(new BrandListCallback(this));
    }

    private void loadCarBasics() {
        // Shows the loading dialog in the shared field before requesting base data, which is used
        // only in action 0; CarBasicsCallback handles the reply.
        progressDialog = ProgressDialog.show(getContext(), "",
                getString(R.string.data_loading_progress));

        ApiClient.getBusBasicsData(userId,
                new CarBasicsCallback(this));
    }

    private void fetchSeatList() {
        // Refreshes the seat list from the server; loadSeatNumbers calls this only when the saved
        // array is empty.
        ApiClient.getBusSeatList(new SeatListCallback(this));
    }
}
