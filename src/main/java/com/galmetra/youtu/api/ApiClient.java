/*
 * Builds requests for a bus-rental order backend: each public method fills a fresh RequestParams
 * with its fields in a fixed order and passes it, with an endpoint path and HTTP method, to
 * request. request logs the full URL, appends the session token as the last field, and hands
 * everything to RequestSender.sendRequest together with the caller's ResultCallback. Field values
 * become strings through the RequestParams overloads, which send null and some empty-like inputs
 * as empty values. The login call skips request and so sends no token, and getCheck adds a sign
 * from AppUtility.md5 before the token is appended.
 */
package com.galmetra.youtu.api;

import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.server.PushReceiver;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

/**
 * A static facade whose only shared state is BASE_URL, the UserSession looked up on each call and
 * PushReceiver.clientId, all read when a call is made.
 */
public class ApiClient {

	/**
	 * Joined to every endpoint path by plain concatenation, so paths must start with a slash; it
	 * is public and non-final, so a change affects every request built afterwards.
	 */
	public static String BASE_URL = "https://api.coachrent.example";
	/**
	 * Log tag for the URL line that request writes.
	 */
	private static String TAG = "YtAPI";

	/**
	 * Sends both order ids; a null Integer goes out as an empty value rather than being left out,
	 * because put(String, Integer) always adds the key.
	 */
	public static void getOrderAndOrderBus(Integer rentOrderId,Integer rentOrderBusId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("rentOrderBusId",rentOrderBusId);
		request("/app/refundcontent/getOrderAndOrderBus",args,"POST",cb);
	}
	
	/**
	 * Paged GET listing; cur and pageSize are passed through unchanged, with no defaults or range
	 * checks here.
	 */
	public static void getOrderAndOrderBusById(Integer rentOrderId,Integer status,Integer cur, Integer pageSize,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("status",status);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/orderBus/getOrderAndOrderBusById",args,"GET",cb);
	}
	
	/**
	 * fileMap travels as one string; null, empty or the text null are all sent as an empty value.
	 */
	public static void updateBusPic(Integer busPicId,String fileMap,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("busPicId", busPicId);
		args.put("fileMap",fileMap);
		request("/app/busPic/updateBusPic",args,"POST",cb);
	}
	
	/**
	 * price goes through put(String, Double), so both null and 0.0 are sent empty: price 0.0
	 * yields price= rather than price=0.0. rentOrderBusIds is a single string that the caller has
	 * already joined.
	 */
	public static void updateOrderByStatus(Integer rentOrderId, String rentOrderBusIds, Double price,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("rentOrderBusIds", rentOrderBusIds);
		args.put("price", price);
		request("/app/order/updateOrderByStatus", args, "GET",cb);
	}

	/**
	 * No fields of its own; the request carries only the token that request appends.
	 */
	public static void getAllCitiesByProvince(ResultCallback cb) {
		request("/app/location/getAllCitiesByProvince", new RequestParams(), "GET",cb);
	}

	public static void getAllCitiesByCity(Integer regionId, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("regionId", regionId);
		request("/app/location/getAllCitiesByCity", args, "POST",cb);
	}

	/**
	 * userId is a String, so null or the text null is sent empty; null Integer fields such as type
	 * are sent empty as well.
	 */
	public static void getOrderBusOrPricingInformation(Integer rentOrderId,
			String userId, Integer type, Integer cur, Integer pageSize,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("userId", userId);
		args.put("type", type);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/orderBus/getOrderBusOrPricingInformation",args, "POST",cb);
	}
	/**
	 * busIds and prices are each one pre-joined string and are sent exactly as given.
	 */
	public static void saveOrderBus(Integer rentOrderId,String busIds,String userId,String prices,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("busIds",busIds);
		args.put("userId", userId);
		args.put("prices", prices);
		request("/app/orderBus/saveOrderBus", args, "POST",cb);
	}

