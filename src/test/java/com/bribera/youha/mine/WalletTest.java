/*
 * Drives the wallet screens under Robolectric against the test server whose records store()
 * exposes. Each test signs in, seeds the server through post() calls or by editing store()
 * directly, then walks from screen to screen with next() and checks both the shown text and what
 * the server recorded. The charge and withdraw flows, the merged and split history lists, their
 * paging, and their pull gestures are covered. The screens load from the server in the background,
 * so every check on loaded data is preceded by a waitFor on a condition that only holds once the
 * answer has arrived.
 */
package com.bribera.youha.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bribera.youha.HomeMine.view.DetailActivity;
import com.bribera.youha.HomeMine.view.ExtractActivity;
import com.bribera.youha.HomeMine.view.PayDetailActivity;
import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.activity.TruePasswordActivity;
import com.bribera.youha.adapter.DetailAdapter;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.pay.PayActivity;
import com.bribera.youha.pay.PayFailActivity;
import com.bribera.youha.pay.PaySuccessActivity;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

public class WalletTest extends MineTest {

    /** Taps the charge option at this row of the wallet: PayActivity orders it from the server and pays by WeChat. */
    private PayActivity charge(WalletActivity wallet, int row) throws Exception {
        ListView options = (ListView) wallet.findViewById(R.id.charge_lv);
        // The row number doubles as position and id, and getChildAt(row) needs the options already
        // laid out, so callers first wait until all four are listed.
        options.performItemClick(options.getChildAt(row), row, row);
        PayActivity pay = next(wallet, PayActivity.class);
        pay.findViewById(R.id.weChatPayRl).performClick();
        // The payment screen finishes once the pay result is in; the caller then reads which
        // screen it started next.
        waitFor(() -> pay.isFinishing());
        return pay;
    }

    @Test
    public void chargeUnpaidFailsAndPaidSucceeds() throws Exception {
        signIn();
        WalletActivity wallet = open(WalletActivity.class);
        // Four charge options must arrive before charge() can tap a row; the balance of 500 is the
        // base that later sums rely on.
        waitFor(() -> ((ListView) wallet.findViewById(R.id.charge_lv)).getCount() == 4);
        assertEquals("500", text(wallet, R.id.tv_gold_number));

        // Row 1 orders goldId 2 for 30; with the paid answer off the order is stored unpaid and
        // the fail screen opens.
        PayFailActivity failed = next(charge(wallet, 1), PayFailActivity.class);
        Store.Charge order = store().charges.get(0);
        assertEquals(2, order.goldId);
        assertEquals(30, order.money);
        assertFalse(order.paid);
        // The fail screen's button leads back to the main screen, not to the wallet.
        failed.findViewById(R.id.btn_pay_fail).performClick();
        next(failed, MainActivity.class);

        // Reset in finally so that later tests get the unpaid answer again, even when this part
        // fails.
        IWXAPI.setAnswerPaidForTest(true);
        try {
            PaySuccessActivity paid = next(charge(wallet, 0), PaySuccessActivity.class);
            paid.findViewById(R.id.btn_return_wallet).performClick();
            next(paid, WalletActivity.class);
        } finally {
            IWXAPI.setAnswerPaidForTest(false);
        }
    }

