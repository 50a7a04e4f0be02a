package com.milarix.meishuango2oshop;

import android.app.Dialog;
import android.content.Intent;

import com.milarix.meishuango2oshop.ui.activity.LoginActivity;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void agreeingChecksTheVersionAndOpensTheLoginScreen() throws Exception {
        LauncherActivity launcher = open(LauncherActivity.class);
        Dialog agreement = waitForDialog("the agreement dialog");
        click(agreement.findViewById(android.R.id.content), R.id.agree_agreement_btn);

        Intent next = nextScreen(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceHelper.getBoolean("isShowD", false));
        assertTrue(launcher.isFinishing());
        follow(next);
    }
}
