package com.elmelia.bean.source;

/**
 * The answer to a sign-in or sign-out: the result code, the coins earned and the sign's pk.
 */
public class SignResult {

    private int result;
    private int coin;
    private String sourceSignPk;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getSourceSignPk() {
        return sourceSignPk;
    }

    public void setSourceSignPk(String sourceSignPk) {
        this.sourceSignPk = sourceSignPk;
    }
}
