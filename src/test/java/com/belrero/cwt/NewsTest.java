/*
 * Opens the news screen and the car-tax result screen, waits for server-fed lists to fill, then
 * taps rows and buttons and checks the screens and intents that follow. Rows are read through
 * row(), which asks the adapter for a fresh view per position, so checks do not depend on what the
 * ListView has laid out. started() walks the intents an activity recorded to find the one for a
 * given screen, which the test then starts by hand. The server handle kept in setUp supplies the
 * base URL the news page is expected to load.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.widget.image.BelreroImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CwtServer;

/** News jobs N1–N4: car-service news, offers, notices (NewsInfoActivity pages) and the car-tax agency. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private CwtServer server;

	@Before
	public void setUp() {
		// Kept so a test can build expected URLs from the server's base address.
		server = server();
	}

	/** N1: the news list from the server; an item with a URL opens the page, one without shows text and picture. */
	@Test
	public void newsListOpensPageOrTextAndPicture() {
		NewsInfoActivity news = start(NewsInfoActivity.class);
		final ListView list = (ListView) news.trafficnews.findViewById(R.id.lvPullList);
		// The list fills from the server asynchronously, so the test waits for two rows before
		// reading them. Pager page 0 is the news list.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(0, news.pager.getCurrentItem());
		assertEquals("车辆年检新规解读\n非营运小型汽车6年内免检\n", texts(row(list, 0)));

		tap(list, 0);
		TrafficNewsDetailActivity page = start(TrafficNewsDetailActivity.class, started(news, TrafficNewsDetailActivity.class));
		WebView web = (WebView) page.findViewById(R.id.wv1845);
		assertEquals(View.VISIBLE, web.getVisibility());
		// An item with a URL loads that page in the WebView and hides the text title.
		assertEquals(server.baseUrl() + "www/news1.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.tv1837_1).getVisibility());

		tap(list, 1);
		// The second item has no URL, so the detail shows the title, the content text and the
		// picture view in place of the web view.
		TrafficNewsDetailActivity text = start(TrafficNewsDetailActivity.class, started(news, TrafficNewsDetailActivity.class));
		assertEquals(View.GONE, text.findViewById(R.id.wv1845).getVisibility());
		assertEquals("标题：冬季用车小贴士", ((TextView) text.findViewById(R.id.tv1837_1)).getText().toString());
		assertEquals("内容:\n入冬前请检查防冻液、蓄电池和轮胎气压，雨雾天气减速慢行。",
				((TextView) text.findViewById(R.id.tv1837_2)).getText().toString());
		assertEquals(View.VISIBLE, text.findViewById(R.id.belrero2).getVisibility());
	}

	/** N2: offers page; "20元" for discount type 103001, "8折" otherwise; placeholder without picture; detail fields;
	 *  拨打电话 dials the offer's number. */
	@Test
	public void offersShowDiscountRuleAndDetail() {
		NewsInfoActivity news = start(NewsInfoActivity.class);
		// The rbnews radio switches the pager to page 1, the offers list.
		news.findViewById(R.id.rbnews).performClick();
		assertEquals(1, news.pager.getCurrentItem());
		final ListView list = (ListView) news.favorableview.findViewById(R.id.lvPullList);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("会员洗车立减\n30元\n20元\n南宁市青秀区竹溪大道20号\n", texts(row(list, 0)));
		View second = row(list, 1);
		assertEquals("保养工时优惠\n200元\n8折\n南宁市江南区星光大道36号\n", texts(second));
		// A row without a picture falls back to the cwt100 drawable, checked through the resource
		// id the drawable was created from.
		ImageView picture = ((BelreroImageView) second.findViewById(R.id.ivleftimage)).getImageView();
		assertEquals(R.drawable.cwt100, shadowOf(picture.getDrawable()).getCreatedFromResId());

		tap(list, 1);
		// The detail texts are read in view order: name, discount, price, validity, address,
		// phone, content, then the two button labels.
		FavorableDetailActivity detail = start(FavorableDetailActivity.class, started(news, FavorableDetailActivity.class));
		assertEquals("保养工时优惠\n8折\n200元\n有效期:2026-12-01--2027-06-30\n地址:南宁市江南区星光大道36号\n"
				+ "电话:0771-5550202\n内容:\n会员保养工时费8折。\n查看地图\n拨打电话\n",
				texts(detail.findViewById(R.id.content)));
		// The call button's intent carries the offer's phone number as a tel: URI.
		detail.findViewById(R.id.btncall).performClick();
		assertEquals("tel:0771-5550202", next(detail).getDataString());
	}

	/** N3: notices page; a tap shows the full text, another tap the short one again. */
	@Test
	public void noticeTapTogglesShortAndFullText() {
		NewsInfoActivity news = start(NewsInfoActivity.class);
		// rbnotice shows page 2, the notices.
		news.findViewById(R.id.rbnotice).performClick();
		assertEquals(2, news.pager.getCurrentItem());
		final ListView list = (ListView) news.noticeview.findViewById(R.id.lvPullList);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertShort(row(list, 1), true);
		// A tap on row 1 expands only that row; row 0 stays short. A second tap on row 1 collapses
		// it again.
		tap(list, 1);
		assertShort(row(list, 1), false);
		assertShort(row(list, 0), true);
		tap(list, 1);
		assertShort(row(list, 1), true);
	}

	/** N4: car-tax rows; nothing ticked → "没有选择代办的记录"; ticked → service notice → 车船税 order confirm. */
	@Test
	public void carTaxAgencyNeedsATickThenConfirmsOrder() {
		CarTaxSearchResultActivity taxes = start(CarTaxSearchResultActivity.class);
		ListView rows = (ListView) taxes.findViewById(R.id.lvcartax);
		// The three rows are already laid out right after start, with no wait needed.
		assertEquals(3, rows.getChildCount());
		assertEquals("2005\n420\n512\n20050101-20051231\n", texts(rows.getChildAt(0)));
		// With nothing ticked, the confirm button only shows a toast and starts nothing, so next()
		// returns null.
		taxes.findViewById(R.id.btnconfirmtodo).performClick();
		assertEquals("没有选择代办的记录", ShadowToast.getTextOfLatestToast());
		assertNull(next(taxes));

		((CheckBox) rows.getChildAt(1).findViewById(R.id.cb1026_1)).performClick();
		// the ticked row's view, reused for row 0, shows row 0's own (empty) tick
		View reused = rows.getAdapter().getView(0, rows.getChildAt(1), rows);
		assertFalse(((CheckBox) reused.findViewById(R.id.cb1026_1)).isChecked());
		// With a row ticked, confirm opens FuWuActivity with flag cartax. Agreeing there opens the
		// order confirm typed 车船税.
		taxes.findViewById(R.id.btnconfirmtodo).performClick();
		Intent notice = started(taxes, FuWuActivity.class);
		assertEquals("cartax", notice.getStringExtra("flag"));
		FuWuActivity fuwu = start(FuWuActivity.class, notice);
		assertTrue(texts(fuwu.getWindow().getDecorView()).contains(fuwu.getString(R.string.fwxz_text)));
		fuwu.findViewById(R.id.btnagree).performClick();
		TrafficIllegalOrderConfirmActivity confirm = start(TrafficIllegalOrderConfirmActivity.class,
				started(fuwu, TrafficIllegalOrderConfirmActivity.class));
		assertEquals("车船税", ((TextView) confirm.findViewById(R.id.tvbustype)).getText().toString());
		assertEquals(2, ((ListView) confirm.findViewById(R.id.listtrafficillegalorder)).getAdapter().getCount());
	}

	private static void assertShort(View row, boolean collapsed) {
		// Collapsed means the short text is visible and the full text gone; expanded is the
		// reverse.
		assertEquals(collapsed ? View.VISIBLE : View.GONE, row.findViewById(R.id.tvnoticshortcontent).getVisibility());
		assertEquals(collapsed ? View.GONE : View.VISIBLE, row.findViewById(R.id.tvnotictcontent).getVisibility());
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row, so the view reflects the adapter's
		// current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(ListView list, int position) {
		// The position is also passed as the item id to the click listener.
		list.performItemClick(row(list, position), position, position);
	}

	/** The next intent from this activity that starts the given screen (others on the way are skipped). */
	private static Intent started(Activity from, Class<?> target) {
		// Each next() call consumes one recorded intent, so non-matching intents are dropped. When
		// none are left, the AssertionError names the screen.
		for (Intent intent = next(from); intent != null; intent = next(from)) {
			if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(target.getSimpleName() + " not started");
	}
}
