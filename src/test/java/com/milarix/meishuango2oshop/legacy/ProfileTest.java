/*
 * Checks the profile screen, opened with a name, an avatar path and cover id "1" as extras. A
 * nickname edited on the nickname screen is fed back as a result with code 201. A camera photo
 * becomes the new avatar. Each outcome is checked against the merchant record and the user entry.
 */
package com.milarix.meishuango2oshop.legacy;

import android.content.Intent;
import android.view.View;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.Change_nike;
import com.milarix.meishuango2oshop.ui.activity.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends LegacyBase {

    private UserInfo openUserInfo() {
        loggedIn();
        return open(UserInfo.class, intent(UserInfo.class, "userName", "李师傅",
                "userIconPath", SERVER + "files/avatar_10086.png", "coverId", "1"));
    }

    @Test
    public void newNicknameFromChangeNikeIsSavedAndReloaded() throws Exception {
        UserInfo info = openUserInfo();
        ((View) info.findViewById(R.id.user_name).getParent()).performClick();
        Intent asked = nextScreen(info);
        Change_nike change = follow(asked);
        assertEquals("李师傅", text(change.getWindow().getDecorView(), R.id.nike_user));
        // The typed name has a leading and trailing space, and the saved and reloaded nickname
        // must have neither.
        type(change, R.id.nike_user, " 李记维修 ");
        tapText(change.getWindow().getDecorView(), "保存");
        assertEquals(201, shadowOf(change).getResultCode());
        // Robolectric does not deliver the result by itself, so it is handed to the profile screen
        // with the same intent and code.
        shadowOf(info).receiveResult(asked, 201, shadowOf(change).getResultIntent());

        waitFor("the nickname saved", () -> merchant().get("nickname").getAsString().equals("李记维修"));
        waitFor("the nickname reloaded", () -> text(info.getWindow().getDecorView(), R.id.user_name).equals("李记维修"));
        // Saving the nickname keeps cover id "1".
        assertEquals("1", mine("users").get("cover_id").getAsString());
    }

    @Test
    public void aNicknameWithAnAmpersandIsSavedWhole() throws Exception {
        UserInfo info = openUserInfo();
        ((View) info.findViewById(R.id.user_name).getParent()).performClick();
        Intent asked = nextScreen(info);
        Change_nike change = follow(asked);
        // The value holds "&" and "#", which have meaning in form and URL encoding; the stored
        // nickname must match it in full.
        type(change, R.id.nike_user, "李记&维修 #1");
        tapText(change.getWindow().getDecorView(), "保存");
        shadowOf(info).receiveResult(asked, 201, shadowOf(change).getResultIntent());

        waitFor("the nickname saved", () -> merchant().get("nickname").getAsString().equals("李记&维修 #1"));
    }

    @Test
    public void photoFromTheCameraBecomesTheAvatar() {
        // Permissions are granted before the screen opens, so choosing the camera goes straight to
        // the photo.
        grantCameraLocationStorage();
        UserInfo info = openUserInfo();
        ((View) info.findViewById(R.id.user_pic).getParent()).performClick();
        tapInDialog("拍照");

        waitFor("the new avatar saved", () -> !merchant().get("avatar").getAsString().equals("avatar_10086.png"));
        // The new avatar moves cover id from "1" to "2" without changing the nickname.
        assertEquals("2", mine("users").get("cover_id").getAsString());
        assertEquals("李师傅", merchant().get("nickname").getAsString());
        String avatar = merchant().get("avatar").getAsString();
        // The saved avatar must be the path of the second icon entry and not an empty string.
        assertEquals(avatar, state("legacy").getAsJsonArray("icons").get(1).getAsJsonObject().get("path").getAsString());
        assertNotEquals("", avatar);
    }
}
