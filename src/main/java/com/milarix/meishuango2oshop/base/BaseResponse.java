/*
 * Serializable holder for the fields the server response shares: result code, error text and the
 * sale, no_sale and version_type strings. isSucc judges success by comparing the result code with
 * the success constant from the ConfigServerInterface singleton.
 */
package com.milarix.meishuango2oshop.base;

import com.milarix.meishuango2oshop.config.ConfigServerInterface;

import java.io.Serializable;

public class BaseResponse implements Serializable{
    /**
     * Defaults to 0 when the response never sets it.
     */
    private int result;
    private String error;
    private String no_sale;
    private String sale;
    private String version_type;
    public String getVersion_type() {
        return version_type;
    }
    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }
    public String getSale() {
        return sale;
    }
    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getNo_sale() {
        return no_sale;
    }
    public void setNo_sale(String no_sale) {
        this.no_sale = no_sale;
    }
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * The result is compared with RESULT_SUCCES read from the config singleton at call time.
     */
    public boolean isSucc(){
        return this.getResult() == ConfigServerInterface.getIntances().RESULT_SUCCES;
    }

}