	/**
	 * Sent as GET with free-text content; each star rating is an Integer, and a null rating is
	 * sent as an empty value.
	 */
	public static void saveBusComment(Integer rentOrderId, String busId,
			String userId, String content, Integer conditionStar,
			Integer serviceStar, Integer safeStar, Integer overallStart,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("busId", busId);
		args.put("userId", userId);
		args.put("content", content);
		args.put("conditionStar", conditionStar);
		args.put("serviceStar", serviceStar);
		args.put("safeStar", safeStar);
		args.put("overallStart", overallStart);
		request("/app/buscomment/saveBusComment", args, "GET",cb);
	}

	/**
	 * type is an int, so put(String, int) records it even when zero, and that value then becomes
	 * part of the signed text.
	 */
	public static void getCheck(String phoneNum, int type, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("phone", phoneNum);
		args.put("type", type);
		// the sign is computed over the parameters so far followed by the endpoint name
		String checkString = args.toString() + "getCheck";
		// Example: phone p and type 2 give phone=p;type=2;getCheck, which is then hashed; a null
		// phone gives phone=;type=2;getCheck.
		String sign = AppUtility.md5(checkString);
		// The sign is added after hashing and the token later still in request, so neither is
		// covered by the sign; renaming or reordering the two puts above changes the signed text.
		args.put("sign", sign);
		request("/app/user/getCheck", args, "POST",cb);
	}

	public static void saveBusPic(String busId, int type, String fileMap,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("busId", busId);
		args.put("type", type);
		args.put("fileMap", fileMap);
		request("/app/busPic/saveBusPic", args, "POST",cb);
	}

	/**
	 * clientId is whatever PushReceiver.clientId holds at the moment of the call.
	 */
	public static void outSystem(String loginName, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("loginName", loginName);
		args.put("clientId", PushReceiver.clientId);
		request("/app/user/outSystem", args, "POST",cb);
	}

	/**
	 * Shared send path for every method except signUserwithNums. It changes the given params by
	 * appending the token, so each call needs a fresh RequestParams: put never replaces, so
	 * reusing one would add a second token entry. The log line shows only the URL, not the fields.
	 */
	public static void request(String url, RequestParams params,
			String method, ResultCallback cb) {
		Logger.log(TAG, BASE_URL + url);
		// The session is looked up on every call, so a token stored after login is picked up
		// without reconfiguring this class.
		UserSession session = UserSession.getInstance();
		params.put("token",session.getToken());		
		// The method string is passed through unchanged; nothing here checks that it is GET or
		// POST.
		RequestSender.sendRequest(BASE_URL + url, params, method,cb);
	}

	/**
	 * Deprecated, but it still builds and sends its request like any other method.
	 */
	@Deprecated
	public static void whetherOpenPush(String userId, Integer isPush,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("isPush", isPush);
		request("/app/push/whetherOpenPush", args, "POST",cb);
	}

	/**
	 * A refundPrice of null or 0.0 is sent as an empty value, so here a zero refund looks the same
	 * as a missing one.
	 */
	public static void saveRefundContent(String userId, Integer rentOrderBusId,
			Double refundPrice, String content, Integer type, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("rentOrderBusId", rentOrderBusId);
		args.put("userId", userId);
		args.put("refundPrice", refundPrice);
		args.put("content", content);
		args.put("type", type);
		request("/app/refundcontent/saveRefundContent", args, "POST",cb);
	}

	public static void getBusCommentByBusId(String busId, Integer cur,
			Integer pageSize,ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("busId", busId);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/buscomment/getBusCommentByBusId", args, "GET",cb);
	}

	public static void getOrderByStatus(String userId, Integer status,
			Integer cur, Integer pageSize, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("status", status);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/order/getOrderByStatus",args, "POST",cb);
	}

	/**
	 * Null rentOrderId or status is sent as an empty field rather than left out.
	 */
	public static void getBusList(String userId,Integer rentOrderId, Integer status, Integer cur,Integer pageSize,
			ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("rentOrderId", rentOrderId);
		args.put("status", status);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/bus/getBusList", args, "POST", cb);
	}

