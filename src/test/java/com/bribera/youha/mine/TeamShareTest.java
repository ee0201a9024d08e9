/*
 * Checks the team, fans and share screens against the store. `team` reads a MineAgentActivity
 * page's list once it shows the expected names. `row` and `menu` find a user's row and its
 * swipe-menu button, which is then tapped to collect or remove a teammate. `names` and `pages`
 * check paged loading, with a first page of 9 and `onLoadMore` bringing the rest. The share tests
 * read what ShareSDK recorded for each platform.
 */
package com.bribera.youha.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bribera.youha.HomeMine.data.MineAgentAdapter;
import com.bribera.youha.HomeMine.view.InviteCodeActivity;
import com.bribera.youha.HomeMine.view.MineAgentActivity;
import com.bribera.youha.HomeMine.view.ShareActivity;
import com.bribera.youha.HomeTrend.view.MyFansActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.pullToRefreshSwipeMenu.IXListViewListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class TeamShareTest extends MineTest {

    /** The list of the team page (0 my team, 1 my collected teammates), once it shows these names. */
    private static ListView team(MineAgentActivity screen, int page, String... names) throws Exception {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.message_fragment_viewPager);
        // Page 0 is my team, page 1 my collected teammates; the list is looked up inside that
        // fragment's view.
        ListView list = (ListView) ((MineAgentAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.attention_lv_attention);
        // The names must match in both content and order, so it waits through reloads until the
        // list settles.
        waitFor(() -> texts(list, R.id.item_tv_atten_username).equals(Arrays.asList(names)));
        return list;
    }

    /** The row of this user, and its swipe menu's button. */
    private static View row(ListView list, String name) {
        // Looks only at rows currently laid out as children; a name not among them ends the test
        // with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.item_tv_atten_username).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private static View menu(ListView list, String name) {
        // The row's second child holds the swipe menu, and its first child is the button whose
        // label and click the tests use.
        return ((ViewGroup) ((ViewGroup) row(list, name)).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void teamIsCollectedAndRemoved() throws Exception {
        signIn();
        JSONObject qing = newUser("13800000004", "阿青", 1);
        JSONObject hong = newUser("13800000002", "小红", 1);
        JSONObject gang = newUser("13800000003", "小刚", 0);
        // Registering with my invite code makes two of the users my teammates; the third stays
        // outside for now.
        for (String phone : new String[] { "13800000002", "13800000003" }) {
            post("api/user/register-replenish", "phone", phone, "password", "123456", "inviteCode", inviteCode());
        }
        MineAgentActivity agents = open(MineAgentActivity.class);
        ListView mine = team(agents, 0, "小红", "小刚");
        assertEquals("添加收藏", text(menu(mine, "小红")));
        // 阿青 joins too: the reload after the collection shows her above the others
        post("api/user/register-replenish", "phone", "13800000004", "password", "123456", "inviteCode", inviteCode());
        menu(mine, "小红").performClick();
        // Collecting adds one agent record to the store and shows the success toast.
        waitFor(() -> store().agents.size() == 1 && "收藏成功".equals(toast()));
        assertEquals(id(hong), store().agents.get(0).agentUserId);
        // The reload after collecting lists the late joiner first.
        team(agents, 0, "阿青", "小红", "小刚");
        assertEquals("已收藏", text(menu(mine, "小红")));
        menu(mine, "小红").performClick();
        // Tapping an already collected teammate only shows a toast and adds no record.
        assertEquals("已经关注了~", toast());
        assertEquals("添加收藏", text(menu(mine, "阿青")));
        menu(mine, "阿青").performClick();
        waitFor(() -> store().agents.size() == 2);
        assertEquals(id(qing), store().agents.get(1).agentUserId);
        row(mine, "小刚").findViewById(R.id.item_iv_icon).performClick();
        // Tapping an avatar opens that user's page with their id.
        assertEquals(id(gang), next(agents, PersonalCenterActivity.class).getIntent().getIntExtra("userId", -1));

        // A new screen, so the collected page loads the records the store holds now.
        agents = open(MineAgentActivity.class);
        ListView collected = team(agents, 1, "阿青", "小红");
        row(collected, "小红").findViewById(R.id.item_iv_icon).performClick();
        assertEquals(id(hong), shadowOf(agents).getNextStartedActivity().getIntExtra("userId", -1));
        assertEquals("取消收藏", text(menu(collected, "小红")));
        menu(collected, "小红").performClick();
        waitFor(() -> "取消收藏成功~".equals(toast()));
        // Removing one collected teammate leaves only the other record.
        assertEquals(1, store().agents.size());
        team(agents, 1, "阿青");
    }

    /** The team page rebuilt after a rotation holds one team screen, which still lists the team. */
    @Test
    public void teamPageRecreatedHoldsOneScreen() throws Exception {
        signIn();
        newUser("13800000002", "小红", 1);
        post("api/user/register-replenish", "phone", "13800000002", "password", "123456", "inviteCode", inviteCode());
        ActivityController<MineAgentActivity> screen = Robolectric.buildActivity(MineAgentActivity.class).setup();
        team(screen.get(), 0, "小红");
        screen.recreate();
        // After recreation the fragment container must hold one child, not one fragment per
        // creation.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fragment)).getChildCount());
        team(screen.get(), 0, "小红");
    }

    /** The names of all the list's rows, shown or not, as its adapter makes them. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Goes over the adapter's positions, skipping those taken by headers and footers, and
        // builds each row itself, so rows scrolled off screen count too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.addAll(texts(list.getAdapter().getView(i, null, list), R.id.item_tv_atten_username));
        }
        return names;
    }

    /** A list of 10 to 18 shows 9, then, pulled up, all once each (fans, my team, my collected teammates). */
    private static void pages(IXListViewListener screen, ListView list, List<String> all) throws Exception {
        waitFor(() -> names(list).equals(all.subList(0, 9)));
        screen.onLoadMore();
        waitFor(() -> names(list).equals(all));
    }

    @Test
    public void listsOfTwelvePageWithoutLossOrRepeat() throws Exception {
        signIn();
        List<String> joined = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            // For i from 1 to 12 this gives 13800000111 up to 13800000122, which differ from the
            // other test phones.
            String phone = "138000001" + (10 + i);
            JSONObject mate = newUser(phone, "队员" + i, 1);
            joined.add("队员" + i);
            // Each mate follows me, joins my team with my invite code, and is collected by me, so
            // all three lists have 12 rows.
            post("api/user/fans/new-follow", "userId", id(mate), "fansUserId", me, "token", token(mate));
            post("api/user/register-replenish", "phone", phone, "password", "123456", "inviteCode", inviteCode());
            post("api/user/agent/new-agent", "userId", me, "token", token(answer), "agentUserId", id(mate));
        }
        // Fans and collected teammates list newest first; my team lists in join order.
        List<String> newestFirst = new ArrayList<String>(joined);
        Collections.reverse(newestFirst);
        MainActivity main = mineTab();
        main.findViewById(R.id.re_user_info).performClick();
        PersonalCenterActivity page = next(main, PersonalCenterActivity.class);
        waitFor(() -> text(page, R.id.tv_name).equals("小明"));
        page.findViewById(R.id.tv_fans).performClick();
        MyFansActivity fans = next(page, MyFansActivity.class);
        pages(fans, (ListView) fans.findViewById(R.id.my_fans_listView), newestFirst);

        main.findViewById(R.id.re_agent).performClick();
        MineAgentActivity agents = next(main, MineAgentActivity.class);
        ViewPager pager = (ViewPager) agents.findViewById(R.id.message_fragment_viewPager);
        // Tab 0 is my team in join order; tab 1 is the collected list, newest first.
        for (int tab = 0; tab < 2; tab++) {
            BaseFragment fragment = ((MineAgentAdapter) pager.getAdapter()).getItem(tab);
            pages((IXListViewListener) fragment, (ListView) fragment.getView().findViewById(R.id.attention_lv_attention),
                    tab == 0 ? joined : newestFirst);
        }
    }

    /** A teammate collected after a pull up reloads my team from its first page, each teammate once. */
    @Test
    public void collectingAfterPullUpListsEachTeammateOnce() throws Exception {
        signIn();
        List<String> joined = new ArrayList<String>();
        // Ten teammates make the list go past its first page of 9.
        for (int i = 1; i <= 10; i++) {
            newUser("138000001" + (10 + i), "队员" + i, 1);
            post("api/user/register-replenish", "phone", "138000001" + (10 + i), "password", "123456", "inviteCode", inviteCode());
            joined.add("队员" + i);
        }
        MineAgentActivity agents = open(MineAgentActivity.class);
        BaseFragment team = ((MineAgentAdapter) ((ViewPager) agents.findViewById(R.id.message_fragment_viewPager)).getAdapter()).getItem(0);
        ListView list = (ListView) team.getView().findViewById(R.id.attention_lv_attention);
        pages((IXListViewListener) team, list, joined);
        menu(list, "队员1").performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        // After collecting, the list reloads from its first page: 9 names again, with none
        // repeated or kept from the second page.
        waitFor(() -> names(list).equals(joined.subList(0, 9)));
    }

    private int inviteCode() throws Exception {
        // The invite code the server returned at registration.
        return answer.getJSONObject("user").getInt("inviteCode");
    }

    /**
     * Adds up the shares recorded on both WeChat platforms, so a test can show that neither
     * received one.
     */
    private static int wechatShares() {
        return ShareSDK.getPlatform(Wechat.NAME).getShared().size()
                + ShareSDK.getPlatform(WechatMoments.NAME).getShared().size();
    }

    private static Map<String, Object> lastShare(String platform) {
        List<Platform.ShareParams> shared = ShareSDK.getPlatform(platform).getShared();
        // The parameters of the platform's latest share; fails if it has none.
        return shared.get(shared.size() - 1).toMap();
    }

    /** Without share content on the server the share sheet still closes at a tap. */
    @Test
    public void shareSheetClosesWithoutShareContent() throws Exception {
        signIn();
        // An empty share catalogue leaves the sheet with no content to share.
        store().catalogue.put("share", new JSONArray());
        InviteCodeActivity invite = open(InviteCodeActivity.class);
        invite.findViewById(R.id.tv_share).performClick();
        ShareActivity share = next(invite, ShareActivity.class);
        waitFor(() -> "没有分享内容".equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // the sheet slides up
        share.findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // and down
        assertTrue(share.isFinishing());
    }

    /** The invite code is shown and shared with the server's share parameters; WeChat is not installed. */
    @Test
    public void inviteCodeIsShared() throws Exception {
        signIn();
        InviteCodeActivity invite = open(InviteCodeActivity.class);
        assertEquals(String.valueOf(inviteCode()), text(invite, R.id.tv_invite_code));
        invite.findViewById(R.id.tv_share).performClick();
        ShareActivity share = next(invite, ShareActivity.class);
        // The share buttons get their listeners only after the share content has loaded.
        waitFor(() -> share.findViewById(R.id.tv_sina).hasOnClickListeners());
        for (String platform : new String[] { SinaWeibo.NAME, QZone.NAME }) {
            // QZone uses its own button; the other platform in the loop uses the Sina button.
            share.findViewById(platform.equals(QZone.NAME) ? R.id.tv_qq_qzon : R.id.tv_sina).performClick();
            Map<String, Object> sent = lastShare(platform);
            assertEquals("http://www.app-server.example/share/invite?inviteCode=" + inviteCode(),
                    sent.get("titleUrl"));
            assertEquals("夜行", sent.get("title"));
            assertTrue(String.valueOf(sent.get("imageUrl")).endsWith("/yoha/file/share_invite.png"));
        }
        int wechat = wechatShares();
        for (int target : new int[] { R.id.tv_wechat, R.id.tv_wechat_commont }) {
            share.findViewById(target).performClick();
            // Without WeChat installed, each WeChat button shows only a toast, and the share count
            // below stays the same.
            assertEquals("未安装微信，请按照微信", toast());
        }
        assertEquals(wechat, wechatShares());
    }
}
