/*
 * Supplies the header letters for SectionItemDecoration from the server's city entries, while the
 * base class still decides where sections start and draws them.
 */
package com.milarix.meishuango2oshop.ui.adapter.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.milarix.meishuango2oshop.response.CityResponse;

import java.util.List;

/**
 * SectionItemDecoration for the server's city list: the header letter is first_letter, upper-cased.
 */
public class SectionItemDecoration2 extends SectionItemDecoration {

    private final List<CityResponse.DataBean.ListBean> mList;

    public SectionItemDecoration2(Context context, List<CityResponse.DataBean.ListBean> data) {
        super(data, context);
        mList = data;
    }

    @Override
    protected String sectionAt(int index) {
        String letter = mList.get(index).getFirst_letter();
        // A null or empty first_letter falls into the "#" section; "bj" gives "B".
        return TextUtils.isEmpty(letter) ? "#" : letter.substring(0, 1).toUpperCase();
    }
}
