/*
 * Drives the common user's bus detail screen, its reviews tab and the comment screen against the
 * stub server, checking what each screen shows and what the server stores. Each test seeds an
 * order bus through the OrderBusTestCase helpers, opens CarDetailForCommonActivity with detail(),
 * and reads the views back. server.rows and server.insert read and write the stub's tables
 * directly. Requests are answered on other threads, so every step that depends on the server goes
 * through waitFor, which idles the main looper until its condition holds.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galmetra.youtu.entity.CarComment;
import com.galmetra.youtu.ui.order.BusReviewsFragment;
import com.galmetra.youtu.ui.order.CarDetailForCommonActivity;
import com.galmetra.youtu.ui.order.UserCommentActivity;
import com.galmetra.youtu.widget.MyAdGallery;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bus detail for a common user, its reviews tab, confirming completion and commenting. */
public class BusDetailTest extends OrderBusTestCase {

	@Test
	public void busDetailShowsTheBusItsPicturesAndTheButtonsOfAPaidBus() throws Exception {
		seed(202, 0, "bus_front.png", "bus_side.png");
		CarDetailForCommonActivity a = detail(202, 2, 0, 0);

		assertEquals("王师傅", text(a, R.id.tv_owners));
		assertEquals("北京客运", text(a, R.id.tv_owned_company));
		assertEquals("京A12345", text(a, R.id.tv_plate_number));
		assertEquals(text(R.string.have), text(a, R.id.tv_provincial_tourism));
		assertEquals(text(R.string.no_have), text(a, R.id.tv_road_transport_permits));
		assertEquals(text(R.string.have), text(a, R.id.tv_appointment_card));
		assertEquals("2026/03/01", text(a, R.id.tv_liability_insurance_effective_date));
		assertEquals("2020/05/01", text(a, R.id.tv_date_of_purchase));
		assertEquals("宇通", text(a, R.id.tv_brand));
		assertEquals("45" + text(R.string.zuo), text(a, R.id.tv_reserve_car_people_num));
		assertTrue(((CheckBox) a.findViewById(R.id.cb_car_tv)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.cb_dispenser)).isChecked());
		assertTrue(((CheckBox) a.findViewById(R.id.cb_other)).isChecked());
		assertEquals("USB充电", text(a, R.id.tv_other));

