/*
 * Lets the user choose between two admission flows, each opened by its own button. Either choice
 * starts the matching activity with an empty 'state' extra and finishes this one, so going back
 * does not return to the chooser. The incoming 'state' value is kept across recreation through the
 * instance-state bundle.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;

import butterknife.BindView;

public class AdmissionChoiceActivity extends BaseActivity {

    @BindView(R.id.but_sm_admission)
    Button but_sm_admission;

    @BindView(R.id.but_dd_admission)
    Button but_dd_admission;


    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        // A null bundle means first launch, so the value comes from the intent; otherwise it comes
        // from the bundle written in onSaveInstanceState.
        if(savedInstanceState==null){
            state=intent.getStringExtra("state");
        }else{
            state=savedInstanceState.getString("state");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state",state);
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_admission_choice;
    }

    @Override
    protected void initViews() {

        setTitleMiddleText("入驻申请");

        but_sm_admission.setOnClickListener(this);
        but_dd_admission.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Clicks on any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.but_sm_admission:
                //扫门入驻
                Intent doorIntent = new Intent(AdmissionChoiceActivity.this,
                        DoorAdmissionActivity.class);
                doorIntent.putExtra("state", "");
                startActivity(doorIntent);
                finish();
                break;
            case R.id.but_dd_admission:
                //点单入驻
                Intent shopIntent = new Intent(AdmissionChoiceActivity.this,
                        ShopAdmissionActivity.class);
                shopIntent.putExtra("state", "");
                startActivity(shopIntent);
                finish();

                break;
        }
    }
}
