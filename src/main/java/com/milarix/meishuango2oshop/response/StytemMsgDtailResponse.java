/*
 * Holds one system message as a title and an HTML body at the top level of the reply.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** One system message (SYSTEMINFODETAILS); content is HTML. */
public class StytemMsgDtailResponse extends BaseResponse {
    private String title;
    /**
     * Render as HTML, not plain text, or the tags show literally.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
