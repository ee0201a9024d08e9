/*
 * Registration tests. The full path starts as a guest on MainActivity's third tab and goes through
 * Register1Activity (phone, the code from the server's store, password). It continues through
 * Register2Activity (nickname, sex, and an avatar handed back as a picker result) and ends in
 * MainActivity; the server's user record and the app's signed-in state must then match. Other
 * tests check the refusals: a short phone, a missing code, a wrong code, and a picked image the
 * media store can't resolve to a file path.
 */
package com.bribera.youha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.Login.view.Register2Activity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.base.UserInfoManger;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;

import server.Store;

public class RegisterTest extends AccountTest {

    /** A guest's message tab leads to registration; code, password, nickname and sex make a logged-in user. */
    @Test
    public void guestRegistersAndLandsLoggedIn() throws Exception {
        // For a guest, the message tab must start Register1Activity; opened fails the test if it
        // starts anything else.
        click(main(), R.id.mainActi_lin_tab03);
        Register1Activity r1 = opened(Register1Activity.class);
        fill(r1, R.id.register_et_phone, "13800000001");
        click(r1, R.id.register1_tv_get_verification);
        waitFor(() -> store().codes.containsKey("13800000001"));
        fill(r1, R.id.register1_et_pwd, "secret1");
        fill(r1, R.id.register1_et_ver, store().codes.get("13800000001"));
        click(r1, R.id.register1_btn_register1);
        Register2Activity r2 = opened(Register2Activity.class);
        fill(r2, R.id.register2_et_nikename, "小红");
        click(r2, R.id.rb_girl);
        click(r2, R.id.register_civ_icon);
        File photo = new File(r2.getCacheDir(), "me.png");
        // A four-byte file serves as the picked photo, and its length is checked against the
        // stored upload below.
        Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        // The avatar click started a picker intent; answering that intent with RESULT_OK and a
        // file Uri is how the screen receives the chosen photo.
        shadowOf(r2).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        click(r2, R.id.register_btn_register);
        opened(MainActivity.class);
        Store.User u = store().userByPhone("13800000001");
        assertEquals("小红", u.username);
        // The girl radio button is clicked above, and the server must record it as sex 1.
        assertEquals(1, u.sex);
        // The upload is found in the server's files under the user's pic key and must hold exactly
        // the four bytes written.
        assertEquals(4, store().files.get(u.pic).length);
        assertTrue(UserInfoManger.getInstance().ismIsLogin());
        // The app's signed-in id must be the one the server assigned, so registration ends logged
        // in with no separate login.
        assertEquals(u.id, (int) UserInfoManger.getInstance().getId());
    }

    /** An invalid phone gets no code and an empty code is refused on the screen; a wrong code by the server. */
    @Test
    public void registerRefusesBadPhoneEmptyOrWrongCode() throws Exception {
        Register1Activity r1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        // Seven digits are refused by the screen, so no code request goes out for this phone.
        fill(r1, R.id.register_et_phone, "1380000");
        click(r1, R.id.register1_tv_get_verification);
        assertEquals("请输入正确的手机号~", toast());
        fill(r1, R.id.register_et_phone, "13800000002");
        fill(r1, R.id.register1_et_pwd, "secret1");
        click(r1, R.id.register1_btn_register1);
        // The phone is now valid but no code was typed, so the screen refuses before any request.
        assertEquals("请输入验证码", toast());
        click(r1, R.id.register1_tv_get_verification);
        waitFor(() -> store().codes.containsKey("13800000002"));
        fill(r1, R.id.register1_et_ver, "wrong");
        click(r1, R.id.register1_btn_register1);
        waitToast("验证码错误");
        // The wrong code leaves the user on Register1Activity and creates no user.
        assertNull(nextStarted());
        assertNull(store().userByPhone("13800000002"));
        // Only the second phone's code exists, which shows the short phone never reached the
        // server.
        assertEquals(1, store().codes.size());
    }

    /** A picked photo that the media store holds no row for is refused with a message; no avatar is taken. */
    @Test
    public void photoWithoutPathIsRefused() throws Exception {
        // Built directly with phone and password extras, skipping the first registration step.
        Register2Activity r2 = Robolectric.buildActivity(Register2Activity.class,
                new Intent().putExtra("phone", "13800000003").putExtra("password", "secret1")).setup().get();
        // Every query on this resolver returns an empty cursor whose only known column is DATA at
        // index 0, so the picked content Uri finds no row.
        shadowOf(r2.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public void close() {
            }
        });
        click(r2, R.id.register_civ_icon);
        // A content Uri, unlike the file Uri above, sends the screen to the media store for a
        // path, which the empty cursor can't supply.
        shadowOf(r2).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals("无法获取该图片的路径1", toast());
    }
}