	/**
	 * Unlike outSystem and signUserwithNums, clientId comes from the caller rather than
	 * PushReceiver; both passwords are sent as given, with no match check here.
	 */
	public static void registrationUser(String phone, Integer orgId,
			String password, String repeatPassword, String content,
			String clientId, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("phone", phone);
		args.put("orgId", orgId);
		args.put("password", password);
		args.put("repeatPassword", repeatPassword);
		args.put("content", content);
		args.put("clientId", clientId);
		request("/app/user/registrationUser", args, "POST",cb);
	}

	/**
	 * type is an int, so it is always sent as a number.
	 */
	public static void updateOrderBusType(String transactionOrderNumber,
			String userId, int type, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("transactionOrderNumber", transactionOrderNumber);
		args.put("userId", userId);
		args.put("type", type);
		request("/app/order/updateOrderBusType", args, "POST",cb);
	}
	
	public static void saveFeedback(String userId, String content, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("content", content);
		request("/app/feedback/saveFeedback", args, "POST",cb);
	}
	
	/**
	 * userId is not a parameter: it is read from UserSession and added after the search fields,
	 * and the token follows it last.
	 */
	public static void searchOrder(String startPlace,String startTime,Integer cur,Integer pageSize, ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("startPlace", startPlace);
		args.put("startTime", startTime);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		UserSession session = UserSession.getInstance();
		args.put("userId",session.getUserId());
		request("/app/order/searchOrder", args, "GET",cb);
	}

	/**
	 * @param userId
	 *            用户id
	 * @param title
	 *            标题
	 * @param peopleNumber
	 *            乘车人数
	 * @param busCount
	 *            用车数量
	 * @param brand
	 *            车型品牌
	 * @param useType
	 *            用车类别
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param startPlace
	 *            起点
	 * @param endPlace
	 *            终点
	 * @param remark
	 *            备注
	 * @param invoiceTitle
	 *            发票抬头
	 * @param invoiceAddress
	 *            发票地址
	 * @param cb
	 *            回调
	 */
	public static void saveOrder(String userId, String title,
			Integer peopleNumber, Integer busCount, String brand,
			Integer useType, Integer gasoline, Integer tolls, Integer park,
			Integer hotel, Integer meals, String startTime, String endTime,
			String startPlace, String endPlace, String remark,String needInvoice,
			String invoiceTitle, String invoiceAddress,String startRegionId,
			String endRegionId,ResultCallback cb) {
		// Twenty-one fields in a fixed order; any null Integer, including gasoline through meals,
		// is sent as an empty value, and needInvoice and both region ids travel as strings.
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("title", title);
		args.put("peopleNumber", peopleNumber);
		args.put("busCount", busCount);
		args.put("brand", brand);
		args.put("useType", useType);
		args.put("gasoline", gasoline);
		args.put("tolls", tolls);
		args.put("park", park);
		args.put("hotel", hotel);
		args.put("meals", meals);
		args.put("startTime", startTime);
		args.put("endTime", endTime);
		args.put("startPlace", startPlace);
		args.put("endPlace", endPlace);
		args.put("remark", remark);
		args.put("needInvoice", needInvoice);
		args.put("invoiceTitle", invoiceTitle);
		args.put("invoiceAddress", invoiceAddress);
		args.put("startRegionId",startRegionId);
		args.put("endRegionId",endRegionId);
		request("/app/order/saveOrder", args, "POST",cb);
	}

	/**
	 * Old and new passwords are sent as plain form fields; an empty password is sent as an empty
	 * value, not left out.
	 */
	public static void updatePassWord(String userId, String oldPassword,
			String newPassword, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("oldPassword", oldPassword);
		args.put("newPassword", newPassword);
		request("/app/user/updatePassWord", args, "POST",cb);
	}

