/*
 * Checks the profile screens that PersonalActivity and its helpers provide. `personal()` signs in
 * and reaches PersonalActivity through the user's own page. Tests then drive its rows: nickname
 * through an activity result, sex through the ActionSheet, birthday through a date popup, and
 * avatar through a camera or album result followed by a crop. Each test waits for the store to
 * change and checks the in-memory user. MediaScanner is registered as the "media" provider so the
 * camera path has a provider to query.
 */
package com.bribera.youha.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.bribera.youha.HomeMine.view.MineInfoActivity;
import com.bribera.youha.HomeMine.view.NickNameActivity;
import com.bribera.youha.HomeMine.view.PersonalActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends MineTest {

    /** PersonalActivity as the user's own page opens it. */
    private PersonalActivity personal() throws Exception {
        signIn();
        // The id is passed as an int extra; boxing it here does not change how Intent stores it.
        PersonalCenterActivity center = open(PersonalCenterActivity.class,
                new Intent().putExtra("userId", Integer.valueOf(me)));
        // The info button becomes visible only after the user's page has loaded.
        waitFor(() -> center.findViewById(R.id.tv_info).isShown());
        center.findViewById(R.id.tv_info).performClick();
        return next(center, PersonalActivity.class);
    }

    /** Picks item (1-based) of the ActionSheet that the view opens. */
    private static void sheet(Activity screen, int view, int item) {
        screen.findViewById(view).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(item - 1).performClick();
    }

    @Test
    public void nicknameSexAndBirthdayAreSaved() throws Exception {
        PersonalActivity personal = personal();
        UserInfoManger user = UserInfoManger.getInstance();

        personal.findViewById(R.id.personal_rl_nick).performClick();
        // The nickname screen is started for a result, and the result is handed back below by
        // hand.
        ShadowActivity.IntentForResult asked = shadowOf(personal).getNextStartedActivityForResult();
        NickNameActivity nick = open(NickNameActivity.class, asked.intent);
        assertEquals("小明", text(nick, R.id.usernameEdit));
        type(nick, R.id.usernameEdit, "大明");
        // Finishing is what submits the nickname, as the refusal test also shows.
        nick.finish();
        shadowOf(personal).receiveResult(asked.intent, shadowOf(nick).getResultCode(),
                shadowOf(nick).getResultIntent());
        waitFor(() -> "大明".equals(store().user(me).username));
        waitFor(() -> "修改成功".equals(toast()));
        // Clears the in-memory user and reloads it from disk, proving the saved copy still holds
        // the invite code; the original object is restored afterwards so the checks on `user`
        // below still apply.
        UserInfoManger.setmUser(null);
        UserInfoManger.getInstance().loadUserByDisc();
        assertEquals(store().user(me).inviteCode, UserInfoManger.getInstance().getInviteCode());
        UserInfoManger.setmUser(user);

        // The sheet's second item saves sex 1, which the screen shows as female.
        sheet(personal, R.id.personal_rl_sex, 2);
        waitFor(() -> store().user(me).sex == 1);
        assertEquals("女", text(personal, R.id.personal_tv_sex));

        personal.findViewById(R.id.personal_rl_birthday).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) picker.getContentView().findViewById(R.id.timepicker)).updateDate(1995, 4, 6);
        picker.getContentView().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "1995-05-06".equals(store().user(me).birthDay));
        // The toast appears only after the save's callback runs, so it is read after the wait.
        settle();
        assertEquals("修改成功", toast());
        assertEquals("1995-05-06", text(personal, R.id.personal_tv_birthday));
        // The same object captured at the start has been updated in place by all three edits.
        assertEquals("大明", user.getUsername());
        assertEquals(1, (int) user.getSex());
        assertEquals("1995-05-06", user.getBirthDay());
    }

    /** The device's media scanner: the platform hands it the camera's file:// output (targetSdk 22). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true makes the provider usable once registered.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo from the camera or the album is cropped, uploaded, and becomes the avatar. */
    @Test
    public void newAvatarIsUploaded() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        PersonalActivity personal = personal();
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Item 1 and item 2 of the sheet each start a picker whose request code equals the item
        // number; both must end in an upload.
        for (int item = 1; item <= 2; item++) {
            sheet(personal, R.id.personal_rl_icon, item);
            ShadowActivity.IntentForResult taken = shadowOf(personal).getNextStartedActivityForResult();
            assertEquals(item, taken.requestCode);
            shadowOf(personal).receiveResult(taken.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            // The old avatar name is taken anew each round, so the second round has to change it
            // again.
            String before = store().user(me).pic;
            shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            waitFor(() -> !store().user(me).pic.equals(before));
            String saved = store().user(me).pic;
            // The uploaded bytes must equal this bitmap compressed as JPEG at quality 90, so the
            // screen must encode it the same way.
            assertArrayEquals(jpeg.toByteArray(), store().files.get(saved));
            assertEquals(saved, UserInfoManger.getInstance().getPic());
        }
    }

    @Test
    public void emptyOrLongNicknameIsRefused() throws Exception {
        signIn();
        NickNameActivity nick = open(NickNameActivity.class, new Intent().putExtra("name", "小明"));
        // The clear button empties the name field, so finishing must be refused with a toast.
        nick.findViewById(R.id.clearRl).performClick();
        nick.finish();
        assertEquals("昵称不可为空，请重新输入", toast());
        // The refused finish leaves the screen open.
        assertFalse(nick.isFinishing());
        // Eleven characters are rejected as too long.
        type(nick, R.id.usernameEdit, "一二三四五六七八九十一");
        nick.finish();
        assertEquals("您的昵称太长了~", toast());
        assertFalse(nick.isFinishing());
    }

    /** MineInfoActivity: the card read-only, from what its caller hands it. */
    @Test
    public void infoCardShowsTheUser() throws Exception {
        signIn();
        // The birthday comes from the stored user, not from the bundle, which carries only name,
        // avatar and sex.
        UserInfoManger.getInstance().setBirthDay("1995-05-06");
        Bundle card = new Bundle();
        card.putString("name", "小明");
        card.putString("avatar", "f1.jpg");
        card.putInt("sex", 1);
        MineInfoActivity info = open(MineInfoActivity.class, new Intent().putExtras(card));
        assertEquals("小明", text(info, R.id.personal_tv_nickname));
        assertEquals("女", text(info, R.id.personal_tv_sex));
        assertEquals("1995-05-06", text(info, R.id.personal_tv_birthday));
        info.findViewById(R.id.tv_close).performClick();
        assertTrue(info.isFinishing());
    }
}