    /** PayDetailActivity lists every entry; DetailActivity's 收入 and 支出 pages each list their own. */
    @Test
    public void historyListsGiftsStakesAndCharges() throws Exception {
        signIn();
        JSONObject other = newUser("13800000002", "小红", 1);
        String mine = token(answer);
        // Sending gift 1 costs 10 and receiving gift 2 gives 20, so these three posts leave a -10
        // and a +20 entry.
        post("api/gift/send-gift", "sendUserId", me, "userId", id(other), "giftId", 1, "token", mine);
        post("api/gift/send-gift", "sendUserId", id(other), "userId", me, "giftId", 2, "token", token(other));
        post("api/gift/recv-gift", "userId", me, "token", mine, "recId", store().gifts.get(1).id);
        // A 50-gold game that is invited, started and accepted gives the -50 stake entry.
        int game = post("api/user/game/invitation-game", "userId", me, "token", mine, "gold", 50,
                "invitedUserId", id(other)).getInt("gameId");
        post("api/user/game/start-userGame", "userId", me, "token", mine, "id", game, "otherUserId", id(other));
        post("api/user/game/accept-game", "userId", id(other), "token", token(other), "id", game);
        // goldId 1 for 6 credits 60 gold once the pay notice arrives, giving the +60 entry.
        JSONObject order = post("api/pay/wxpay/weixin-pay", "userId", me, "token", mine, "goldId", 1, "price", 6);
        post("api/recharge/pay-notify", "prepayid", order.getString("prepayid"));     // the pay service's word

        WalletActivity wallet = open(WalletActivity.class);
        // Waiting for the listener to be attached keeps the click from landing before the wallet
        // is ready.
        waitFor(() -> wallet.findViewById(R.id.wallet_tv_detail).hasOnClickListeners());
        wallet.findViewById(R.id.wallet_tv_detail).performClick();
        PayDetailActivity all = next(wallet, PayDetailActivity.class);
        waitFor(() -> texts(all.getWindow().getDecorView(), R.id.tv_name).size() == 4);
        ViewGroup page = (ViewGroup) all.getWindow().getDecorView();
        // Entries are listed newest first, so the order is the reverse of the posts above; incomes
        // are shown with a leading space and a plus sign.
        assertEquals(Arrays.asList("充值", "斗骰", "礼物", "礼物"), texts(page, R.id.tv_icon));
        assertEquals(Arrays.asList(" +60", "-50", " +20", "-10"), texts(page, R.id.tv_money));

        DetailActivity detail = open(DetailActivity.class);
        DetailAdapter pages = (DetailAdapter) ((ViewPager) detail.findViewById(R.id.detail_viewpager)).getAdapter();
        // The two pages are fragments that load separately, so both must hold their two rows
        // before either is checked.
        waitFor(() -> texts(pages.getItem(0).getView(), R.id.tv_money).size() == 2
                && texts(pages.getItem(1).getView(), R.id.tv_money).size() == 2);
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.detail_pagerSlidingTabStrip);
        // Page 0 is spending and page 1 is income, so the tab order and the page order must match.
        assertEquals("支出", text(tabs.getChildAt(0)));
        assertEquals(Arrays.asList("-50", "-10"), texts(pages.getItem(0).getView(), R.id.tv_money));
        assertEquals("收入", text(tabs.getChildAt(1)));
        assertEquals(Arrays.asList(" +60", " +20"), texts(pages.getItem(1).getView(), R.id.tv_money));
    }

    /** Opens the withdraw form from the wallet and fills it with this amount and SMS code. */
    private ExtractActivity withdrawForm(String amount, String code) throws Exception {
        WalletActivity wallet = open(WalletActivity.class);
        waitFor(() -> wallet.findViewById(R.id.wallet_tv_extract).hasOnClickListeners());
        wallet.findViewById(R.id.wallet_tv_extract).performClick();
        ExtractActivity form = next(wallet, ExtractActivity.class);
        // The form shows the balance after a colon; filling it in before it loads could race with
        // the screen's own setup.
        waitFor(() -> text(form, R.id.tv_money).endsWith(":500"));
        type(form, R.id.extract_et_userName, "王小明");
        type(form, R.id.extract_et_card, "6222020200112233445");
        type(form, R.id.extract_et_bank, "工商银行");
        type(form, R.id.extract_et_extract_num, amount);
        type(form, R.id.register1_et_ver, code);
        return form;
    }

    @Test
    public void withdrawIsConfirmedAndStored() throws Exception {
        signIn();
        // 600 is above the balance of 500, so the form refuses locally: the toast is read at once,
        // with no server round trip.
        ExtractActivity form = withdrawForm("600", "");
        form.findViewById(R.id.extract_btn_extract).performClick();
        assertEquals("没有这么多钱哦~", toast());

        // Asking for a code stores it on the server under the signed-in phone, which the test then
        // reads back to type in.
        form.findViewById(R.id.register1_tv_get_verification).performClick();
        waitFor(() -> "发送成功".equals(toast()));
        type(form, R.id.extract_et_extract_num, "200");
        type(form, R.id.register1_et_ver, store().codes.get(PHONE));
        form.findViewById(R.id.extract_btn_extract).performClick();
        TruePasswordActivity confirm = next(form, TruePasswordActivity.class);
        // A wrong password keeps the confirm screen open, so the right one can be typed into the
        // same screen.
        type(confirm, R.id.et_pass, "654321");
        confirm.findViewById(R.id.bt_true).performClick();
        waitFor(() -> "密码错误，请重新输入".equals(toast()));
        type(confirm, R.id.et_pass, "123456");
        confirm.findViewById(R.id.bt_true).performClick();
        waitFor(() -> confirm.isFinishing());
        assertEquals("提现成功", toast());
        Store.Withdraw request = store().withdraws.get(0);
        assertEquals(Arrays.asList(200, "王小明", "工商银行", "6222020200112233445"),
                Arrays.asList(request.money, request.bankUser, request.bankPresent, request.bankNumber));
        // 500 minus the 200 withdrawn leaves 300 on the server.
        assertEquals(300, store().user(me).userWallet);
    }

    @Test
    public void withdrawBelowHundredOrWithWrongCodeIsRefused() throws Exception {
        signIn();
        // 99 is below the minimum and is refused before the code is looked at.
        ExtractActivity form = withdrawForm("99", "000000");
        form.findViewById(R.id.extract_btn_extract).performClick();
        assertEquals("至少提现一百~", toast());

        // 100 passes the local check, so the minimum is inclusive; the wrong code is only caught
        // by the server after the password step.
        type(form, R.id.extract_et_extract_num, "100");
        form.findViewById(R.id.extract_btn_extract).performClick();
        TruePasswordActivity confirm = next(form, TruePasswordActivity.class);
        type(confirm, R.id.et_pass, "123456");
        confirm.findViewById(R.id.bt_true).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // The refused request leaves the confirm screen open and stores no withdraw.
        assertFalse(confirm.isFinishing());
        assertTrue(store().withdraws.isEmpty());
    }

    /** Without the charge options (their request fails) the balance and buttons work; a return after paying shows the new balance. */
    @Test
    public void walletWorksWithoutChargeOptionsAndShowsBalanceOnReturn() throws Exception {
        signIn();
        // Removing the charge options makes their request fail; the value is kept so it can be put
        // back below.
        Object options = store().catalogue.remove("recharge");
        // Built by hand rather than with open() so the controller stays at hand for the pause and
        // resume below.
        ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = screen.get();
        waitFor(() -> Constants.noNetwork.equals(toast()));
        // The balance still loads even though the options request failed.
        assertEquals("500", text(wallet, R.id.tv_gold_number));
        wallet.findViewById(R.id.wallet_tv_extract).performClick();
        next(wallet, ExtractActivity.class);
        wallet.findViewById(R.id.wallet_tv_detail).performClick();
        next(wallet, PayDetailActivity.class);

        store().catalogue.put("recharge", options);
        JSONObject order = post("api/pay/wxpay/weixin-pay", "userId", me, "token", token(answer), "goldId", 1, "price", 6);
        post("api/recharge/pay-notify", "prepayid", order.getString("prepayid"));
        // Pausing and resuming makes the wallet load the balance again: 500 plus the 60 just
        // charged gives 560.
        screen.pause().resume();
        waitFor(() -> "560".equals(text(wallet, R.id.tv_gold_number)));
    }

    /** Pulls the list down from its top (a refresh) or up from its end (the next page), as a finger does. */
    private static void pull(PullToRefreshBase<?> view, boolean down) {
        // Child 1 of the pull view is the list itself.
        ListView list = (ListView) view.getChildAt(1);
        // Selecting the first or last row puts the list at the edge where a pull can start; idling
        // the looper lays out that selection before any touch arrives.
        list.setSelection(down ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A pull down drags from y 10 through 300 to 3000, and a pull up drags the same distance
        // the other way.
        float[] ys = down ? new float[] { 10, 300, 3000 } : new float[] { 3000, 2700, 10 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 4; i++) {
            // Math.min(i, 2) gives the UP event the y of the last move, so the finger lifts where
            // it stopped; all events share one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[Math.min(i, 2)], 0));
        }
    }

    /** The rows that the pull list holds. */
    private static int rows(PullToRefreshBase<?> view) {
        return ((ListView) view.getChildAt(1)).getCount();
    }

    /** Twelve entries: a page of ten, then the other two once each. */
    @Test
    public void historyPagesShowEachEntryOnce() throws Exception {
        signIn();
        // Twelve paid charges give twelve entries, two more than one page of ten.
        for (int i = 0; i < 12; i++) {
            JSONObject order = post("api/pay/wxpay/weixin-pay", "userId", me, "token", token(answer), "goldId", 1, "price", 6);
            post("api/recharge/pay-notify", "prepayid", order.getString("prepayid"));
        }
        PayDetailActivity history = open(PayDetailActivity.class);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) history.findViewById(R.id.list);
        waitFor(() -> rows(list) == 10);
        pull(list, false);
        // Waiting for any change and then requiring exactly 12 fails if the next page is appended
        // twice or the first page is loaded again.
        waitFor(() -> rows(list) != 10);
        assertEquals(12, rows(list));
    }

    /** An expired session ends each pull of the history lists (their spinners stop) with the server's word. */
    @Test
    public void pullsEndWhenTheSessionHasExpired() throws Exception {
        signIn();
        JSONObject other = newUser("13800000002", "小红", 1);
        post("api/gift/send-gift", "sendUserId", me, "userId", id(other), "giftId", 1, "token", token(answer));
        post("api/gift/send-gift", "sendUserId", id(other), "userId", me, "giftId", 2, "token", token(other));
        // These gifts leave two history entries, one spending and one income, so each detail page
        // holds one row.
        post("api/gift/recv-gift", "userId", me, "token", token(answer), "recId", store().gifts.get(1).id);
        PayDetailActivity history = open(PayDetailActivity.class);
        DetailActivity detail = open(DetailActivity.class);
        DetailAdapter pages = (DetailAdapter) ((ViewPager) detail.findViewById(R.id.detail_viewpager)).getAdapter();
        PullToRefreshBase<?>[] lists = { (PullToRefreshBase<?>) history.findViewById(R.id.list),
                (PullToRefreshBase<?>) pages.getItem(0).getView().findViewById(R.id.income_lv_income),
                (PullToRefreshBase<?>) pages.getItem(1).getView().findViewById(R.id.income_lv_income) };
        waitFor(() -> rows(lists[0]) == 2 && rows(lists[1]) == 1 && rows(lists[2]) == 1);
        // Clearing the server's tokens makes every later request answer with an expired session.
        store().tokens.clear();
        for (PullToRefreshBase<?> list : lists) {
            pull(list, true);
            // A nonzero scroll right after the pull shows that the refresh header opened; back at
            // 0 means the pull ended.
            assertTrue(list.getScrollY() != 0);
            waitFor(() -> list.getScrollY() == 0);
        }
        assertEquals("登录已失效，请重新登录", toast());
    }
}