		// the two pictures the driver uploaded rotate in the gallery (a dot each), loaded from the server's files
		MyAdGallery gallery = a.findViewById(R.id.adgallery);
		// The adapter's count is Integer.MAX_VALUE, not the number of pictures, so the two
		// pictures are checked through the two dot views instead.
		assertEquals(Integer.MAX_VALUE, gallery.getAdapter().getCount());
		assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.ll_dot)).getChildCount());
		ImageView first = (ImageView) gallery.getAdapter().getItem(0);
		// The picture counts as loaded only once a BitmapDrawable of the expected width is set,
		// not any earlier drawable; waitFor keeps idling the looper until the fetch delivers it.
		waitFor("picture", () -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 40);

		// a paid bus: refund and confirm completion
		assertTrue(shown(a, R.id.refund_complete_status));
		assertFalse(shown(a, R.id.refund_status));

		// The pager is found by the id "VP".hashCode(), not by an R.id.
		ViewPager pager = a.findViewById("VP".hashCode());
		// Tabs and pager follow each other both ways: clicking the reviews button moves the pager
		// to page 1, and moving the pager back to page 0 checks the basic-information button.
		a.findViewById(R.id.rb_bus_user_reviews).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(R.id.rb_bus_basic_information, ((RadioGroup) a.findViewById(R.id.tab_rg_menu)).getCheckedRadioButtonId());
	}

	@Test
	public void buttonsFollowTheUserTypeAndTheOrderBusStatus() throws Exception {
		// no pictures: the default one
		seed(300, 1);
		CarDetailForCommonActivity a = detail(300, 2, 0, 1);
		// Unlike the two-picture case, the count here is 1.
		assertEquals(1, ((MyAdGallery) a.findViewById(R.id.adgallery)).getAdapter().getCount());
		// a refund asked: only its status
		assertTrue(shown(a, R.id.refund_status));
		assertFalse(shown(a, R.id.refund_complete_status));

		seed(303, 1);
		a = detail(303, 2, 0, 1);
		assertTrue(shown(a, R.id.refund_status));
		// The refund-status button opens the after-sales screen with is_apply_after_sales set to
		// true; nextStarted reads that intent from the shadow without launching it.
		a.findViewById(R.id.refund_status).performClick();
		Intent refund = nextStarted(a);
		assertTrue(refund.getBooleanExtra("is_apply_after_sales", false));

		seed(400, 0);
		a = detail(400, 3, 0, 0);
		assertTrue(shown(a, R.id.rl_comment));
		assertFalse(shown(a, R.id.refund_status));

		seed(402, 1);
		a = detail(402, 3, 0, 1);
		assertTrue(shown(a, R.id.refund_comment_status));
		assertEquals(text(R.string.refund_process), text(a, R.id.tv_refund_status));

		// the driver of a bus whose refund was asked sees its status
		seed(300, 1);
		// loggedInAs overwrites the preferences and UserSession with the driver's login reply, so
		// the next detail screen is built for the driver and not for the common user.
		loggedInAs(loginElsewhere(driverPhone, "pass123"));
		a = detail(300, 1, 0, 1);
		assertTrue(shown(a, R.id.refund_status));
		assertFalse(shown(a, R.id.refund_complete_status));
	}

	@Test
	public void reviewsTabPagesTheCommentsWithTheirAverages() throws Exception {
		seed(400, 0, "bus_front.png");
		// Twenty-one comments, one more than the first page shows. Even i get service 5 and
		// overall 5; odd i get service 3 and overall 4. With 11 even rows and 10 odd rows, overall
		// averages (55+40)/21 ≈ 4.52 and service (55+30)/21 ≈ 4.05. Condition is always 4 and
		// safety always 5.
		for (int i = 0; i < 21; i++) {
			server.insert("comments", row("rentOrderId", orderId, "busId", busId, "userId", user.getInt("userId"),
					"content", i == 20 ? "司机很准时，车内干净整洁，空调也很舒服，下次还会再选这辆车，推荐给大家。" : "很好的一次出行" + i,
					"conditionStar", 4, "serviceStar", i % 2 == 0 ? 5 : 3, "safeStar", 5, "overallStart", i % 2 == 0 ? 5 : 4));
		}
		CarDetailForCommonActivity a = detail(400, 3, 0, 0);
		// The list is found from the root view of a view in the reviews page, which searches the
		// whole window.
		ListView list = (ListView) a.findViewById(R.id.users_overall_comments).getRootView().findViewById(R.id.lv_order);
		// One adapter item comes before the comments (the newest is at position 1) and the
		// load-more item comes after them, hence count minus 2.
		assertEquals(20, list.getAdapter().getCount() - 2);
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.rb_star)).getRating(), 0.01);
		assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.service_star)).getRating(), 0.01);
		assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.overall_condition_star)).getRating(), 0.01);
		assertEquals(5.0f, ((RatingBar) a.findViewById(R.id.safety_factor_star)).getRating(), 0.01);

		// newest first; a long comment opens with its details toggle
		View row = list.getAdapter().getView(1, null, list);
		TextView content = row.findViewById(R.id.tv_context);
		assertTrue(content.getText().toString().startsWith("司机很准时"));
		// The long comment starts collapsed to one line. After the toggle is clicked, rebinding
		// the same row as convertView shows unlimited lines, so the expanded state survives a
		// rebind.
		assertEquals(1, content.getMaxLines());
		row.findViewById(R.id.tv_view_details).performClick();
		row = list.getAdapter().getView(1, row, list);
		assertEquals(Integer.MAX_VALUE, ((TextView) row.findViewById(R.id.tv_context)).getMaxLines());

		// load more appends the last page
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("page 2", () -> list.getAdapter().getCount() - 2 == 21);

		// a pull (the list's refresh) starts again from the first page
		ViewPager pager = a.findViewById("VP".hashCode());
		((BusReviewsFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)).onRefresh();
		waitFor("page 1 again", () -> list.getAdapter().getCount() - 2 == 20);

		// a tap opens the comment read-only
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent see = nextStarted(a);
		assertEquals("see", see.getStringExtra("action"));
		assertEquals("bus_front.png", ((CarComment) see.getSerializableExtra("CommentForCar")).getPicture());
		// Built from the intent the list sent, the screen shows the bus name and the comment's own
		// overall star.
		UserCommentActivity view = Robolectric.buildActivity(UserCommentActivity.class, see).setup().get();
		assertEquals("宇通", text(view, R.id.tv_name));
		assertTrue(text(view, R.id.et_comments).startsWith("司机很准时"));
		assertEquals(5.0f, ((RatingBar) view.findViewById(R.id.rb_overall_comments)).getRating(), 0.01);
		assertFalse(view.findViewById(R.id.et_comments).isEnabled());
		assertFalse(shown(view, R.id.rl_submit));
	}

	@Test
	public void aBusWithoutCommentsShowsTheEmptyView() throws Exception {
		seed(202, 0);
		CarDetailForCommonActivity a = detail(202, 2, 0, 0);
		assertTrue(shown(a, R.id.empty));
		// With no comments at all, the overall bar still reads 5.0 and not 0.
		assertEquals(5.0f, ((RatingBar) a.findViewById(R.id.rb_star)).getRating(), 0.01);
	}

	@Test
	public void confirmingCompletionCompletesTheBusAndOpensTheComment() throws Exception {
		// uploaded as saveBus stores them: the driver's papers first
		seed(202, 0);
		// The certificate is stored before the front picture, yet the comment intent below carries
		// bus_front.png and not the first-stored file.
		picture(4, "certificate.png");
		picture(0, "bus_front.png");
		CarDetailForCommonActivity a = detail(202, 2, 0, 0);
		click(a, R.id.tv_confirm_complete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(text(R.string.remind_start_time), shadowOf(dialog).getMessage().toString());
		// The neutral button confirms completion. waitFor idles until the request returns and the
		// activity finishes; only after that is the stored order bus at status 400.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor("completed", () -> a.isFinishing());
		assertEquals(400, orderBus("status"));
		// The bus id travels as a String and the order id as an int. getStringExtra and
		// getIntExtra return null or the default on a type mismatch, so the types matter.
		Intent comment = nextStarted(a);
		assertEquals(UserCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("issue", comment.getStringExtra("action"));
		assertEquals(String.valueOf(busId), comment.getStringExtra("busId"));
		assertEquals(orderId, comment.getIntExtra("rentOrderId", 0));
		assertEquals("bus_front.png", comment.getStringExtra("picture"));

		// the comment screen shows the bus; submitting stores the comment with its stars
		UserCommentActivity c = Robolectric.buildActivity(UserCommentActivity.class, comment).setup().get();
		assertEquals("宇通", text(c, R.id.tv_name));
		assertEquals("45" + text(R.string.zuo), text(c, R.id.tv_reserve_car_people_num));
		((TextView) c.findViewById(R.id.et_comments)).setText("车况很好，司机服务周到");
		((RatingBar) c.findViewById(R.id.rb_overall_comments)).setRating(5);
		((RatingBar) c.findViewById(R.id.rb_service_attitude)).setRating(4);
		((RatingBar) c.findViewById(R.id.rb_safety_factor)).setRating(5);
		((RatingBar) c.findViewById(R.id.rb_overall_condition)).setRating(3);
		// The four bars map one-to-one onto overallStart, serviceStar, safeStar and conditionStar
		// in the stored row.
		click(c, R.id.rl_submit);
		waitFor("comment sent", () -> c.isFinishing());
		assertEquals(text(R.string.comment_success), lastToast());
		List<Map<String, Object>> comments = server.rows("comments");
		Map<String, Object> stored = comments.get(comments.size() - 1);
		assertEquals("车况很好，司机服务周到", stored.get("content"));
		assertEquals(Integer.valueOf(5), stored.get("overallStart"));
		assertEquals(Integer.valueOf(4), stored.get("serviceStar"));
		assertEquals(Integer.valueOf(5), stored.get("safeStar"));
		assertEquals(Integer.valueOf(3), stored.get("conditionStar"));
		// A second submit on the same screen shows please_not_comment_repeat.
		click(c, R.id.rl_submit);
		assertEquals(text(R.string.please_not_comment_repeat), lastToast());

		// the bus's reviews show it
		CarDetailForCommonActivity again = detail(400, 3, 1, 0);
		assertEquals(5.0f, ((RatingBar) again.findViewById(R.id.rb_star)).getRating(), 0.01);
		assertEquals(3.0f, ((RatingBar) again.findViewById(R.id.overall_condition_star)).getRating(), 0.01);
		assertFalse(shown(again, R.id.empty));
	}

	@Test
	public void commentChecksShowTheirHintsAndSendNothing() throws Exception {
		seed(400, 0);
		// The issue intent is built directly with action "issue", so the checks run without going
		// through a completed order.
		Intent issue = new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class).putExtra("action", "issue")
				.putExtra("busId", String.valueOf(busId)).putExtra("rentOrderId", orderId).putExtra("busName", "宇通")
				.putExtra("seatCount", 45);
		UserCommentActivity c = Robolectric.buildActivity(UserCommentActivity.class, issue).setup().get();
		int before = server.rows("comments").size();
		TextView input = c.findViewById(R.id.et_comments);
		// Each case pairs a text with the toast it must raise. Whitespace-only counts as empty,
		// "很好" is under 5 characters, and 201 copies of one character are over 200. The last,
		// valid text fails only because the safety bar is 0, which trips the all-stars rule.
		String[][] cases = { { "   ", text(R.string.please_input_comment) },
				{ "很好", c.getString(R.string.please_input_not_less, 5) },
				{ new String(new char[201]).replace('\0', '好'), c.getString(R.string.please_input_not_more, 200) },
				{ "车况很好，司机服务周到", text(R.string.please_coment_all) } };
		((RatingBar) c.findViewById(R.id.rb_overall_comments)).setRating(5);
		((RatingBar) c.findViewById(R.id.rb_service_attitude)).setRating(5);
		((RatingBar) c.findViewById(R.id.rb_safety_factor)).setRating(0);
		((RatingBar) c.findViewById(R.id.rb_overall_condition)).setRating(5);
		for (String[] k : cases) {
			input.setText(k[0]);
			click(c, R.id.rl_submit);
			assertEquals(k[1], lastToast());
		}
		// None of the four refused submits reached the server: the comments table keeps its size.
		assertEquals(before, server.rows("comments").size());

		// the server takes one comment per order and bus
		((RatingBar) c.findViewById(R.id.rb_safety_factor)).setRating(4);
		click(c, R.id.rl_submit);
		waitFor("first comment", () -> c.isFinishing());
		// The second screen passes every local check, but the stub server refuses a second comment
		// for the same order and bus. The toast carries the server's refusal, one row is added in
		// all, and the screen stays open.
		UserCommentActivity second = Robolectric.buildActivity(UserCommentActivity.class, issue).setup().get();
		((TextView) second.findViewById(R.id.et_comments)).setText("再评价一次看看");
		for (int id : new int[] { R.id.rb_overall_comments, R.id.rb_service_attitude, R.id.rb_safety_factor, R.id.rb_overall_condition }) {
			((RatingBar) second.findViewById(id)).setRating(3);
		}
		click(second, R.id.rl_submit);
		waitFor("refused", () -> "您已评价过该车辆".equals(lastToast()));
		assertEquals(before + 1, server.rows("comments").size());
		assertFalse(second.isFinishing());
	}
}
