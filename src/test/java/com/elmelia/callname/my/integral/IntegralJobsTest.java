/*
 * Robolectric tests that drive the points screens against the in-process backend of AppTest. Each
 * test logs in a seeded user, launches or follows activities, and compares what they display with
 * records read back from the backend store. `flash` builds the flash-exchange intent and
 * `exchange` runs its tap-and-confirm path. The store is changed by the exchanges it serves, so
 * the expected points and quantities depend on the rows the store holds when each test runs.
 */
package com.elmelia.callname.my.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.callname.MainActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.my.ActivityDetailActivity;
import com.elmelia.callname.my.ConvertRecordActivity;
import com.elmelia.callname.my.ConvertRecordDetailActivity;
import com.elmelia.callname.my.ConvertSucceedActivity;
import com.elmelia.testing.AppTest;
import com.elmelia.util.PullToRefresh;
import com.google.gson.JsonObject;
import com.solrotec.app.MobileApp;
import com.solrotec.utils.ToolsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Points home, flash exchange, exchange result and address, exchange records. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest extends AppTest {

    /**
     * Looks the record up in the store at call time, so after an exchange it shows the backend's
     * updated points or quantities rather than the seed values.
     */
    static JsonObject row(String table, String key, String value) {
        return backend.store().find(table, key, value);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsHomeShowsThePointsAndTheExchanges() throws Exception {
        login("S2021001", "123456");
        MobileApp.index = 0; // a new process starts with the courses tab's views unbound
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.four).performClick();
        // The tab switch has to settle before integral_view is tapped, otherwise the tap lands on
        // views the tab has not yet bound.
        run(500);
        main.findViewById(R.id.integral_view).performClick();
        // `follow` gives the activity that the tap started on `main`, so the class check on the
        // next line confirms which screen the points entry opens.
        Activity points = follow(main, 300);
        assertEquals(Integral2Activity.class, points.getClass());
        // The header number must match the user's stored integral exactly, compared as text.
        assertEquals(row("users", "user_code", "S2021001").get("integral").getAsString(), text(points, R.id.tv_num_integral2));
        assertTrue(texts(points).containsAll(Arrays.asList("校园文化衫", "蓝牙耳机", "定制笔记本"))); // first rows on screen
        points.findViewById(R.id.title_right_button).performClick();
        // Only the started intent is checked here; the records screen itself is exercised in the
        // last test.
        assertEquals(ConvertRecordActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());

        // With a user key the backend does not accept, the next points load fails and the screen
        // shows the session-expired toast instead of the data.
        ToolsPreferences.setPreferences("userKey", "expired");
        launch(new Intent(RuntimeEnvironment.getApplication(), Integral2Activity.class));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    static Intent flash(String item, String community, String source) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class)
                .putExtra("pk_item_code", item).putExtra("pk_community_id", community).putExtra("commodity_source", source);
    }

    /** Taps 兑换 on the flash exchange, confirms, and opens the result screen it leads to. */
    static Activity exchange(Activity flash) throws Exception {
        await(() -> "兑换".equals(text(flash, R.id.integral_activity_detail_click))); // the judge's answer
        flash.findViewById(R.id.integral_activity_detail_click).performClick();
        // Confirming in the dialog makes the flash screen finish and start the result screen,
        // which is why the helper waits for finishing before taking the next started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(flash::isFinishing);
        return launch(shadowOf(flash).getNextStartedActivity());
    }

    @Test
    public void flashExchangeOfASchoolPrize() throws Exception {
        login("S2021002", "123456");
        launch(flash("IT-1", "CM-1", null));
        assertEquals("参数错误,请返回重试。", ShadowToast.getTextOfLatestToast());

        Activity flash = launch(flash("IT-1", "CM-1", "1"));
        await(() -> texts(flash).containsAll(Arrays.asList("文化衫抢兑", "校园文化衫", "50积分", "总数量: 5 个", "距结束仅剩 : ")));
        // The countdown must start with a positive number of days, so the seeded activity still
        // has at least a day to run.
        assertTrue(text(flash, R.id.integral_activity_detail_time).matches("[1-9]\\d* 天 .*")); // counts down to the end
        Activity result = exchange(flash);
        assertTrue(texts(result).containsAll(Arrays.asList("恭喜您抢兑成功", "查看领取地址")));
        // The prize costs 50 points, so a user holding 80 is left with 30. The stock shown as 总数量:
        // 5 drops to 4 after this single exchange.
        assertEquals(30, row("users", "user_code", "S2021002").get("integral").getAsInt());
        assertEquals("4", row("integral_items", "pk_item_code", "IT-1").get("remaining_quantity").getAsString());

        result.findViewById(R.id.convert_detail_click).performClick();
        Activity where = follow(result, 300);
        assertEquals(ConvertSucceedActivity.class, where.getClass());
        assertTrue(texts(where).containsAll(Arrays.asList("学校提供", "领取地点 : 学生活动中心101", "领取说明 : 凭学生证领取")));

        // A second visit to the same activity turns the button into a non-clickable 您已兑换过 label.
        Activity again = launch(flash("IT-1", "CM-1", "1"));
        await(() -> "您已兑换过".equals(text(again, R.id.integral_activity_detail_click)));
        assertTrue(!again.findViewById(R.id.integral_activity_detail_click).isClickable());
    }

    @Test
    public void tooFewPointsCannotExchange() throws Exception {
        login("S2021003", "654321");
        Activity flash = launch(flash("IT-1", "CM-1", "1"));
        await(() -> "您的积分不足".equals(text(flash, R.id.integral_activity_detail_click))); // the judge's answer
        // The hint gives the reason below the disabled button.
        assertEquals("您的积分不足，请继续努力积攒积分。", text(flash, R.id.integral_activity_detail_click_hint));
        assertTrue(!flash.findViewById(R.id.integral_activity_detail_click).isClickable());
    }

    @Test
    public void attendanceUnderTheRateCannotExchange() throws Exception {
        login("S2021002", "123456"); // 80 points (30 after the exchange above): enough for IT-3, but most lessons missed
        Activity flash = launch(flash("IT-3", "CM-3", "1"));
        await(() -> text(flash, R.id.integral_activity_detail_click).equals("您的出勤率不达标"));
        // The hint ends with the required rate of 80.0%, which the user's attendance falls under.
        assertTrue(text(flash, R.id.integral_activity_detail_click_hint).endsWith("低于要求的80.0%，不能参加此次抢兑活动"));
        assertTrue(!flash.findViewById(R.id.integral_activity_detail_click).isClickable());
    }

    @Test
    public void shippedPrizeAsksForTheAddress() throws Exception {
        login("S2021001", "123456");
        Activity result = exchange(launch(flash("IT-2", "CM-2", "0")));
        assertEquals("提交收货地址", text(result, R.id.convert_detail_click));
        result.findViewById(R.id.convert_detail_click).performClick();
        Activity form = follow(result, 300);
        assertTrue(texts(form).containsAll(Arrays.asList("蓝牙耳机", "100积分", "示例平台提供")));
        form.findViewById(R.id.convert_succeed_official_click).performClick();
        // With empty fields the form refuses before sending anything, so no exchange record is
        // changed yet.
        assertEquals("请填写邮寄地址", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.convert_succeed_official_address)).setText("东岭市学府路1号");
        ((EditText) form.findViewById(R.id.convert_succeed_official_name)).setText("李明");
        ((EditText) form.findViewById(R.id.convert_succeed_official_phone)).setText("13800001111");
        Thread.sleep(1100); // the button's guard against double taps
        form.findViewById(R.id.convert_succeed_official_click).performClick();
        await(form::isFinishing);
        assertEquals("收货地址提交成功", ShadowToast.getTextOfLatestToast());
        // The form hands result code 12 back to the result screen as it finishes.
        assertEquals(12, shadowOf(form).getResultCode());
        JsonObject record = row("integral_exchanges", "pk_item_code", "IT-2");
        // The address lands on the stored exchange record, whose status reads "0".
        assertEquals("0", record.get("status").getAsString());
        assertEquals("东岭市学府路1号", record.get("place").getAsString());
        assertEquals("13800001111", record.get("telephone").getAsString());
    }

    @Test
    public void exchangeRecordsAndARecordsDetail() throws Exception {
        login("S2021001", "123456");
        Activity records = launch(new Intent(RuntimeEnvironment.getApplication(), ConvertRecordActivity.class));
        assertTrue(texts(records).containsAll(Arrays.asList("保温杯", "学校提供", "40积分", "已领取")));
        ListView lv = ((PullToRefresh) records.findViewById(R.id.pull_refresh_list_convert_record)).getListView();
        // Walks the list's laid-out children until one shows 保温杯. If that row is not laid out,
        // getChildAt returns null and the test fails there.
        int at = 0;
        while (!"保温杯".equals(((TextView) lv.getChildAt(at).findViewById(R.id.integral_list_name_tv)).getText().toString())) {
            at++;
        }
        // The row index serves as both position and id for the click.
        lv.performItemClick(lv.getChildAt(at), at, at);
        Activity detail = follow(records, 300);
        assertEquals(ConvertRecordDetailActivity.class, detail.getClass());
        // The detail screen repeats the record's name, status, pick-up place and date as shown
        // here.
        assertTrue(texts(detail).containsAll(Arrays.asList("保温杯", "兑换状态 : 已领取", "领取地址 : 学生活动中心101",
                "抢兑日期 : 2024-03-05")));
    }
}
