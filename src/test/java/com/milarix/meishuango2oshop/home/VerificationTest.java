/*
 * Tests merchant verification, reached from the home screen's attestation button. It covers
 * accepting the cooperation agreement, submitting personal and business verification with ID
 * photos, local and server refusals, correcting a rejected application, and the SelfHelpSigningAty
 * agreement page. Most tests first reshape server state with set, such as emptying auths or
 * clearing the agreement flag. They then walk the screens the app starts with
 * follow(nextScreen(...)). photo takes a camera picture and waits until the activity's path field
 * holds an uploaded URL. idCard fills the three ID photos plus name and number, and submit
 * confirms the sure dialog. Tests then read the record back through stateOf and reopen the screens
 * to check they show under review or read-only.
 */
package com.milarix.meishuango2oshop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.IndividualActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.MerchantActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.MerchantUnEditActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.VendorAuthenticationActivity;
import com.milarix.meishuango2oshop.ui.common.CommonWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerificationTest extends HomeAreaTest {

    /** A merchant who has not accepted the cooperation agreement nor submitted any verification. */
    private VendorAuthenticationActivity newMerchantAgreesAndStartsVerification() throws Exception {
        set("business.is_agreement", "0");
        set("auths", "[]");
        // State is set before openHome, so the home screen reads a merchant who has not agreed and
        // has no verification.
        openHome();
        // The button reads 去完成 for a merchant in this state.
        assertEquals("去完成", text(home(), R.id.attestation_button));
        click(home(), R.id.attestation_button);
        // With the agreement not yet accepted, the attestation button opens the agreement page
        // rather than verification.
        CommonWebActivity agreement = follow(nextScreen(main));
        // The agreement is loaded as HTML data rather than a URL, so the last loadDataWithBaseURL
        // call is inspected.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("商户合作协议"));
        click(agreement.getWindow().getDecorView(), R.id.submit_button);
        // Accepting leads straight to VendorAuthenticationActivity, which is returned for the
        // caller to continue.
        return follow(nextScreen(agreement));
    }

    @Test
    public void acceptingTheCooperationAgreementLeadsToVerification() throws Exception {
        VendorAuthenticationActivity vendor = newMerchantAgreesAndStartsVerification();
        // is_agreement on the server changes from 0 to 1 once submit is clicked.
        assertTrue(stateOf("home").contains("\"is_agreement\":1"));
        assertEquals("未认证", text(vendor.getWindow().getDecorView(), R.id.individual_button));
        assertEquals("未认证", text(vendor.getWindow().getDecorView(), R.id.vendor_button));
    }

    /** Takes a photo with the camera for the button and waits until it is uploaded into the field. */
    private static void photo(Activity screen, int button, boolean example, String field) {
        click(screen.getWindow().getDecorView(), button);
        // Buttons that first show an example need the example dialog passed before the source
        // dialog appears. The licence photo passes false and skips it.
        if (example) tapInDialog(R.id.example_button);
        tapInDialog("拍照");
        // Done once the field holds a path containing /files/up. String.valueOf turns a still-null
        // field into the text null, so contains can run before the field is set.
        waitFor(field, () -> String.valueOf(field(screen, field)).contains("/files/up"));
    }

    /**
     * Fills the front, back and hand-held ID photos before typing name and number. Empty strings
     * leave both text fields blank for the validation test.
     */
    private static void idCard(Activity screen, String name, String number) {
        photo(screen, R.id.ic_front_button, true, "idCardFrontPath");
        photo(screen, R.id.ic_reverse_button, true, "idCardBgPath");
        photo(screen, R.id.ic_head_button, true, "icCardHandPath");
        type(screen, R.id.id_name, name);
        type(screen, R.id.id_number, number);
    }

    /**
     * Presses submit and confirms the dialog that follows. Callers expecting the upload to succeed
     * then tap upload_sure themselves.
     */
    private static void submit(Activity screen) {
        click(screen.getWindow().getDecorView(), R.id.submit_button);
        tapInDialog(R.id.submit_sure);
    }

    @Test
    public void personalVerificationIsSubmittedWithIdPhotosAndShowsUnderReview() throws Exception {
        VendorAuthenticationActivity vendor = newMerchantAgreesAndStartsVerification();
        click(vendor.getWindow().getDecorView(), R.id.individual_button);
        IndividualActivity form = follow(nextScreen(vendor));
        idCard(form, "王小明", "43010219900307123X");
        submit(form);
        // A second dialog after the upload must be confirmed before the app returns to
        // MainActivity.
        tapInDialog(R.id.upload_sure);
        assertEquals(MainActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        String home = stateOf("home");
        // A record with is_business 0 and is_pass 0 is what the home and verification screens show
        // below as 审核中.
        assertTrue(home.contains("\"is_business\":0,\"is_pass\":0,\"true_name\":\"王小明\",\"id_card\":\"43010219900307123X\""));
        // (?s) lets .* span newlines. The hand-held photo must be an http URL to an uploaded .jpg.
        assertTrue(home.matches("(?s).*\"idcard_hold\":\"http[^\"]*/files/up[^\"]*\\.jpg\".*"));

        // Reopening home reloads the state, so the button text reflects the new pending record.
        openHome();
        assertEquals("审核中", text(home(), R.id.attestation_button));
        click(home(), R.id.attestation_button);
        VendorAuthenticationActivity again = follow(nextScreen(main));
        assertEquals("审核中", text(again.getWindow().getDecorView(), R.id.individual_button));
        click(again.getWindow().getDecorView(), R.id.individual_button);
        IndividualActivity shown = follow(nextScreen(again));
        waitFor("the submitted name", () -> "王小明".equals(text(shown.getWindow().getDecorView(), R.id.id_name_text)));
        // A pending application hides the submit area, so the form is read-only.
        assertEquals(View.GONE, shown.findViewById(R.id.submit_layout).getVisibility());
        assertEquals("个人认证审核中，请耐心等待结果", text(shown.getWindow().getDecorView(), R.id.individual_hint_text));
    }

    /**
     * Opens verification without touching the agreement flag; in the state these tests use, the
     * attestation button leads straight to VendorAuthenticationActivity.
     */
    private VendorAuthenticationActivity verification() throws Exception {
        openHome();
        click(home(), R.id.attestation_button);
        return follow(nextScreen(main));
    }

    /**
     * Clears toasts first so the assertion sees only the toast this submit raises. There is no
     * wait, so the refusal must appear at once.
     */
    private static void refusedWith(Activity screen, String message) {
        ShadowToast.reset();
        click(screen.getWindow().getDecorView(), R.id.submit_button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verificationFormsRefuseMissingPhotosEmptyFieldsAndABadIdNumber() throws Exception {
        set("auths", "[]");
        VendorAuthenticationActivity vendor = verification();
        click(vendor.getWindow().getDecorView(), R.id.vendor_button);
        MerchantActivity business = follow(nextScreen(vendor));
        // The business form refuses submit first for its missing licence photo.
        refusedWith(business, "请重新选择营业执照");

        // The same verification screen opens the personal form, without returning home.
        click(vendor.getWindow().getDecorView(), R.id.individual_button);
        IndividualActivity form = follow(nextScreen(vendor));
        // Checks run in order: the ID front photo, then name, then number, each refused on its
        // own.
        refusedWith(form, "请重新选择身份证前面照片");
        // Empty name and number leave only the text checks to fail.
        idCard(form, "", "");
        refusedWith(form, "请输入证件姓名");
        type(form, R.id.id_name, "王小明");
        refusedWith(form, "请输入证件号码");
        // A 10-digit number passes the local non-empty check, and only the server rejects its
        // format, hence the wait.
        type(form, R.id.id_number, "4301021990");
        submit(form);
        waitFor("the server's refusal", () -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit leaves the auths list empty.
        assertTrue(stateOf("home").contains("\"auths\":[]"));
    }

    @Test
    public void rejectedPersonalVerificationIsCorrectedAndResubmittedInPlace() throws Exception {
        set("auths.0.is_pass", "2");
        set("auths.0.not_pass_reason", "手持身份证照片模糊，请重新上传");
        // Auth record 0 is marked rejected, with is_pass 2 and a reason, before the screen opens.
        VendorAuthenticationActivity vendor = verification();
        assertEquals("被驳回", text(vendor.getWindow().getDecorView(), R.id.individual_button));
        click(vendor.getWindow().getDecorView(), R.id.individual_button);
        IndividualActivity form = follow(nextScreen(vendor));
        waitFor("the reason", () -> "手持身份证照片模糊，请重新上传".equals(text(form.getWindow().getDecorView(), R.id.individual_hint_text)));
        // The rejected record's name fills the editable id_name field, whereas a pending record
        // shows it in id_name_text.
        assertEquals("李建国", text(form.getWindow().getDecorView(), R.id.id_name));
        // Only the hand-held photo is replaced, through its reset button; the other photos keep
        // their saved values.
        photo(form, R.id.ic_head_reset, true, "icCardHandPath");
        submit(form);
        tapInDialog(R.id.upload_sure);
        String home = stateOf("home");
        // The same record, id 501, is updated rather than a new one added, and it goes back to
        // pending.
        assertTrue(home.contains("\"auths\":[{\"id\":501,\"is_business\":0,\"is_pass\":0,\"true_name\":\"李建国\""));
        assertTrue(home.matches("(?s).*\"idcard_hold\":\"http[^\"]*/files/up[^\"]*\\.jpg\".*"));
        // Resubmitting clears the rejection reason.
        assertTrue(home.contains("\"not_pass_reason\":\"\""));
    }

    @Test
    public void businessVerificationIsSubmittedAndThenShownReadOnly() throws Exception {
        set("auths", "[]");
        VendorAuthenticationActivity vendor = verification();
        click(vendor.getWindow().getDecorView(), R.id.vendor_button);
        MerchantActivity form = follow(nextScreen(vendor));
        // choose2_layout picks the business type, which is shown later as 企业工商户.
        click(form.getWindow().getDecorView(), R.id.choose2_layout);
        // The licence button has no example dialog, so example is false.
        photo(form, R.id.ic_license_button, false, "idLicensePath");
        type(form, R.id.id_license_name, "长沙李师傅家电维修有限公司");
        type(form, R.id.id_license_number, "91430100MA4L123456");
        idCard(form, "李建国", "430102198001011234");
        submit(form);
        tapInDialog(R.id.upload_sure);
        assertEquals(MainActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        assertTrue(stateOf("home").contains("\"is_business\":1,\"is_pass\":0,\"true_name\":\"李建国\""));

        VendorAuthenticationActivity again = verification();
        assertEquals("审核中", text(again.getWindow().getDecorView(), R.id.vendor_button));
        click(again.getWindow().getDecorView(), R.id.vendor_button);
        // A pending business record opens MerchantUnEditActivity, not the editable
        // MerchantActivity.
        MerchantUnEditActivity shown = follow(nextScreen(again));
        waitFor("the submitted licence", () -> "长沙李师傅家电维修有限公司".equals(text(shown.getWindow().getDecorView(), R.id.license_name)));
        assertEquals("企业工商户", text(shown.getWindow().getDecorView(), R.id.authentication_type));
        assertEquals("91430100MA4L123456", text(shown.getWindow().getDecorView(), R.id.license_number));
        assertEquals("认证审核中，请耐心等待结果", text(shown.getWindow().getDecorView(), R.id.individual_hint_text));
    }

    /**
     * Returns null until the page has loaded any HTML data, so callers can wait on it.
     */
    private static String shownAgreement(SelfHelpSigningAty page) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.content_web_view)).getLastLoadDataWithBaseURL();
        return loaded == null ? null : loaded.data;
    }

    @Test
    public void insuranceButtonShowsTheInsuranceTerms() throws Exception {
        openHome();
        click(home(), R.id.insurance_button);
        SelfHelpSigningAty page = follow(nextScreen(main));
        waitFor("the insurance terms", () -> shownAgreement(page) != null);
        assertTrue(shownAgreement(page).contains("到家宝服务保障说明"));
        // The insurance entry titles the page 到家宝.
        assertEquals("到家宝", text(page.getWindow().getDecorView(), R.id.public_title));
    }

    @Test
    public void signingPageShowsGivenTextOrFetchesByTypeOrStaysBlank() throws Exception {
        loggedIn();
        // Empty webContent with type 2 makes the page fetch the purchase agreement itself and
        // title it 购买协议.
        Intent purchase = new Intent(RuntimeEnvironment.getApplication(), SelfHelpSigningAty.class).putExtra("webContent", "").putExtra("type", 2);
        SelfHelpSigningAty bought = open(SelfHelpSigningAty.class, purchase);
        waitFor("the purchase agreement", () -> shownAgreement(bought) != null);
        assertTrue(shownAgreement(bought).contains("店铺上架服务购买协议"));
        assertEquals("购买协议", text(bought.getWindow().getDecorView(), R.id.public_title));

        // Non-empty webContent ends the loaded data, and the title is 签约协议 even though type 2 is
        // still set.
        SelfHelpSigningAty given = open(SelfHelpSigningAty.class, new Intent(purchase).putExtra("webContent", "<p>协议正文</p>"));
        assertTrue(shownAgreement(given).endsWith("<p>协议正文</p>"));
        assertEquals("签约协议", text(given.getWindow().getDecorView(), R.id.public_title));

        SelfHelpSigningAty none = open(SelfHelpSigningAty.class);
        // Idling the main looper runs any pending posts, so a null result means nothing was
        // loaded, not that loading had not started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownAgreement(none));
        assertEquals("签约协议", text(none.getWindow().getDecorView(), R.id.public_title));
    }
}