	/**
	 * Login call: it goes straight to RequestSender instead of request, so no token is appended
	 * and no URL is logged. clientId comes from PushReceiver, while the equipment and edition
	 * numbers come from the caller.
	 */
	public static void signUserwithNums(String loginName, String password,
			String equipmentNum, String editionNum, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("loginName", loginName);
		args.put("password", password);
		args.put("clientId", PushReceiver.clientId);
		args.put("editionNum", editionNum);
		args.put("equipmentNum", equipmentNum);
		RequestSender.sendRequest(BASE_URL + "/app/user/signUserwithNums", args,"POST", cb);
	}

	/**
	 * All five fields are strings, so null or the text null are sent empty.
	 */
	public static void saveErrorMessage(String platformType,
			String versionNumber, String equipmentNo, String showTime,
			String showContent, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("platformType", platformType);
		args.put("versionNumber", versionNumber);
		args.put("equipmentNo", equipmentNo);
		args.put("showTime", showTime);
		args.put("showContent", showContent);
		request("/app/errorMessage/saveErrorMessage", args, "POST",cb);
	}

	/**
	 * Every field, including seatCount and the dates, is a String the caller has already
	 * formatted; null or the text null become empty values.
	 */
	public static void saveBus(String brand, String plateNumber,
			String seatCount, String buyTime, String star, String userId,
			String carTv, String waterDispenser, String fridge, String toilet,
			String microphone, String remark, String ownerName,
			String ownerPhone, String emergencyPhone, String company,
			String insuranceEffectiveDate, String workLicense,
			String roadTransport, String provincialTourist, String fileMap,
			ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("brand", brand);
		args.put("plateNumber", plateNumber);
		args.put("seatCount", seatCount);
		args.put("buyTime", buyTime);
		args.put("star", star);
		args.put("userId", userId);
		args.put("carTv", carTv);
		args.put("waterDispenser", waterDispenser);
		args.put("fridge", fridge);
		args.put("toilet", toilet);
		args.put("microphone", microphone);
		args.put("remark", remark);
		args.put("ownerName", ownerName);
		args.put("ownerPhone", ownerPhone);
		args.put("emergencyPhone", emergencyPhone);
		args.put("company", company);
		args.put("insuranceEffectiveDate", insuranceEffectiveDate);
		args.put("workLicense", workLicense);
		args.put("roadTransport", roadTransport);
		args.put("provincialTourist", provincialTourist);
		args.put("fileMap", fileMap);
		request("/app/bus/saveBus", args, "POST",cb);
	}

	/**
	 * Same fields as saveBus plus busId, busName, createTime, status and checkRemark, but without
	 * fileMap; status is an int, so it is always sent as a number.
	 */
	public static void updateBus(String busId, String busName,
			String createTime, String brand, String plateNumber,
			String seatCount, String buyTime, String star, String userId,
			String carTv, String waterDispenser, String fridge, String toilet,
			String microphone, String remark, String ownerName,
			String ownerPhone, String emergencyPhone, String company,
			String insuranceEffectiveDate, String workLicense,
			String roadTransport, String provincialTourist, int status,
			String checkRemark, ResultCallback cb) {
		RequestParams args = new RequestParams();
		args.put("busName", busName);
		args.put("createTime", createTime);
		args.put("busId", busId);
		args.put("brand", brand);
		args.put("plateNumber", plateNumber);
		args.put("seatCount", seatCount);
		args.put("buyTime", buyTime);
		args.put("star", star);
		args.put("userId", userId);
		args.put("carTv", carTv);
		args.put("waterDispenser", waterDispenser);
		args.put("fridge", fridge);
		args.put("toilet", toilet);
		args.put("microphone", microphone);
		args.put("remark", remark);
		args.put("ownerName", ownerName);
		args.put("ownerPhone", ownerPhone);
		args.put("emergencyPhone", emergencyPhone);
		args.put("company", company);
		args.put("insuranceEffectiveDate", insuranceEffectiveDate);
		args.put("workLicense", workLicense);
		args.put("roadTransport", roadTransport);
		args.put("provincialTourist", provincialTourist);
		args.put("status", status);
		args.put("checkRemark", checkRemark);
		request("/app/bus/updateBus", args, "POST",cb);
	}

