package com.telrano;

import static com.telrano.PayPasswordTest.login;
import static com.telrano.PayPasswordTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.activity.AddCardFTActivity;
import com.telrano.activity.AddCardFailTActivity;
import com.telrano.activity.AddCardListTActivity;
import com.telrano.activity.AddCardTActivity;
import com.telrano.activity.BindCardSuccessTActivity;
import com.telrano.activity.ChangeCardTActivity;
import com.telrano.activity.CheckTActivity;
import com.telrano.activity.UnBindTActivity;
import com.telrano.activity.UploadCardTActivity;

import java.io.FileOutputStream;
import java.util.List;

import lendingserver.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class CardTest extends AppTestBase {

    /** Types the pay password into the dialog the screen has just opened. */
    private static void enterPayPwd(String pwd) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_text)).setText(pwd);
    }

    /** A user past the student check (the card task open), with these cards bound (the task done). */
    private static User userWithCards(String phone, String... numbers) throws Exception {
        User user = registeredUser(phone, "abc123");
        user.profile.put("name", "张三");
        server.tasks.setTask(user, 0, 1, null);
        for (String number : numbers) {
            server.cards.cardsOf(user).add(new JSONObject().put("id", server.nextId()).put("cardNum", number)
                    .put("bankCode", "CCB").put("bankName", "中国建设银行").put("bankAccountName", "张三"));
            server.tasks.setTask(user, 1, 1, null);
        }
        return login(phone, "123456");
    }

    private static ListView cardList(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.card_list);
        waitFor("cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return list;
    }

    @Test
    public void bindCardByNumber() throws Exception {
        User user = userWithCards("13700000001");
        AddCardTActivity add = start(AddCardTActivity.class, with(AddCardTActivity.class, "activity", "cardlist"));
        assertEquals("张三", text(add, R.id.put_edit_user_bind));
        type(add, R.id.put_edit_bind, "6222020200112233445");
        click(add, R.id.bind_card_btn);
        enterPayPwd("123456");
        waitFor("bound", add::isFinishing);
        assertEquals("绑卡成功", toast());
        assertEquals("ICBC", server.cards.currentCard(user).getString("bankCode"));
        // the card task's detail shows the card, as the task screen opens it
        Intent intent = new Intent().putExtra("id", server.tasks.task(user, 1).getLong("id"));
        BindCardSuccessTActivity done = start(BindCardSuccessTActivity.class, intent);
        waitFor("card", () -> text(done, R.id.addcard_success_name).equals("中国工商银行"));
        assertEquals("6222***********3445", text(done, R.id.card_success_num));
    }

    @Test
    public void cardOfAnUnknownBankFailsTheCardTaskWithTheReason() throws Exception {
        userWithCards("13700000006");
        AddCardTActivity add = start(AddCardTActivity.class);
        type(add, R.id.put_edit_bind, "4111111111111111");
        click(add, R.id.bind_card_btn);
        enterPayPwd("123456");
        waitFor("refusal", () -> "绑卡失败".equals(toast()));
        AddCardListTActivity list = start(AddCardListTActivity.class);
        cardList(list, 0);
        click(list, R.id.add_card_relative);
        AddCardFailTActivity fail = next(list, AddCardFailTActivity.class);
        assertEquals("暂不支持该银行卡，请换一张银行卡重新绑定", text(fail, R.id.why_fail_text));
    }

    @Test
    public void bindCardWithIdPhotos() throws Exception {
        User user = userWithCards("13700000002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddCardListTActivity list = start(AddCardListTActivity.class);
        cardList(list, 0);
        click(list, R.id.add_card_relative);
        UploadCardTActivity upload = next(list, UploadCardTActivity.class);
        int[][] photos = {{R.id.add_id_card_layout, R.id.id_card_image}, {R.id.add_hand_id_card_layout, R.id.hand_id_card_image}};
        for (int[] photo : photos) {
            click(upload, photo[0]);
            shadowOf(upload.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
            Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
            shadowOf(upload).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream file = new FileOutputStream(out.getPath())) {
                Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
            waitFor("photo", () -> ((ImageView) upload.findViewById(photo[1])).getDrawable() != null);
        }
        click(upload, R.id.add_id_card_next_btn);
        AddCardFTActivity form = next(upload, AddCardFTActivity.class);
        type(form, R.id.put_edit_bind, "6217000011112222333");
        click(form, R.id.bind_card_btn);
        enterPayPwd("123456");
        next(form, CheckTActivity.class);
        String id = server.cards.currentCard(user).getString("id");
        assertTrue(server.cards.photos.get(id + "/idPic").data.length > 0);
        assertTrue(server.cards.photos.get(id + "/personPic").data.length > 0);
        assertTrue(upload.isFinishing());
        assertEquals(1, server.tasks.task(user, 1).getInt("taskStatus"));
    }

    @Test
    public void listAndUnbindCard() throws Exception {
        User user = userWithCards("13700000003", "6217000011112222333", "6217000044445555666");
        AddCardListTActivity list = start(AddCardListTActivity.class);
        ListView rows = cardList(list, 2);
        TextView number = rows.getAdapter().getView(1, null, rows).findViewById(R.id.my_card_number_text);
        assertEquals("6217***********5666", number.getText().toString());
        rows.performItemClick(null, 1, 1);
        UnBindTActivity unbind = next(list, UnBindTActivity.class);
        assertEquals("中国建设银行", text(unbind, R.id.my_card_name_text_detail));
        assertEquals("6217***********5666", text(unbind, R.id.my_card_number_text_detail));
        assertNotNull(((BitmapDrawable) ((ImageView) unbind.findViewById(R.id.my_card_mark_detail)).getDrawable()).getBitmap());
        click(unbind, R.id.unbind_button);
        enterPayPwd("123456");
        waitFor("unbound", unbind::isFinishing);
        List<JSONObject> cards = server.cards.cardsOf(user);
        assertEquals(1, cards.size());
        assertEquals("6217000011112222333", cards.get(0).getString("cardNum"));
        // with the card task done, the add entry opens the form for the card number
        click(list, R.id.add_card_relative);
        assertEquals("cardlist", next(list, AddCardTActivity.class).getIntent().getStringExtra("activity"));
    }

    @Test
    public void switchCard() throws Exception {
        userWithCards("13700000004", "6217000011112222333", "6222600066667777888");
        ChangeCardTActivity change = start(ChangeCardTActivity.class, with(ChangeCardTActivity.class, "activity", "getmoney"));
        cardList(change, 2).performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(change).getResultCode());
        Intent chosen = shadowOf(change).getResultIntent();
        assertEquals("6217000011112222333", chosen.getStringExtra("cardNum"));
        assertNotNull(chosen.getStringExtra("id"));
    }

    @Test
    public void bindAndUnbindRefuseWrongPayPasswordAndDuplicates() throws Exception {
        User user = userWithCards("13700000005", "6217000011112222333");
        AddCardTActivity add = start(AddCardTActivity.class);
        type(add, R.id.put_edit_bind, "6222020200112233445");
        click(add, R.id.bind_card_btn);
        enterPayPwd("654321");
        waitFor("refusal", () -> "交易密码错误".equals(toast()));
        type(add, R.id.put_edit_bind, "6217000011112222333");
        click(add, R.id.bind_card_btn);
        enterPayPwd("123456");
        waitFor("refusal", () -> "该银行卡已绑定".equals(toast()));
        assertEquals(1, server.cards.cardsOf(user).size());

        AddCardListTActivity list = start(AddCardListTActivity.class);
        cardList(list, 1).performItemClick(null, 0, 0);
        UnBindTActivity unbind = next(list, UnBindTActivity.class);
        click(unbind, R.id.unbind_button);
        enterPayPwd("111111");
        waitFor("refusal", () -> "交易密码错误".equals(toast()));
        assertEquals(1, server.cards.cardsOf(user).size());
        assertTrue(!unbind.isFinishing());
    }
}
