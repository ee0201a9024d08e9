/*
 * Tests giving a gift from another user's page, paid for from the giver's gold. The giver opens
 * the receiver from the trends list, shows her gift wall and starts the gift screen, whose tiles
 * each start a send dialog for a result. Since the dialog is opened separately, back() hands its
 * result to the gift screen by hand. The tests check the balances, the stored gifts and notices,
 * and that too little gold leads to the wallet; the page and gift screen controllers are kept so
 * they can be paused and resumed to force a reload.
 */
package com.bribera.youha.trend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.HomeTrend.view.GiveGiftActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.HomeTrend.view.SendGiftDialogActivity;
import com.bribera.youha.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Giving a gift from a user's page, paid in gold. */
public class GiftTest extends TrendBase {
    JSONObject ann;
    /**
     * The intent that started the dialog, which back() needs to pair the result with that request.
     */
    Intent asked;

    ActivityController<PersonalCenterActivity> page;
    ActivityController<GiveGiftActivity> giving;

    /** 安妮's page with her gift wall shown, then its gift button: the gifts, once listed. */
    GiveGiftActivity gifts() throws Exception {
        ann = newUser("13800000001", "安妮", 1);
        // The trend puts the receiver in the trends list, and the stored photo bytes give her a
        // picture that is not the default.
        trend(ann, "看海", "s1.jpg");
        store().files.put("ann.png", Files.readAllBytes(Paths.get("src/main/res/drawable-xhdpi/gift_kafei.png")));
        stored(ann).pic = "ann.png";
        signIn("13800000002", "老王", 0);
        click(row(trends(), 0).findViewById(R.id.item_trends_user_icon));
        page = Robolectric.buildActivity(PersonalCenterActivity.class, started(main)).setup();
        waitFor(() -> text(page.get(), R.id.tv_name).equals("安妮"));
        click(page.get().findViewById(R.id.re_gift));
        click(page.get().findViewById(R.id.tv_send_gift));
        // Paused here so that resuming it later makes the page reload its gift count.
        page.pause();
        GiveGiftActivity give = (giving = Robolectric.buildActivity(GiveGiftActivity.class, started(page.get())).setup()).get();
        // Two tiles in the second row show that the gift list has loaded.
        waitFor(() -> ((ViewGroup) give.findViewById(R.id.liner_two)).getChildCount() == 2);
        return give;
    }

    /** A tap on the gift tile in that row and place: its send dialog. */
    SendGiftDialogActivity tile(GiveGiftActivity give, int row, int place) throws Exception {
        View tile = ((ViewGroup) give.findViewById(row)).getChildAt(place);
        click(tile.findViewById(R.id.re));
        // The dialog is started for a result with request code 0.
        ShadowActivity.IntentForResult sent = shadowOf(give).getNextStartedActivityForResult();
        assertEquals(0, sent.requestCode);
        started(give);      // the same start, as plain starts see it
        return open(SendGiftDialogActivity.class, asked = sent.intent);
    }

    /** The dialog's answer handed back to the gift screen, as the system does when it closes. */
    void back(GiveGiftActivity give, SendGiftDialogActivity dialog) {
        shadowOf(give).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void sendingPaysTheGiftAndTheReceiverIsTold() throws Exception {
        GiveGiftActivity give = gifts();
        assertEquals("安妮", text(give, R.id.give_gift_tv_username));
        ImageView avatar = (ImageView) give.findViewById(R.id.give_gift_civ_icon);
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);     // her photo, not the default
        assertEquals("500", text(give, R.id.tv_glod));
        // The second tile of the first row is the 20-gold gift, stored as giftId 2.
        assertEquals("咖啡x20", text(((ViewGroup) give.findViewById(R.id.liner_one)).getChildAt(1), R.id.tv_gift));
        SendGiftDialogActivity dialog = tile(give, R.id.liner_one, 1);
        assertEquals("20金币", text(dialog, R.id.tv_gold));
        click(dialog.findViewById(R.id.tv_sure));
        waitFor(() -> dialog.isFinishing());
        assertEquals("赠送成功", toast());
        back(give, dialog);
        // 500 minus 20 leaves 480, both on screen and on the server.
        assertEquals("480", text(give, R.id.tv_glod));
        assertEquals(480, store().userByPhone("13800000002").userWallet);
        assertEquals(1, store().gifts.size());
        assertEquals(2, store().gifts.get(0).giftId);
        // The receiver's notice is the second-last one stored.
        assertEquals(stored(ann).id, store().notices.get(store().notices.size() - 2).userId);
        assertEquals("老王送给你一个咖啡", store().notices.get(store().notices.size() - 2).text);
        page.resume();
        waitFor(() -> text(page.get(), R.id.tv_number_gift).equals("1件礼物"));
        click(page.get().findViewById(R.id.re_gift));
        assertEquals("咖啡x1", text(((ViewGroup) page.get().findViewById(R.id.liner_one)).getChildAt(0), R.id.tv_gift));
    }

    @Test
    public void leavingTheDialogKeepsTheGoldAndTooLittleGoldOpensTheWalletToTopUp() throws Exception {
        GiveGiftActivity give = gifts();
        SendGiftDialogActivity dialog = tile(give, R.id.liner_one, 0);
        click(dialog.findViewById(R.id.tv_dismiss));
        back(give, dialog);
        assertEquals("500", text(give, R.id.tv_glod));
        // 50 gold is less than the 100-gold tile chosen next, so sending is refused and the wallet
        // opens instead.
        store().userByPhone("13800000002").userWallet = 50;
        dialog = tile(give, R.id.liner_two, 1);
        assertEquals("100金币", text(dialog, R.id.tv_gold));
        click(dialog.findViewById(R.id.tv_sure));
        SendGiftDialogActivity refused = dialog;
        waitFor(() -> shadowOf(refused).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), started(refused).getComponent().getClassName());
        assertEquals("金币不足，请先充值", toast());
        // The refused send takes no gold and stores no gift.
        assertEquals(50, store().userByPhone("13800000002").userWallet);
        assertEquals(0, store().gifts.size());
        click(give.findViewById(R.id.tv_get_gold));
        assertEquals(WalletActivity.class.getName(), started(give).getComponent().getClassName());
        store().userByPhone("13800000002").userWallet = 800;     // topped up there
        // Pausing and resuming the gift screen makes it load the balance again, which shows the
        // 800 set directly on the server.
        giving.pause().resume();
        waitFor(() -> text(give, R.id.tv_glod).equals("800"));
    }
}