	/**
	 * Only the token is sent.
	 */
	public static void getVehicleType(ResultCallback cb){
		RequestParams args = new RequestParams();
		request("/app/order/vehicleType", args, "POST",cb);
	}	
	
	/**
	 * GET carrying a single id plus the token.
	 */
	public static void getDetailsOrder(Integer rentOrderId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		request("/app/order/getDetailsOrder",args,"GET",cb);
	}
	
	public static void rentOrderBusConfirmComplete(Integer rentOrderId,Integer rentOrderBusId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("rentOrderBusId", rentOrderBusId);
		request("/app/orderBus/rentOrderBusConfirmComplete", args, "POST",cb);
	}
	
	//删除报价
	public static void deleteQuote (Integer rentOrderId,String busId,ResultCallback cb){
		// busId is a String here while rentOrderId is an Integer; a null of either kind is sent
		// empty.
		RequestParams args = new RequestParams();
		args.put("rentOrderId", rentOrderId);
		args.put("busId", busId);
		request("/app/order/deleteQuote",args,"POST",cb);
	}
	
	/**
	 * transactionOrderNumber is the only field besides the token.
	 */
	public static void getTn(String transactionOrderNumber,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("transactionOrderNumber",transactionOrderNumber);
		request("/app/unionPay/getTn",args,"POST",cb);
	}
	/**
	 * Deprecated, yet it still sends a normal request through request.
	 */
	@Deprecated
	public static void pushRegion(String userId,Integer regionId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("regionId", regionId);
		request("/app/push/pushRegion",args,"POST",cb);
	}
	
	public static void getOrderBusToQuote(String userId,Integer cur,Integer pageSize,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/orderBus/getOrderBusToQuote",args,"POST",cb);
	}
	
	public static void getSpentServiceOrComplete(String userId,Integer status,Integer cur,Integer pageSize,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId",userId);
		args.put("status", status);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/order/getSpentServiceOrComplete",args,"POST",cb);
	}
	
	/**
	 * 查看已经上传的图片
	 */
	public static void getBusPicByBusId(String busId,String userId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("busId",busId);
		args.put("userId",userId);
		request("/app/busPic/getBusPicByBusId",args,"POST",cb);
	}
	
	/**
	 * @param busId 车辆Id
	 */
	public static void getBusById(String userId,String busId,Integer rentOrderId,Integer type,ResultCallback cb){
		// GET; rentOrderId and type are Integer, so a null is sent as an empty value.
		RequestParams args = new RequestParams();
		args.put("userId",userId);
		args.put("busId",busId);
		args.put("rentOrderId", rentOrderId);
		args.put("type",type);
		request("/app/bus/getBusById",args,"GET",cb);
	}
	
	/**
	 * 忘记密码
	 */
	public static void forgetPassWord(String loginName,String newPassword,String content,ResultCallback cb){
		// Goes through request, so whatever token the session currently holds is appended as well.
		RequestParams args = new RequestParams();
		args.put("loginName",loginName);
		args.put("newPassword",newPassword);
		args.put("content",content);
		request("/app/user/forgetPassWord",args,"POST",cb);
	}

	public static void getVehicleBrand(ResultCallback cb){
		RequestParams args = new RequestParams();
		request("/app/order/vehicleBrand",args,"POST",cb);
	}
	public static void getRefundContentByOrderBusId(Integer rentOrderBusId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderBusId",rentOrderBusId);
		request("/app/refundcontent/getRefundContentByOrderBusId",args,"POST",cb);
	}
	
	/**
	 * status is an Integer; null is sent empty.
	 */
	public static void userConfirmationRefundCompletedAndCustomer(Integer rentOrderBusId,Integer status,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderBusId", rentOrderBusId);
		args.put("status",status);
		request("/app/refundcontent/userConfirmationRefundCompletedAndCustomer",args,"POST",cb);
	}
	
	
	public static void deleteOrderById(Integer rentOrderId,String userId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderId",rentOrderId);
		args.put("userId", userId);
		request("/app/order/deleteOrderById",args,"POST",cb);
	}
	
