/*
 * Tests the bank card screens, walked from the wallet with a logged-in session and a reset backend
 * that starts with two cards. Adding a card through AddAndEditBankCard and ChooseBankAty, the
 * form's checks, editing, setting a default and deleting are each checked both in the list rows
 * and in the backend's finance.cards entries. The list is reloaded by driving its
 * ActivityController through pause, stop, restart, start and resume. That is why some tests keep
 * the controller from start() instead of using follow.
 */
package com.milarix.meishuango2oshop.finance;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.AddAndEditBankCard;
import com.milarix.meishuango2oshop.ui.activity.ChooseBankAty;
import com.milarix.meishuango2oshop.ui.activity.MyBankCardAty;
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankCardTest extends FinanceTest {

    /**
     * The count must match exactly; the wait fails after ten seconds otherwise.
     */
    private static RecyclerView cards(MyBankCardAty screen, int count) {
        RecyclerView list = screen.findViewById(R.id.card_list);
        waitFor(count + " cards listed", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void addedCardIsListedWithItsNumberMasked() throws Exception {
        MyMoneyAty w = wallet();
        click(w, R.id.my_bank_card);
        // The controller is kept so the list can be cycled later to reload it.
        ActivityController<MyBankCardAty> listing = start(nextScreen(w));
        MyBankCardAty list = listing.get();
        cards(list, 2);

        AddAndEditBankCard form = go(list, R.id.add_bank_card, AddAndEditBankCard.class);
        click(form, R.id.choose_bank_action);
        Intent pick = nextScreen(form);
        ChooseBankAty banks = follow(pick);
        // Picking the row finishes the chooser with a result.
        row(banks.findViewById(R.id.card_list), 8).performClick(); // 招商银行
        assertTrue(banks.isFinishing());
        // The two activities are built separately, so the chooser's result code and intent are
        // handed to the form by hand, paired with the original pick intent.
        shadowOf(form).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(form, R.id.open_card));
        type(form, R.id.card_user_name, "李建国");
        type(form, R.id.card_branch, "长沙韶山路支行");
        type(form, R.id.bank_card_number, "6225880112345678");
        click(form, R.id.save_bank_card);
        waitFor("the form to close", form::isFinishing);
        // The backend keeps the card number in make_accounts and the branch in account_branck;
        // bank_type is the code of the bank picked at row 8.
        JsonObject card = entry("cards", "make_accounts", "6225880112345678");
        assertEquals("CMB", card.get("bank_type").getAsString());
        assertEquals("长沙韶山路支行", card.get("account_branck").getAsString());

        // Cycling the lifecycle makes the list reload, and the new card then sits at position 2.
        listing.pause().stop().restart().start().resume();
        View added = row(cards(list, 3), 2);
        // Only the last four digits stay visible: 6225880112345678 becomes "**** **** **** 5678".
        assertEquals("**** **** **** 5678", text(added, R.id.bank_num));
        assertEquals("招商银行", text(added, R.id.bank_title));
    }

    @Test
    public void cardFormRefusesAnEmptyFieldOrAShortNumberWithoutSaving() throws Exception {
        MyBankCardAty list = go(wallet(), R.id.my_bank_card, MyBankCardAty.class);
        cards(list, 2);
        AddAndEditBankCard form = go(list, R.id.add_bank_card, AddAndEditBankCard.class);
        // Each save shows the toast of the first failing check; filling one field at a time shows
        // the order: bank, branch, number, name.
        click(form, R.id.save_bank_card);
        assertEquals("请选择收款银行", waitForToast());
        type(form, R.id.open_card, "中国银行");
        click(form, R.id.save_bank_card);
        assertEquals("请填写开户行", waitForToast());
        type(form, R.id.card_branch, "长沙分行");
        // A 15-digit number is refused, while the 16-digit one typed next passes that check.
        type(form, R.id.bank_card_number, "622202190100123");
        click(form, R.id.save_bank_card);
        assertEquals("请填写正确的银行卡号", waitForToast());
        type(form, R.id.bank_card_number, "6222021901001239");
        click(form, R.id.save_bank_card);
        assertEquals("请填写姓名", waitForToast());
        assertFalse(form.isFinishing());
        // None of the refused saves reached the backend, which still holds two cards.
        assertEquals(2, state("finance").getAsJsonArray("cards").size());
    }

    @Test
    public void editingKeepsTheMaskedHolderNameAndBankAndSettingDefaultMovesIt() throws Exception {
        ActivityController<MyBankCardAty> listing = start(new Intent(wallet(), MyBankCardAty.class));
        MyBankCardAty list = listing.get();
        // Tapping the first row's item layout opens the form with the extra type set to "edit".
        row(cards(list, 2), 0).findViewById(R.id.bank_item_layout).performClick();
        Intent edit = nextScreen(list);
        assertEquals("edit", edit.getStringExtra("type"));
        AddAndEditBankCard form = follow(edit);
        // The form is filled only once the answer for card 1 arrives, so the test waits on a field
        // that this answer sets.
        waitFor("the card loaded", () -> text(form, R.id.card_branch).equals("长沙芙蓉支行"));
        // The holder name is shown masked.
        assertEquals("李**", text(form, R.id.card_user_name));
        type(form, R.id.card_branch, "长沙东塘支行");
        click(form, R.id.save_bank_card);
        waitFor("the form to close", form::isFinishing);
        JsonObject card = entry("cards", "id", "1");
        assertEquals("长沙东塘支行", card.get("account_branck").getAsString());
        // Saving with the masked name left as it is keeps the stored full name and the stored
        // bank_type.
        assertEquals("李建国", card.get("accounts_uname").getAsString());
        assertEquals("ICBC", card.get("bank_type").getAsString());

        listing.pause().stop().restart().start().resume();
        View second = row(cards(list, 2), 1);
        // The second row is not the default and shows its bottom_action bar.
        assertTrue(second.findViewById(R.id.bottom_action).isShown());
        second.findViewById(R.id.default_bank_card).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming through the alert's positive button makes card 2 the default; card 1 drops to
        // "0", so only one card is the default.
        waitFor("card 2 to become the default", () -> entry("cards", "id", "2").get("is_default").getAsString().equals("1"));
        assertEquals("0", entry("cards", "id", "1").get("is_default").getAsString());
        assertEquals("提交成功", waitForToast());
    }

    @Test
    public void deletedCardIsGoneFromTheListAndTheState() throws Exception {
        MyBankCardAty list = go(wallet(), R.id.my_bank_card, MyBankCardAty.class);
        // The non-default row is deleted through delete_action; the remaining row is deleted
        // through delete_bank.
        row(cards(list, 2), 1).findViewById(R.id.delete_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        cards(list, 1);
        assertEquals("删除成功", waitForToast());
        assertNull(entry("cards", "id", "2"));

        row(cards(list, 1), 0).findViewById(R.id.delete_bank).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the empty hint", () -> list.findViewById(R.id.default_bank_hint_).getVisibility() == View.VISIBLE);
        // Once the list is empty, the list view is hidden and the hint is shown in its place.
        assertEquals(View.GONE, list.findViewById(R.id.card_list).getVisibility());
    }
}
