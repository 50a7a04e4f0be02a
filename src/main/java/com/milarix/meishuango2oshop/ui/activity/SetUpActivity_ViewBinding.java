/*
 * Connects SetUpActivity to its layout through ButterKnife. It fills the activity's four view
 * fields and wires seven clickable rows to the matching public handler methods. Each clicked view
 * is kept in a field of this object, so `unbind` can detach its listener and clear the activity's
 * references. Construction must come first, and `unbind` may run only once, because a second call
 * throws.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milarix.meishuango2oshop.R;

public class SetUpActivity_ViewBinding implements Unbinder {
    private SetUpActivity target;

    private View view2131231377;
    private View view2131231373;
    private View view2131231371;
    private View view2131231366;
    private View view2131231363;
    private View view2131231368;
    private View view2131231732;

    public SetUpActivity_ViewBinding(SetUpActivity target) {
        // Uses the window's decor view as the search root, so lookups cover the whole content the
        // activity has set.
        this(target, target.getWindow().getDecorView());
    }

    public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception that quotes the field description if the
        // id is absent, so the layout must contain all four views.
        target.tv_bbh = Utils.findRequiredViewAsType(source, R.id.tv_bbh, "field 'tv_bbh'", TextView.class);
        target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", SimpleDraweeView.class);
        target.userNike = Utils.findRequiredViewAsType(source, R.id.user_nike, "field 'userNike'", TextView.class);
        target.switchBusiness = Utils.findRequiredViewAsType(source, R.id.switch_business, "field 'switchBusiness'", Switch.class);
        view = Utils.findRequiredView(source, R.id.change_pwd, "method 'changePwd'");
        // Kept so unbind can remove this listener later. The other view fields below follow the
        // same pattern.
        view2131231377 = view;
        // DebouncingOnClickListener forwards a click to doClick but drops repeats that come in too
        // quickly, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwd(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_phone, "method 'bindPhone'");
        view2131231373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindPhone(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_authentication, "method 'myAuthentication'");
        view2131231371 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myAuthentication(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
        view2131231366 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutUs(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.custom_question, "method 'customQuestion'");
        view2131231363 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.customQuestion(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_app, "method 'exitApp'");
        view2131231368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitApp(p0);
            }
        });
        // The handler name keeps its capital first letter here because the call must match
        // SetUpActivity's method exactly.
        view = Utils.findRequiredView(source, R.id.signed_agreement, "method 'SignedAgreementAction'");
        view2131231732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SignedAgreementAction(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SetUpActivity target = this.target;
        // this.target is cleared before anything else, so a repeated unbind hits the exception
        // above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are cleared so it holds no views after unbinding.
        target.tv_bbh = null;
        target.userPic = null;
        target.userNike = null;
        target.switchBusiness = null;

        // Each listener captured the activity, so detaching it drops that reference from the view.
        view2131231377.setOnClickListener(null);
        view2131231377 = null;
        view2131231373.setOnClickListener(null);
        view2131231373 = null;
        view2131231371.setOnClickListener(null);
        view2131231371 = null;
        view2131231366.setOnClickListener(null);
        view2131231366 = null;
        view2131231363.setOnClickListener(null);
        view2131231363 = null;
        view2131231368.setOnClickListener(null);
        view2131231368 = null;
        view2131231732.setOnClickListener(null);
        view2131231732 = null;
    }
}