	//删除车辆
	public static void delBusById(String busId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("busId",busId);
		request("/app/bus/delBusById",args,"POST",cb);
	}
	
	/**
	 * Deprecated, but still sent through request with the token.
	 */
	@Deprecated
	public static void whetherIsRemind(String userId,Integer isRemind,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("isRemind", isRemind);
		request("/app/push/whetherIsRemind",args,"POST",cb);
	}
	
	public static void getOrderBusHaveOrders(String userId,Integer cur,Integer pageSize,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/orderBus/getOrderBusHaveOrders",args,"POST",cb);
	}
	
	/**
	 * notDisturb is a String here, whereas whetherisNotDisturb sends an Integer flag.
	 */
	public static void setNotDisturb(String userId,String notDisturb,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("notDisturb",notDisturb);
		request("/app/push/notDisturb",args,"POST",cb);
	}
	
	public static void detectionUpdates(ResultCallback cb){
		RequestParams args = new RequestParams();
		request("/app/appInfo/detectionUpdates",args,"POST",cb);
	}
	
	public static void getRdfundContentByRdfundStatu(Integer rentOrderBusId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderBusId", rentOrderBusId);
		request("/app/refundcontent/getRdfundContentByRdfundStatu",args,"POST",cb);
	}
	
	/**
	 * The path lacks the /app segment used elsewhere, yet it is still joined to BASE_URL and gets
	 * the token.
	 */
	public static void getOrderInfoForAlipay(String outTradeNo,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("outTradeNo", outTradeNo);
		request("/alipay/getOrderInfoForAlipay",args,"POST",cb);
	}
	
	public static void whetherisNotDisturb(String userId,Integer isNotDisturb,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId",userId);
		args.put("isNotDisturb", isNotDisturb);
		request("/app/push/whetherisNotDisturb",args,"POST",cb);
	}
	
	public static void getRentOrderBusComplete(String userId,Integer cur,Integer pageSize,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId",userId);
		args.put("cur", cur);
		args.put("pageSize", pageSize);
		request("/app/orderBus/getRentOrderBusComplete",args,"POST",cb);
	}
	
	/**
	 * clientId comes from the caller, not from PushReceiver.
	 */
	public static void updateClientId(String userId,String clientId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId",userId);
		args.put("clientId", clientId);
		request("/app/user/updateClientId",args,"POST",cb);
	}
	
	/**
	 * Sends nothing but the token, so the reply can depend only on the session token at call time.
	 */
	public static void judgeToken(ResultCallback cb){
		RequestParams args = new RequestParams();
		request("/app/order/JudgeToKen", args, "POST",cb);
	}
	
	/**
	 * Unlike deleteOrderById, it sends no userId.
	 */
	public static void deleteOrder(Integer rentOrderId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("rentOrderId",rentOrderId);
		request("/app/order/deleteOrder",args,"POST",cb);
	}
	
	public static void getBusBasicsData(String userId,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		request("/app/bus/getBusBasicsData",args,"POST",cb);
	}
	
	/**
	 * Deprecated, but still sent through request with the token.
	 */
	@Deprecated
	public static void remindTime(String userId,Integer remindTime,ResultCallback cb){
		RequestParams args = new RequestParams();
		args.put("userId", userId);
		args.put("remindTime",remindTime);
		request("/app/push/remindTime",args,"POST",cb);
	}
	
	public static void getBusSeatList(ResultCallback cb){
		RequestParams args = new RequestParams();
		request("/app/bus/getBusSeatList",args,"POST",cb);
	}
	
	/**
	 * Only the token is sent.
	 */
	public static void getAppAnnouncement(ResultCallback cb){
		RequestParams args = new RequestParams();
		request("/app/announcement/getAppAnnouncement",args,"POST",cb);
	}
	
	
}
